/*
 * Encodes an address with Qr.encode and decodes the bitmap back with ZXing's QRCodeReader, once
 * with no margin and once with a 40 px margin. Reading back the same text shows the modules and
 * colours survive the encoding.
 */
package com.calrenor.links.view.wallet.qr;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The receive screen's QR code reads back as the address, with or without a margin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrTest {

    /**
     * Copies the bitmap into ARGB ints for RGBLuminanceSource and binarizes it; decode throws if
     * no code is found.
     */
    public static String read(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void encodedAddressReadsBack() throws Exception {
        String address = "1BoatSLRHtKNngkdXEeobR76b53LETtpyT";
        // With no margin the bitmap keeps the requested 300 px width.
        Bitmap plain = Qr.encode(address, 300, Color.BLACK, Color.WHITE, 0);
        assertEquals(300, plain.getWidth());
        assertEquals(address, read(plain));
        // The margin is left in the background colour around the code.
        Bitmap framed = Qr.encode(address, 300, Color.BLACK, Color.WHITE, 40);
        // x = 39 is the last column inside a 40 px margin, taken at mid-height.
        assertEquals(Color.WHITE, framed.getPixel(39, 150));
        assertEquals(address, read(framed));
    }
}
