/*
 * File-system helpers that check PathUtils directories for contents, delete and rename file trees,
 * read assets, resolve a media Uri to a File, and name and place camera photos. They also write
 * EXIF orientation and locate cache directories for wallet thumbnails. Most paths are built by
 * concatenating PathUtils root and sub-path output with names, so any separator must already be in
 * those pieces. Thumbnail lookup runs loadWalletBitmap, then getThumbnailFile, then
 * getOrCreateDir, then getStorageDir, then getExternalCacheDir, creating the directory on first
 * use.
 */
package com.calrenor.links.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.view.wallet.pin.SettingsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

    public static boolean hasFilesInDataDir(String fileType) {

        // fileType is appended with no separator added here.
        String filePath = PathUtils.getRootPath("data") + fileType;
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error or when the path isn't a directory, and that
            // case reports false here.
            if (files != null) {
                return files.length > 0;
            }
        }
        return false;
    }
    
    public static boolean hasFilesInDir(String catalogName, String directoryName) {
    	
        String filePath = PathUtils.getRootPath(catalogName) + directoryName;
        File file = new File(filePath);
        if (file.isDirectory()) {
            return file.listFiles().length > 0;
        }
        else {
            return false;
        }
    }
    
    public static boolean hasFilesInNestedDir(String directoryName, String catalogName) {

        String filePath = PathUtils.getRootPath(PathUtils.getSubPath(directoryName, catalogName));
        File file = new File(filePath);
        if (file.isDirectory()) {
            return file.listFiles().length > 0;
        }
        else {
            return false;
        }
    }
    
    public static boolean hasNamedFileInDir(String directoryName, String catalogName, String fileName) 
    {
        String filePath = PathUtils.getRootPath(PathUtils.getSubPath(directoryName, catalogName));

        File file = new File(filePath);
        if (file.isDirectory()) {
        	File[] files = file.listFiles();
        	// The name must match exactly, case included; an empty directory falls through to
        	// false.
        	if (files.length > 0) {
        		for (int i = 0; i < files.length; i++)
        		{
        			if (files[i].getName().equals(fileName))
        				return true;
        		}
        	}
            return false;
        }
        else {
            return false;
        }
      
    }
    
    public static boolean hasDesignCaseFile(String fileName) 
    {
        // Same scan as hasNamedFileInDir, with the directory and catalog fixed.
        String filePath = PathUtils.getRootPath(PathUtils.getSubPath("designCase", "252"));

        File file = new File(filePath);
        if (file.isDirectory()) {
        	File[] files = file.listFiles();
        	if (files.length > 0) {
        		for (int i = 0; i < files.length; i++)
        		{
        			if (files[i].getName().equals(fileName))
        				return true;
        		}
        	}
            return false;
        }
        else {
            return false;
        }
      
    }
    
    public static long getFileSizeKb(String directoryName, String catalogName, String fileName) {
    	
        String filePath = PathUtils.getRootPath(PathUtils.getSubPath(directoryName, catalogName)) + fileName;
        
        File file = new File(filePath);
        long size = 0;
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                try {
                    // The byte count comes from available() and is integer-divided by 1024, so a
                    // 1500-byte file reports 1 and anything under 1024 bytes reports 0.
                    size = fis.available() / 1024;
                } finally {
                    fis.close();
                }
            } else {
                // A missing file is created empty as a side effect, and 0 is returned.
                file.createNewFile();
                Logger.info("-------error------->"+"文件不存在!");
            }
        } catch (IOException e) {
            Logger.info("------IOException------>"+e.toString());
        }
        return size;
    }


    
    
    public static boolean deleteFileInDir(String directoryName, String catalogName, String fileName) {
    	
        String filePath = PathUtils.getRootPath(PathUtils.getSubPath(directoryName, catalogName)) + fileName;
        // deleteContents removes a plain file outright, but for a directory it removes only what
        // is inside it.
        return deleteContents(filePath);
    }
    
    public static boolean renamePngToTxt(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        if (!file.isDirectory()) {
            return false;
        }

        boolean flag = false;
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // This avoids doubling the separator when the caller's path already ends with one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                // Every ".png" in the absolute path is replaced, and a path without ".png" is
                // renamed to itself.
                temp.renameTo(new File(temp.getAbsolutePath().replace(".png", ".txt")));
            }
            if (temp.isDirectory()) {
                renamePngToTxt(path + "/" + tempList[i]);//递归处理子文件夹
                // The result is true only when a subdirectory was met; a directory holding only
                // files returns false.
                flag = true;
            }
        }
        return flag;
    }
    
    public static void deleteRecursively(String path) {
    	try 
    	{
	        // The contents are removed first, because File.delete only removes an empty directory.
	        // Exceptions are printed and swallowed.
	        deleteContents(path);
	        File file = new File(path);
	        file.delete();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static boolean deleteContents(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return false;
        }
        
        // A plain file is deleted and true is returned whatever delete reports.
        if (!dir.isDirectory()) {
        	dir.delete();
        	return true;
        }

        boolean flag = false;
        String[] tempList = dir.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // The subdirectory is emptied and then removed by deleteRecursively, which empties
                // it once more before deleting the directory.
                deleteContents(path + "/" + tempList[i]);//先删除文件夹里面的文件
                deleteRecursively(path + "/" + tempList[i]);//再删除空文件夹
                
                flag = true;
            }
        }
        // As in renamePngToTxt, true means at least one subdirectory was found, not that anything
        // was deleted.
        return flag;
    }
    
    public static String readAssetAsString(Context context,String filePath) {
    	
    	String result = "";
    	try {
    		// Get a handle to the Asset manager
    		AssetManager assetManager = context.getAssets();

    		// Get an input stream for the asset contained within the app and java
    		// read it as a binary data stream
    		InputStream stream = assetManager.open(filePath);
    		// The buffer is sized from available() and filled by a single read, then decoded with
    		// the platform default charset, which is UTF-8 on Android.
    		int size = stream.available();
    		byte[] buffer = new byte[size];
    		stream.read(buffer);
    		stream.close();
    		result = new String(buffer);
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	
    	return result;
    }
    
    public static File getFileFromUri(Activity activity, Uri uri) {
        File file = null;
        try {
            // The Uri is first queried for the media DATA column to get a filesystem path; an
            // empty path yields null.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualImageCursor = activity.managedQuery(uri, proj, null, null, null);
            if (actualImageCursor != null) {
                int actualImageColumnIndex = actualImageCursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualImageCursor.moveToFirst();
                String img_path = actualImageCursor
                        .getString(actualImageColumnIndex);
                file = !TextUtils.isEmpty(img_path) ? new File(img_path) : null;
            } else {
                // Without a cursor the Uri is treated as a file URI. The File is returned whether
                // or not it exists, and a non-file scheme throws and is caught, leaving null.
                file = new File(new URI(uri.toString()));
                if (file.exists()) {
                    return file;
                }
            }
        } catch (Exception e) {

        }
        return file;
    }

    public static String appendFileSuffix(String fileName) {
        // The file extension comes from the file_end_text string resource.
        return fileName + BaseApplication.getInstance().getString(R.string.file_end_text);
    }

    public static File createPhotoFile(long date)  {
  
    	String albumName = createImageFileName(date);
    	// Photos go to DCIM/Camera on external storage, and the directory is created when missing.
    	File dir = new File(Environment.getExternalStorageDirectory()+File.separator+Environment.DIRECTORY_DCIM, "Camera");
    	if(!dir.exists()){
    		dir.mkdirs();
    	}
    	
    	return new File(dir, appendFileSuffix(albumName));
    }
    
    public static void setExifOrientation(File file, int degree) throws IOException 
    {
    	ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
	    // Only 90, 180 and 270 map to rotations; any other degree, such as 0 or 45, is written as
	    // normal orientation.
	    switch (degree) {
	        case 90:
	            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(ExifInterface.ORIENTATION_ROTATE_90));
	            break;
	        case 180:
	            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(ExifInterface.ORIENTATION_ROTATE_180));
	            break;
	        case 270:
	            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(ExifInterface.ORIENTATION_ROTATE_270));
	            break;
	        default:
	            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(ExifInterface.ORIENTATION_NORMAL));
	            break;
	    }
	    // saveAttributes writes the new tag back into the image file on disk.
	    exifInterface.saveAttributes();
    }
    
    public static String createImageFileName(long date) {
    	
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
    	Date uploadDate = new Date(date);
    	String timeStamp = formatter.format(uploadDate);
		// The name is "IMG_", then the yyyyMMdd day in the device's default time zone, then "_"
		// and the full millisecond value, so the same instant always yields the same name.
		return String.format("IMG_%1$s_%2$d",timeStamp, date);
	}

	public static Bitmap loadWalletBitmap() {
		String imageName = SettingsManager.getInstance().getImageName();
		// Returns null when no image name is stored; otherwise the thumbnail is decoded with a 150
		// x 150 target size.
		return !TextUtils.isEmpty(imageName) ? ImageUtils.decodeSampledBitmap(getThumbnailFile(imageName).getPath(), 150, 150) : null;
	}

	public static File getThumbnailFile(String imageName) {
		// The directory is hidden from media scanners by a .nomedia marker.
		File dir = getOrCreateDir("image/150", true);
		return new File(dir, imageName);
	}

	public static File getOrCreateDir(String subDir, Boolean hideFromMedia) {
		File dir = getStorageDir(BaseApplication.getInstance(), subDir);
		if (!dir.exists()) {
			dir.mkdirs();

			// Unboxing a null Boolean throws NullPointerException. The marker is only created when
			// the directory is newly made, so an existing directory without one is left as is.
			if (hideFromMedia) {
				try {
					new File(dir, ".nomedia").createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return dir;
	}

	public static File getStorageDir(Context ctx, String subdir) {
		File root = getExternalCacheDir(ctx);
		// && binds tighter than ||, and isExternalStorageReady returns true, so this takes the
		// app's internal cache when external storage isn't MEDIA_MOUNTED or root is null.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && isExternalStorageReady() || root == null) {
			return new File(ctx.getCacheDir().getPath() + File.separator + subdir);
		}

		return new File(root.getPath() + File.separator + subdir);
	}

	public static File getExternalCacheDir(Context ctx) {
		// The result is the package cache path under external storage, built by hand; it is never
		// null and need not exist yet.
		String cacheDir = "/Android/data/" + ctx.getPackageName() + "/cache/";

		return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isExternalStorageReady() {
		// This returns true unconditionally, so getStorageDir's choice rests on the storage state
		// and root alone.
		return true;
	}

}
