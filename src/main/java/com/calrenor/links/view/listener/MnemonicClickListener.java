/*
 * Handles a tap on a mnemonic word by marking the Mnemonic selected and passing the view, word and
 * position to MnemonicInterFace.onMnemonicClick.
 */
package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.model.bean.Mnemonic;
import com.calrenor.links.view.listener.interfaces.MnemonicInterFace;

public class MnemonicClickListener implements View.OnClickListener {

    private MnemonicInterFace mnemonicInterFace;
    private Integer position;
    private Mnemonic mnemonic;

    public MnemonicClickListener(MnemonicInterFace mnemonicInterFace, Integer position, Mnemonic mnemonic) {
        this.mnemonicInterFace = mnemonicInterFace;
        this.position = position;
        this.mnemonic = mnemonic;
    }

    @Override
    public void onClick(View v) {
        // Needs both the position and the callback; otherwise nothing happens and the word stays
        // unmarked.
        if (position != null && mnemonicInterFace != null) {
            mnemonic.setSelect(true);
            mnemonicInterFace.onMnemonicClick(v, mnemonic, position);
        }
    }
}
