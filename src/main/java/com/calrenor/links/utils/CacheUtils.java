/*
 * Measures and empties the app's internal and external cache folders. getTotalCacheSize walks both
 * trees and adds up their file lengths, and clearAllCache hands both folder paths to
 * FileUtils.deleteContents.
 */
package com.calrenor.links.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

public class CacheUtils {

    /**
     * The size of the internal and external cache folders, as text such as "1.20 MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    public static void clearAllCache(Context context) {
        FileUtils.deleteContents(context.getCacheDir().getPath());
        // getExternalCacheDir returns null when external storage isn't available, and then only
        // the internal folder is cleared.
        if (context.getExternalCacheDir() != null) {
            FileUtils.deleteContents(context.getExternalCacheDir().getPath());
        }
    }

    /**
     * Recursive sum of file lengths. A null or missing file counts 0, and a folder whose listing
     * fails (listFiles returns null) counts as empty, so an absent external cache adds nothing to
     * the total.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
