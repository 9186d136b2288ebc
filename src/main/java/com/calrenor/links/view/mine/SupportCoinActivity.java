/*
 * Shows the coins of the first stored wallet in a list, with a search box that filters the list as
 * the user types. initView builds the full list, keeping only the first EOS entry, and hands it to
 * the adapter. The text watcher and the keyboard-hidden callback switch the adapter between that
 * full list and filtered results. initData must run before initListener, since the listeners use
 * the keyboard helper and input manager it creates, and the adapter from initView must exist
 * before any typing or keyboard event.
 */
package com.calrenor.links.view.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.adapter.SupportCoinAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.StatusBarUtils2;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.search.CoinSearchUtils;
import com.calrenor.links.utils.customeview.KeyboardHelper;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SupportCoinActivity extends BaseActivity implements View.OnClickListener {
    private SupportCoinAdapter coinAdapter;
    private WalletDatabaseHelper walletDao;
    private DividerItemDecoration divider;
    /**
     * Full list with duplicate EOS entries removed; the adapter falls back to it whenever the
     * query is empty.
     */
    private List<Coin> coins;
    private boolean firstEos = true;
    private KeyboardHelper keyboardHelper;
    private InputMethodManager inputMethodManager;

    @BindView(R.id.support_coin_rv)
    RecyclerView mCoinRv;
    @BindView(R.id.support_coin_back)
    ImageView mBack;
    @BindView(R.id.support_search_edit)
    EditText mSearchEdit;
    @BindView(R.id.support_coin_title)
    LinearLayout mTitleGroup;
    @BindView(R.id.support_root)
    LinearLayout mroot;

    @Override
    public int getLayoutId() {
        return R.layout.activity_support_coin;
    }

    @Override
    public void initData(Bundle bundle) {
        //沉浸式通知栏设置
        StatusBarUtils2.setTranslucentStatus(this);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mTitleGroup.getLayoutParams();
        // Growing the title by the status bar height and padding its top by the same amount keeps
        // its content below the translucent bar: a 144 px title with a 72 px bar becomes 216 px
        // with 72 px top padding.
        params2.height = params2.height + StatusBarUtils2.getStatusBarHeight();
        mTitleGroup.setLayoutParams(params2);
        mTitleGroup.setPadding(0, StatusBarUtils2.getStatusBarHeight(), DensityUtils.dp2px(context, 15.0F), 0);
        mBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_back_bg));
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        keyboardHelper = new KeyboardHelper(mroot);
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        mSearchEdit.setOnClickListener(this);
        mCoinRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the RecyclerView, so scrolling still works
                // while the keyboard closes.
                inputMethodManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
                return false;
            }
        });

        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {

            }

            @Override
            public void onKeyboardHidden() {
                if (mSearchEdit != null) {
                    // The field becomes unfocusable once the keyboard hides, and an empty query
                    // also restores the full list here.
                    mSearchEdit.clearFocus();
                    mSearchEdit.setFocusable(false);
                    if (TextUtils.isEmpty(mSearchEdit.getText().toString())) {
                        coinAdapter.setCoins(coins);
                    }
                }

            }
        });

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes a blank query such as three spaces count as empty and show every
                // coin. Otherwise the search result is shown, and a null or empty result gives the
                // adapter a new empty list, never null.
                String coinkey = s.toString().trim();
                if (TextUtils.isEmpty(coinkey) || coinkey.length() <= 0) {
                    coinAdapter.setCoins(coins);
                } else {
                    List<Coin> coinsFilters = CoinSearchUtils.search(coinkey, coins);
                    if (coinsFilters != null && coinsFilters.size() > 0) {
                        coinAdapter.setCoins(coinsFilters);
                    } else {
                        coinAdapter.setCoins(new ArrayList<Coin>());
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        walletDao = WalletDatabaseHelper.getInstance();
        List<Wallet> wallets = walletDao.getAllWallets();
        List<Coin> coinList = new ArrayList<>();
        try {
            // Only the first wallet's coins are listed, so at least one stored wallet is needed;
            // on SQLException coinList stays the empty list and the screen lists no coins.
            coinList = walletDao.getCoinsOfWallet(wallets.get(0));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        coins = new ArrayList<>();
        // only the first EOS entry is listed
        for (int i = 0; i < coinList.size(); i++) {
            // Ids are compared with the eos_text string resource: ids ETH, EOS, EOS yield ETH,
            // EOS.
            if (coinList.get(i).getCoinid().equals(getString(R.string.eos_text))) {
                if (firstEos) {
                    coins.add(coinList.get(i));
                    firstEos = false;
                }
            } else {
                coins.add(coinList.get(i));
            }
        }
        divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL,
                R.drawable.add_child_diver);
        coinAdapter = new SupportCoinAdapter(context, coins, R.layout.support_coin_child);
        mCoinRv.removeItemDecoration(divider);
        mCoinRv.addItemDecoration(divider);
        mCoinRv.setAdapter(coinAdapter);
        mCoinRv.setLayoutManager(new FullyLinearLayoutManager(context));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.support_coin_back:
                // The keyboard is hidden before finishing so it does not stay open after this
                // screen closes.
                inputMethodManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
                finish();
                break;
            case R.id.support_search_edit:
                // A tap on the search field only opens the keyboard; filtering is driven by the
                // text watcher.
                WalletUtils.showKeyboard(inputMethodManager, mSearchEdit);
                break;
        }
    }
}
