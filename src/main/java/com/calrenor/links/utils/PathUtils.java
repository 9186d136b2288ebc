package com.calrenor.links.utils;

import com.calrenor.links.base.BaseApplication;

import java.io.File;

public class PathUtils {

    /**
     * The app's storage folder for path, ending in a separator so a file name can follow.
     */
    public static String getRootPath(String path) {
        return FileUtils.getStorageDir(BaseApplication.getInstance(), path).getPath() + File.separator;
    }

    public static String getSubPath(String directoryName, String catalogName) {
        return directoryName + File.separator + catalogName;
    }
}
