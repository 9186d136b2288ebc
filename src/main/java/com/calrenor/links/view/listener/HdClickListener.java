/*
 * Mirrors a CheckBox change into an HD card and reports it.
 */
package com.calrenor.links.view.listener;

import android.widget.CompoundButton;

import com.calrenor.links.model.bean.HdCard;
import com.calrenor.links.view.listener.interfaces.HdCheckInterFace;

public class HdClickListener implements CompoundButton.OnCheckedChangeListener {

    private HdCheckInterFace hdCheckInterFace;
    private Integer position;
    private HdCard.HdCardData card;

    public HdClickListener(HdCheckInterFace hdCheckInterFace, Integer position, HdCard.HdCardData card) {
        this.hdCheckInterFace = hdCheckInterFace;
        this.position = position;
        this.card = card;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The card is updated before checkHdWallet runs, so the callback already sees the new
        // state. This fires on every change, including programmatic setChecked calls.
        card.setCheck(isChecked);
        hdCheckInterFace.checkHdWallet(position, card, isChecked);
    }
}
