/*
 * Forwards a tap to ShareInterFace.onShareItemClick. The position is a primitive int, so there is
 * no null case for it.
 */
package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.model.bean.ShareItem;
import com.calrenor.links.view.listener.interfaces.ShareInterFace;

public class ShareClickListener implements View.OnClickListener {

    private ShareInterFace shareInterFace;
    private int position;
    private ShareItem shareItem;

    public ShareClickListener(ShareInterFace shareInterFace, int position, ShareItem shareItem) {
        this.shareInterFace = shareInterFace;
        this.position = position;
        this.shareItem = shareItem;
    }

    @Override
    public void onClick(View v) {
        shareInterFace.onShareItemClick(position, shareItem);
    }
}
