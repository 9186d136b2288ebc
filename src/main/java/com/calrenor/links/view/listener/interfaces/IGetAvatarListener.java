/*
 * Avatar callbacks: success passes a Bitmap, fileNoExist reports a missing file.
 */
package com.calrenor.links.view.listener.interfaces;

import android.graphics.Bitmap;

public interface IGetAvatarListener {
    public void success(Bitmap bm);
    public void fileNoExist();
}
