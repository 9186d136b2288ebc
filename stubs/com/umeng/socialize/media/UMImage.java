/*
 * Stand-in for Umeng share's UMImage (com.umeng.socialize.media, not served): an image to share,
 * from a URL, a resource or a bitmap (written to the cache directory to be handed over as a file).
 */
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {
    private final Uri uri;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        uri = Uri.parse(url);
    }

    public UMImage(Context context, int resId) {
        uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }

    public UMImage(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        uri = Uri.fromFile(file);
    }

    public Uri getUri() {
        return uri;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
