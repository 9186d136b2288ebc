/*
 * Runs the screen that sets up a Bitcoin multi-signature wallet. The user picks one of the locally
 * stored wallets, enters a wallet name and a nickname, chooses a total signer count and a
 * threshold on two wheel pickers, and confirms. initListener loads the wallets into a popup and
 * builds the table of threshold choices for each signer count. updateSignOptions keeps
 * totalSigners, threshold and the threshold wheel in step with the signer wheel. The confirm click
 * sends a JSON request with the creator's public key to the BTC presenter, and a reply with a
 * wallet hash in setCreateSignWallet opens the share screen.
 */
package com.calrenor.links.view.wallet.btc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravidor.tokencore.Tx;
import com.calrenor.links.R;
import com.calrenor.links.adapter.BtcWalletAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BtcSignResult;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.SignTx;
import com.calrenor.links.model.bean.SignTxDetail;
import com.calrenor.links.model.bean.SignWallet;
import com.calrenor.links.model.bean.SignWalletDetail;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.presenter.BtcPresenter;
import com.calrenor.links.presenter.impl.BtcPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.PopupUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.KeyboardHelper;
import com.calrenor.links.utils.customeview.RetroactionView;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.utils.wheel.adapter.ArrayWheelAdapter;
import com.calrenor.links.utils.wheel.widget.WheelChangingListener;
import com.calrenor.links.utils.wheel.widget.WheelView;
import com.calrenor.links.view.listener.interfaces.BtcSignInterFace;
import com.calrenor.links.view.views.BtcView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the wallet list and as the view for BtcPresenterImpl. Of the
 * BtcView callbacks, only showError and setCreateSignWallet do anything here; the others are left
 * empty.
 */
public class CreateSignaturesWalletActivity extends BaseActivity implements RetroactionView.RetroactionListener, BtcSignInterFace, BtcView {
    @BindView(R.id.create_signatures_root)
    RelativeLayout mroot;
    @BindView(R.id.create_signatures_title)
    TitleBar mTitleBar;
    @BindView(R.id.create_signatures_address_tv)
    TextView mAddressTv;
    @BindView(R.id.create_signatures_name_edit)
    EditText mNameEdit;
    @BindView(R.id.create_signatures_nick_edit)
    EditText mNickEdit;
    @BindView(R.id.create_signatures_people_tv)
    TextView mPeopleTv;
    @BindView(R.id.create_signatures_sign_tv)
    TextView mSignTv;
    @BindView(R.id.create_signatures_remark)
    EditText mRemark;
    @BindView(R.id.create_signatures_sure)
    TextView mSureBtn;
    @BindView(R.id.create_people_group)
    LinearLayout mPeopleGroup;
    @BindView(R.id.create_people_wheel)
    WheelView mPeopleWheel;
    @BindView(R.id.create_sign_group)
    LinearLayout mSignGroup;
    @BindView(R.id.create_sign_wheel)
    WheelView mSignWheel;
    @BindView(R.id.create_signatures_mask)
    View viewMask;
    /**
     * Wraps the root layout only to learn when the soft keyboard hides; nothing is done on show.
     */
    private KeyboardHelper pickerPopup;
    /**
     * Stays null if loading the wallets throws in initListener, which is why every use checks it
     * first.
     */
    private RetroactionView walletPopup;
    private BtcWalletAdapter walletAdapter;
    /**
     * Created in initListener; the confirm click calls it, so initListener must have run before
     * the user can submit.
     */
    private BtcPresenter presenter;
    /**
     * Null until clickWallet runs; while it is null, the confirm click stops with the
     * choose-address toast.
     */
    private Wallet selectedWallet;
    private InputMethodManager inputMethodManager;
    /**
     * Signer counts 2 to 12 shown on the people wheel; a wheel position is an index into this
     * array, so position 1 means 3 signers.
     */
    private Integer[] peopleOptions;
    /**
     * Threshold choices currently installed on the sign wheel; updateSignOptions replaces the
     * array on every signer change.
     */
    private Integer[] signOptions;
    /**
     * Starts at 3 and 2 to match the labels written and the wheel positions chosen at the end of
     * initListener.
     */
    private Integer totalSigners = 3;
    private Integer threshold = 2;
    /**
     * Maps each signer count to WalletUtils.createNumberArray(count); the sign wheel listener
     * reads a threshold from this map by wheel position.
     */
    protected Map<Integer, Integer[]> signOptionsMap = new HashMap<>();

    @Override
    public void initData(Bundle bundle) {
        initTitleBar(mTitleBar, R.string.create_signatures_wallet);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // initView attaches a listener to this helper, so initView depends on initData having run
        // first.
        pickerPopup = new KeyboardHelper(mroot);
    }

    @Override
    public void initView() {
        // When the keyboard closes, all three text fields lose focus and become unfocusable, so
        // none keeps a cursor. They are reached again through the click cases that call
        // WalletUtils.showKeyboard. The null checks cover callbacks that arrive while the view
        // fields are unset.
        pickerPopup.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                if (mNameEdit != null) {
                    mNameEdit.clearFocus();
                    mNameEdit.setFocusable(false);
                }
                if (mNickEdit != null) {
                    mNickEdit.clearFocus();
                    mNickEdit.setFocusable(false);
                }
                if (mRemark != null) {
                    mRemark.clearFocus();
                    mRemark.setFocusable(false);
                }
            }

            @Override
            public void onKeyboardShown(int height) {

            }
        });

        // A touch anywhere on the root hides the keyboard. The name field's window token serves
        // for the whole window. Returning false leaves the touch unconsumed, so child views still
        // receive it.
        mroot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(mNameEdit.getWindowToken(), 0);
                return false;
            }
        });

        // A tap on the mask closes whichever picker is open and dismisses the wallet popup. The
        // mask itself is hidden only when a picker was visible.
        viewMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSignGroup.getVisibility() == View.VISIBLE) {
                    mSignGroup.setVisibility(View.GONE);
                    viewMask.setVisibility(View.GONE);
                }
                if (mPeopleGroup.getVisibility() == View.VISIBLE) {
                    mPeopleGroup.setVisibility(View.GONE);
                    viewMask.setVisibility(View.GONE);
                }
                if (walletPopup != null && walletPopup.isShowing()) {
                    walletPopup.dismiss();
                }
            }
        });

        // totalSigners is taken from updateSignOptions, which reads the wheel position, not from
        // newValue; the label is written after that call so it shows the new count.
        mPeopleWheel.addChangingListener(new WheelChangingListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                updateSignOptions();
                mPeopleTv.setText(String.valueOf(totalSigners));
            }
        });

        mSignWheel.addChangingListener(new WheelChangingListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // The threshold is read from the map entry for the current totalSigners, so this
                // depends on the signer wheel having already updated totalSigners. For example,
                // with 4 signers and the wheel moved to position 2, threshold becomes
                // signOptionsMap.get(4)[2].
                threshold = signOptionsMap.get(totalSigners)[newValue];
                mSignTv.setText(String.valueOf(threshold));
            }
        });
    }

    @Override
    public void initListener() {
        presenter = new BtcPresenterImpl(this);

        WalletDatabaseHelper walletDatabaseHelper = WalletDatabaseHelper.getInstance();
        try {
            // For each wallet, its BTC coin is looked up. A wallet that has one gets a one-element
            // coin list; the others keep their existing list but are still passed to the adapter.
            List<Wallet> wallets = WalletDatabaseHelper.getInstance().getAllWallets();
            Coin coin;

            for (Wallet wallet : wallets) {
                List<Coin> coinList = new ArrayList<>();

                coin = walletDatabaseHelper.getCoinByCoinId(wallet, getString(R.string.btc_text));
                if (coin != null) {
                    coinList.add(coin);
                    wallet.setCoinList(coinList);
                }
            }

            // Both the adapter and the popup take this activity as their listener, so a pick from
            // the list reaches this class.
            walletAdapter = new BtcWalletAdapter(context, wallets, R.layout.exchange_receive_item, this);
            walletPopup = PopupUtils.createWalletPopup(this, walletAdapter, mroot, this);
        } catch (Exception e) {
            Logger.info("---------SqlException----------->" + e.getMessage());
        }

        // The threshold table must be filled before the updateSignOptions call below, which reads
        // both peopleOptions and signOptionsMap.
        peopleOptions = new Integer[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        for (int i = 0; i < peopleOptions.length; i++) {
            signOptionsMap.put(peopleOptions[i], WalletUtils.createNumberArray(peopleOptions[i]));
        }

        mPeopleWheel.setViewAdapter(new ArrayWheelAdapter<>(this, peopleOptions));
        mPeopleWheel.setVisibleItems(5);
        mSignWheel.setVisibleItems(5);
        // Position 1 on the people wheel is 3 signers. The sign wheel has no adapter yet;
        // updateSignOptions installs one and sets its position again.
        mPeopleWheel.setCurrentItem(1);
        mSignWheel.setCurrentItem(1);

        // The labels are written directly instead of waiting for a wheel listener to write them.
        mPeopleTv.setText(String.valueOf(3));
        mSignTv.setText(String.valueOf(2));
        updateSignOptions();
    }

    /**
     * One handler serves eleven views. Each text field and the row around it share a case, so
     * tapping either one opens the same keyboard.
     */
    @OnClick({R.id.create_signatures_sign_group, R.id.create_signatures_sure, R.id.create_signatures_remark, R.id.create_signatures_address_group, R.id.create_signatures_name_group, R.id.create_signatures_name_edit, R.id.create_signatures_nick_group, R.id.create_signatures_nick_edit, R.id.create_signatures_people_group, R.id.create_sign_cancel, R.id.create_people_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.create_signatures_address_group:
                if (walletPopup != null && !walletPopup.isShowing()) {
                    walletPopup.show();
                }
                break;
            case R.id.create_signatures_name_edit:
            case R.id.create_signatures_name_group:
                WalletUtils.showKeyboard(inputMethodManager, mNameEdit);
                break;
            case R.id.create_signatures_nick_edit:
            case R.id.create_signatures_nick_group:
                WalletUtils.showKeyboard(inputMethodManager, mNickEdit);
                break;
            // Opening one picker hides the other, so only one sits above the mask at a time.
            case R.id.create_signatures_people_group:
                inputMethodManager.hideSoftInputFromWindow(mNameEdit.getWindowToken(), 0);
                if (mSignGroup.getVisibility() == View.VISIBLE) {
                    mSignGroup.setVisibility(View.GONE);
                }
                mPeopleGroup.setVisibility(View.VISIBLE);
                viewMask.setVisibility(View.VISIBLE);
                break;
            case R.id.create_signatures_sign_group:
                inputMethodManager.hideSoftInputFromWindow(mNameEdit.getWindowToken(), 0);
                if (mPeopleGroup.getVisibility() == View.VISIBLE) {
                    mPeopleGroup.setVisibility(View.GONE);
                }
                mSignGroup.setVisibility(View.VISIBLE);
                viewMask.setVisibility(View.VISIBLE);
                break;
            case R.id.create_signatures_remark:
                WalletUtils.showKeyboard(inputMethodManager, mRemark);
                break;
            // Input is checked in order: chosen wallet and address, then name, then nickname, then
            // wallet type. The first failing check shows its toast and returns without sending
            // anything.
            case R.id.create_signatures_sure:
                String name = mNameEdit.getText().toString().trim();
                String nick = mNickEdit.getText().toString().trim();
                String remark = mRemark.getText().toString().trim();
                String address = mAddressTv.getText().toString().trim();

                if (selectedWallet == null || TextUtils.isEmpty(address)) {
                    ToastUtils.showSimpleToastRes(context, R.string.please_choose_address);
                    return;
                }

                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showSimpleToastRes(context, R.string.input_wallet_name);
                    return;
                }

                if (TextUtils.isEmpty(nick)) {
                    ToastUtils.showSimpleToastRes(context, R.string.input_nick_name);
                    return;
                }

                // A Bluetooth wallet is refused with a toast, and no request is built for it.
                if (selectedWallet.isBleWallet()) {
                    ToastUtils.showSimpleToast(context, "暂不支持蓝牙钱包创建多签钱包");
                    return;
                } else {
                    JSONObject paramJson = new JSONObject();
                    try {
                        // The creator's public key comes from a Tx on slot 0, using the BTC
                        // private key held by AppConfig.
                        int slotID = 0;
                        Tx tx = Tx.create(slotID);
                        paramJson.put("clientID", selectedWallet.getClientid());
                        paramJson.put("walletName", name);
                        paramJson.put("creatorNickname", nick);
                        paramJson.put("creatorPublicKey", tx.getPublicKey(true, AppConfig.getInstance().getBtcPrivateKey()));
                        // total and threshold carry the current wheel choices, as kept by the two
                        // wheel listeners and updateSignOptions.
                        paramJson.put("total", totalSigners);
                        paramJson.put("threshold", threshold);
                        // The mark field is added only when the remark is non-empty after
                        // trimming.
                        if (!TextUtils.isEmpty(remark)) {
                            paramJson.put("mark", remark);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The reply comes back through setCreateSignWallet on success or through
                    // showError.
                    presenter.getCreateSignWallet(this, paramJson);
                }
                break;
            // The cancel buttons only close their picker and the mask; the values already chosen
            // are kept.
            case R.id.create_sign_cancel:
                viewMask.setVisibility(View.GONE);
                mSignGroup.setVisibility(View.GONE);
                break;
            case R.id.create_people_cancel:
                viewMask.setVisibility(View.GONE);
                mPeopleGroup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 选中钱包
     *
     * @param position
     * @param wallet
     */
    @Override
    public void clickWallet(int position, Wallet wallet) {
        // Closes the popup and stores the choice. The address label shows the wallet's name, or,
        // when the name is empty, a generic label for a Bluetooth or software wallet.
        if (walletPopup != null && walletPopup.isShowing()) {
            walletPopup.dismiss();
        }

        selectedWallet = wallet;
        if (wallet.getCoinList() != null) {
            mAddressTv.setText(wallet.getName());
        }

        if (!TextUtils.isEmpty(wallet.getName())) {
            mAddressTv.setText(wallet.getName());
        } else {
            if (wallet.isBleWallet()) {
                mAddressTv.setText(getString(R.string.blue_wallet_text));
            } else {
                mAddressTv.setText(getString(R.string.soft_wallet_text));
            }
        }
    }

    @Override
    public void showMask() {
        viewMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMask() {
        viewMask.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open wallet popup first; only a second press leaves the screen.
        if (walletPopup != null && walletPopup.isShowing()) {
            walletPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showError(BasicResponse response, String msg) {
        // Errors are routed to WalletUtils, with this activity passed as the host for the display.
        WalletUtils.showResponseError(CreateSignaturesWalletActivity.this, response, msg);
    }

    @Override
    public void setWalletList(SignWallet walletList) {
    }

    @Override
    public void setTxList(SignTx txList) {
    }

    @Override
    public void setWalletDetail(SignWalletDetail walletDetail) {
    }

    @Override
    public void setTxDetail(SignTxDetail txDetail) {
    }

    @Override
    public void setCreateSignWallet(BtcSignResult result) {
        // Success is recognised only by a non-empty wallet hash. The name is read again from the
        // field at reply time and sent to BtcShareActivity together with the selected wallet and
        // the hash. This screen stays open underneath.
        if (result != null && !TextUtils.isEmpty(result.getWalletHash())) {
            Intent shareIntent = new Intent(context, BtcShareActivity.class);
            shareIntent.putExtra("name", mNameEdit.getText().toString().trim());
            shareIntent.putExtra("wallet_data", selectedWallet);
            shareIntent.putExtra("wallet_hash", result.getWalletHash());
            startActivity(shareIntent);
        }
    }

    @Override
    public void setCancelSignWallet(BaseResult result) {
    }

    @Override
    public void setJoinSignWallet(BaseResult result) {
    }

    @Override
    public void setRemoveWallet(BaseResult result) {
    }

    @Override
    public void setCreateTx(BaseResult result) {

    }

    @Override
    public void setReplyTx(BaseResult result) {

    }

    @Override
    public void setCancelTx(BaseResult result) {

    }

    /**
     * Maps the signer wheel position to totalSigners, installs that count's threshold choices on
     * the sign wheel, and preselects a default position. The defaults are: 2 or 3 signers use
     * position 1, 4 uses 2, 5 or 6 use 3, 7 uses 4, 8 or 9 use 5, 10 uses 6, and 11 or 12 use 7.
     * For example, 7 signers selects position 4, and threshold becomes signOptions[4].
     */
    private void updateSignOptions() {
        int peopleindex = mPeopleWheel.getCurrentItem();
        totalSigners = peopleOptions[peopleindex];

        signOptions = signOptionsMap.get(totalSigners);
        // A count with no table entry falls back to a single 0 choice, and the default branch then
        // selects position 0.
        if (signOptions == null) {
            signOptions = new Integer[]{0};
        }

        mSignWheel.setViewAdapter(new ArrayWheelAdapter<>(context, signOptions));

        // Preselect a default threshold for the chosen number of signers
        int signindex = 0;
        switch (totalSigners) {
            case 2:
            case 3:
                signindex = 1;
                mSignWheel.setCurrentItem(signindex);
                threshold = signOptions[signindex];
                break;
            case 4:
                signindex = 2;
                mSignWheel.setCurrentItem(signindex);
                threshold = signOptions[signindex];
                break;
            case 5:
            case 6:
                signindex = 3;
                mSignWheel.setCurrentItem(signindex);
                threshold = signOptions[signindex];
                break;
            case 7:
                signindex = 4;
                mSignWheel.setCurrentItem(signindex);
                threshold = signOptions[signindex];
                break;
            case 8:
            case 9:
                signindex = 5;
                mSignWheel.setCurrentItem(signindex);
                threshold = signOptions[signindex];
                break;
            case 10:
                signindex = 6;
                mSignWheel.setCurrentItem(signindex);
                threshold = signOptions[signindex];
                break;
            case 11:
            case 12:
                signindex = 7;
                mSignWheel.setCurrentItem(signindex);
                threshold = signOptions[signindex];
                break;
            // This branch is reached only for a count outside 2 to 12; it is logged so the
            // unexpected value is recorded.
            default: {
                signindex = 0;
                mSignWheel.setCurrentItem(signindex);
                threshold = signOptions[signindex];
                Logger.info("--------Wheel_Error----------->" + totalSigners);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_signatures;
    }
}
