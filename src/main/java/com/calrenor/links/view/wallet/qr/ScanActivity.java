package com.calrenor.links.view.wallet.qr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrenor.links.R;
import com.calrenor.links.camera.QrCamera;

/**
 * Scans one QR code and returns it with result code 10 in the extra "qr_code": its text, or with
 * "bind_bravidor" its bytes, as the card's bind code is binary. Callers hold the camera permission.
 */
public class ScanActivity extends Activity implements QrCamera.Callback {

    private final QrCamera camera = new QrCamera();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera.start(this);
    }

    @Override
    protected void onPause() {
        camera.stop();
        super.onPause();
    }

    @Override
    public void onDecoded(String text, byte[] bytes) {
        Intent data = new Intent();
        if (getIntent().getBooleanExtra("bind_bravidor", false)) {
            data.putExtra("qr_code", bytes);
        } else {
            data.putExtra("qr_code", text);
        }
        setResult(10, data);
        finish();
    }
}
