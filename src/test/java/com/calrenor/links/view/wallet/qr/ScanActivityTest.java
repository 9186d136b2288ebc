/*
 * Queues codes in the QrCamera stub's IN_VIEW before starting ScanActivity, then idles the main
 * looper so the camera's posted frame decodes one and the activity sets its result. Codes are
 * consumed in order, one per scan, so each must be queued just before the scan it is meant for.
 */
package com.calrenor.links.view.wallet.qr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calrenor.links.camera.QrCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A scan returns result 10 with "qr_code": the text, or the code's 129 bytes when binding a card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanActivityTest {

    /**
     * Idling the main looper runs the frame the camera posted on start.
     */
    private static ShadowActivity scan(Intent intent) {
        ShadowActivity activity = shadowOf(Robolectric.buildActivity(ScanActivity.class, intent).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void returnsTextOrBindBytes() {
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class);
        // Queued before the activity starts, since its camera takes the first code waiting.
        QrCamera.IN_VIEW.add(new QrCamera.Code("0x52908400098527886E0F7030069857D2E4169EE7"));
        ShadowActivity scanned = scan(plain);
        assertEquals(10, scanned.getResultCode());
        assertEquals("0x52908400098527886E0F7030069857D2E4169EE7", scanned.getResultIntent().getStringExtra("qr_code"));

        // The pattern i * 7 + 128 starts at 0x80 and covers many byte values, so the bytes must
        // come back unchanged, not via the text.
        byte[] bindCode = new byte[129];
        for (int i = 0; i < bindCode.length; i++) {
            bindCode[i] = (byte) (i * 7 + 128);
        }
        QrCamera.IN_VIEW.add(new QrCamera.Code(bindCode));
        // A copy of the plain intent with "bind_bravidor" set; the result then carries the code's
        // bytes as a byte array extra.
        scanned = scan(new Intent(plain).putExtra("bind_bravidor", true));
        assertEquals(10, scanned.getResultCode());
        assertArrayEquals(bindCode, scanned.getResultIntent().getByteArrayExtra("qr_code"));
    }
}
