/*
 * Shows the current wallet's coins grouped into category sections and lets the user switch coins
 * on or off. The wallet's coins are sorted into fixed categories, filtered by regroupCategories
 * and handed to CategoryAdapter, which calls checkCoin when a coin is toggled so the change is
 * written through WalletDatabaseHelper. A search screen can return a replacement category list
 * that goes through the same regrouping. Any toggle or search result sets coinChanged, which makes
 * both exits (back arrow and system back) finish with result code 8. A dialog, shared with the
 * adapter, sends the user to import a private key or to manage EOS accounts, depending on the
 * wallet type.
 */
package com.calrenor.links.view.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.adapter.CategoryAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.model.bean.Category;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.StatusBarUtils2;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.view.listener.interfaces.CoinCheckInterFace;
import com.calrenor.links.view.mine.eos.EosManagerActivity;
import com.calrenor.links.view.mine.eos.ImportPrivateKeyActivity;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the top search bar and for the two buttons of the EOS dialog, and
 * as the CoinCheckInterFace callback that the adapter uses for coin toggles.
 */
public class AddCoinActivity extends BaseActivity implements View.OnClickListener, CoinCheckInterFace {

    @BindView(R.id.add_coin_title)
    LinearLayout mTitleBar;

    @BindView(R.id.add_coin_back)
    ImageView mBack;

    @BindView(R.id.add_coin_rv)
    RecyclerView mCoinRv;

    @BindView(R.id.choose_top_search)
    LinearLayout mTopSearch;

    @BindView(R.id.add_coin_root)
    LinearLayout mroot;

    /**
     * One decoration instance is kept so initListener can remove it before adding it, and rows
     * never get a doubled divider.
     */
    private DividerItemDecoration divider;
    /**
     * Holds the full, unfiltered categories, the list sent to SearchActivity; only its filtered
     * copy is shown.
     */
    private List<Category> categories;
    private List<Category> groupedCategories;

    private WalletDatabaseHelper coinDao;
    private CategoryAdapter adapter;
    private Wallet wallet;

    /**
     * Set by any toggle or search result and read on exit to decide whether result code 8 is
     * returned.
     */
    private boolean coinChanged = false;

    private Dialog dialog;

    /**
     * Instance-level guard, so across all loadCategories calls only the first coin with the EOS id
     * joins the main group.
     */
    private boolean eosAdded = false;

    private int position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_coin;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils2.setTranslucentStatus(this);
        // The title bar is made taller by the status bar height and padded at the top by the same
        // amount, so its content sits below the translucent status bar and not under it.
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) mTitleBar.getLayoutParams();
        titleParams.height = titleParams.height + StatusBarUtils2.getStatusBarHeight();
        mTitleBar.setLayoutParams(titleParams);
        // The right padding of 15 dp is converted to pixels for the current screen density.
        mTitleBar.setPadding(0, StatusBarUtils2.getStatusBarHeight(), DensityUtils.dp2px(context, 15.0F), 0);
        mBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_back_bg));
    }

    @Override
    public void initView() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coinChanged){
                    setResult(8);
                }
                finish();
            }
        });
        mTopSearch.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        coinDao =  WalletDatabaseHelper.getInstance();
        // The wallet extra is read before the dialog is built, because the dialog's confirm label
        // depends on whether this is a BLE wallet.
        wallet = (Wallet) getIntent().getSerializableExtra("wallet");
        // This activity is passed as the dialog's click listener, so its buttons arrive in onClick
        // as choose_dialog_sure_tv and choose_dialog_cancel_tv.
        dialog = DialogUtils.createChooseDialogWithResIds(this, this, R.string.eos_alert_text,
                wallet != null && wallet.isBleWallet() ? R.string.import_private : R.string.create_account, R.string.cancel_operate);
        divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.add_parent_diver);
        position = getIntent().getIntExtra("position", 0);
        List<Coin> coins = null;
        try {
            // A query failure leaves coins null, and then loadCategories is not called.
            coins = coinDao.getCoinsOfWallet(wallet);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (coins != null) {
            loadCategories(coins);
        }
        List<Coin> coinList;
        try {
            // Fetches the wallet's coins whose id equals the EOS string and hands them to the
            // adapter together with the dialog; any exception is logged, and the adapter gets null
            // instead.
            coinList = coinDao.getCoinsByCoinId(wallet, getString(R.string.eos_text));
        } catch (Exception e) {
            Logger.info("-------Main_getInstance_fail------->");
            Logger.info("-------SQLException------->");
            coinList = null;
        }
        adapter = new CategoryAdapter(context, regroupCategories(categories), R.layout.add_coin_parent, AddCoinActivity.this, dialog, coinList);
        mCoinRv.removeItemDecoration(divider);
        mCoinRv.addItemDecoration(divider);
        mCoinRv.setAdapter(adapter);
        mCoinRv.setLayoutManager(new FullyLinearLayoutManager(context));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Confirm goes to ImportPrivateKeyActivity with the wallet for BLE wallets and to
            // EosManagerActivity otherwise, which matches the label chosen when the dialog was
            // built.
            case R.id.choose_dialog_sure_tv: {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if (wallet != null && wallet.isBleWallet()) {
                    Intent intent = new Intent(AddCoinActivity.this, ImportPrivateKeyActivity.class);
                    intent.putExtra("wallet", wallet);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context, EosManagerActivity.class));
                }

                break;
            }
            case R.id.choose_dialog_cancel_tv: {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                break;
            }
            case R.id.choose_top_search: {
                Intent intent = new Intent(context, SearchActivity.class);
                // The whole unfiltered category list is sent, and request code 15 is what
                // onActivityResult checks for.
                intent.putExtra("parents", (Serializable) categories);
                startActivityForResult(intent, 15);
                break;
            }
        }
    }

    @Override
    public void checkCoin(int position, Coin itemBean, boolean check) {
        if (check) UserActionReporter.getInstance().recordUserAction(MainActivity.getInstance(), WalletUtils.getPrefixedKey(), "wallet_add_coin", getString(R.string.wallet_add_coin) + itemBean.getCoinid());

        adapter.notifyDataSetChanged();

        coinChanged = true;

        // Coins with f_id 3 are updated by coin id: every coin in this wallet sharing that id gets
        // the same focus flag. For example, checking a coin whose id has two rows in the wallet
        // sets is_focus true on both rows, not only on the row that was tapped.
        if (itemBean.getF_id() == 3){
            List<Coin> coinList = null;
            try {
                coinList = coinDao.getCoinsByCoinId(wallet, itemBean.getCoinid());
            } catch (SQLException e) {
                e.printStackTrace();
                return;
            }
            for (Coin coin : coinList){
                if (check){
                    coin.setIs_focus(true);
                }else{
                    coin.setIs_focus(false);
                }
                coinDao.updateCoin(coin);
            }
        }else{
            coinDao.updateCoin(itemBean);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the search screen's reply (request 15, result 16) with data replaces the
        // categories. The stored list is swapped for the returned one, and only its regrouped copy
        // goes to the adapter.
        if (requestCode == 15 && resultCode == 16){
            if (data != null) {
                coinChanged = true;
                adapter.clearCategories();
                categories = (List<Category>) data.getSerializableExtra("parentList");
                adapter.setCategories(regroupCategories(categories));
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (coinChanged){
            setResult(8);
        }
        super.onBackPressed();
    }

    /**
     * Builds six categories (ids 1 to 6) for ordinary wallets and five for BLE wallets, which get
     * no EOS token section, then puts each coin into at most one group by the first test it
     * passes. Exact main-coin ids are checked before the ETH and TRX prefix tests, so the bare ETH
     * or TRX coin goes to the main group and not to a token group.
     */
    private void loadCategories(List<Coin> coins){
        List<Coin> mains = new ArrayList<>();
        List<Coin> stb = new ArrayList<>();
        List<Coin> erc = new ArrayList<>();
        List<Coin> trc_one = new ArrayList<>();
        List<Coin> trc = new ArrayList<>();
        List<Coin> eos = new ArrayList<>();
        categories = new ArrayList<>();
        categories.add(new Category(1, getString(R.string.coin_type_main)));
        categories.add(new Category(2, getString(R.string.coin_type_stabilization)));
        categories.add(new Category(3, getString(R.string.coin_type_erc)));
        categories.add(new Category(4, getString(R.string.coin_type_trc_one)));
        categories.add(new Category(5, getString(R.string.coin_type_trc)));
        if (!wallet.isBleWallet()) categories.add(new Category(6, getString(R.string.eos_coin_text)));
        if (coins == null) return;
        for (int i = 0; i< coins.size(); i++){
            if (coins.get(i).getCoinid().equals(getString(R.string.btc_text)) ||
                    coins.get(i).getCoinid().equals(getString(R.string.eth_text)) ||
                    coins.get(i).getCoinid().equals(getString(R.string.bhp_text)) ||
                    coins.get(i).getCoinid().equals(getString(R.string.trx_text))){
                mains.add(coins.get(i));
            }else if (coins.get(i).getCoinid().equals(getString(R.string.eos_text))){
                if (!eosAdded) {
                    mains.add(coins.get(i));
                    eosAdded = true;
                }
            }else if (coins.get(i).getCoinid().equals("ETH-GUSD") || coins.get(i).getCoinid().equals(getString(R.string.usdt_text))){
                if (!wallet.isBleWallet()){
                    stb.add(coins.get(i));
                }else{
                    if (!coins.get(i).getCoinid().equals(getString(R.string.usdt_text))){
                        stb.add(coins.get(i));
                    }
                }
            }else if (coins.get(i).getCoinid().startsWith(getString(R.string.eth_text))){
                erc.add(coins.get(i));
            }else if (coins.get(i).getCoinid().startsWith(getString(R.string.trx_one_text))){
                trc_one.add(coins.get(i));
            }else if (coins.get(i).getCoinid().startsWith(getString(R.string.trx_text))){
                trc.add(coins.get(i));
            }else if (coins.get(i).getF_id() == 3){
                eos.add(coins.get(i));
            }
        }
        // Groups are set by list position, which matches the insertion order above; index 5 exists
        // only for non-BLE wallets.
        categories.get(0).setCoins(mains);
        categories.get(1).setCoins(stb);
        categories.get(2).setCoins(erc);
        categories.get(3).setCoins(trc_one);
        categories.get(4).setCoins(trc);
        if (!wallet.isBleWallet()) categories.get(5).setCoins(eos);
    }

    // Keeps only the listed tokens in the ERC, TRC and EOS token groups
    private List<Category> regroupCategories(List<Category> categories){
        groupedCategories = new ArrayList<>();
        // Accepts only the six-entry (ordinary) or five-entry (BLE) layout from loadCategories or
        // the search result; any other size gives an empty list and so an empty screen.
        if (categories.size() !=6 && categories.size() != 5) return groupedCategories;

        for (int i = 0; i < categories.size(); i++) {
            // The main, stable and TRC-one groups are passed on as the same Category objects, not
            // copied.
            if (i == 0 || i == 1 || i == 3) {
                groupedCategories.add(categories.get(i));
                continue;
            }
            if (i == 2){
                // Builds a new category from the allowed ids. For example, an ERC group holding
                // ETH-OMG and ETH-XYZ becomes a new category with id 3 holding only ETH-OMG.
                List<Coin> subCoins = new ArrayList<>();
                List<Coin> ercs = categories.get(i).getCoins();
                for (int k = 0; k< ercs.size(); k++){
                    if (ercs.get(k).getCoinid().equals("ETH-GGC")
                            || ercs.get(k).getCoinid().equals("ETH-GGT")
                            || ercs.get(k).getCoinid().equals("ETH-HT")
                            || ercs.get(k).getCoinid().equals("ETH-BAT")
                            || ercs.get(k).getCoinid().equals("ETH-AE")
                            || ercs.get(k).getCoinid().equals("ETH-ELF")
                            || ercs.get(k).getCoinid().equals("ETH-OMG")
                            || ercs.get(k).getCoinid().equals("ETH-ZRX")
                            || ercs.get(k).getCoinid().equals("ETH-LRC")
                            || ercs.get(k).getCoinid().equals("ETH-DELC")){
                        subCoins.add(ercs.get(k));
                    }
                }
                Category category = new Category(3, getString(R.string.coin_type_erc));
                category.setCoins(subCoins);
                groupedCategories.add(category);
                continue;
            }
            if (i == 4){
                List<Coin> subCoins = new ArrayList<>();
                List<Coin> trcs = categories.get(i).getCoins();
                for (int k = 0; k< trcs.size(); k++){
                    if (trcs.get(k).getCoinid().equals("TRX-DICE")
                            || trcs.get(k).getCoinid().equals("TRX-FUN")
                            || trcs.get(k).getCoinid().equals("TRX-AB")
                            || trcs.get(k).getCoinid().equals("TRX-TWJ")
                            || trcs.get(k).getCoinid().equals("TRX-ANTE")
                            || trcs.get(k).getCoinid().equals("TRX-CTT")
                            || trcs.get(k).getCoinid().equals("TRX-GAME")
                            || trcs.get(k).getCoinid().equals("TRX-CFT")){
                        subCoins.add(trcs.get(k));
                    }
                }
                Category category = new Category(4, getString(R.string.coin_type_trc));
                category.setCoins(subCoins);
                groupedCategories.add(category);
                continue;
            }
            // For a five-entry BLE list the loop ends at index 4, so this branch is reached only
            // for ordinary wallets.
            if (i == 5){
                List<Coin> subCoins = new ArrayList<>();
                List<Coin> eoss = categories.get(i).getCoins();
                for (int k = 0; k< eoss.size(); k++){
                    if (eoss.get(k).getCoinid().equals("EOS-DICE")
                            || eoss.get(k).getCoinid().equals("EOS-WAL")
                            || eoss.get(k).getCoinid().equals("EOS-MEETONE")
                            || eoss.get(k).getCoinid().equals("EOS-FAST")
                            || eoss.get(k).getCoinid().equals("EOS-IQ")
                            || eoss.get(k).getCoinid().equals("EOS-ZOS")
                            || eoss.get(k).getCoinid().equals("EOS-JKR")){
                        subCoins.add(eoss.get(k));
                    }
                }
                Category category = new Category(5, getString(R.string.eos_coin_text));
                category.setCoins(subCoins);
                groupedCategories.add(category);
                continue;
            }
        }
        return groupedCategories;
    }

}
