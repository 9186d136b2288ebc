/*
 * Builds a QR code bitmap off the UI thread and delivers it to a listener through the main
 * handler. run encodes the content with Qr.encode at the requested size and colors. When both the
 * constructor flag and the avatar setting allow it, run asks BitmapUtils for an avatar and paints
 * it into the center of that same bitmap. The bitmap handed to onBitmapReady is the same object
 * the avatar is drawn onto.
 */
package com.calrenor.links.view.wallet.qr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.utils.MainHandlerUtils;
import com.calrenor.links.view.listener.interfaces.IGetAvatarListener;
import com.calrenor.links.view.wallet.pin.SettingsManager;

public class QrBitmapThread extends Thread {
    /**
     * Pixel size for 16dp, computed once at class load and passed to Qr.encode as its last
     * argument.
     */
    public static final int AVATAR_SIZE = DensityUtils.dp2px(BaseApplication.getInstance(), 16f);
    /**
     * Avatar side length as a fraction of the shorter QR bitmap side.
     */
    public static final float AVATAR_RATIO = 0.24f;

    private OnQrBitmapListener callback;

    private String content;
    private int size;
    private int foregroundColor = 0xff000000;
    private int backgroundColor = 0xffffffff;
    private boolean withAvatar;

    public interface OnQrBitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }

    public QrBitmapThread(String content, int qrSize, int foregroundColor, int backgroundColor, OnQrBitmapListener callback) {
        // Defaults withAvatar to true, though the avatar setting can still turn the avatar off.
        this(content, qrSize, foregroundColor, backgroundColor, callback, true);
    }

    public QrBitmapThread(String content, int qrSize, int foregroundColor, int backgroundColor, OnQrBitmapListener callback, boolean withAvatar) {
        this.content = content;
        this.callback = callback;
        this.size = qrSize;
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.withAvatar = withAvatar;
    }

    @Override
    public void run() {
        final Bitmap qrBitmap = Qr.encode(content, size, foregroundColor, backgroundColor, AVATAR_SIZE);
        // Uses the shorter side so the avatar square fits even when the bitmap is not square.
        final int qrSize = Math.min(qrBitmap.getWidth(), qrBitmap.getHeight());
        if (withAvatar && SettingsManager.getInstance().isAvatarEnabled()) {
            BitmapUtils.generateAvatarQrCode(new IGetAvatarListener() {
                @Override
                public void success(Bitmap avatar) {
                    if (avatar != null) {
                        Canvas c = new Canvas(qrBitmap);
                        // Centers the avatar: for a 500-pixel QR code, avatarSize is 120 and
                        // offset is 190, which gives the square 190..310 on both axes.
                        int avatarSize = (int) (qrSize * AVATAR_RATIO);
                        int offset = (qrSize - avatarSize) / 2;
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        // A null source rectangle scales the whole avatar into the destination
                        // square.
                        c.drawBitmap(avatar, null, new Rect(offset, offset, offset + avatarSize, offset + avatarSize), paint);
                    }
                }

                @Override
                public void fileNoExist() {

                }
            });
        }
        // Without a callback, the bitmap is built and then dropped.
        if (callback != null) {
            MainHandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBitmapReady(qrBitmap);
                }
            });
        }
    }
}
