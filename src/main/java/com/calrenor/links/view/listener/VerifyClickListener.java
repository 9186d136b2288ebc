/*
 * Counterpart of MnemonicClickListener: it clears the Mnemonic's selection and reports it through
 * MnemonicInterFace.onVerifyClick, without the view.
 */
package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.model.bean.Mnemonic;
import com.calrenor.links.view.listener.interfaces.MnemonicInterFace;

public class VerifyClickListener implements View.OnClickListener {

    private MnemonicInterFace mnemonicInterFace;
    private Integer position;
    private Mnemonic mnemonic;

    public VerifyClickListener(MnemonicInterFace mnemonicInterFace, Integer position, Mnemonic mnemonic) {
        this.mnemonicInterFace = mnemonicInterFace;
        this.position = position;
        this.mnemonic = mnemonic;
    }

    @Override
    public void onClick(View v) {
        // Needs both the position and the callback; otherwise the word keeps its selected state.
        if (position != null && mnemonicInterFace != null) {
            mnemonic.setSelect(false);
            mnemonicInterFace.onVerifyClick(mnemonic, position);
        }
    }
}
