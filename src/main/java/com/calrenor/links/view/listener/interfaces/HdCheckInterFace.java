/*
 * Callback reporting the checked state of one HdCard.HdCardData entry.
 */
package com.calrenor.links.view.listener.interfaces;

import com.calrenor.links.model.bean.HdCard;

public interface HdCheckInterFace {
    void checkHdWallet(int position, HdCard.HdCardData hdCardData, boolean isChecked);
}
