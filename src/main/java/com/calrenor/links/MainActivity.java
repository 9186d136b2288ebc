/*
 * Runs the five-tab main screen and a left drawer that lists wallets with their summed fiat
 * balance, and receives the results of the wallet, union and advert presenters. On start,
 * initListener either derives chain addresses and seeds default data from the coin.json asset, or
 * reloads wallets from the database, then requests the ticker, EOS accounts and union data.
 * Balances load as a chain: refreshLeftDrawer starts wallet 0, and each wallet's last-coin
 * callback in setSingleBalance writes that wallet's totals and starts the next one. Union results
 * add HD wallets one at a time through setHDWalletData and createHdWallet, and remove wallets the
 * server no longer lists. Tabs switch by hiding and showing tagged fragments, and a handler
 * callback refreshes the drawer or toggles full screen.
 */
package com.calrenor.links;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravidor.tokencore.TxEOS;
import com.calrenor.links.adapter.WalletAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Advert;
import com.calrenor.links.model.bean.AdvertSave;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BtcSignResult;
import com.calrenor.links.model.bean.Client;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.Ecologic;
import com.calrenor.links.model.bean.FirstValue;
import com.calrenor.links.model.bean.HDWallet;
import com.calrenor.links.model.bean.RawUser;
import com.calrenor.links.model.bean.SignTx;
import com.calrenor.links.model.bean.SignTxDetail;
import com.calrenor.links.model.bean.SignWallet;
import com.calrenor.links.model.bean.SignWalletDetail;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.Union;
import com.calrenor.links.model.bean.UnionCount;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.model.bean.WalletCoin;
import com.calrenor.links.presenter.AdvertPresenter;
import com.calrenor.links.presenter.RelationUnionPresenter;
import com.calrenor.links.presenter.WalletPresenter;
import com.calrenor.links.presenter.impl.AdvertPresenterImpl;
import com.calrenor.links.presenter.impl.RelationUnionPresenterImpl;
import com.calrenor.links.presenter.impl.WalletPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.FileUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.MainHandlerUtils;
import com.calrenor.links.utils.RecyclerViewUtils;
import com.calrenor.links.utils.StatusBarUtils2;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.WeakHandler;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.utils.network.FeatureFlags;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.view.earnings.EarningsFragment;
import com.calrenor.links.view.exchange.ExchangeFragment;
import com.calrenor.links.view.find.FindFragment;
import com.calrenor.links.view.listener.interfaces.AdvertisingInterFace;
import com.calrenor.links.view.listener.interfaces.DrawerInterFace;
import com.calrenor.links.view.login.RegisterActivity;
import com.calrenor.links.view.mine.MineFragment;
import com.calrenor.links.view.views.AdvertView;
import com.calrenor.links.view.views.BtcView;
import com.calrenor.links.view.views.RelationUnionView;
import com.calrenor.links.view.views.WalletView;
import com.calrenor.links.view.wallet.WalletFragment;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen with five tabs (wallet, exchange, mine, find, earnings) and a left drawer that lists wallets with
 * their summed balance. It also receives the presenter callbacks for adverts, unions, balances and
 * EOS accounts.
 */
public class MainActivity extends BaseActivity implements AdvertisingInterFace , DrawerInterFace,
        AdvertView, BtcView ,  RelationUnionView, WalletView {

    /**
     * Set to the running activity in initData. getInstance returns it, and only builds an object
     * with new when no activity has run initData yet.
     */
    private static MainActivity instance;
    @BindView(R.id.main_wallet_tab)
    ImageView mWalletTab;
    @BindView(R.id.main_exchange_tab)
    ImageView mExchangeTab;
    @BindView(R.id.main_mine_tab)
    ImageView mMineTab;

    @BindView(R.id.frame_wallet)
    FrameLayout frameWallet;
    @BindView(R.id.frame_exchange)
    FrameLayout frameExchange;
    @BindView(R.id.frame_mine)
    FrameLayout frameMine;
    @BindView(R.id.frame_find)
    FrameLayout frameFind;
    @BindView(R.id.frame_earnings)
    FrameLayout frameEarnings;

    @BindView(R.id.main_wallet_text)
    TextView mCoinText;
    @BindView(R.id.main_exchange_text)
    TextView mExchangeText;
    @BindView(R.id.main_mine_text)
    TextView mMineText;

    @BindView(R.id.main_bottom_diver)
    View mBottomDiver;
    @BindView(R.id.main_bottom_bar)
    FrameLayout mBottom;
    @BindView(R.id.main_container)
    FrameLayout mContainer;
    @BindView(R.id.main_drawer)
    DrawerLayout mainDrawer;
    @BindView(R.id.drawer_left_add)
    TextView mLeftAdd;
    @BindView(R.id.drawer_left_exlv)
    RecyclerView mLeftExlv;
    @BindView(R.id.drawer_left_money)
    TextView mLeftMoney;
    @BindView(R.id.left_root)
    LinearLayout mLeftRoot;
    /**
     * Bottom-bar frames indexed by tab number 0 to 4. The frame whose selected flag is on marks
     * the visible tab.
     */
    private FrameLayout[] tabFrames;

    /**
     * Maps each tab index to the fragment tag used both for findFragmentByTag and when the
     * fragment is added, so a fragment is found again by the same key it was added under.
     */
    private Map<Integer, String> fragmentTags;

    /**
     * Tab now on screen. selectTab and onResume copy currentIndex into it only after
     * switchFragment has run, so during a switch it still names the tab to hide.
     */
    private int currentTab;

    /**
     * Tab being switched to. initTab sets it equal to currentTab for the first display.
     */
    private int currentIndex;
    private FragmentManager fragmentManager;

    public WalletFragment walletFragment;
    public ExchangeFragment exchangeFragment;
    public MineFragment mineFragment;
    public FindFragment findFragment;
    public EarningsFragment earningsFragment;

    /**
     * Presenters are created in initListener. Their results come back through the view callbacks
     * this activity implements, so any request sent before that would fail with a null presenter.
     */
    private AdvertPresenter advertPresenter;
    private Dialog advertDialog;

    private WalletDatabaseHelper walletDatabase;
    private WalletAdapter walletAdapter;
    private WalletPresenter walletPresenter;
    /**
     * Loading dialog shown during first setup. It is closed by whichever step ends the flow: the
     * balance chain, refreshLeftDrawer or showError.
     */
    private Dialog initDialog;

    private RelationUnionPresenter relationUnionPresenter;

    /**
     * Two-decimal pattern used for every fiat amount written to wallets and the drawer, e.g. 3.5
     * becomes "3.50".
     */
    private DecimalFormat decimalFormat;

    /**
     * Wallets in database order. Index 0 is the first wallet, whose client id goes into union,
     * create-client and raw-user requests. The walletIndex passed to balance callbacks indexes
     * into this list.
     */
    private List<Wallet> wallets;

    /**
     * Coin rows of the first wallet, from coin.json when seeding or from the database otherwise.
     * buildKeysPayload turns them into the uploaded key list.
     */
    private List<Coin> coins;

    /**
     * Ecologic rows parsed from coin.json, used only by seedDefaultData to fill the database.
     */
    private List<Ecologic> ecologics;

    /**
     * Copied from AppConfig's reset flag in initListener. While true, the first create-client
     * request is still owed, and both the EOS-account result and its error send it and then clear
     * the flag.
     */
    private boolean needSetup = false;
    /**
     * Allows exactly one resend of a failed create-client request. setCreateClient clears it on
     * success, so a later failure can retry again.
     */
    private boolean createClientRetried = false;

    /**
     *  匹配钱包
     */
    private List<String> newClientIds;
    /**
     * Client id to position in wallets, only for wallets with a non-empty client id. setUnion
     * rebuilds it from scratch before comparing against the server list.
     */
    private Map<String, Integer> clientIndexMap = new HashMap<>();
    /**
     * Position in newClientIds of the HD wallet being fetched. createHdWallet advances it after
     * each saved wallet.
     */
    private int hdIndex = 0;
    /**
     * Coins prepared by setHDWalletData for the wallet that createHdWallet saves next. It is
     * replaced for each client id.
     */
    private  List<Coin> hdCoins ;
    /**
     * Last price ticker. Balance updates and HD wallet creation are skipped while it is null.
     */
    private Ticker ticker;
    // 加载等待框
    private Dialog waitDialog;

    /**
     * Running fiat sums over all wallets shown in mLeftMoney. Each wallet's total is added as its
     * balances finish; they are reset to zero when a new balance chain or handler refresh starts.
     */
    private Double cnyTotal = 0.0 ;
    private Double usdTotal = 0.0;
    /**
     * Index in wallets whose balances are being requested. It is reset to 0 by refreshLeftDrawer
     * and advanced by the delayed step in setSingleBalance.
     */
    private int walletLoadIndex = 0;
    /**
     * Coin index of the last balance callback that completed a wallet. showError compares it with
     * the last wallet's final coin index to decide whether loading is over.
     */
    private int lastCoinIndex = -1;
    /**
     * Set when a balance arrives before any ticker. setCoinTicker then re-requests the balances of
     * the wallet at walletLoadIndex.
     */
    private boolean balancePending = false;
    /**
     * From the launching intent. When non-empty, seedDefaultData gives every seeded wallet this
     * name.
     */
    private String walletName;
    /**
     * Invite code from the launching intent. It is added to the raw-user request only when
     * non-empty.
     */
    private String inviteCode;

    /**
     * Message 1 rebuilds the drawer list from the database and re-sums totals from the stored
     * wallet balances, without network requests. Message 2 hides the bottom bar so the container
     * fills the screen, and message 3 restores it. Other what values do nothing, but every message
     * is reported handled.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if(walletDatabase == null){
                        walletDatabase = WalletDatabaseHelper.getInstance();
                    }

                    // With an existing adapter, its items are cleared and the list refetched.
                    // Otherwise a new adapter is built on the fetched list. Both branches end in
                    // setWallets below.
                    if(walletAdapter != null){
                        walletAdapter.clear();
                        // 重新显示币种
                        wallets = walletDatabase.getAllWallets();
                    }else{
                        wallets = walletDatabase.getAllWallets();
                        walletAdapter = new WalletAdapter(MainActivity.this, wallets);
                    }
                    // Zeroing first makes the sums cover only the list just read, e.g. stored
                    // balances "10.00" and "2.50" give 12.50.
                    cnyTotal = 0.0;
                    usdTotal = 0.0;
                    try {
                        for (int i = 0; i < wallets.size(); i++) {
                            wallets.get(i).setCoinList(walletDatabase.getFocusedCoins(wallets.get(i)));
                            // Double.parseDouble throws NumberFormatException on a non-numeric
                            // balance string, and only SQLException is caught here.
                            cnyTotal = cnyTotal + Double.parseDouble(wallets.get(i).getCny_balance());
                            usdTotal = usdTotal + Double.parseDouble(wallets.get(i).getUsd_balance());
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // The currency setting picks which total is shown, with the unit text from
                    // AppConfig appended after a space string.
                    if (WalletUtils.isCnyCurrency()) {
                        mLeftMoney.setText(decimalFormat.format(cnyTotal) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    } else {
                        mLeftMoney.setText(decimalFormat.format(usdTotal) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    }

                    walletAdapter.setWallets(wallets);
                    RecyclerViewUtils.refresh(mLeftExlv  );
                    break;
                case 2: // 开启全屏
                    mBottom.setVisibility(View.GONE);
                    mBottomDiver.setVisibility(View.GONE);
                    // Full-screen params carry no ABOVE rule, so the container takes the space the
                    // hidden bar and divider leave. RelativeLayout params are used, so the
                    // container's parent is a RelativeLayout.
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    mContainer.setLayoutParams(params2);
                    break;
                case 3: //关闭全屏
                    mBottom.setVisibility(View.VISIBLE);
                    mBottomDiver.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    // The ABOVE rule puts the container's bottom at the divider's top, so content
                    // ends where the restored bar begins.
                    params3.addRule(RelativeLayout.ABOVE, R.id.main_bottom_diver);
                    mContainer.setLayoutParams(params3);
                    break;
            }
            return true;
        }
    };

    /**
     * Public so other screens can send messages 1 to 3. setSingleBalance also uses it to post its
     * delayed step.
     */
    public Handler handler = new WeakHandler  (handlerCallback);

    /**
     * Double-checked creation under the class lock. Once initData has run, the field already holds
     * the live activity and the lock is skipped.
     */
    public static MainActivity getInstance() {
        if (instance == null) {
            synchronized (MainActivity.class){
                if(instance == null){
                    instance = new MainActivity();
                }
            }
        }
        return instance;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Stored first so getInstance returns this activity from here on.
        instance = this;
        fragmentManager = getSupportFragmentManager();
        fragmentTags = new HashMap<>();
        // Keys 0 to 4 are the tab indices. They must match the tabFrames slots and the values
        // used for currentTab, currentIndex and the stored "currentIndex".
        fragmentTags.put(0, WalletFragment.TAG);
        fragmentTags.put(1, ExchangeFragment.TAG);
        fragmentTags.put(2, MineFragment.TAG);
        fragmentTags.put(3, FindFragment.TAG);
        fragmentTags.put(4, EarningsFragment.FRAGMENT_TAG);
        /**********绑定Frame***********/
        tabFrames = new FrameLayout[5];
        // Slot i must be the frame of tab i, because selectTab and onResume toggle the selected
        // flag by tab index.
        tabFrames[0] = frameWallet;
        tabFrames[1] = frameExchange;
        tabFrames[2] = frameMine;
        tabFrames[3] = frameFind;
        tabFrames[4] = frameEarnings;
        decimalFormat  = new DecimalFormat("0.00");
        // Both extras may be absent. A null name leaves the coin.json names, and a null invite
        // code is left out of the raw-user request.
        walletName = getIntent().getStringExtra("wallet_name");
        inviteCode = getIntent().getStringExtra("invite");
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Builds the drawer listener that switches the lock mode on open and close.
     */
    @Override
    public void initView() {
        // After the drawer closes it is locked shut, so an edge swipe does not reopen it.
        // onDrawerClick and the menu key open it in code, and the open callback unlocks it again.
        mainDrawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View view) {
                // 抽屉打开时解锁
                mainDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                //当关闭的时候,应该锁定抽屉
                mainDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerSlide(@NonNull View view, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

    }

    /**
     * Sets up the database helper, dialogs and presenters, loads or seeds wallet data, shows tab
     * 0, and then starts the network requests or refreshes the drawer directly.
     */
    @Override
    public void initListener() {

        walletDatabase  = WalletDatabaseHelper.getInstance();
        // initDialog covers first setup. waitDialog covers the union refresh started by result
        // code 66.
        initDialog = DialogUtils.createLoadingDialogWithText(this,getString(R.string.wallet_init_text));
        waitDialog =  DialogUtils.createLoadingDialogWithText(this ,getString(R.string.is_running_wait)) ;
        walletPresenter = new WalletPresenterImpl(this);
        relationUnionPresenter = new RelationUnionPresenterImpl(this);
        advertPresenter = new AdvertPresenterImpl(this);
        // The ticker is requested first. setSingleBalance holds the balance chain and createHdWallet
        // does nothing until a ticker has arrived.
        walletPresenter.getCoinTicker(this);
        // The reset flag chooses between first-time setup (derive addresses, then seed) and
        // loading what the database already holds.
        needSetup = AppConfig.getInstance().isResetDatabase();

        // The first-launch flag is cleared 30 s (30 * 1000 ms) after launch, and only when it
        // was set at launch.
        if(AppConfig.getInstance().isFirst()){
            MainHandlerUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppConfig.getInstance().setFirst(false);
                }
            }, 30*1000);
        }

        // Setup branch: chain addresses are derived and stored in AppConfig first, because
        // seedDefaultData reads them back when giving coins their addresses.
        if(needSetup){
            if(initDialog != null && !initDialog.isShowing()){
                initDialog.show();
            }
            // The order matters. The ETH address saved on the next line is hashed into the first
            // wallet's client id during seeding.
            AppConfig.getInstance().setBtcAddress (WalletUtils.deriveBtcAddress());
            AppConfig.getInstance().saveEthAddressFromWallet();
            WalletUtils.deriveEosKeys();
            AppConfig.getInstance().setTrxAddress (WalletUtils.deriveTrxAddress());
            AppConfig.getInstance().setBhpAddress (WalletUtils.deriveBhpAddress());
            // A first wallet with a non-empty client id, whose name is not the
            // R.string.soft_fix_bug text, is deleted with its coin rows and links before
            // reseeding. Otherwise seeding happens on top of what is there.
            wallets = walletDatabase.getAllWallets();
            if(wallets.size() > 0){
                String clientId = wallets.get(0).getClientid();
                if(!TextUtils.isEmpty(clientId) &&  !wallets.get(0).getName().equals(getString(R.string.soft_fix_bug))){ // 删除钱包
                    walletDatabase.deleteCoinsOfWallet(wallets.get(0));
                    walletDatabase.deleteWalletCoinsOfWallet(wallets.get(0));
                    walletDatabase.deleteWallet(wallets.get(0));
                    wallets.clear();
                    seedDefaultData(walletDatabase);

                }else{
                        seedDefaultData(walletDatabase);

                }
            }else{ // 数据列表为空
                seedDefaultData(walletDatabase);
            }
        }else{  /**********从数据库中获取数据****************/
            // Normal branch: showLoading is called with an empty text. The loading view is hidden
            // at the end of the balance chain, in refreshLeftDrawer, or in showError.
            showLoading("");
            wallets = walletDatabase.getAllWallets();
            if(wallets.size() == 0){ // 钱包数据为空
                seedDefaultData(walletDatabase);
            }else{ // 钱包不为空
                // The update-SDK flag makes address derivation run once for an existing database.
                // The flag is then set, so later launches skip it.
                if(!AppConfig.getInstance().isUpdateSdk()){
                    AppConfig.getInstance().setBtcAddress (WalletUtils.deriveBtcAddress());
                    AppConfig.getInstance().saveEthAddressFromWallet();
                    WalletUtils.deriveEosKeys();
                    AppConfig.getInstance().setTrxAddress (WalletUtils.deriveTrxAddress());
                    AppConfig.getInstance().setBhpAddress (WalletUtils.deriveBhpAddress());
                    AppConfig.getInstance().setUpdateSdk(true);
                }
                // 遍历当前币种
                try {

                    // Each wallet gets its focused coins for the drawer. The index map records
                    // which client ids are already local.
                    for (int i = 0; i < wallets.size() ; i++) {
                        wallets.get(i).setCoinList(walletDatabase.getFocusedCoins(wallets.get(i)));
                        if(!TextUtils.isEmpty(wallets.get(i).getClientid())){
                            clientIndexMap.put(wallets.get(i).getClientid(),i);
                        }
                    }
                    // Uses the first wallet's full coin set, not only focused coins, for later key
                    // uploads.
                    coins = walletDatabase.getCoinsOfWallet(wallets.get(0));

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        // Tab 0 (wallet) is shown first. initTab sets both tab indices to 0.
        initTab(0);
        int statusHeight = StatusBarUtils2.getStatusBarHeight();

        // Top padding equal to the status bar height keeps the drawer content below the status
        // bar.
        mLeftRoot.setPadding(0, statusHeight,0,0);
        // With the flag on, the drawer refresh waits for network results: setUnion or
        // setUnionCount (or the union error) end in refreshLeftDrawer. With it off, setup flags
        // are cleared here and the drawer refreshes straight away.
        if(FeatureFlags.isEnabled()){
            Map<String ,String> map = new HashMap<>();
            // The EOS public key is derived from the stored private key. is_test "0" goes with it,
            // and setEosAccount receives the result.
            map.put("public_key", TxEOS.privateKeyToPublicKey(AppConfig.getInstance().getEosPrivateKey()   ));
            map.put("is_test","0");
            walletPresenter.getEosAccount(this,map);
            // When HD wallets are known, the full union list is fetched and diffed against local
            // wallets. Otherwise only the count is asked for, and a positive count sets the HD
            // flag.
            if(AppConfig.getInstance().isHasHdWallet()){
                relationUnionPresenter.getUnion(this ,wallets.get(0).getClientid());
            } else {
                relationUnionPresenter.getUnionCount(this ,wallets.get(0).getClientid());
            }

            /********************广告功能**************************/
            if(!needSetup){
                // During setup the advert is requested later, after setCreateRawUser succeeds or
                // its request fails.
                advertPresenter.getTrxAdvert(this);
            }

        }else if(needSetup){
            // Without network features, the setup flags are cleared here because no create-client
            // request will be sent.
            needSetup = false;
            AppConfig.getInstance().setResetDatabase(false);
            refreshLeftDrawer();
        }else{
            refreshLeftDrawer();
        }
    }

    /**
     * Handles intents that reach the running activity. has_backup refreshes the wallet fragment's
     * coins. clear_eos reloads only the first wallet's focused coins into the drawer and asks the
     * fragment to reload coins.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // 检查是否备份
        if(intent.getBooleanExtra("has_backup",false)){
            Logger.debug("------backup------>");
            getWalletFragment().handler.sendEmptyMessage(WalletFragment.MSG_REFRESH_COINS);
        }else if(intent.getBooleanExtra("clear_eos", false)){
            try {  // 重新加载第一个钱包的币种
                // Only wallet 0 is reloaded, and an SQLException leaves its old coin list in
                // place.
                wallets.get(0).setCoinList(walletDatabase.getFocusedCoins(wallets.get(0)));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            walletAdapter.setWallets(wallets);
            RecyclerViewUtils.refresh(mLeftExlv   );
            getWalletFragment().handler.sendEmptyMessage(WalletFragment.MSG_LOAD_COINS);
        }

        super.onNewIntent(intent);
    }

    /**
     * Advert TRX choice: closes the advert dialog when possible and stores an AdvertSave titled
     * with the TRX text and the chosen amount. A guest (user id 0) is then sent to
     * RegisterActivity.
     */
    @Override
    public void onTrxClick(BigDecimal num) {
        if(canDismissDialog(advertDialog)){
            advertDialog.dismiss();
        }
        AdvertSave save = new AdvertSave();
        save.setNum(num);
        save.setTitle(getString(R.string.trx_text));
        AppConfig.getInstance().setAdvertisingData(save);
        if(AppConfig.getInstance().getUserId() == 0 ){ // 判断游客点击是否跳转到邀请码页面
            Intent intent = new Intent(context , RegisterActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Same flow as onTrxClick, but the stored advert entry carries the tone title.
     */
    @Override
    public void onToneClick(BigDecimal num) {
        if(canDismissDialog(advertDialog)){
            advertDialog.dismiss();
        }
        AdvertSave save = new AdvertSave();
        save.setNum(num);
        save.setTitle(getString(R.string.tone_text));
        AppConfig.getInstance().setAdvertisingData(save);
        if(AppConfig.getInstance().getUserId() == 0 ){ // 判断游客点击是否跳转到邀请码页面
            Intent intent = new Intent(context , RegisterActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Chooses a follow-up by request path. Any path not listed is shown through
     * WalletUtils.showResponseError. The init dialog and loading view are closed at the end in
     * every case.
     */
    @Override
    public void showError(BasicResponse error , String path) {
          if(path.equals("/api/Wallet/getBalanceV2")){ // 查询资产
              // A failed balance request ends loading only when lastCoinIndex equals the last coin
              // index of the last wallet. For example, a last wallet with 4 focused coins needs
              // lastCoinIndex 3.
              if(lastCoinIndex  == wallets.get(wallets.size() -1 ).getCoinList().size() - 1){
                  if(canDismissDialog(initDialog )){
                      initDialog.dismiss();
                  }
                  hideLoading();
                  getWalletFragment().handler.sendEmptyMessage(WalletFragment.MSG_LOAD_WALLETS);
              }

          }else if(path.equals("/api/RelationUnions/getUnion" )){ // 查询地址列表
              // A failed union request falls back to showing the wallets already in memory and
              // loading their balances.
              refreshLeftDrawer();
          }else if(path.equals("/api/Relation/createClient")){ // 创建钱包好友
              // A failed create-client request is sent again once with the same payload.
              if(!createClientRetried){
                  createClientRetried = true;
                  walletPresenter.getCreateClient(this ,buildKeysPayload(coins));
              }
          }else if(path.equals("/api/Wallet/getKeyAccounts")){ // 获取币种
              // During setup, a failed EOS-account lookup still uploads the current keys and
              // clears the reset flag, as a successful lookup without new accounts would.
              if(needSetup){
                  walletPresenter.getCreateClient(this ,buildKeysPayload(coins));
                  needSetup = false;
                  AppConfig.getInstance().setResetDatabase(false);
              }
          }else if(path.equals("/api/Users/initialRawUser")){  // 更新用户信息
              // The advert request also follows a failed raw-user request, so guests can still see
              // it.
              advertPresenter.getTrxAdvert(this);
          }else{
              WalletUtils.showResponseError(this,error,path);
          }
        if(canDismissDialog(initDialog ))
        {
            initDialog.dismiss();
        }
        hideLoading();
    }

    /**
     * Gets the BTC coin row through getCoinByCoinId with a null wallet argument. For each returned
     * entry it builds a copy with the entry's address and hash set, skipping empty values.
     */
    @Override
    public void setWalletList(SignWallet result) {
        /**
         * 未添加
         * */
        if(result != null){
            if(result.getWalletList() != null){
                Coin btcCoin = null;
                try {
                    btcCoin = walletDatabase.getCoinByCoinId(null ,getString(R.string.btc_text));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if(btcCoin != null && result.getWalletList().size() >0){
                   for (int i = 0; i < result.getWalletList().size() ; i++) {
                       SignWallet.SignWalletData data = result.getWalletList().get(i);
                       // copy starts from the same BTC row each time, so each entry's copy is
                       // built independently of the others.
                       Coin coin =  btcCoin.copy(btcCoin);
                       if(!TextUtils.isEmpty(data.getAddress())){
                           coin.setAddress(data.getAddress());
                       }
                       if(!TextUtils.isEmpty(data.getHash())){
                           coin.setContract(data.getHash());
                       }
                   }
                }

            }
        }
    }

    /**
     * Shows the advert dialog only when every condition holds: the activity's show flag is true,
     * no HD wallet is flagged, the user is a guest (id 0), and both amounts are present.
     */
    @Override
    public void setTrxAdvert(Advert mAdvert) {
        if(mAdvert != null){
            if(mAdvert.getActivity() != null ){
                if(mAdvert.getActivity().getShow() != null && mAdvert.getActivity().getShow()
                        &&  !AppConfig.getInstance().isHasHdWallet() && AppConfig.getInstance().getUserId() == 0
                            && mAdvert.getActivity().getTrxAmount() != null && mAdvert.getActivity().getToneAmount() != null){ // 显示广告
                    // The close button only dismisses the dialog. This activity is passed as the
                    // listener, so the amount buttons reach onTrxClick and onToneClick.
                    advertDialog = DialogUtils.createAdvertisingDialog(this ,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(advertDialog.isShowing()){
                                advertDialog.dismiss();
                            }
                        }
                    }     ,AppConfig.getInstance().getLanguage() ,mAdvert.getActivity().getTrxAmount() ,mAdvert.getActivity().getToneAmount() ,this);
                    advertDialog.show();
                }
            }
        }
    }

    /**
     * Compares the server's union list with local client ids. It removes local HD wallets the
     * server dropped, then fetches new ones one at a time, or refreshes the drawer when there are
     * none.
     */
    @Override
    public void setUnion(Union union) {
        if(union != null ){
            if(union.getList() != null ){
               /**********************************查询新生成地址**************************/
                newClientIds = new ArrayList<>();
                // Example: local A at 0, B at 1, C at 2, and the server lists B and D. Then
                // newClientIds is [D] and removeIds is [2]. The first wallet is never put in
                // removeIds, even when the server leaves it out.
                List<Object> clientIds = new ArrayList<>();
                List<Object> removeIds = new ArrayList<>();
                // Rebuilt here because the list may have changed since initListener filled the
                // map.
                clientIndexMap.clear();
                for (int i = 0; i < wallets.size() ; i++) {
                    if(!TextUtils.isEmpty(wallets.get(i).getClientid())){
                        clientIndexMap.put(wallets.get(i).getClientid() ,i);
                    }
                }
                for (int i = 0; i < union.getList().size() ; i++) {
                    clientIds.add(union.getList().get(i).getClientid());
                    if(!clientIndexMap.containsKey(union.getList().get(i).getClientid()) ){
                        newClientIds.add(union.getList().get(i).getClientid());
                    }
                }
                /*****************************查询移除地址**********************/
                for (Map.Entry entry : clientIndexMap.entrySet()) {
                      // The cast to String holds because only client id strings are put as keys.
                      // The first wallet is compared case-insensitively.
                      if(!clientIds.contains(entry.getKey()) && !((String)entry.getKey()).equalsIgnoreCase(wallets.get(0).getClientid()) ){
                          removeIds.add(entry.getValue());
                      }
                }

                /******************************移除当前地址*******************************/
                for (int i = 0; i < removeIds.size() ; i++) {

                    // Only the last removal reloads wallets from the database. Earlier calls leave
                    // the list untouched, so the stored positions stay valid for each removal.
                    if(i ==  removeIds.size() - 1){
                        removeHdWallet((int)removeIds.get(i) ,true);
                    }else{
                        removeHdWallet((int)removeIds.get(i) ,false);
                    }
                }
                // Starts the one-at-a-time HD fetch at position 0. setHDWalletData and
                // createHdWallet continue it, and the end of it calls refreshLeftDrawer.
                if(newClientIds.size() > 0){
                    hdIndex = 0;
                    walletPresenter.getHDWalletData(this ,newClientIds.get(hdIndex) ,-1);
                }else{  // 无跟新 刷新列表
                    refreshLeftDrawer();
                }
                clientIds.clear();
                removeIds.clear();
            }else{  //刷新列表
                refreshLeftDrawer();
            }
        }else{  //刷新列表
            refreshLeftDrawer();
        }
    }

    /**
     * A positive hardware count sets the HD flag, so later union checks use getUnion. A null union
     * or count leaves the flag as it is, and the drawer refreshes in every case.
     */
    @Override
    public void setUnionCount(UnionCount union) {
        if(union != null && union.getHardCount() != null){
            if(union.getHardCount() > 0 ){
                AppConfig.getInstance().setHasHdWallet(true);
            }
        }
        refreshLeftDrawer();
    }

    /**
     * Stores a non-null ticker. If a balance was held back for lack of one, the balances of the
     * wallet at walletLoadIndex are requested again.
     */
    @Override
    public void setCoinTicker(Ticker ticker) {
        if(ticker != null){
            this.ticker  = ticker;
            if (balancePending) {
                balancePending = false;
                loadBalances(wallets.get(walletLoadIndex).getCoinList(), walletLoadIndex);
            }
        }
    }

    /**
     * Applies one coin's balance with the ticker and saves the coin. Only the callback carrying a
     * wallet's last coin index moves the chain on.
     */
    @Override
    public void setSingleBalance(SingleBalance balance , Coin coin, int walletIndex, int coinIndex , String address) {
        if(ticker != null){
            // With a ticker but a null fix or balance, nothing is written and the chain is not
            // advanced by this callback.
            if (ticker.getFix()  != null && balance != null) { // 判断数据是否为空

                WalletUtils.updateCoinBalance(balance, coin, ticker);
                walletDatabase.updateCoin(coin);
                /************列表更新**************/

                if (coinIndex   == wallets.get(walletIndex).getCoinList().size() - 1 ) { // 查询到最后一个token
                    lastCoinIndex = coinIndex;
                    // The totals step runs 500 ms later on the handler. The following wallet's
                    // requests go out only from inside that step.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 更新钱包总账户
                            updateWalletTotals(walletIndex);
                            /*************刷新列表币种**********/
                            walletAdapter.notifyDataSetChanged();
                            // The next wallet is loaded only after this one's totals are written.
                            // After the last wallet, dialogs close and MSG_LOAD_WALLETS goes to the
                            // wallet fragment.
                            walletLoadIndex ++;
                            /*************加载下一个钱包*********/
                            if (walletLoadIndex < wallets.size()) {
                                // Requests the next wallet's balances. This callback fires again
                                // when that wallet's last coin arrives, so wallets load strictly
                                // in order.
                                loadBalances(wallets.get(walletLoadIndex).getCoinList(), walletLoadIndex);
                            } else {
                                RecyclerViewUtils.refresh(mLeftExlv   );
                                if (canDismissDialog(initDialog  )) { // 初始化创建钱包
                                    initDialog.dismiss();
                                }
                                hideLoading();
                                if (canDismissDialog(waitDialog)) { // 加载等待
                                    waitDialog.dismiss();
                                }
                                getWalletFragment().handler.sendEmptyMessage(WalletFragment.MSG_LOAD_WALLETS);
                            }
                        }
                    }, 500);
                }
            }

        } else if (balance != null) {
            // The balance is not applied. setCoinTicker later re-requests the whole wallet at
            // walletLoadIndex.
            balancePending = true;
        }
    }

    /**********************获取HD 钱包数据****************************/
    @Override
    public void setHDWalletData(HDWallet hdWallet, String clientId, int tag) {
        // Builds hdCoins from a fresh parse of coin.json. For each server entry with a non-empty
        // address, the coin with the same coinid takes that address and is focused. A second EOS
        // address becomes an extra copied coin, while a repeat of another coin id is dropped.
        // createHdWallet then saves the wallet.
        if(hdWallet != null){
            if(hdWallet.getList() != null){
                hdCoins = new ArrayList<>();
                // The asset is parsed again on every call, so template coins always start with
                // coin.json addresses rather than ones set in an earlier HD wallet.
                String json = FileUtils.readAssetAsString(context, "coin.json");
                Gson gson = new Gson();
                List<Coin> coins = gson.fromJson(json, FirstValue.class).getCoins();
                for (int i = 0; i <  hdWallet.getList().size(); i++) {
                    for (int j = 0; j < coins.size() ; j++) {
                        if(coins.get(j).getCoinid().equals(hdWallet.getList().get(i).getCoinid())
                                && !TextUtils.isEmpty(hdWallet.getList().get(i).getAddr())){
                           if(TextUtils.isEmpty(coins.get(j).getAddress())) {
                               coins.get(j).setAddress(hdWallet.getList().get(i).getAddr());
                               coins.get(j).setIs_focus(true);
                               hdCoins.add(coins.get(j));
                           }else if(coins.get(j).getCoinid().equals(getString(R.string.eos_text))){
                               Coin coin = coins.get(j).copy(coins.get(j));
                               coin.setAddress(hdWallet.getList().get(i).getAddr());
                               coin.setIs_focus(true);
                               hdCoins.add(coin);
                           }
                        }
                    }
                }
                createHdWallet(clientId);
            }
        }
    }

    /**
     * On success the retry flag is cleared and a raw-user record is requested for the first
     * wallet's client id. Its result reaches setCreateRawUser.
     */
    @Override
    public void setCreateClient(Client client) {
        if(client != null){
            Logger.debug("---------create_client---------->success");
            createClientRetried = false;
            // 创建用户列表接口
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("client_id", wallets.get(0).getClientid());
                if(!TextUtils.isEmpty(inviteCode)){ // 扫描邀请码注册
                     jsonObject.put("invite_code" ,inviteCode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            walletPresenter.getCreateRawUser(this , jsonObject);
        }
    }

    /**
     * Matches server EOS account names with the first wallet's EOS coin addresses. Unknown names
     * either fill the addresses of f_id 3 coins whose address is empty, or are saved as new coin
     * copies. Any change re-reads coins and uploads keys, and during setup keys are uploaded even
     * without changes.
     */
    @Override
    public void setEosAccount(EOSAccount eosAccount) {
        if(eosAccount != null){
            if(eosAccount.getAccount_names() != null){
                // need_upload becomes true as soon as any account name is not already an EOS coin
                // address.
                boolean need_upload = false;
                List<String> eosAddress  = new ArrayList<>();
                List<Coin> eosCoins = null;
                // The database is only read when the server returned at least one account name.
                if(eosAccount.getAccount_names().size() > 0){
                    try {
                        eosCoins = walletDatabase.getCoinsByCoinId(wallets.get(0), getString(R.string.eos_text));
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                Coin coin = null;
                if(eosCoins != null && eosCoins.size() > 0 ){

                    // The last EOS coin with an empty address is kept as the one to fill. Every
                    // EOS address, including empty ones, is collected for the name check.
                    for (int i = 0; i < eosCoins.size() ; i++) {
                        if(TextUtils.isEmpty(eosCoins.get(i).getAddress()) ){
                            coin  = eosCoins.get(i);
                        }
                        eosAddress.add(eosCoins.get(i).getAddress());
                    }
                /******************************** 查询本地 f_id 为 3 的币种***************************/
                List<Coin> coins = null;
                try {
                  // f_id 3 coins of the first wallet are the rows rewritten or copied below.
                  coins =   walletDatabase.getCoinsByFId(wallets.get(0), 3);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                /*********************************更新本地币种*****************************************/
                for (int i = 0; i < eosAccount.getAccount_names().size() ; i++) {
                    String account_name = eosAccount.getAccount_names().get(i);
                   if(!eosAddress.contains(account_name ) ){
                       need_upload = true;
                       // Branch for an empty EOS address left from wallet creation: every f_id 3
                       // coin with that same (empty) address gets the account name in place.
                       if( coin != null && TextUtils.isEmpty(coin.getAddress())){ //为空 钱包生成的空账户
                           if(coins != null ) {
                               for (int j = 0; j < coins.size(); j++) {
                                   if (coins.get(j).getAddress().equals(coin.getAddress())) {
                                       coins.get(j).setAddress(account_name);
                                       walletDatabase.updateCoin(coins.get(j));
                                   }
                               }
                           }
                       }else{ // 区块链账户
                           // Branch where no empty EOS address exists: the first f_id 3 coin and
                           // every later one sharing its address are copied under the new name as
                           // extra rows, and the old rows are kept.
                           String addrA  = "";
                           for (int j = 0; j < coins.size() ; j++) {
                               if(j == 0){
                                   addrA = coins.get(j).getAddress();
                                   saveCoinWithAddress(coins.get(j) ,account_name);
                               }else if(coins.get(j).getAddress().equals(addrA)){
                                   saveCoinWithAddress(coins.get(j),account_name);
                               }
                           }
                       }

                   }
                }
                /************ 更新EOS 地址  跟新内存中币种，上传用户******************/
                if(need_upload){
                    // The field coins is re-read after changes, so the uploaded payload carries
                    // the new account addresses.
                    try {
                        this.coins = walletDatabase.getCoinsOfWallet(wallets.get(0));
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

             }
               // Uses the field coins, since the local list above is scoped to the earlier block.
               // Both branches clear the reset flag once setup has uploaded.
               if(need_upload){ // 拼装上传 获取最新钱包数据  保证用户 为升级本地地址需要更新
                   walletPresenter.getCreateClient(this ,buildKeysPayload(coins));
                   if(needSetup){
                       needSetup = false;
                       AppConfig.getInstance().setResetDatabase(needSetup);
                   }
               }else{
                   if(needSetup){
                       walletPresenter.getCreateClient(this ,buildKeysPayload(coins));
                       needSetup = false;
                       AppConfig.getInstance().setResetDatabase(needSetup);
                   }
               }
            }
        }
    }

    /**
     * Stores the server's user validity value as the user id (0 is what the advert and register
     * checks treat as a guest), the nickname when non-empty, and the whole user. Then the advert
     * is requested.
     */
    @Override
    public void setCreateRawUser(RawUser rawUser) {
        if(rawUser != null){
            Logger.debug("---------rawUser--------->success");
            if(rawUser.getIsValidUser() != null){
                AppConfig.getInstance().setUserId(rawUser.getIsValidUser());
            }
            if(!TextUtils.isEmpty(rawUser.getNickname())){
                AppConfig.getInstance().setIsSetAccount(rawUser.getNickname());
            }
            AppConfig.getInstance().setUser(rawUser);
            advertPresenter.getTrxAdvert(this);
        }
    }

    /**
     * A stored tab request from another screen is applied once, and the mine fragment is
     * refreshed. When the refresh-coin flag is set, the drawer is rebuilt from stored balances and
     * the wallet fragment reloads wallets.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The stored "currentIndex" is a one-shot tab request from other screens, where -1 means
        // none. It is reset before switching so it applies once, and must be 0 to 4 when set.
        currentIndex = AppConfig.getInstance().getInt("currentIndex");
        if (currentIndex != -1) {
            AppConfig.getInstance().putInt("currentIndex", -1);

            switchFragment(currentTab, currentIndex);
            tabFrames[currentTab].setSelected(false);
            tabFrames[currentIndex].setSelected(true);
            currentTab = currentIndex;
        }
        // The mine fragment is sent MSG_USER_REFRESH on every resume.
        if(mineFragment != null){
           mineFragment.handler.sendEmptyMessage(MineFragment.MSG_USER_REFRESH);
        }

        if(AppConfig.getInstance().isRefreshCoin()){
            AppConfig.getInstance().setRefreshCoin(false);
            // 刷新left_drawer
            if(walletDatabase == null){
                walletDatabase = WalletDatabaseHelper.getInstance();
            }
            // walletAdapter is expected to exist here, since initListener's paths create it
            // through refreshLeftDrawer or handler message 1.
            walletAdapter.clear();
            // 重新显示币种
            wallets = walletDatabase.getAllWallets();

            try {

                for (int i = 0; i < wallets.size() ; i++) {
                    wallets.get(i).setCoinList(walletDatabase.getFocusedCoins(wallets.get(i)));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            walletAdapter.setWallets(wallets);
            RecyclerViewUtils.refresh(mLeftExlv   );
             getWalletFragment().handler.sendEmptyMessage(WalletFragment.MSG_LOAD_WALLETS);
        }

    }

    /**
     * Maps the five bottom frames to tab indices 0 to 4. The drawer's add button closes the drawer
     * and asks the wallet fragment to create a wallet.
     */
    @OnClick({R.id.frame_wallet, R.id.frame_exchange, R.id.frame_mine, R.id.frame_find, R.id.frame_earnings, R.id.drawer_left_add})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.frame_wallet:
                selectTab(0);
                break;
            case R.id.frame_exchange:
                selectTab(1);
                break;
            case R.id.frame_mine:
                selectTab(2);
                break;
            case R.id.frame_find:
                selectTab(3);
                break;
            case R.id.frame_earnings:
                selectTab(4);
                break;
            case  R.id.drawer_left_add:
                if (mainDrawer.isDrawerOpen(Gravity.START)) {
                    mainDrawer.closeDrawer(Gravity.START);
                }
                // The wallet fragment is sent MSG_NEW_WALLET after the drawer check.
                getWalletFragment().handler.sendEmptyMessage(WalletFragment.MSG_NEW_WALLET);
                break;
        }
    }


    /**
     * Switches on resultCode, not requestCode. 66 re-reads unions when HD wallets are flagged,
     * with waitDialog shown until the balance chain ends. 8 rebuilds the drawer from the database
     * and asks the wallet fragment to reload coins.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (resultCode) {
            case 66:
               if (AppConfig.getInstance().isHasHdWallet()) {
                    if(canShowDialog(waitDialog)){
                        waitDialog.show();
                    }
                    // The union result goes through setUnion, which ends in refreshLeftDrawer or
                    // the HD chain. Either path closes waitDialog once balances finish.
                    relationUnionPresenter.getUnion(this ,wallets.get(0).getClientid() );
               }
                break;
            case 8:
                // 刷新left_drawer
                if(walletDatabase == null){
                    walletDatabase = WalletDatabaseHelper.getInstance();
                }
                walletAdapter.clear();
                // 重新显示币种
                wallets = walletDatabase.getAllWallets();

                try {

                    for (int i = 0; i < wallets.size() ; i++) {
                        wallets.get(i).setCoinList(walletDatabase.getFocusedCoins(wallets.get(i)));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                walletAdapter.setWallets(wallets);
                RecyclerViewUtils.refresh(mLeftExlv   );
                getWalletFragment().handler.sendEmptyMessage(WalletFragment.MSG_LOAD_COINS);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by fragments: always switches to the wallet tab, then toggles the drawer and redraws
     * its list if an adapter exists.
     */
    @Override
    public void onDrawerClick() {
        selectTab(0);
        if (mainDrawer.isDrawerOpen(Gravity.START)) {
            mainDrawer.closeDrawer(Gravity.START);
        } else {
            mainDrawer.openDrawer(Gravity.START);
        }

        /************添加list更新**********/
        if (walletAdapter != null) {
            walletAdapter.notifyDataSetChanged();
        }
    }
    /**
     * First display: both indices are the same tab, so switchFragment finds no fragment to hide
     * yet and adds and shows the chosen one.
     */
    public void  initTab(int index) {

        currentTab = index;
        currentIndex = index;
        switchFragment(currentTab, currentIndex);
        tabFrames[currentTab].setSelected(true);
    }

    /**
     * Example from tab 0 to tab 2: the wallet fragment is hidden, the mine fragment is shown, the
     * selected flag moves from frame 0 to frame 2, and currentTab becomes 2.
     */
    public void selectTab(int index) {
        currentIndex = index;
        switchFragment(currentTab, currentIndex);
        tabFrames[currentTab].setSelected(false);
        tabFrames[currentIndex].setSelected(true);
        currentTab = currentIndex;
    }

    /**
     * The fragment manager is looked up by tag first, so a fragment it already holds is reused.
     * Otherwise the cached or newly built field instance is used. The shown fragment is added to
     * main_container only if not yet added, and the transaction is committed without waiting.
     */
    public void switchFragment(int hiddenFragmentIndex, int showFragmentIndex) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment showFragment = fragmentManager.findFragmentByTag(fragmentTags.get(showFragmentIndex));
        if (showFragment == null) {
            showFragment = getOrCreateFragment(fragmentTags.get(showFragmentIndex));
        }
        Fragment hideFragment = fragmentManager.findFragmentByTag(fragmentTags.get(hiddenFragmentIndex));
        if (hideFragment != null) {
            transaction.hide(hideFragment);
        }

        if (!showFragment.isAdded()) {
            transaction.add(R.id.main_container, showFragment, fragmentTags.get(showFragmentIndex));
        }
        transaction.show(showFragment)
                .commit();
    }

    /**
     * Returns the field instance for a tag, building it once.
     */
    public Fragment getOrCreateFragment(String tag) {
        // The listener wiring happens only when a fragment is created. An unknown tag returns
        // null, so the tab index passed to switchFragment must be 0 to 4.
        if (ExchangeFragment.TAG.equals(tag)) {
            if (exchangeFragment == null) {
                exchangeFragment = new ExchangeFragment();
                exchangeFragment.setDrawerListener(this);
            }
            return exchangeFragment;
        } else if (WalletFragment.TAG.equals(tag)) {
            if (walletFragment == null) {
                walletFragment = new WalletFragment();
                walletFragment.setDrawerInterFace(this);
            }

            return walletFragment;
        } else if (MineFragment.TAG.equals(tag)) {
            if (mineFragment == null) {
                mineFragment = new MineFragment();
            }
            return mineFragment;
        } else if (FindFragment.TAG.equals(tag)) {
            if (findFragment == null) {
                findFragment = new FindFragment();
                findFragment.setDrawerListener(this);
            }
            return findFragment;
        } else if (EarningsFragment.FRAGMENT_TAG.equals(tag)) {
            if (earningsFragment == null) {
                earningsFragment = new EarningsFragment();
                earningsFragment.setDrawerInterface(this);
            }
            return earningsFragment;
        }

        return null;
    }

    /**
     * 按两次退出确认按钮
     */
    private Boolean exitPending = false;

    /**
     * exitPending marks a first back press within the last 2 s. The first press shows a toast and
     * schedules a Timer task that clears the mark after 2000 ms. A second press inside that window
     * finishes all activities and ends the process with System.exit(0).
     */
    private void showExitHint() {
        if (exitPending == false) {
            exitPending = true;  // 标记上
            ToastUtils.showSimpleToastRes(this,R.string.confirm_exit);

            /*两秒后标记复原*/
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;  // 标记复原
                }
            }, 2000);
        } else {
            // 退出
            BaseApplication.instance.finishAllActivities();
            System.exit(0);
        }
    }
    /****************按键监听*******************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the drawer and is consumed. Back is offered to the wallet, mine and
        // exchange fragments in that order, and only when none handles it does handleBackPress
        // close the drawer or show the exit hint.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU) && mainDrawer != null) {
            if (mainDrawer.isDrawerOpen(Gravity.START)) {
                mainDrawer.closeDrawer(Gravity.START);
            } else {
                mainDrawer.openDrawer(Gravity.START);
            }
            return true;
        }
        // 依次交给各页面处理返回键，都未处理时再处理抽屉和退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (walletFragment != null && walletFragment.handleBackPressed()) {
                return false;
            } else if (mineFragment != null && mineFragment.consumeBackPress()){
                return false;
            } else if (exchangeFragment != null && exchangeFragment.dismissPopups()){
                return false;
            } else if (handleBackPress()) {
            }
        }
        return false;
    }

    // 处理退出
    public boolean handleBackPress() {
        // An open drawer is closed and true is returned. Otherwise the exit hint runs and false is
        // returned.
        if (mainDrawer != null && mainDrawer.isDrawerOpen(Gravity.START)) {
            mainDrawer.closeDrawer(Gravity.START);
            return true;
        } else {
            showExitHint();
        }
        return false;
    }

    /**
     * Clears any stored tab request, so it cannot be applied on a later start.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConfig.getInstance().putInt("currentIndex", -1);
    }

    /**
     * 从 coin.json 写入默认钱包、币种和生态数据
     * @param walletDatabase
     */
    private void seedDefaultData(WalletDatabaseHelper walletDatabase) {
        // Parses coin.json into coins, wallets and ecologics and writes all of them to the
        // database. The first wallet gets client id "03" plus the SHA-256 hex of the ETH address.
        // Every coin is inserted and linked to each wallet, and focused coins become the wallet's
        // coin list and the top-coins list.
        if (walletDatabase == null) {
            return;
        }
        String json = FileUtils.readAssetAsString(context, "coin.json");
        Gson gson = new Gson();
        FirstValue firstValue = gson.fromJson(json, FirstValue.class);
        coins = firstValue.getCoins();
        wallets  =firstValue.getWallets();
        ecologics = firstValue.getEcologics();
        /***********************存入默认币种***********************/
        List<Coin> temp = new ArrayList<>();
        for (int i = 0; i < wallets.size(); i++) {
            if(i == 0){
                 wallets.get(i).setClientid(  "03"+CryptoUtils.sha256Hex(AppConfig.getInstance().getEthAddress() ));
            }
            if(!TextUtils.isEmpty(walletName)){
                wallets.get(i).setName(walletName);
            }
            walletDatabase.saveWallet(wallets.get(i));
            for (int j = 0; j < coins.size(); j++) {
                // Addresses come from AppConfig by f_id: 1 takes BTC, 2 ETH, 4 TRX and 5 BHP. Any
                // other f_id, such as 3, keeps the address from coin.json.
                if(coins.get(j).getF_id() == 1){
                    coins.get(j).setAddress(AppConfig.getInstance().getBtcAddress());
                }else if(coins.get(j).getF_id() == 2){
                    coins.get(j).setAddress(AppConfig.getInstance().getEthAddress());
                }else if(coins.get(j).getF_id() == 4){
                    coins.get(j).setAddress(AppConfig.getInstance().getTrxAddress());
                }else if(coins.get(j).getF_id() == 5){
                    coins.get(j).setAddress(AppConfig.getInstance().getBhpAddress());
                }

                WalletCoin walletCoin = new WalletCoin();
                walletCoin.setWallet(wallets.get(i));
                walletCoin.setCoin(coins.get(j));
                walletDatabase.insertCoin(coins.get(j));
                walletDatabase.insertWalletCoin(walletCoin);
                // temp is created once before the wallet loop, so each later wallet's coin list
                // also holds the focused coins gathered for earlier wallets.
                if(coins.get(j).getIs_focus()){ // 添加关注币种
                    temp.add(coins.get(j));
                }
            }
            wallets.get(i).setCoinList(temp);
            AppConfig.getInstance().setTopCoinsList(temp);
        }

        /*********************生态数据*******************/
        for (int i = 0; i < ecologics.size() ; i++) {
            walletDatabase.insertEcologic(ecologics.get(i));
        }
    }

    /*************************钱包资产获取处理****************************************/
    public void loadBalances(List<Coin> coinList, int walletIndex) {

        // Sends one request per coin with a non-empty address. The coin's position i in the full
        // list is passed back, so skipped coins still count toward the index that setSingleBalance
        // compares with the list's last index.
        for (int i = 0; i < coinList.size(); i++) {  // 获取相对于币种
            if (!TextUtils.isEmpty(coinList.get(i).getAddress())) {
                walletPresenter.getSingleBalance(this ,coinList.get(i) ,walletIndex,i,"");
            }
        }
    }
    /**
     * Rebuilds the drawer adapter on the current list. With network features on it zeroes totals
     * and starts the balance chain at wallet 0, which requires at least one wallet. Otherwise it
     * closes the dialogs and tells the wallet fragment to load wallets.
     */
    private void refreshLeftDrawer() {
        //获取数据
        walletLoadIndex = 0;
        walletAdapter = new WalletAdapter(this, wallets);
        mLeftExlv.setAdapter( walletAdapter  );
        mLeftExlv.setLayoutManager(new FullyLinearLayoutManager(context));
        RecyclerViewUtils.refresh(mLeftExlv   );
        if (FeatureFlags.isEnabled()) {
            cnyTotal = 0.0;
            usdTotal = 0.0;
            loadBalances(wallets.get(walletLoadIndex).getCoinList(), walletLoadIndex);
        } else {
            if(canDismissDialog(initDialog)){
                initDialog.dismiss();
            }
            hideLoading();
            if(canDismissDialog(waitDialog)){
                waitDialog.dismiss();
            }
            getWalletFragment().handler.sendEmptyMessage(WalletFragment.MSG_LOAD_WALLETS);
        }
    }
    /*******************更新钱包总账户******************************/
    private void updateWalletTotals(int index) {
        // Recomputes one wallet's fiat totals from its freshly read focused coins, stores each
        // coin's CNY share and the wallet totals, adds them to the running sums, and updates the
        // drawer total.
        if(walletDatabase == null){
            walletDatabase = WalletDatabaseHelper.getInstance();
        }
        if(wallets == null){
            wallets = walletDatabase.getAllWallets();
        }
        Wallet wallet = wallets.get(index);

        try {
            wallet.setCoinList(walletDatabase.getFocusedCoins(wallet));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        BigDecimal all_cny = new BigDecimal(0);
        BigDecimal all_usd = new BigDecimal(0);
        for (int i = 0; i < wallet.getCoinList().size(); i++){
            // Each addition is rounded half-up to 2 places, e.g. "30.005" then "10" gives 30.01
            // and then 40.01. new BigDecimal throws NumberFormatException on a non-numeric string.
            all_cny =all_cny.add(new BigDecimal(wallet.getCoinList().get(i).getCny_balance())).setScale(2 , BigDecimal.ROUND_HALF_UP);
            all_usd = all_usd.add(new BigDecimal(wallet.getCoinList().get(i).getUsd_balance())).setScale(2 , BigDecimal.ROUND_HALF_UP);
        }

        for (int i = 0; i < wallet.getCoinList().size(); i++) {  //查询数据库更新币种
                // Shares use the CNY total whatever the currency setting. Example: 30.01 / 40.01 =
                // 0.75006, rounded to 3 places gives 0.750, stored as 0.75. A zero total gives
                // every coin 0.
                if(all_cny.compareTo(BigDecimal.ZERO) > 0){
                    BigDecimal temp = new BigDecimal(wallet.getCoinList().get(i).getCny_balance());
                    wallet.getCoinList().get(i).setPercent(Double.
                            valueOf(temp.divide(all_cny,  3, BigDecimal.ROUND_HALF_UP).toString()) );
                    walletDatabase.updateCoin(wallet.getCoinList().get(i));
                }else{
                    wallet.getCoinList().get(i).setPercent(0D);
                    walletDatabase.updateCoin(wallet.getCoinList().get(i));
                }
        }
        wallet.setCny_balance(decimalFormat.format(all_cny));
        wallet.setUsd_balance(decimalFormat.format(all_usd));
        walletDatabase.updateWallet(wallet);

        /************计算币种总金额*********************/
          cnyTotal = cnyTotal + Double.parseDouble(wallet.getCny_balance());
          usdTotal = usdTotal + Double.parseDouble(wallet.getUsd_balance());
        if (WalletUtils.isCnyCurrency()) {
            mLeftMoney.setText(decimalFormat.format(cnyTotal) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
        } else {
            mLeftMoney.setText(decimalFormat.format(usdTotal) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
        }
    }

    // 根据 clientId 创建关联钱包，并继续请求下一个
    private void createHdWallet(String clientId){
        // Runs only when a ticker exists. It saves a new HD wallet for clientId with hdCoins
        // inserted and linked, computes sums and CNY shares like updateWalletTotals, appends the
        // wallet to the list and the running totals, and then fetches the next new client id or
        // ends with a drawer refresh.
        if(walletDatabase == null){
            walletDatabase = WalletDatabaseHelper.getInstance();
        }
        if( ticker != null){

            Wallet wallet = new Wallet();
            /***********02 开头为硬件钱包*********************/
            if(clientId.startsWith("02")){
                wallet.setName(getString(R.string.hd_wallet_text));
            }else{
                if(TextUtils.isEmpty(wallet.getName())){
                    wallet.setName(getString(R.string.soft_wallet_text));
                }
            }
            wallet.setClientid(clientId);
            wallet.setIs_hd_wallet(true);
            walletDatabase.saveWallet(wallet);
            BigDecimal all_cny = new BigDecimal(0);
            BigDecimal all_usd = new BigDecimal(0);
            for (int i = 0; i < hdCoins.size() ; i++) {
                all_cny = all_cny.add(new BigDecimal(hdCoins.get(i).getCny_balance())).setScale(2 , BigDecimal.ROUND_HALF_UP);
                all_usd = all_usd.add(new BigDecimal(hdCoins.get(i).getUsd_balance())).setScale(2,BigDecimal.ROUND_HALF_UP);
                WalletCoin coin = new WalletCoin();
                coin.setWallet(wallet);
                coin.setCoin(hdCoins.get(i));
                walletDatabase.insertCoin(hdCoins.get(i));
                walletDatabase.insertWalletCoin(coin);
            }

            /****************币种更新******************/
            for (int i = 0; i < hdCoins.size() ; i++) {
                if(all_cny.compareTo(BigDecimal.ZERO) > 0){
                    BigDecimal temp = new BigDecimal(hdCoins.get(i).getCny_balance());
                    hdCoins.get(i).setPercent(Double.
                            valueOf(temp.divide(all_cny,  3, BigDecimal.ROUND_HALF_UP).toString()) );
                    walletDatabase.updateCoin(hdCoins.get(i));
                }else{
                    hdCoins.get(i).setPercent(0D);
                    walletDatabase.updateCoin(hdCoins.get(i));
                }
            }
            /**************** 钱包更新******************/
            wallet.setCny_balance(decimalFormat.format(all_cny));
            wallet.setUsd_balance(decimalFormat.format(all_usd));
            walletDatabase.updateWallet(wallet);
            try {
                wallet.setCoinList(walletDatabase.getFocusedCoins(wallet));
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // The wallet is appended without reloading the list, so its position is the current
            // list size.
            wallets.add(wallet);
            /************计算币种总金额*********************/
            cnyTotal = cnyTotal + Double.parseDouble(wallet.getCny_balance());
            usdTotal = usdTotal + Double.parseDouble(wallet.getUsd_balance());
            if (WalletUtils.isCnyCurrency()) {
                 mLeftMoney.setText(decimalFormat.format(cnyTotal) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
            } else {
                mLeftMoney.setText(decimalFormat.format(usdTotal) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
            }
            // After the last new client id, the HD flag is cleared and refreshLeftDrawer restarts
            // the balance chain from wallet 0 with the totals zeroed.
            hdIndex ++;
            if(hdIndex < newClientIds.size()){
                walletPresenter.getHDWalletData(this, newClientIds.get(hdIndex ) ,-1);
            }else{
                AppConfig.getInstance().setHasHdWallet(false);
                refreshLeftDrawer();
            }
        }
    }
    /*************************移除当前地址**************************/
    private void removeHdWallet(int index ,boolean need_refresh){

            // Wallets not marked as HD are never removed, so the first wallet and seeded ones
            // stay. The stored balance is subtracted only from the total for the selected
            // currency, and the drawer total is redrawn.
            if(!wallets.get(index).getIs_hd_wallet()){
                return;
            }
            if(!TextUtils.isEmpty(wallets.get(index).getCny_balance()) && !TextUtils.isEmpty(wallets.get(index).getUsd_balance())){
                if(WalletUtils.isCnyCurrency()){
                    cnyTotal = cnyTotal - Double.parseDouble(wallets.get(index).getCny_balance());
                }else{
                    usdTotal = usdTotal - Double.parseDouble(wallets.get(index).getUsd_balance());
                }
                if (WalletUtils.isCnyCurrency()) {
                    mLeftMoney.setText(decimalFormat.format(cnyTotal) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                } else {
                    mLeftMoney.setText(decimalFormat.format(usdTotal) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }
            }

            // Coin rows and links are deleted before the wallet row itself.
            walletDatabase.deleteCoinsOfWallet(wallets.get(index));
            walletDatabase.deleteWalletCoinsOfWallet(wallets.get(index));
            walletDatabase.deleteWallet(wallets.get(index));
            // Only the final call of a removal batch reloads wallets and their focused coins from
            // the database.
            if(need_refresh){
                     wallets.clear();
                     wallets = walletDatabase.getAllWallets();
                 for (int i = 0; i < wallets.size(); i++) {
                     try {
                         wallets.get(i).setCoinList(walletDatabase.getFocusedCoins(wallets.get(i)));
                     } catch (SQLException e) {
                         e.printStackTrace();
                     }
                 }
             }
    }
    /*****************以新地址保存币种副本到第一个钱包**********************/
    private void  saveCoinWithAddress(Coin coin , String addr){
        // Inserts a copy of coin under the new address as an extra coin linked to the first
        // wallet, leaving the original row as it was.
        Coin mCoin = coin.copy(coin);
        mCoin.setAddress(addr);
        WalletCoin mWalletCoin = new WalletCoin();
        mWalletCoin.setWallet(wallets.get(0));
        mWalletCoin.setCoin(mCoin);
        walletDatabase.insertCoin(mCoin);
        walletDatabase.insertWalletCoin(mWalletCoin);
        Logger.debug("--------updateCoin_whenDataBase_up--------->" + mCoin.getTitle() + "--------updateCoin_coin_eos_address--------->" + mCoin.getAddress() + "");
    }

    /**
     * 拼装上传 获取最新钱包数据  保证用户 为升级本地地址需要更新
     * **/

    private JSONObject buildKeysPayload(List<Coin> coins) {

        // Builds {"keys":[{"coinid","addr"}...],"clientid":first wallet's id}. Coins with an empty
        // address are left out, e.g. a BTC coin with an address and an EOS coin without one give a
        // single key entry. A JSONException is printed and whatever was built so far is returned.
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        try {

            for (int j = 0; j < coins.size(); j++) {
                if (!TextUtils.isEmpty(coins.get(j).getAddress())) {
                    JSONObject object = new JSONObject();
                    object.put("coinid", coins.get(j).getCoinid());
                    object.put("addr", coins.get(j).getAddress());
                    array.put(object);
                }
            }
            jsonObject.put("keys", array);
            jsonObject.put("clientid", wallets.get(0).getClientid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * This screen takes no action on the results below, and each of these callbacks has an empty
     * body.
     */
    @Override
    public void setWalletDetail(SignWalletDetail detail) {

    }

    @Override
    public void setRemoveWallet(BaseResult base) {

    }

    @Override
    public void setCancelSignWallet(BaseResult base) {

    }

    @Override
    public void setCreateSignWallet(BtcSignResult result) {

    }

    @Override
    public void setJoinSignWallet(BaseResult result) {

    }

    @Override
    public void setTxList(SignTx tx) {

    }

    @Override
    public void setTxDetail(SignTxDetail detail) {

    }

    @Override
    public void setCreateTx(BaseResult base) {

    }

    @Override
    public void setReplyTx(BaseResult base) {

    }

    @Override
    public void setCancelTx(BaseResult base) {

    }

    @Override
    public void setFreeUnion(BaseResult base, String clientId) {

    }

    @Override
    public void setCreateUnion(BaseResult base) {

    }
    /************************获取钱包***********************/
    public WalletFragment getWalletFragment() {
        // May return a fragment not yet added to the container. Because getOrCreateFragment keeps
        // it in walletFragment, it is the same instance switchFragment later adds for tab 0.
        if (walletFragment != null) {
            return walletFragment;
        }
        return (WalletFragment) getOrCreateFragment(WalletFragment.TAG);
    }
    //刷新钱包界面
    public void refreshWalletFragment(){
        // Public entry point for other classes to make the wallet fragment reload its wallets.
        getWalletFragment().handler.sendEmptyMessage(WalletFragment.MSG_LOAD_WALLETS);
    }


}
