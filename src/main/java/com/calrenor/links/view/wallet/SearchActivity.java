/*
 * Lets the user filter a list of coin categories passed in the intent, and switch coins on or off,
 * writing each change to the wallet database. initView reads the categories from the "parents"
 * extra, loads the current wallet's EOS coins, and builds a CategoryAdapter around both. A text
 * watcher then searches the full list on every edit and swaps the adapter's data between the
 * results and the full list. Coin toggles come back through checkCoin, which sets coinChanged.
 * When that flag is set, cancel and back both return the category list with result code 16. The
 * adapter's alert dialog can lead to EosManagerActivity.
 */
package com.calrenor.links.view.wallet;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.adapter.CategoryAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.model.bean.Category;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.StatusBarUtils2;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.search.CoinSearchUtil;
import com.calrenor.links.utils.customeview.KeyboardHelper;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.view.listener.interfaces.CoinCheckInterFace;
import com.calrenor.links.view.mine.eos.EosManagerActivity;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements CoinCheckInterFace {
    @BindView(R.id.search_root)
    LinearLayout mroot;
    @BindView(R.id.search_title)
    LinearLayout titleBar;
    @BindView(R.id.search_edit)
    EditText mEdit;
    @BindView(R.id.search_cancel)
    TextView mCancel;
    @BindView(R.id.search_total)
    TextView mTotal;
    @BindView(R.id.search_coin_rv)
    RecyclerView mCoinRv;
    @BindView(R.id.search_null)
    LinearLayout mNullContent;

    private CategoryAdapter adapter;
    private DividerItemDecoration divider;
    private InputMethodManager imm;
    private KeyboardHelper keyboardHelper;
    private Dialog alertDialog;
    /**
     * This flag is set by any checkCoin call and decides whether cancel and back return the list
     * to the caller.
     */
    private boolean coinChanged;
    /**
     * The intent extra replaces this empty list in initView; if that extra is missing, the field
     * becomes null and no adapter is created.
     */
    private List<Category> categories = new ArrayList<>();
    private WalletDatabaseHelper coinDatabase;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils2.setTranslucentStatus(this);
        // The title bar grows by the status bar height and is padded at the top by the same
        // amount, so its content sits below the translucent status bar. For example, a 48 px bar
        // with a 24 px status bar becomes 72 px tall with 24 px of top padding.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        params.height += StatusBarUtils2.getStatusBarHeight();
        titleBar.setLayoutParams(params);
        titleBar.setPadding(0, StatusBarUtils2.getStatusBarHeight(), 0, 0);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void initListener() {
        keyboardHelper = new KeyboardHelper(mroot);
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
            }

            @Override
            public void onKeyboardHidden() {
                // Once the keyboard hides, the edit field loses focus and becomes non-focusable.
                // Tapping it again reaches onViewClicked, which calls WalletUtils.showKeyboard.
                if (mEdit != null) {
                    mEdit.clearFocus();
                    mEdit.setFocusable(false);
                }
            }
        });
        mCoinRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard, and returning false still lets the
                // list scroll and handle item clicks.
                imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
                return false;
            }
        });
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                if (!TextUtils.isEmpty(input)) {
                    // Each search runs over the full categories, not the previous results, so
                    // deleting characters widens the results again. The total is read from the
                    // static CoinSearchUtil field straight after the call.
                    List<Category> searchList = CoinSearchUtil.search(input, categories);
                    if (searchList != null && searchList.size() > 0) {
                        int total = CoinSearchUtil.total;
                        mTotal.setVisibility(View.VISIBLE);
                        mTotal.setText(getString(R.string.search_total_start) + total + getString(R.string.search_total_end));
                        mCoinRv.setVisibility(View.VISIBLE);
                        mNullContent.setVisibility(View.GONE);
                        adapter.setCategories(searchList);
                        // Setting the adapter here attaches it to the list at the first non-empty
                        // result; until then the list stays hidden.
                        mCoinRv.setAdapter(adapter);
                        adapter.refresh();
                    } else {
                        mTotal.setVisibility(View.GONE);
                        mCoinRv.setVisibility(View.GONE);
                        mNullContent.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Empty input hides all three views and resets the adapter to the full list,
                    // ready for the next match.
                    mCoinRv.setVisibility(View.GONE);
                    mNullContent.setVisibility(View.GONE);
                    mTotal.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.setCategories(categories);
                        adapter.refresh();
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        coinDatabase = WalletDatabaseHelper.getInstance();
        // This is an unchecked cast of the "parents" extra; it yields null when the extra is
        // absent.
        categories = (List<Category>) getIntent().getSerializableExtra("parents");
        alertDialog = DialogUtils.createChooseDialogWithResIds(this, dialogClickListener, R.string.eos_alert_text, R.string.create_account, R.string.cancel_operate);
        if (categories != null) {
            List<Coin> coinList = null;
            try {
                // This takes the wallet at the index of the wallet fragment's current page, then
                // its coins matching the eos_text string. Any failure, including a missing
                // MainActivity instance, leaves coinList null, and the adapter receives null.
                coinList = coinDatabase.getCoinsByCoinId((Wallet) coinDatabase.getAllWallets().get(MainActivity.getInstance().getWalletFragment().getCurrentPage()), getString(R.string.eos_text));
            } catch (Exception e) {
                Logger.info("-------Main_getInstance_fail------->");
                Logger.info("-------SQLException------->");
            }
            divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.add_parent_diver);
            adapter = new CategoryAdapter(context, categories, R.layout.add_coin_parent, this, alertDialog, coinList);
            mCoinRv.removeItemDecoration(divider);
            mCoinRv.addItemDecoration(divider);
            mCoinRv.setLayoutManager(new FullyLinearLayoutManager(context));
        }
        // The keyboard opens as soon as the screen is set up.
        WalletUtils.showKeyboard(imm, mEdit);
    }


    @OnClick({R.id.search_edit, R.id.search_cancel, R.id.search_email})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_edit:
                WalletUtils.showKeyboard(imm, mEdit);
                break;
            case R.id.search_cancel:
                // A result is set only after a change; otherwise the caller gets the default
                // cancelled result. The code 16 and the "parentList" key must match what the
                // caller reads.
                if (coinChanged) {
                    Intent intent = new Intent();
                    intent.putExtra("parentList", (Serializable) categories);
                    setResult(16, intent);
                }
                imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
                finish();
                break;
            case R.id.search_email:
                // This copies the tapped view's own text, trimmed, to the clipboard.
                String address = ((TextView) view).getText().toString().trim();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", address);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.showSimpleToast(context, getString(R.string.content_already_copy));
                }
                break;
            default:
                break;
        }
    }

    /**
     * These are the button handlers for the alert dialog given to the adapter. Confirm opens
     * EosManagerActivity without finishing this screen.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.choose_dialog_cancel_tv:
                    if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
                    break;
                case R.id.choose_dialog_sure_tv:
                    if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
                    Intent intent = new Intent(context, EosManagerActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The adapter calls this on each toggle. For coins with f_id 3, the database is queried with a
     * null wallet and the coin's id, and every row returned gets its focus set to isChecked and is
     * saved. Any other coin is saved as passed, so its focus must already be set by the caller.
     * coinChanged is set before the query, so it stays true even when the query fails and the
     * method returns early.
     */
    @Override
    public void checkCoin(int pp, Coin coin, boolean isChecked) {
        adapter.refresh();
        coinChanged = true;
        List<Coin> coins = null;
        if (coin.getF_id() == 3) {
            try {
                coins = coinDatabase.getCoinsByCoinId((Wallet) null, coin.getCoinid());
            } catch (SQLException e) {
                e.printStackTrace();
                return;
            }
            for (Coin c : coins) {
                if (isChecked) {
                    c.setIs_focus(true);
                } else {
                    c.setIs_focus(false);
                }
                coinDatabase.updateCoin(c);
            }
        } else {
            coinDatabase.updateCoin(coin);
        }
    }

    @Override
    public void onBackPressed() {
        // This returns the same result as the cancel button before the usual back handling runs.
        if (coinChanged) {
            Intent intent = new Intent();
            intent.putExtra("parentList", (Serializable) categories);
            setResult(16, intent);
        }
        super.onBackPressed();
    }
}
