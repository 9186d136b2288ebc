/*
 * Mnemonic item callbacks: one for verify taps, one for plain taps that also pass the tapped View.
 */
package com.calrenor.links.view.listener.interfaces;

import android.view.View;

import com.calrenor.links.model.bean.Mnemonic;

public interface MnemonicInterFace {

    void onVerifyClick(Mnemonic mnemonic, int position);
    void onMnemonicClick(View v, Mnemonic mnemonic, int position);
}
