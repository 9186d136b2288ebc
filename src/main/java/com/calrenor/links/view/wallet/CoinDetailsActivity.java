/*
 * Shows one coin of one wallet: its total and available amounts, its fiat value, three
 * RecordFragment tabs of transactions, and buttons to receive, send and see frozen funds. initData
 * reads the coin and wallet from the intent and builds the pager, initView wires the toolbar, page
 * and app bar listeners, and initListener sets up the backup dialog, help popup and, for EOS, the
 * presenter and its request map. Each onResume reloads the coin from the database, redraws the
 * amounts and calls loadAccountInfo, which fetches TRX resources through TronApi or EOS resources
 * through EosPresenter. Results come back in showAccountInfo or setEosAccountInfo, which fill the
 * same resource views. The EOS request needs the presenter and map made in initListener.
 */
package com.calrenor.links.view.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calrenor.links.R;
import com.calrenor.links.adapter.TabPagerAdapter2;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BaseFragmentWithCallback;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosAccountInfo;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EosRam;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.TrxAccountInfoResponse;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.network.TronApi;
import com.calrenor.links.presenter.EosPresenter;
import com.calrenor.links.presenter.impl.EosPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.PopupUtils;
import com.calrenor.links.utils.StatusBarUtils2;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.appbar.AppBarStateChangeListener;
import com.calrenor.links.utils.customeview.PagerSlidingTabStrip;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.listener.interfaces.RefreshInterFace;
import com.calrenor.links.view.mine.eos.AssetsManagerActivity;
import com.calrenor.links.view.mine.tron.TronAssetsManageActivity;
import com.calrenor.links.view.views.EosView;
import com.calrenor.links.view.wallet.pin.PinCodeOldActivity;
import com.calrenor.links.view.wallet.transaction.RecordFragment;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the RefreshInterFace its record fragments call back into, and as the EosView that
 * receives EOS account results.
 */
public class CoinDetailsActivity extends BaseActivity implements RefreshInterFace, EosView {

    /**
     * 币种信息
     */
    private Coin coin;
    /**
     * Read from the intent extra "wallet"; decides whether send is shown, whether receiving first
     * asks for a backup, and whether the EOS and TRX requests run.
     */
    private Wallet wallet;

    @BindView(R.id.coin_detail_help)
    ImageView mDetailHelp;       //帮助
    @BindView(R.id.coin_detail_money)
    TextView mDetailMoney;   //价格信息
    @BindView(R.id.coin_detail_send)
    TextView mSend;              //发送币种
    @BindView(R.id.coin_detail_tabGroup)
    PagerSlidingTabStrip mTabGroup;      //tabGroup，显示tab 标题
    @BindView(R.id.coin_detail_appBar)
    AppBarLayout mAppBar;          //上滑过程中AppBarLayout状态的监听
    @BindView(R.id.coin_detail_collapsing)
    CollapsingToolbarLayout mCollapsing; //隐藏或者显示上面的总资产
    @BindView(R.id.coin_detail_viewPager)
    ViewPager viewPager;           //viewPager 内容
    @BindView(R.id.coin_detail_name)
    TextView mName;                //总资产
    @BindView(R.id.coin_detail_receive)
    TextView mReceive;             //收款
    @BindView(R.id.coin_detail_toolBar)
    Toolbar mToolBar;              //title view
    @BindView(R.id.coin_toolBar_title)
    TextView mToolTitle;
    @BindView(R.id.coin_toolBar_more)
    ImageView mToolMore;
    @BindView(R.id.coin_detail_root)
    LinearLayout mroot;
    @BindView(R.id.coin_detail_num)
    TextView mNumTV;
    @BindView(R.id.coin_detail_use)
    TextView mUse;
    @BindView(R.id.coin_detail_unit)
    TextView mUnitTV;

    /**
     * Titles for tabs 0, 1 and 2; the index of each title is also the "position" argument given to
     * the fragment at that index.
     */
    private String[] tabTitles;
    private TabPagerAdapter2 pagerAdapter;
    private List<BaseFragmentWithCallback> fragments;

    /**
     * Last selected tab; starts at 0, the tab whose records are not loaded lazily.
     */
    private int currentPage = 0;

    private PopupWindow helpPopup;

    //封装coin 信息的 dao
    private WalletDatabaseHelper coinDao = WalletDatabaseHelper.getInstance();

    @BindView(R.id.coin_detail_bottom)
    CardView coinDetailBottom;
    /**
     * Mirrors whether the help popup is showing, so one tap on the help icon shows it and the next
     * hides it.
     */
    private boolean helpShown = false;
    /**
     * Built in initListener; offers a mnemonic backup before receiving when a non-HD wallet has
     * not been backed up.
     */
    private Dialog chooseDialog;

    /**
     * Both buttons close the dialog first; cancel still goes on to the receive screen, while
     * confirm opens the PIN screen with "backups" set to true so the backup flow starts.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.choose_dialog_cancel_tv:
                    if (canDismissDialog(chooseDialog))
                        chooseDialog.dismiss();

                    Intent intent = new Intent(context, ReceiveActivity.class);
                    intent.putExtra("coin_data", coin);
                    startActivity(intent);
                    break;
                case R.id.choose_dialog_sure_tv:

                    if (canDismissDialog(chooseDialog))
                        chooseDialog.dismiss();

                    intent = new Intent(context, PinCodeOldActivity.class);
                    intent.putExtra("backups", true);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both objects arrive serialized in the intent; callers must use the keys "coin_data" and
        // "wallet".
        coin = (Coin) getIntent().getSerializableExtra("coin_data");
        wallet = (Wallet) getIntent().getSerializableExtra("wallet");

        tabTitles = new String[]{getString(R.string.all_text), getString(R.string.transaction_text)
                , getString(R.string.receive_text)};

        // The fragments need the coin just read, so this must come after the extras are loaded and
        // before the adapter is built.
        initFragments();
        pagerAdapter = new TabPagerAdapter2(getSupportFragmentManager(), tabTitles,
                fragments);

        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps all three fragments alive, so a tab that has loaded
        // its records keeps them when the user swipes away.
        viewPager.setOffscreenPageLimit(tabTitles.length);

        viewPager.setCurrentItem(currentPage);
        mTabGroup.setViewPager(viewPager); //设置 viewPager

        // Highlights the title of the starting tab, since no page-change event fires for it.
        mTabGroup.setSelectedTextColor(currentPage);

        mCollapsing.setTitleEnabled(false);     //隐藏Collapsing 标题

        setSupportActionBar(mToolBar);

        StatusBarUtils2.setTranslucentStatus(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coin_detail;
    }

    @Override
    public void initView() {
        /**
         * title 点击监听
         */
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * ViewPager 监听选择
         */
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Tab 0 is left alone here; tabs 1 and 2 load their records only the first time they
            // are selected, guarded by the fragment's mLoaded flag.
            @Override
            public void onPageSelected(int position) {
                currentPage = position;

                if (currentPage == 0) {
                    return;
                }

                // The cast below holds because initFragments adds only RecordFragment instances;
                // the size check skips the load if the list is not the expected three.
                if (fragments == null || fragments.size() != 3) {
                    return;
                }

                if (!(((RecordFragment) fragments.get(currentPage)).mLoaded)) {
                    ((RecordFragment) fragments.get(currentPage)).loadRecords();
                }
            }
        });

        /**
         * 监听AppBarLayout 滑动 Collapsing的状态，展开和收缩的时候隐藏或显示一些状态
         */
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            // Fully collapsed, the toolbar title becomes two lines: for title "EOS" and amount
            // "12.5" the text is "EOS\n12.5", end is 3, characters 0 to 3 get 16dp in the detail
            // color, and 3 to 8 (the newline and amount) get 14dp in gold. Expanded or between,
            // only the title is shown.
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //设置展开的时候中
                    mToolBar.setTitle("");
                    mToolTitle.setText(coin.getTitle());
                } else if (state == State.COLLAPSED) {
                    //设置收缩状态
                    mToolBar.setTitle("");
                    String toolTitle = coin.getTitle() + "\n" + coin.getNum();
                    int length = toolTitle.length();
                    int end = toolTitle.indexOf("\n");
                    Spannable span = new SpannableString(toolTitle);

                    span.setSpan(new AbsoluteSizeSpan(16, true), 0,
                            end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coin_detail_color)),
                            0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    span.setSpan(new AbsoluteSizeSpan(14, true),
                            end, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    span.setSpan(new ForegroundColorSpan(getResources()
                                    .getColor(R.color.coin_detail_gold)),
                            end, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    mToolTitle.setText(span);
                } else {
                    //设置middle 状态
                    mToolBar.setTitle("");
                    mToolTitle.setText(coin.getTitle());
                }
            }
        });
    }

    @Override
    public void initListener() {
        // The dialog is made once here and reused by every receive tap and by dialogClickListener.
        chooseDialog = DialogUtils.createChooseDialogWithResIds(this, dialogClickListener, R.string.baclup_mnemonic_choose,
                R.string.backup_right_now, R.string.cancel_text);

        //若是助记词钱包则不显示发送
        if (wallet.getIs_hd_wallet()) {
            mSend.setVisibility(View.GONE);
        } else {
            mSend.setVisibility(View.VISIBLE);
        }

        // With no coin, the popup, the EOS presenter and the request map stay null, and nothing
        // below is set up.
        if (coin == null)
            return;

        updateCoinInfo();

        // The popup text is the frozen amount followed by the coin title, so the help icon
        // explains why the available amount is lower than the total.
        helpPopup = PopupUtils.createTipPopup(context, coin.getFroze_amount() + getString(R.string.space_text) + coin.getTitle());
        // Resetting the flag on any dismiss, including a tap outside, keeps the next tap on the
        // help icon showing the popup again.
        helpPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                helpShown = false;
            }
        });

        // Only EOS coins of non-card wallets get the more button and a presenter; the map asks for
        // the account named by the coin's address.
        if (coin.getCoinid().equals(getString(R.string.eos_text)) && !wallet.isBleWallet()) {
            mToolMore.setVisibility(View.VISIBLE);
            eosPresenter = new EosPresenterImpl(this);
            accountParams = new HashMap<>();
            accountParams.put("account", coin.getAddress());
            accountParams.put("coin_id", coin.getCoinid());
        }
    }

    @BindView(R.id.coin_detail_tron_assets_layout)
    View tronAssetsView;
    @BindView(R.id.coin_detail_tron_assets_bandwith_text)
    TextView tronBandwithTextView;
    @BindView(R.id.coin_detail_tron_assets_energy_text)
    TextView tronEnergyTextView;
    @BindView(R.id.coin_detail_ram_group)
    LinearLayout ramGroup;
    @BindView(R.id.coin_detail_eos_ram_text)
    TextView eosRamTextView;

    @BindView(R.id.coin_detail_cpu_title)
    TextView cpuTitle;
    @BindView(R.id.coin_detail_net_title)
    TextView netTitle;

    private Map<String, String> accountParams;
    private EosPresenter eosPresenter;

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the coin by its id, so amount changes saved elsewhere, such as by onChildRefresh
        // or another screen, show up on return.
        if (coinDao != null) {
            int id = coin.getCoin_id();
            coin = coinDao.getCoin(id);
            updateCoinInfo();
        }

        loadAccountInfo();
    }

    /**
     * 请求数据
     */
    private void loadAccountInfo() {
        // The TRX branch runs for every wallet (a card wallet signs its freezes on the card); the
        // EOS branch does not run for a card wallet.
        if (!wallet.isBleWallet() || coin.getCoinid().equals(getString(R.string.trx_text))) {
            // Only the main TRX coin (minor 0) has bandwidth and energy; tokens on the TRON chain
            // skip the request and keep the resource block in its layout state.
            if (coin.getCoinid().equals(getString(R.string.trx_text)) && coin.getMinor() == 0) {
                tronAssetsView.setVisibility(View.VISIBLE);
                ramGroup.setVisibility(View.GONE);
                CoinDetailsActivity activity = this;
                TronApi.getInstance().getAccountInfo(this, coin.getAddress(), new Response.Listener<TrxAccountInfoResponse>() {
                    @Override
                    public void onResponse(TrxAccountInfoResponse response) {
                        showAccountInfo(response);
                    }

                    private void showAccountInfo(TrxAccountInfoResponse response) {

                        // Bandwidth shown is free plus frozen net limit: 5000 free and 1200 frozen
                        // give "6200".
                        tronBandwithTextView.setText(Integer.toString(response.getFreeNetLimit().intValue() + response.getFrozenNetLimit().intValue()));
                        tronEnergyTextView.setText(response.getEnergyLimit().toString());

                        // The click listener is attached only once a response arrives, so the
                        // manage screen always receives that account info along with the wallet
                        // and coin.
                        tronAssetsView.setOnClickListener((view) -> onTronAssetsClicked(response, view));
                    }

                    private void onTronAssetsClicked(TrxAccountInfoResponse response, View view) {
                        Intent intent = new Intent(CoinDetailsActivity.this, TronAssetsManageActivity.class);
                        intent.putExtra("wallet", wallet);
                        intent.putExtra("coin", coin);
                        intent.putExtra("trxAccountInfoResponse", response);
                        startActivity(intent);
                    }
                }, (error) -> {
                    // Any request error only shows a generic toast; the resource views keep their
                    // previous text.
                    activity.showRequestError(error);
                });
            } else if (coin.getCoinid().equals(getString(R.string.eos_text))) {
                tronAssetsView.setVisibility(View.VISIBLE);
                ramGroup.setVisibility(View.VISIBLE);
                // The TRON bandwidth and energy rows are reused for EOS; renaming their titles
                // makes them read as CPU and NET.
                cpuTitle.setText(R.string.cpu_text);
                netTitle.setText(R.string.net_text);
                // This relies on eosPresenter and accountParams from initListener; the outer
                // condition and the one there both exclude card wallets, so an EOS coin here has
                // them.
                eosPresenter.getEosAccountInfo(this, accountParams, -1);
            }
        }
    }

    private void showRequestError(VolleyError error) {
        ToastUtils.showSimpleToastRes(context, R.string.request_error);
    }

    @OnClick({R.id.coin_detail_receive, R.id.coin_detail_help, R.id.coin_detail_send,
            R.id.coin_toolBar_more})
    public void onViewClicked(View view) {
        // Receiving goes straight to ReceiveActivity for HD wallets, for backed-up wallets and for
        // card wallets; only a non-HD, non-card wallet that has not been backed up is shown the
        // backup dialog first.
        switch (view.getId()) {
            case R.id.coin_detail_receive:
                UserActionReporter.getInstance().recordUserAction(this,
                        WalletUtils.getPrefixedKey(), "wallet_rec1", getString(R.string.wallet_rec1) + coin.getCoinid());

                if (!wallet.getIs_hd_wallet()) {
                    if (AppConfig.getInstance().isBackups()) {
                        Intent intent = new Intent(context, ReceiveActivity.class);
                        intent.putExtra("coin_data", coin);
                        startActivity(intent);
                    } else {
                        Wallet currentWallet = wallet;
                        if (currentWallet != null && currentWallet.isBleWallet()) {
                            Intent intent = new Intent(context, ReceiveActivity.class);
                            intent.putExtra("coin_data", coin);
                            startActivity(intent);
                        } else {
                            if (canShowDialog(chooseDialog)) {
                                chooseDialog.show();
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent(context, ReceiveActivity.class);
                    intent.putExtra("coin_data", coin);
                    startActivity(intent);
                }

                break;
            case R.id.coin_detail_send:
                // The wallet is attached only when present, so SendActivity may get the coin
                // alone.
                Intent intent = new Intent(context, SendActivity.class);
                intent.putExtra("coin_data", coin);
                Wallet currentWallet = wallet;
                if (currentWallet != null) {
                    intent.putExtra("wallet", currentWallet);
                }
                startActivity(intent);
                break;
            case R.id.coin_detail_help:
                // The popup's left edge is the screen width minus its width minus 10dp: on a
                // 1080px screen with a 400px popup at density 3 that is 1080 - 400 - 30 = 650. Its
                // top is 20dp below the bottom of the help icon.
                helpShown = !helpShown;
                if (helpShown) {
                    int[] location = new int[2];
                    mDetailHelp.getLocationOnScreen(location);
                    helpPopup.showAtLocation(mDetailHelp, Gravity.NO_GRAVITY,
                            /// 弹框左边的位置
                            DensityUtils.getScreenWidth() - helpPopup.getWidth() - DensityUtils.dp2px(this, 10.0F),
                            /// 帮助按钮底部再往下20dp
                            location[1] + mDetailHelp.getHeight() +
                                    DensityUtils.dp2px(this, 20.0F));

                } else {
                    if (helpPopup != null && helpPopup.isShowing()) {
                        helpPopup.dismiss();
                    }
                }
                break;
            case R.id.coin_toolBar_more:
                // Only reachable for EOS coins, since initListener shows this button for them
                // alone.
                Intent more = new Intent(context, EosDetailActivity.class);
                more.putExtra("coin", coin);
                more.putExtra("wallet", wallet);
                startActivity(more);
                break;
        }
    }


    /**
     * Redraws the title, amounts and fiat value from the current coin; called after the coin is
     * read, reloaded or replaced.
     */
    private void updateCoinInfo() {
        if (!TextUtils.isEmpty(coin.getTitle())) {
            mUnitTV.setText(coin.getTitle());
            // For EOS the heading names the account address rather than the token title.
            if (coin.getCoinid().equals(getString(R.string.eos_text))) {
                mName.setText(getString(R.string.coin_detail_total_start) + coin.getAddress()
                        + getString(R.string.coin_detail_total_end));
            } else {
                mName.setText(getString(R.string.coin_detail_total_start) + coin.getTitle() +
                        getString(R.string.coin_detail_total_end));
            }
        } else {
            mToolBar.setTitle(R.string.space_text);
        }

        // Both strings must be present because available is total minus frozen; an empty one
        // leaves the previous amounts on screen.
        if (!TextUtils.isEmpty(coin.getNum()) && !TextUtils.isEmpty(coin
                .getFroze_amount())) {
            BigDecimal num = new BigDecimal(coin.getNum());
            BigDecimal frozen = new BigDecimal(coin.getFroze_amount());
            DecimalFormat df;

            // f_id 3 coins use four decimals except EOS-ARN and EOS-SLAM, which use the fee_zero
            // pattern; TRX1-TONE has no pattern and goes through integer formatting; all others
            // use fee_zero. With "0.0000", total 10.5 and frozen 2.25 show 10.5000 and available
            // 8.2500.
            if (coin.getF_id() == 3) {
                if (coin.getCoinid().equals("EOS-ARN") || coin.getCoinid().equals("EOS-SLAM")) {
                    df = new DecimalFormat(getString(R.string.fee_zero));
                } else {
                    df = new DecimalFormat("0.0000");
                }
            } else if (coin.getCoinid().equals("TRX1-TONE")) {
                df = null;
            } else {
                df = new DecimalFormat(getString(R.string.fee_zero));
            }

            if (df == null) {
                mUse.setText(WalletUtils.formatIntegerAmount(num.subtract(frozen).toString()));
                mNumTV.setText(WalletUtils.formatIntegerAmount(num.toString()));
            } else {
                mUse.setText(df.format(num.subtract(frozen)));
                mNumTV.setText(df.format(num));
            }
        }

        //更新法币价格
        if (!TextUtils.isEmpty(coin.getUsd_money()) && !TextUtils.isEmpty
                (coin.getCny_money())) {
            if (WalletUtils.isCnyCurrency()) {
                mDetailMoney.setText(getString(R.string.about_flag_text) + coin
                        .getCny_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
            } else {
                mDetailMoney.setText(getString(R.string.about_flag_text) + coin
                        .getUsd_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
            }
        }
    }

    /**
     * Adds one RecordFragment per tab index 0 to 2, each given the coin as it was when the
     * fragment was made.
     */
    private void initFragments() {
        if (fragments == null) {
            //fragment 集合初始化
            fragments = new ArrayList<>();
        }

        for (int i = 0; i < 3; i++) {
            fragments.add(RecordFragment.newInstance(buildFragmentArgs(i)));
        }
    }

    /**
     * Create Arguments of the Fragment
     */
    private Bundle buildFragmentArgs(int position) {
        Bundle args = new Bundle();
        args.putSerializable("coin", coin);
        args.putInt("position", position);
        return args;
    }

    /**
     * Called by a child fragment with a fresher coin; it is saved to the database before it
     * replaces the field, so onResume reloads the same data. A null coin is ignored.
     */
    @Override
    public void onChildRefresh(Coin coin) {
        if (coin != null) {
            coinDao.updateCoin(coin);
            this.coin = coin;
            updateCoinInfo();
        }
    }

    /**
     * Left empty: this screen uses only account info from the presenter, and the other EosView
     * callbacks have nothing to show here.
     */
    @Override
    public void setEosAccount(EOSAccount jsonString) {

    }

    @Override
    public void setEosChainInfo(EosInfo info, int tag) {

    }

    @Override
    public void showError(BasicResponse error, String msg) {
        WalletUtils.showResponseError(this, error, msg);
    }

    /**
     * Fills the reused rows: the bandwidth text gets the CPU weight and the energy text gets the
     * NET weight, both only when both are present. RAM quota in bytes is divided by 1024 with
     * integer division, so 8192 shows 8 and 1500 shows 1.
     */
    @Override
    public void setEosAccountInfo(EosAccountInfo info, int tag) {
        if (info != null && info.getAccount() != null &&
                info.getAccount().getTotal_resources() != null) {
            String cpu = info.getAccount().getTotal_resources().getCpu_weight();
            String net = info.getAccount().getTotal_resources().getNet_weight();
            Long ram = info.getAccount().getRam_quota();
            if (!TextUtils.isEmpty(cpu) && !TextUtils.isEmpty(net)) {
                tronBandwithTextView.setText(cpu);
                tronEnergyTextView.setText(net);
                if (ram != null) {
                    eosRamTextView.setText((ram / 1024) + getString(R.string.space_text) +
                            getString(R.string.kb_text));
                }
            }
            // The block opens the EOS assets screen once total resources exist, even if the
            // weights were empty and the texts were left unchanged.
            tronAssetsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AssetsManagerActivity.class);
                    intent.putExtra("coin", coin);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void setEosBroadcast(SingleBalance balance, int tag) {

    }

    @Override
    public void setEosEnCodeAbi(EnCodeABI balance, int tag) {

    }

    @Override
    public void setEosRamPrice(EosRam price) {

    }
}
