/*
 * Lists the wallet's coins in a RecyclerView, filters them as the user types, and routes a tapped
 * coin by the "mode" extra. Mode 1 opens SendActivity and mode 3 opens ReceiveActivity. Mode 2
 * opens ReceiveActivity only if the app is backed up or the wallet is a BLE wallet; otherwise it
 * shows a backup prompt first. Mode 2 can also add coins through AddCoinActivity. That result
 * reloads the list and sets coinListChanged, which makes each exit path return result code 8 to
 * the caller.
 */
package com.calrenor.links.view.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.adapter.CoinSelectAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.RecyclerViewUtils;
import com.calrenor.links.utils.StatusBarUtils2;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.search.CoinSearchUtils;
import com.calrenor.links.utils.customeview.KeyboardHelper;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.view.listener.interfaces.ChooseInterFace;
import com.calrenor.links.view.wallet.pin.PinCodeOldActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChooseCoinActivity extends BaseActivity implements View.OnClickListener, ChooseInterFace {
    @BindView(R.id.choose_coin_titleBar)
    TitleBar mTitleBar;

    @BindView(R.id.choose_coin_rv)
    RecyclerView mCoinRv;
    @BindView(R.id.choose_coin_root)
    LinearLayout mroot;
    @BindView(R.id.choose_coin_back)
    ImageView mBack;
    @BindView(R.id.choose_coin_title)
    LinearLayout mTitleGroup;
    @BindView(R.id.choose_search_edit)
    EditText mSearchEdit;
    /**
     * Search field used in mode 2. It is inflated in initData rather than bound from the layout,
     * so it stays null in every other mode.
     */
    private EditText topEdit;


    private CoinSelectAdapter coinAdapter;
    private KeyboardHelper keyboardHelper;

    private Wallet wallet;

    /**
     * Read from the "mode" extra, which defaults to 1. Any value other than 2 takes the
     * custom-title UI path, and a value outside 1 to 3 opens nothing when a coin is tapped.
     */
    private int mode;//判断从哪里跳转过来的 1：从send页面 2：从hone页面 3：从receive页面

    private WalletDatabaseHelper walletDb;

    private DividerItemDecoration itemDecoration;

    private Dialog backupDialog;
    /**
     * Holds the coin tapped while the backup prompt is shown, so the prompt's cancel button can
     * still open that coin's Receive screen.
     */
    private Coin selectedCoin;

    /**
     * Shown when a search matches nothing. It is kept as a field and never filled.
     */
    private List<Coin> emptyCoins = new ArrayList<>();

    private InputMethodManager inputMethodManager;
    private View editLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_coin;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        walletDb = WalletDatabaseHelper.getInstance();
        mode = getIntent().getIntExtra("mode", 1);
        //这里根据mode更改ui，如果是主页进来，显示上面带搜索的自定义标题
        if (mode == 1) {
            mTitleBar.setVisibility(View.GONE);
            mTitleGroup.setVisibility(View.VISIBLE);
            StatusBarUtils2.setTranslucentStatus(ChooseCoinActivity.this);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleGroup.getLayoutParams();
            // A translucent status bar lets content start underneath it, so the group grows by the
            // status bar's height and top padding pushes its row down. For example, a 48px group
            // with a 24px status bar becomes 72px tall with 24px of top padding.
            layoutParams.height += StatusBarUtils2.getStatusBarHeight();
            mTitleGroup.setLayoutParams(layoutParams);//设置view的layout参数
            mTitleGroup.setPadding(0, StatusBarUtils2.getStatusBarHeight(), DensityUtils.dp2px(context, 15), 0);//左边距0dp
            mBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_back_bg));
            mBack.setOnClickListener(this);
            mSearchEdit.setOnClickListener(this);
        } else if (mode == 2) {//说明是由主页进来的

            mTitleBar.setVisibility(View.VISIBLE);
            mTitleGroup.setVisibility(View.GONE);
            initTitleBar(mTitleBar, R.string.space_text);
            mTitleBar.setBackgroundColor(0);
            mTitleBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_galley_bg));

            // Inflated with a null parent and handed to the TitleBar as its custom title.
            editLayout = LayoutInflater.from(context).inflate(R.layout.choose_edit_layout, null);
            topEdit = (EditText) editLayout.findViewById(R.id.choose_top_edit);
            topEdit.setOnClickListener(this);

            mTitleBar.setCustomTitle(editLayout);


        } else {
            mTitleBar.setVisibility(View.GONE);
            mTitleGroup.setVisibility(View.VISIBLE);
            StatusBarUtils2.setTranslucentStatus(ChooseCoinActivity.this);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleGroup.getLayoutParams();
            layoutParams.height += StatusBarUtils2.getStatusBarHeight();
            mTitleGroup.setLayoutParams(layoutParams);//设置view的layout参数
            mTitleGroup.setPadding(0, StatusBarUtils2.getStatusBarHeight(), DensityUtils.dp2px(context, 15), 0);//左边距0dp
            mBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_back_bg));
            mBack.setOnClickListener(this);
            mSearchEdit.setOnClickListener(this);
        }

        // The "wallet_date" extra is optional. Without it, the first stored wallet is used and its
        // focused coins are loaded from the database.
        wallet = (Wallet) getIntent().getSerializableExtra("wallet_date");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (wallet == null) {
            // get(0) throws if the database holds no wallet. If getFocusedCoins throws
            // SQLException, the wallet keeps whatever coin list it already had.
            wallet = walletDb.getAllWallets().get(0);
            try {
                wallet.setCoinList(walletDb.getFocusedCoins(wallet));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        // Any touch on the root hides the soft keyboard. Returning false leaves the event
        // unconsumed, so the root's normal touch handling still runs.
        mroot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSearchEdit != null) {
                    inputMethodManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(topEdit.getWindowToken(), 0);
                }

                return false;
            }
        });
        keyboardHelper = new KeyboardHelper(mroot);
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {

            }

            @Override
            public void onKeyboardHidden() {//键盘关闭
                if (mode == 2) {
                    if (topEdit != null) {
                        topEdit.clearFocus();
                        topEdit.setFocusable(false);
                        if (TextUtils.isEmpty(topEdit.getText().toString())) {
                            coinAdapter.replaceItems(wallet.getCoinList());
                        }
                    }
                } else {
                    if (mSearchEdit != null) {
                        mSearchEdit.clearFocus();
                        mSearchEdit.setFocusable(false);
                        if (TextUtils.isEmpty(mSearchEdit.getText().toString())) {
                            coinAdapter.replaceItems(wallet.getCoinList());
                        }
                    }
                }
            }
        });

        // Only the search field visible in this mode gets the watcher. Mode 2 additionally gets an
        // add-coin button.
        if (mode == 2) {
            topEdit.addTextChangedListener(searchWatcher);
            mTitleBar.addAction(new TitleBar.RightButton(R.drawable.add_coin_grey) {
                @Override
                public void performAction(View v) {
                    inputMethodManager.hideSoftInputFromWindow(topEdit.getWindowToken(), 0);
                    Intent intent1 = new Intent(context, AddCoinActivity.class);
                    intent1.putExtra("wallet", wallet);
                    // onActivityResult acts only on request code 7 combined with result code 8.
                    startActivityForResult(intent1, 7);
                }
            });
        } else {
            mSearchEdit.addTextChangedListener(searchWatcher);
        }
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before finish() for the caller to receive it. Code 8
                // tells the caller the coin list changed on this screen. The back button in
                // onClick and onBackPressed follow the same rule.
                if (coinListChanged) {
                    Intent intent = new Intent();
                    setResult(8, intent);
                }
                if (mSearchEdit != null) {
                    inputMethodManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(topEdit.getWindowToken(), 0);
                }
                finish();
            }
        });
    }

    @Override
    public void initListener() {

        if (wallet != null) {
            itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.linear_default_diver);
            // The adapter starts on the wallet's full coin list. This is the same list that the
            // search watcher and the keyboard handler restore.
            coinAdapter = new CoinSelectAdapter(context, wallet.getCoinList(), R.layout.choose_coin_item, this);
            mCoinRv.removeItemDecoration(itemDecoration);
            mCoinRv.addItemDecoration(itemDecoration);
            mCoinRv.setAdapter(coinAdapter);
            mCoinRv.setLayoutManager(new FullyLinearLayoutManager(context));
        }

        if (mode == 2) {
            // The backup prompt is created only in mode 2, the only mode whose item tap can show
            // it. This activity is passed as its listener, so the prompt's button ids are handled
            // in onClick below.
            backupDialog = DialogUtils.createChooseDialogWithResIds(this, this, R.string.baclup_mnemonic_choose, R.string.backup_right_now, R.string.cancel_text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_coin_back:
                if (coinListChanged) {
                    Intent intent = new Intent();
                    setResult(8, intent);
                }
                if (mSearchEdit != null) {
                    inputMethodManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(topEdit.getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.choose_search_edit:
                WalletUtils.showKeyboard(inputMethodManager, mSearchEdit);
                break;
            case R.id.choose_top_edit:
                WalletUtils.showKeyboard(inputMethodManager, topEdit);
                break;
            // Cancelling the backup prompt still opens ReceiveActivity for selectedCoin.
            // Confirming opens PinCodeOldActivity with "backups" set to true instead.
            case R.id.choose_dialog_cancel_tv:
                if (canDismissDialog(backupDialog)) {
                    backupDialog.dismiss();
                }
                Intent intent_r = new Intent(context, ReceiveActivity.class);
                intent_r.putExtra("coin_data", selectedCoin);
                intent_r.putExtra("wallet", wallet);
                startActivity(intent_r);
                break;
            case R.id.choose_dialog_sure_tv:
                if (canDismissDialog(backupDialog)) {
                    backupDialog.dismiss();
                }
                Intent intent = new Intent(context, PinCodeOldActivity.class);
                intent.putExtra("backups", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onChooseItemClick(int position, final Coin coin) {
        // Records the tap together with the coin id before any navigation happens.
        UserActionReporter.getInstance().recordUserAction(this, WalletUtils.getPrefixedKey(), "wallet_rec1", getString(R.string.wallet_rec1) + coin.getCoinid());
        if (mSearchEdit != null) {
            inputMethodManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(topEdit.getWindowToken(), 0);
        }
        Intent intent;
        // For example, in mode 2 with isBackups() false and a non-BLE wallet, a tap only stores
        // the coin and shows the prompt. The Receive screen opens later, from onClick's cancel
        // case.
        switch (mode) {
            case 1:
                intent = new Intent(context, SendActivity.class);
                intent.putExtra("wallet", wallet);
                intent.putExtra("coin_data", coin);
                startActivity(intent);
                break;
            case 2:
                if (AppConfig.getInstance().isBackups()) {
                    intent = new Intent(context, ReceiveActivity.class);
                    intent.putExtra("coin_data", coin);
                    intent.putExtra("wallet", wallet);
                    startActivity(intent);
                } else {
                    if (wallet != null && wallet.isBleWallet()) {
                        intent = new Intent(context, ReceiveActivity.class);
                        intent.putExtra("coin_data", coin);
                        intent.putExtra("wallet", wallet);
                        startActivity(intent);
                    } else {
                        selectedCoin = coin;
                        if (canShowDialog(backupDialog)){
                            backupDialog.show();
                        }
                    }
                }
                break;
            case 3:
                intent = new Intent(context, ReceiveActivity.class);
                intent.putExtra("coin_data", coin);
                intent.putExtra("wallet", wallet);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private List<Coin> searchCoin;
    /**
     * Each change filters the wallet's full coin list from scratch, not the current result.
     * Deleting characters therefore widens the match again: typing "bt" and then erasing back to
     * "b" searches all coins for "b".
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String key = s.toString();
            if (!TextUtils.isEmpty(key)) {
                searchCoin = CoinSearchUtils.search(key, wallet.getCoinList());
                if (searchCoin != null && searchCoin.size() > 0) {
                    coinAdapter.replaceItems(searchCoin);
                } else {
                    // A null or empty search result shows emptyCoins, which leaves the list blank.
                    // Clearing the text restores the full list.
                    coinAdapter.replaceItems(emptyCoins);
                }
            } else {
                coinAdapter.replaceItems(wallet.getCoinList());
            }
        }
    };
    /**
     * Becomes true only after the add-coin screen returns 8. Until then, leaving this screen sets
     * no result.
     */
    private boolean coinListChanged;

    @Override
    public void onBackPressed() {
        if (coinListChanged) {
            Intent intent = new Intent();
            setResult(8, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Reloads the focused coins from the database into both the wallet and the adapter. If the
        // query throws, coinList still holds the old list, so the screen keeps showing what it
        // already showed.
        if (requestCode == 7 && resultCode == 8) {
            coinListChanged = true;
            List<Coin> coinList = wallet.getCoinList();
            if (walletDb == null) {
                walletDb = WalletDatabaseHelper.getInstance();
            }
            try {
                coinList = walletDb.getFocusedCoins(wallet);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            wallet.setCoinList(coinList);
            coinAdapter.replaceItems(coinList);
            RecyclerViewUtils.refresh(mCoinRv);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
