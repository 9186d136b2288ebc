/*
 * Encodes a string into a square ARGB bitmap with ZXing. The writer is asked for a matrix the size
 * of the area inside the margin, with its own quiet zone turned off. Each bitmap pixel is then
 * shifted back by the margin to a matrix cell: dark cells get fg, and every other pixel, the
 * margin included, gets bg.
 */
package com.calrenor.links.view.wallet.qr;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes.
 */
public class Qr {

    /**
     * A size x size bitmap, mutable, with the code in fg on bg inside a margin of margin pixels.
     */
    public static Bitmap encode(String content, int size, int fg, int bg, int margin) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Zero here leaves the margin argument as the only blank border; for example, size 300 and
        // margin 20 ask the writer for a 260x260 matrix.
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size - 2 * margin, size - 2 * margin, hints);
        } catch (WriterException e) {
            // Content the writer cannot encode surfaces as an unchecked exception, so callers need
            // no WriterException handling.
            throw new IllegalArgumentException(e);
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int mx = x - margin;
                int my = y - margin;
                boolean dark = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
                pixels[y * size + x] = dark ? fg : bg;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }
}
