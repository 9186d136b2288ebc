/*
 * Supplies Fresco's bitmap memory-cache limits, sizing the cache from the device's per-app memory
 * class.
 */
package com.calrenor.links.utils.retrofit;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * 缓存配置
 */
public class MemoryCacheParamsSupplier implements Supplier {

    private ActivityManager activityManager;

    @Override
    public Object get() {
        return getCacheParams();
    }

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public MemoryCacheParams getCacheParams() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The second argument caps the number of entries at 56 from Lollipop on and at 256
            // before it; the remaining limits are left at Integer.MAX_VALUE.
            return new MemoryCacheParams(computeCacheSize(), 56, Integer.MAX_VALUE,
                    Integer.MAX_VALUE, Integer.MAX_VALUE);
        } else {
            return new MemoryCacheParams(computeCacheSize(), 256, Integer.MAX_VALUE,
                    Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    }

    private int computeCacheSize() {
        // getMemoryClass reports megabytes, so the value is scaled to bytes with ByteConstants.MB.
        int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);

        // Examples: a 24 MB class gives 4 MB and a 48 MB class gives 6 MB. A 192 MB class gives a
        // quarter, 48 MB, except on Gingerbread or older, where the result is 8 MB.
        if (maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            return Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD ? 8 * ByteConstants.MB : maxMemory / 4;
        }
    }
}
