/*
 * Coin list callbacks: a tap on the end control, plus item taps and long presses, each with view
 * and position.
 */
package com.calrenor.links.view.listener.interfaces;

import android.view.View;

public interface HomeCoinInterFace {

    void onClickEnd(View v);

    void onItemClickListener(View v, int position);

    void onItemLongClickListener(View v, int position);
}
