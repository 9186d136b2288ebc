/*
 * Screen for renaming a wallet. It shows the wallet passed in the intent in an edit field and
 * enables saving only while the trimmed text is non-empty. On click it writes the new name to the
 * wallet database and refreshes the main screen's wallet list, then closes either way.
 */
package com.calrenor.links.view.ble;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.db.WalletDatabaseHelper;

public class BLEFirmwareAliasActivity extends BLEActivity
        implements TextWatcher, View.OnClickListener {

    private EditText nameEdit;

    private TextView saveButton;

    private Wallet wallet;

    @Override
    public void initData(Bundle savedInstanceState) {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_ble_firmware_alias);
        initTitleBar(titleBar, R.string.firmware_info);

        // This object pre-fills the field and is the one updated and written back on save.
        wallet = (Wallet) getIntent().getSerializableExtra("wallet");

        saveButton = (TextView) findViewById(R.id.text_ble_firmware_alias_save);
        saveButton.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.edit_text_ble_firmware_alias);
        nameEdit.setText(wallet.getName());
        // Added after setText, so the initial fill does not run afterTextChanged; the save button
        // keeps its layout state until the first edit.
        nameEdit.addTextChangedListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ble_firmware_alias;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, input made only of spaces trims to "" and disables the button.
        saveButton.setEnabled(!nameEdit.getText().toString().trim().isEmpty());
    }

    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
        // Checked again on click; with an empty trimmed name the wallet is left unchanged and the
        // screen still finishes.
        if (!name.isEmpty()) {
            wallet.setName(name);
            WalletDatabaseHelper.getInstance().updateWallet(wallet);
            // Refreshes the main screen's wallet fragment so the new name appears there.
            MainActivity.getInstance().refreshWalletFragment();
        }
        finish();
    }
}
