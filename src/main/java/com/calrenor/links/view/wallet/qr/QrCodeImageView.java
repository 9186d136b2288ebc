package com.calrenor.links.view.wallet.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows content as a QR code as wide as the view, drawn off the UI thread.
 */
public class QrCodeImageView extends ImageView implements QrBitmapThread.OnQrBitmapListener {

    public QrCodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        setQrContent(content, Color.BLACK, Color.WHITE, 0);
    }

    /**
     * margin is kept free around the code, in pixels.
     */
    public void setQrContent(String content, int fg, int bg, int margin) {
        setPadding(margin, margin, margin, margin);
        // Posted so the view has its width once laid out; an unmeasured view draws at screen width.
        post(() -> {
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            new QrBitmapThread(content, width - 2 * margin, fg, bg, this).start();
        });
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
