package com.calrenor.links.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.view.listener.interfaces.IGetAvatarListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * The id of the drawable with this name, 0 when there is none.
     */
    public static int getDrawableResId(String name) {
        BaseApplication app = BaseApplication.getInstance();
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    /**
     * Writes bitmap as a JPEG photo named after date into the camera folder, records the rotation
     * in its EXIF data and tells the media store. Returns the file's path, null when writing
     * failed.
     */
    public static String saveImageToMediaStore(Bitmap bitmap, int degree, long date) {
        File file = FileUtils.createPhotoFile(date);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {
            FileUtils.setExifOrientation(file, degree);
        } catch (IOException e) {
            e.printStackTrace();
        }
        BaseApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    /**
     * Lays out a view that has no parent at the given pixel size, so it can be drawn.
     */
    public static void measureView(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Hands over the wallet's saved avatar on the calling thread, or reports that there is none.
     */
    public static void generateAvatarQrCode(IGetAvatarListener listener) {
        Bitmap avatar = FileUtils.loadWalletBitmap();
        if (avatar != null) {
            listener.success(avatar);
        } else {
            listener.fileNoExist();
        }
    }

    /**
     * A file URI for a new photo in the camera folder.
     */
    public static String getCameraImageUri() {
        return Uri.fromFile(FileUtils.createPhotoFile(System.currentTimeMillis())).toString();
    }

    public static String getFilePathFromUri(Activity activity, String uri) {
        File file = FileUtils.getFileFromUri(activity, Uri.parse(uri));
        return file != null ? file.getPath() : null;
    }
}
