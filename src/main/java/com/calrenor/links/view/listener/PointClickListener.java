/*
 * Forwards a tap to PointInterFace.clickPoint with the stored position and coin id string, with no
 * null checks.
 */
package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.view.listener.interfaces.PointInterFace;

/**
 * 选择币种Item事件
 */
public class PointClickListener implements View.OnClickListener {

    private PointInterFace pointInterFace;
    private Integer position;
    private String coinId;

    public PointClickListener(PointInterFace pointInterFace, Integer position, String coinId) {
        this.pointInterFace = pointInterFace;
        this.position = position;
        this.coinId = coinId;
    }

    @Override
    public void onClick(View v) {
        pointInterFace.clickPoint(position, coinId);
    }
}
