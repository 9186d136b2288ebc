/*
 * Sets up Fresco's image pipeline and loads pictures into SimpleDraweeView. initFresco has to run
 * before either loader, because both go through Fresco's pipeline. Network images travel over an
 * OkHttp client built from the caller's builder.
 */
package com.calrenor.links.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;

import com.calrenor.links.utils.retrofit.MemoryCacheParamsSupplier;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

public class FrescoHelper {

    /**
     * Fresco loads over the app's OkHttp client, with the memory cache MemoryCacheParamsSupplier
     * sizes.
     */
    public static void initFresco(Context context, OkHttpClient.Builder builder) {
        // The activity manager is handed to MemoryCacheParamsSupplier, which supplies the bitmap
        // memory cache sizes.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // builder.build() makes a fresh OkHttpClient from the caller's builder, so images get the
        // same settings as the app's other requests. Downsampling decodes large images at a
        // reduced size rather than full resolution.
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(context, builder.build())
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(activityManager))
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(context, config);
    }

    public static void loadResourceImage(int drawableRes, SimpleDraweeView view) {
        view.setImageURI(UriUtil.getUriForResourceId(drawableRes));
    }

    /**
     * autoPlay starts animated images (banners) as soon as they arrive.
     */
    public static void loadImage(Context context, String url, SimpleDraweeView view, boolean autoPlay) {
        // Passing the view's current controller lets Fresco reuse it instead of building a new one
        // each time. This matters when the same view is loaded again, as in recycled list rows.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(autoPlay)
                .setOldController(view.getController())
                .build());
    }
}
