/*
 * Callback for a ShareItem tap, passing its position in the list.
 */
package com.calrenor.links.view.listener.interfaces;

import com.calrenor.links.model.bean.ShareItem;

public interface ShareInterFace {

    void onShareItemClick(int position, ShareItem shareItem);
}
