/*
 * Lets the user withdraw from the account balance to an Ethereum address, keeping a fixed fee of
 * 10 back. initListener requests the balance through the presenter and fills a pick list from the
 * local wallet database. setBmAccount then stores the balance, which the amount watcher and the
 * all button use as their cap. Two text watchers share the addressValid and numberValid flags, and
 * the send button is enabled only when both are true. Sending posts the address, the amount and
 * the fee in wei, and a successful reply closes the screen.
 */
package com.calrenor.links.view.mine.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.adapter.ChooseAddressAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Account;
import com.calrenor.links.model.bean.Address;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BmRecord;
import com.calrenor.links.model.bean.GameResult;
import com.calrenor.links.model.bean.HdCard;
import com.calrenor.links.model.bean.Score;
import com.calrenor.links.model.bean.ScoreRecord;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.presenter.MinePresenter;
import com.calrenor.links.presenter.impl.MinePresenterImpl;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.listener.interfaces.AddressCheckInterFace;
import com.calrenor.links.view.views.MineView;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawActivity extends BaseActivity implements AddressCheckInterFace, MineView {

    @BindView(R.id.with_draw_title)
    TitleBar mTitleBar;
    @BindView(R.id.with_draw_bm)
    TextView mBmNum;
    @BindView(R.id.with_draw_choose)
    TextView mChoose;
    @BindView(R.id.with_draw_address)
    EditText mAddressEdit;
    @BindView(R.id.with_draw_help)
    ImageView mHelp;
    @BindView(R.id.with_draw_num)
    EditText mNumEdit;
    @BindView(R.id.with_draw_all)
    TextView mAll;
    @BindView(R.id.with_draw_sure)
    TextView mSure;
    @BindView(R.id.with_draw_rv)
    RecyclerView mDrawRv;
    /**
     * Whether the wallet pick list is shown; the choose button flips it.
     */
    private boolean expanded;
    private ChooseAddressAdapter walletAdapter;
    private InputMethodManager inputMethodManager;
    private WalletDatabaseHelper walletDao;
    /**
     * Null until setBmAccount runs. While it is null, the amount is not capped or parsed, and the
     * all button does nothing.
     */
    private BigDecimal balance;
    private MinePresenter presenter;
    /**
     * Set by the two watchers. Each watcher enables mSure only if its own check passes and the
     * other flag is already true.
     */
    private boolean numberValid;
    private boolean addressValid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wite_draw;
    }

    @Override
    public void initView() {
        mAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String address = s.toString();
                // An address is valid only when it is non-empty and WalletUtils.isEthereumAddress
                // accepts it. Anything else disables sending, whatever the amount.
                if (!TextUtils.isEmpty(address) && WalletUtils.isEthereumAddress(address)) {
                    addressValid = true;
                    if (numberValid) {
                        mSure.setEnabled(true);
                    } else {
                        mSure.setEnabled(false);
                    }
                } else {
                    addressValid = false;
                    mSure.setEnabled(false);
                }
            }
        });
        mNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String bm = s.toString();
                // Any non-empty text first sets numberValid. Parsing and capping follow only once
                // the balance is known.
                if (!TextUtils.isEmpty(bm)) {
                    numberValid = true;
                    if (addressValid) {
                        mSure.setEnabled(true);
                    } else {
                        mSure.setEnabled(false);
                    }
                    if (balance != null) {
                        BigDecimal bmNum;
                        try {
                            // Text that is not a decimal number, such as "1.2.3", clears
                            // numberValid and is left as typed.
                            bmNum = new BigDecimal(bm);
                        } catch (NumberFormatException e) {
                            numberValid = false;
                            mSure.setEnabled(false);
                            return;
                        }
                        // the fee of 10 is kept back from the balance
                        BigDecimal maxBm = balance.subtract(new BigDecimal(10));
                        // An amount above balance minus fee is replaced with that cap: a balance
                        // of 25.00 gives a cap of 15.00, so typing 20 becomes 15.00. setText
                        // re-enters this watcher with the cap, which then passes. If the cap is
                        // negative, for example balance 8 giving -2, a toast shows and the text is
                        // cleared. The clear re-enters through the empty branch and disables
                        // sending.
                        if (bmNum.compareTo(maxBm) > 0) {
                            mNumEdit.setText(maxBm.toString());
                            mNumEdit.setSelection(maxBm.toString().length());
                            if (maxBm.compareTo(BigDecimal.ZERO) < 0) {
                                ToastUtils.showSimpleToastRes(context, R.string.balance_not_enough);
                                mNumEdit.setText("");
                            }
                        }
                    }
                } else {
                    numberValid = false;
                    mSure.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.bm_with_draw);
        mTitleBar.setBackground(getResources().getDrawable(R.drawable.coin_detail_bg));
    }

    @Override
    public void initListener() {
        presenter = new MinePresenterImpl(this);
        // The balance request goes out first, and its answer arrives later in setBmAccount.
        presenter.getBmAccount(this);
        inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        walletDao = WalletDatabaseHelper.getInstance();
        // Each wallet gets its focused coins from the database before the next loop reads them.
        List<Wallet> walletList = walletDao.getAllWallets();
        try {
            for (int i = 0; i < walletList.size(); i++) {
                walletList.get(i).setCoinList(walletDao.getFocusedCoins(walletList.get(i)));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A wallet's eth address is taken from the coin whose id equals the eth_text string. If
        // several coins match, the last one wins.
        for (int i = 0; i < walletList.size(); i++) {
            for (int j = 0; j < walletList.get(i).getCoinList().size(); j++) {
                if (walletList.get(i).getCoinList().get(j).getCoinid().equals(getString(R.string.eth_text))) {
                    walletList.get(i).setEth_address(walletList.get(i).getCoinList().get(j).getAddress());
                }
            }
        }
        // An extra Wallet entry is appended after the database wallets, so the adapter shows it as
        // the last row.
        Wallet chooseAddress = new Wallet("选择", "", false, "");
        walletList.add(chooseAddress);
        walletAdapter = new ChooseAddressAdapter(this, walletList, this);
        mDrawRv.setAdapter(walletAdapter);
        mDrawRv.setLayoutManager(new FullyLinearLayoutManager(context));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a result with request code 28 and result code 14 is read. It may carry an Address
        // extra whose text fills the address field, with the cursor placed at the end.
        if (requestCode == 28 && resultCode == 14) {
            if (data != null) {
                Address address = (Address) data.getSerializableExtra("address");
                if (address!=null&&address.getAddress()!=null){
                    mAddressEdit.setText(address.getAddress());
                    mAddressEdit.setSelection(address.getAddress().length());
                }
            }
        }
        // Every result still reaches the superclass, including ones this method ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.with_draw_choose, R.id.with_draw_address, R.id.with_draw_num,
            R.id.with_draw_all, R.id.with_draw_sure, R.id.with_draw_help})
    public void onViewClicked(View view) {
        // Both fields are read up front for every button, though only the send case uses them.
        String bm = mNumEdit.getText().toString().trim();
        String address = mAddressEdit.getText().toString().trim();
        BigDecimal bmFee = new BigDecimal(10);
        switch (view.getId()) {
            case R.id.with_draw_choose:
                // The arrow icon and the list's visibility change together, so they always match
                // the expanded flag.
                expanded = !expanded;
                if (expanded) {
                    mChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.with_allow_up, 0);
                    mDrawRv.setVisibility(View.VISIBLE);
                } else {
                    mChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.with_allow_down, 0);
                    mDrawRv.setVisibility(View.GONE);
                }
                break;
            case R.id.with_draw_address:
                WalletUtils.showKeyboard(inputMethodManager, mAddressEdit);
                break;
            case R.id.with_draw_num:
                WalletUtils.showKeyboard(inputMethodManager, mNumEdit);
                break;
            case R.id.with_draw_all:
                if (balance != null) {
                    // Fills in balance minus fee at two decimals, so a balance of 25.5 gives
                    // 15.50. A result of zero or less, for example a balance of 10, shows the
                    // not-enough toast instead. The setText call runs the amount watcher, which
                    // accepts the value because it equals the cap.
                    if (balance.subtract(bmFee).compareTo(BigDecimal.ZERO) > 0) {
                        BigDecimal maxBm = balance.subtract(bmFee);
                        DecimalFormat df = new DecimalFormat("0.00");
                        mNumEdit.setText(df.format(maxBm));
                        mNumEdit.setSelection(maxBm.toString().length());
                    } else {
                        ToastUtils.showSimpleToastRes(context, R.string.balance_not_enough);
                    }
                }

                break;
            case R.id.with_draw_sure:
                // The button is disabled before the request. Only the two text watchers enable it
                // again, so a repeat tap cannot post the same withdrawal until a field changes.
                mSure.setEnabled(false);
                JSONObject params = new JSONObject();
                try {
                    params.put("to", address);
                    params.put("to_type", "3");
                    // The amount and the fee are both sent in wei through WalletUtils.toWei. The
                    // fee "10" matches what the watcher and the all button keep back from the
                    // balance.
                    params.put("amount", WalletUtils.toWei(bm).toString());
                    params.put("fee", WalletUtils.toWei("10").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                presenter.getWithDrawBm(this, params);
                break;
            default:
                break;
        }
    }

    @Override
    public void setBanner(Banner result) {

    }

    @Override
    public void setTransferToMine(BaseResult result) {

    }

    @Override
    public void setWithDrawBm(BaseResult result) {
        // Success closes the screen. A null result leaves it open with sending still disabled.
        if (result!=null){
            ToastUtils.showSimpleToastRes(context,R.string.withdraw_success);
            finish();
        }
    }

    @Override
    public void setHdTransferList(HdCard result) {

    }

    @Override
    public void setBmAccount(Account result) {
        if (result!=null&&!TextUtils.isEmpty(result.getValue())){
            // The same formatted string is both shown and parsed into balance, so the caps use the
            // figure the user sees.
            balance = new BigDecimal(WalletUtils.formatEtherTwoDecimals(result.getValue()));
            mBmNum.setText(WalletUtils.formatEtherTwoDecimals(result.getValue()));
        }
    }

    @Override
    public void setScoreAmount(Score result) {

    }

    @Override
    public void setBmRecord(BmRecord result) {

    }

    @Override
    public void setScoreRecords(ScoreRecord result) {

    }

    @Override
    public void setGameTransaction(GameResult result) {

    }

    @Override
    public void showError(BasicResponse response, String errMsg) {
        // Error display is delegated to WalletUtils with this activity as the host.
        WalletUtils.showResponseError(this, response, errMsg);
    }

    @Override
    public void checkAddress(int position, String address) {
        // Called by the address adapter when a row is picked. It refreshes the list, copies the
        // address in with the cursor at the end, hides the keyboard and makes the field
        // unfocusable. setText also runs the address watcher, which revalidates the address.
        walletAdapter.notifyDataSetChanged();
        mAddressEdit.setText(address);
        mAddressEdit.setSelection(address.length());
        inputMethodManager.hideSoftInputFromWindow(
                mAddressEdit.getWindowToken(), 0);
        mAddressEdit.clearFocus();
        mAddressEdit.setFocusable(false);
    }
}
