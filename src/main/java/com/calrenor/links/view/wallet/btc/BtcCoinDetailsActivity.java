/*
 * Shows one coin's balance for a wallet and lets the user move on to sending, receiving or the
 * more screen, with three RecordFragment tabs below a collapsing app bar. The coin and wallet
 * arrive as intent extras in initData, which also builds the tab pages that each receive the coin.
 * refreshCoinInfo redraws the header from the coin field. It runs from initListener, from onResume
 * after reloading the coin from WalletDatabaseHelper by id, and from onChildRefresh after a child
 * page hands back an updated coin. The receive path can show a backup-choice dialog first,
 * depending on wallet type and backup state.
 */
package com.calrenor.links.view.wallet.btc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.PopupUtils;
import com.calrenor.links.utils.StatusBarUtils2;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.appbar.AppBarStateChangeListener;
import com.calrenor.links.utils.customeview.PagerSlidingTabStrip;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.listener.interfaces.RefreshInterFace;
import com.calrenor.links.view.views.EosView;
import com.calrenor.links.view.wallet.ReceiveActivity;
import com.calrenor.links.view.wallet.SendActivity;
import com.calrenor.links.view.wallet.pin.PinCodeOldActivity;
import com.calrenor.links.view.wallet.transaction.RecordFragment;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BtcCoinDetailsActivity extends BaseActivity implements RefreshInterFace, EosView {
    @BindView(R.id.coin_detail_root)
    LinearLayout mroot;
    @BindView(R.id.coin_detail_use)
    TextView mUse;
    @BindView(R.id.coin_detail_name)
    TextView mName;
    @BindView(R.id.coin_detail_money)
    TextView mDetailMoney;
    @BindView(R.id.coin_detail_num)
    TextView mNumTV;
    @BindView(R.id.coin_detail_unit)
    TextView mUnitTV;
    @BindView(R.id.coin_detail_help)
    ImageView mDetailHelp;
    @BindView(R.id.btc_coin_detail_send)
    TextView mSend;
    @BindView(R.id.btc_coin_detail_receive)
    TextView mReceive;
    @BindView(R.id.btc_coin_detail_viewPager)
    ViewPager viewPager;
    @BindView(R.id.btc_coin_detail_toolBar)
    Toolbar mToolBar;
    @BindView(R.id.btc_coin_toolBar_title)
    TextView mToolTitle;
    @BindView(R.id.btc_coin_detail_collapsing)
    CollapsingToolbarLayout mCollapsing;
    @BindView(R.id.btc_coin_detail_appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.btc_coin_detail_tabGroup)
    PagerSlidingTabStrip mTabGroup;
    /**
     * Index of the selected tab. initData opens the pager on it, and the page-change listener
     * keeps it current.
     */
    private int currentPage = 0;
    /**
     * Toggled on each tap of the help icon. The popup's dismiss listener resets it, so a popup
     * closed by touching outside still opens again on the next tap.
     */
    private boolean helpShowing = false;
    private PopupWindow helpPopup;
    private Coin coin;
    // 备份提示弹窗
    private Dialog backupDialog;
    /**
     * 币种仓库
     */
    private WalletDatabaseHelper coinRepository = WalletDatabaseHelper.getInstance();
    /**
     * Read from the "wallet" extra. Its HD flag hides Send and decides whether Receive must pass
     * the backup check.
     */
    private Wallet wallet;

    /**
     * Both buttons dismiss the backup dialog first. Cancel still opens ReceiveActivity for this
     * coin, and confirm opens PinCodeOldActivity with "backups" set to true.
     */
    private final View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.choose_dialog_cancel_tv:
                    if (canDismissDialog(backupDialog)) {
                        backupDialog.dismiss();
                    }
                    Intent intent = new Intent(context, ReceiveActivity.class);
                    intent.putExtra("coin_data", coin);
                    startActivity(intent);
                    break;
                case R.id.choose_dialog_sure_tv:
                    if (canDismissDialog(backupDialog)) {
                        backupDialog.dismiss();
                    }
                    Intent pinIntent = new Intent(context, PinCodeOldActivity.class);
                    pinIntent.putExtra("backups", true);
                    startActivity(pinIntent);
                    break;
                default:
                    break;
            }
        }
    };

    private String[] titles;
    private TabPagerAdapter2 pagerAdapter;
    private List<BaseFragmentWithCallback> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_btc_coin_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        coin = (Coin) getIntent().getSerializableExtra("coin_data");
        wallet= (Wallet) getIntent().getSerializableExtra("wallet");
        // Three titles match the three pages built by initFragments and the size check in the page
        // listener.
        titles = new String[]{getString(R.string.all_text), getString(R.string.transaction_text), getString(R.string.receive_text)};
        // Must follow reading the coin extra, because buildPageArgs copies the coin into each
        // page's arguments.
        initFragments();
        pagerAdapter = new TabPagerAdapter2(getSupportFragmentManager(), titles, fragments);

        viewPager.setAdapter(pagerAdapter);
        // A limit of three is at least the two neighbours any page can have among three pages, so
        // ViewPager keeps every page's fragment alive instead of recreating it, and each page's
        // loaded state survives tab switches.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setCurrentItem(currentPage);
        mTabGroup.setViewPager(viewPager);
        mTabGroup.setSelectedTextColor(currentPage);
        mCollapsing.setTitleEnabled(false);
        setSupportActionBar(mToolBar);
        StatusBarUtils2.setTranslucentStatus(this);
    }

    @Override
    public void initView() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Page 0 is skipped here. Pages 1 and 2 load their records only the first time
                // they are selected, and mLoaded stops a second load. The cast holds because
                // initFragments creates only RecordFragment instances.
                if (currentPage != 0) {
                    if (fragments != null && fragments.size() == 3 && !((RecordFragment) fragments.get
                            (currentPage)).mLoaded) {
                        ((RecordFragment) fragments.get(currentPage)).loadRecords();
                    }
                }
            }
        });

        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    mToolBar.setTitle("");
                    mToolTitle.setText(coin.getTitle());
                } else if (state == State.COLLAPSED) {
                    mToolBar.setTitle("");
                    // Two-line collapsed title. For title "BTC" and num "0.5" the text is
                    // "BTC\n0.5", so index is 3 and length is 7. Characters 0 to 3 get 16dp in the
                    // detail colour, and 3 to 7, including the newline, get 14dp in gold.
                    String string = coin.getTitle() + "\n" + coin.getNum();
                    int length = string.length();
                    int index = string.indexOf("\n");
                    Spannable style = new SpannableString(string);
                    style.setSpan(new AbsoluteSizeSpan(16, true), 0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coin_detail_color)), 0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    style.setSpan(new AbsoluteSizeSpan(14, true), index, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coin_detail_gold)), index, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    mToolTitle.setText(style);
                }
                else {
                    // Any state between expanded and collapsed falls back to the plain title.
                    mToolBar.setTitle("");
                    mToolTitle.setText(coin.getTitle());
                }
            }
        });

    }

    @Override
    public void initListener() {
        // Built once here and reused each time Receive needs the backup prompt.
        backupDialog = DialogUtils.createChooseDialogWithResIds(BtcCoinDetailsActivity.this, dialogClickListener, R.string.baclup_mnemonic_choose,
                R.string.backup_right_now, R.string.cancel_text);
        // HD wallets get no Send button, and all other wallets show it.
        if(wallet.getIs_hd_wallet()){
            mSend.setVisibility(View.GONE);
        }else {
            mSend.setVisibility(View.VISIBLE);
        }
        // The help popup is created only when a coin exists, and its text is the frozen amount, a
        // space and the title. That text is fixed at creation, so later balance refreshes do not
        // change it.
        if (coin != null) {
            refreshCoinInfo();
            helpPopup = PopupUtils.createTipPopup(context, coin.getFroze_amount() + getString(R.string.space_text) + coin.getTitle());
            helpPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    helpShowing = false;
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the coin by id so balances changed on other screens appear when returning here.
        // The repository field is set at declaration.
        if (coinRepository != null) {
            int coinId = coin.getCoin_id();
            coin = coinRepository.getCoin(coinId);
            refreshCoinInfo();
        }
    }

    @OnClick({R.id.coin_detail_help, R.id.btc_coin_detail_send, R.id.btc_coin_detail_receive, R.id.btc_coin_toolBar_more})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btc_coin_toolBar_more:
                startActivity(new Intent(context, BtcMoreActivity.class));
                break;
            case R.id.coin_detail_help:
                helpShowing = !helpShowing;
                if (helpShowing) {
                    int[] location = new int[2];
                    mDetailHelp.getLocationOnScreen(location);
                    // x is the screen width minus the popup width minus 10dp, which puts the
                    // popup's right edge 10dp from the screen edge. y is 20dp below the bottom of
                    // the help icon. For example, a 1080px screen with a 600px popup at 3x density
                    // gives x = 1080 - 600 - 30 = 450.
                    helpPopup.showAtLocation(mDetailHelp, Gravity.NO_GRAVITY, DensityUtils.getScreenWidth() - helpPopup.getWidth() - DensityUtils.dp2px(this, 10.0F),
                            location[1] + mDetailHelp.getHeight() + DensityUtils.dp2px(this, 20.0F));
                } else if (helpPopup != null && helpPopup.isShowing())
                    helpPopup.dismiss();
                break;
            case R.id.btc_coin_detail_send:
                    intent = new Intent(context, SendActivity.class);
                    intent.putExtra("coin_data", coin);
                    // The wallet extra is added only when a wallet was passed in.
                    if(wallet!=null){
                        intent.putExtra("wallet",wallet);
                    }
                    startActivity(intent);
                break;
            case R.id.btc_coin_detail_receive:
                // Records the receive tap together with the coin's id before any navigation.
                UserActionReporter.getInstance().recordUserAction(this, WalletUtils.getPrefixedKey(), "wallet_rec1", getString(R.string.wallet_rec1) + coin.getCoinid());
                // A non-HD wallet goes straight to Receive if AppConfig reports a backup or the
                // wallet is BLE. Otherwise it shows the backup dialog, where either button
                // continues. HD wallets skip the check entirely.
                if(!wallet.getIs_hd_wallet()){
                    if (AppConfig.getInstance().isBackups()) {
                        intent = new Intent(context, ReceiveActivity.class);
                        intent.putExtra("coin_data", coin);
                        startActivity(intent);
                    } else {
                        if (wallet != null && wallet.isBleWallet()) {
                            intent = new Intent(context, ReceiveActivity.class);
                            intent.putExtra("coin_data", coin);
                            startActivity(intent);
                        } else {
                            if (canShowDialog(backupDialog))
                                backupDialog.show();
                        }

                    }
                }else {
                    intent = new Intent(context, ReceiveActivity.class);
                    intent.putExtra("coin_data", coin);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }


    /**
     * 刷新币种信息
     */
    private void refreshCoinInfo() {
        // With an empty title the labels are left unchanged and only the toolbar title becomes the
        // space string.
        if (!TextUtils.isEmpty(coin.getTitle())) {
            mUnitTV.setText(coin.getTitle());
            mName.setText(getString(R.string.coin_detail_total_start) + coin.getTitle() +
                    getString(R.string.coin_detail_total_end));
        } else {
            mToolBar.setTitle(R.string.space_text);
        }

        // Needs both amounts. Available equals the total minus the frozen amount, so num "1.5" and
        // frozen "0.2" give 1.3, formatted with the fee_zero pattern, while mNumTV shows the full
        // 1.5. BigDecimal throws NumberFormatException on text that is not a number.
        if (!TextUtils.isEmpty(coin.getNum()) && !TextUtils.isEmpty(coin.getFroze_amount())) {
            BigDecimal bigDecimal1 = new BigDecimal(coin.getNum());
            BigDecimal bigDecimal2 = new BigDecimal(coin.getFroze_amount());
            BigDecimal bigDecimal3 = bigDecimal1.subtract(bigDecimal2);
            DecimalFormat decimalFormat = new DecimalFormat(getString(R.string.fee_zero));
            String num5 = decimalFormat.format(bigDecimal3);
            mUse.setText(num5);
            String num2 = decimalFormat.format(bigDecimal1);
            mNumTV.setText(num2);
        }

        // Shown only when both money strings are present. The currency setting picks the CNY or
        // USD balance, which appears after the approx flag and before the configured unit.
        if (!TextUtils.isEmpty(coin.getUsd_money()) && !TextUtils.isEmpty(coin.getCny_money())) {
            if (WalletUtils.isCnyCurrency()) {
                mDetailMoney.setText(getString(R.string.about_flag_text) + coin.getCny_balance() + getString(R.string
                        .space_text) + AppConfig.getInstance().getCoinUnit());
            } else {
                mDetailMoney.setText(getString(R.string.about_flag_text) + coin.getUsd_balance() + getString(R.string
                        .space_text) + AppConfig.getInstance().getCoinUnit());
            }
        }

    }


    /**
     * Appends three RecordFragments for positions 0, 1 and 2. The list is created only if null, so
     * a second call would add three more pages.
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        for (int i = 0; i < 3; i++) {
            BaseFragmentWithCallback f = RecordFragment.newInstance(buildPageArgs(i));
            fragments.add(f);
        }
    }

    /**
     * Each page gets the same coin plus its own position, which tells it which record list it
     * serves.
     */
    private Bundle buildPageArgs(int position) {
        Bundle args = new Bundle();
        args.putSerializable("coin", coin);
        args.putInt("position", position);
        return args;
    }

    @Override
    public void onChildRefresh(Coin coin) {
        if (coin != null) {
            coinRepository.updateCoin(coin);
            this.coin = coin;
            refreshCoinInfo();
        }
    }

    /**
     * The EOS view callbacks do nothing on this BTC screen, and only showError acts.
     */
    @Override
    public void setEosChainInfo(EosInfo eosInfo, int index) {

    }

    @Override
    public void setEosBroadcast(SingleBalance singleBalance, int index) {

    }

    @Override
    public void setEosEnCodeAbi(EnCodeABI envenData, int index) {

    }

    @Override
    public void setEosAccountInfo(EosAccountInfo eosAccountInfo, int index) {

    }

    @Override
    public void setEosAccount(EOSAccount eosAccount) {

    }

    @Override
    public void setEosRamPrice(EosRam eosRam) {

    }

    @Override
    public void showError(BasicResponse basicResponse, String url) {
        // Passes the failed response and its url to the shared wallet error display.
        WalletUtils.showResponseError(this, basicResponse, url);
    }
}
