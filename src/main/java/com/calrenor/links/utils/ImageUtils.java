/*
 * Bitmap helpers for the app: a mirrored reflection, drawable-to-bitmap conversion, downsampled
 * decoding with EXIF rotation, JPEG compression to Base64 or under a size limit, and file writes.
 * Each scaleToBase64 variant reads the EXIF rotation and decodes a smaller RGB_565 bitmap through
 * decodeSampledBitmap and calculateInSampleSize. It then rotates when needed, compresses and
 * encodes. compressImageToFile runs scaleToBase64 on an RxJava io thread, decodes the Base64 back
 * to bytes, and writes them to a path from BitmapUtils. Several methods return null, or print and
 * swallow errors, instead of throwing.
 */
package com.calrenor.links.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.Base64;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Returns a bitmap with the original on top, a 4-pixel gap, and the lower half flipped and
     * faded below it. For a 100x200 image the result is 100x304, with the reflection drawn from y
     * = 204. Null input, zero size or any exception gives null.
     */
    public static Bitmap addReflection(Bitmap originalImage) {
        if (originalImage == null) {
            return null;
        }
        final int reflectionGap = 4;// 倒影和正图距离
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();

        int reflectionImgewidth = originalImage.getWidth();
        int reflectionImgeHeight = originalImage.getHeight() / 2;// 取原图的一半，生成倒影
        if ((width == 0) || (height == 0))
            return null;

        Matrix matrix = new Matrix();
        // A y-scale of -1 flips the cropped lower half upside down.
        matrix.preScale(1, -1);
        try {
            // 创建倒影
            Bitmap reflectionImge = Bitmap.createBitmap(originalImage, 0, height / 2, width, height / 2, matrix, false);

            if (reflectionImge == null)
                return null;
            // 创建总画布---将容纳原图和倒影
            Bitmap bitmapWithReflection = Bitmap.createBitmap(reflectionImgewidth, (reflectionImgeHeight + height + reflectionGap), Bitmap.Config.ARGB_8888);

            if (bitmapWithReflection == null)
                return null;

            Canvas canvas = new Canvas(bitmapWithReflection);
            canvas.drawBitmap(originalImage, 0, 0, null);

            canvas.drawBitmap(reflectionImge, 0, height + reflectionGap, null);
            Paint paint = new Paint();

            paint.setAntiAlias(true);
            // The gradient's alpha runs from 0x70 (about 44% opaque) to 0. With DST_IN only the
            // alpha of the already drawn pixels is scaled, so the reflection fades out downward.
            // The rectangle starts at y = height, which covers the gap and the reflection and
            // leaves the original untouched.
            LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
            paint.setShader(shader);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // 添加遮罩
            canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + reflectionGap, paint);
            return bitmapWithReflection;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;
        // A drawable with no intrinsic size reports -1, which the overload below turns into null.
        return drawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable == null || width <= 0 || height <= 0)
            return null;
        // Opaque drawables use RGB_565, which has no alpha and takes half the memory. Any other
        // opacity needs ARGB_8888 to keep transparency.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            }
        } catch ( OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Observable<String> compressImageToFile(final Activity activity, String filePath) {
        // The Observable is cold: nothing is decoded or written until it is subscribed.
        // subscribeOn puts every step on the io scheduler. With no observeOn, subscribers also
        // receive the path on that thread and must switch threads for UI work.
        Observable<String> compressed = Observable.just(filePath).subscribeOn(Schedulers.io()).map(new Function<String, String>() {

            @Override
            public String apply(@NonNull String imagePath) throws Exception {
                return ImageUtils.scaleToBase64(imagePath, 480, 800);
            }

        }).map(new Function<String, byte[]>() {

            @Override
            public byte[] apply(@NonNull String base64) throws Exception {
                return Base64.decode(base64, Base64.DEFAULT);
            }

        }).map(new Function<byte[], String>() {

            @Override
            public String apply(@NonNull byte[] imageBuf) throws Exception {
                // Errors in writeBytesToFile are printed, not thrown, so the path is emitted even
                // when writing failed.
                String cameraPath = BitmapUtils.getCameraImageUri();
                String path = BitmapUtils.getFilePathFromUri(activity, cameraPath);
                ImageUtils.writeBytesToFile(path, imageBuf);
                return path;
            }

        });
        return compressed;
    }
    /**
     * 缩放并转成Base64,可控制大小
     */
    public static String scaleToBase64(String path, int w, int h) {
        int deg = readExifRotation(path);
        Bitmap mBitmap = decodeSampledBitmap(path, w, h);
        // Rotation runs only for a non-zero EXIF angle, so upright photos skip the extra bitmap
        // copy.
        if(Math.abs(deg)>0)
            mBitmap = rotateBitmap(deg,mBitmap);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
        // The JPEG bytes are already in the stream, so the bitmap can be recycled before encoding.
        // Base64.DEFAULT inserts line breaks into the output.
        mBitmap.recycle();
        System.gc();
        byte[] buffers = outStream.toByteArray();
        String base64 = Base64.encodeToString(buffers, Base64.DEFAULT);
        return base64;
    }
    /**
     * 缩放并转成Base64,可控制大小和质量
     */
    public static String scaleToBase64Quality(String path, int w, int h, int quality) {
        int deg = readExifRotation(path);
        Bitmap mBitmap = decodeSampledBitmap(path, w, h);
        if(Math.abs(deg)>0)
            mBitmap = rotateBitmap(deg,mBitmap);
        // The quality argument is passed on as the size limit in KB, not as a JPEG quality.
        byte[] buffers = compressBitmapToSize(mBitmap, quality);
        String base64 = Base64.encodeToString(buffers, Base64.DEFAULT);
        return base64;
    }

    /**
     * 质量压缩并转为Base64
     */
    public static String compressToBase64Limited(String path, int quality) {
        int deg = readExifRotation(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Unlike decodeSampledBitmap, the image is decoded at full resolution. Only the KB limit
        // in compressBitmapToSize reduces the output.
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap mBitmap = BitmapFactory.decodeFile(path, options);
        if(Math.abs(deg)>0)
            mBitmap = rotateBitmap(deg,mBitmap);
        byte[] buffers = compressBitmapToSize(mBitmap, quality);
        String base64 = Base64.encodeToString(buffers, Base64.DEFAULT);
        return base64;
    }

    public static Bitmap decodeSampledBitmap(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode with inJustDecodeBounds only fills in the image size, so the sample
        // factor can be chosen before any pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, w, h);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int w, int h) {
        // The names are swapped: width holds the image height and is compared with h. For a
        // 3000x4000 image with w = 480 and h = 800, the ratios are round(4000/800) = 5 and
        // round(3000/480) = 6, so 6 is returned; BitmapFactory rounds this down to 4. Because of
        // rounding, a 1100-pixel-tall image with h = 800 gives round(1.375) = 1, meaning no
        // downsampling.
        int width = options.outHeight;
        int height = options.outWidth;
        int inSampleSize = 1;

        if (width > h || height > w) {
            final int heightRatio = Math.round((float) width / (float) h);
            final int widthRatio = Math.round((float) height / (float) w);
            inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static void writeBytesToFile(String path, byte[] buf) {
        try {
            FileOutputStream outStream;
            outStream = new FileOutputStream(path);
            try {
                // The stream is closed in finally even if the write fails. Any error is only
                // printed, so callers cannot tell whether the file was written.
                outStream.write(buf);
            } finally {
                outStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any existing file is deleted first. The lossless PNG encoder ignores the quality value. The
     * stream is flushed only when compress reports success, and is always closed.
     */
    public static void saveBitmapAsPng(String image, Bitmap bitmap){
        File file = new File(image);
        if(file.exists())
            file.delete();
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(file);
            try {
                if(bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)){
                    outputStream.flush();
                }
            } finally {
                outputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * sz is a limit in KB. The first try is quality 50. If that is too large, the loop re-encodes
     * at 100, 90 and so on down to 10, and stops once a result fits or when options reaches 0. For
     * example, if every try is over the limit, the quality-10 output is returned even though it is
     * still larger than sz KB.
     */
    public static byte[] compressBitmapToSize(Bitmap bitmap, int sz){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        int options = 100;
        while (baos.toByteArray().length > sz*1024 && options>0) {	//循环判断如果压缩后图片是否大于设置大小则继续压缩
            baos.reset();	//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);	//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;	//每次都减少10
        }
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public static int readExifRotation(String imagePath) {
        int rotation = 0;
        try {
            ExifInterface ei = new ExifInterface(imagePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotation tags map to an angle. Normal, flipped or missing
            // orientation, and any read error, all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation=90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation=180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation=270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    public static Bitmap rotateBitmap(int angle,Bitmap bitmap){
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // Filtering smooths the rotated pixels. The result is a new bitmap, and the input is not
        // recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

}
