/*
 * Shows the user's saved wallets as gallery pages, with the selected page's focused coins in a
 * list below and the summed balance of all wallets in a collapsible header. It also runs the
 * refresh, QR bind and unbind flows for those wallets. Wallets are read from WalletDatabaseHelper,
 * and loadWallets appends one extra empty Wallet whose index is the add-wallet page. A refresh
 * goes getCoinTicker, setCoinTicker, queryCoinBalances, one setSingleBalance per coin, and finally
 * refreshWallet, which is scheduled by the last coin's callback. Binding goes scan result,
 * createUnion, getUnion, then one getHDWalletData and addHdWallet per new client id; unbinding
 * goes from the confirm dialog through getFreeUnion to setFreeUnion. The flags refreshing,
 * awaitingQrBind and resumeRefresh, plus lastCoinIndex, carry state between these asynchronous
 * callbacks and pick the path each one takes.
 */
package com.calrenor.links.view.wallet;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bravidor.ble.BleManager;
import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.adapter.CoinListAdapter2;
import com.calrenor.links.adapter.WalletPagerAdapter;
import com.calrenor.links.adapter.WalletTypeAdapter;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.base.BaseFragment;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Client;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.FirstValue;
import com.calrenor.links.model.bean.HDWallet;
import com.calrenor.links.model.bean.RawUser;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.Union;
import com.calrenor.links.model.bean.UnionCount;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.model.bean.WalletCoin;
import com.calrenor.links.model.bean.WalletType;
import com.calrenor.links.presenter.RelationUnionPresenter;
import com.calrenor.links.presenter.WalletPresenter;
import com.calrenor.links.presenter.impl.RelationUnionPresenterImpl;
import com.calrenor.links.presenter.impl.WalletPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.FileUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.PopupUtils;
import com.calrenor.links.utils.RecyclerViewUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.appbar.AppBarStateChangeListener;
import com.calrenor.links.utils.customeview.RetroactionView;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.customeview.VpSwipeRefreshLayout;
import com.calrenor.links.utils.customeview.WeakHandler;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.utils.parallax.GalleryViewPager;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.view.dialog.BleConnectDialog;
import com.calrenor.links.view.listener.interfaces.DrawerInterFace;
import com.calrenor.links.view.listener.interfaces.HomeLongInterFace;
import com.calrenor.links.view.listener.interfaces.TransactionInterFace;
import com.calrenor.links.view.listener.interfaces.WalletTypeInterFace;
import com.calrenor.links.view.login.LoginActivity;
import com.calrenor.links.view.login.RegisterActivity;
import com.calrenor.links.view.views.RelationUnionView;
import com.calrenor.links.view.views.WalletView;
import com.calrenor.links.view.wallet.btc.BtcManagerActivity;
import com.calrenor.links.view.wallet.qr.ScanActivity;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class WalletFragment extends BaseFragment implements View.OnClickListener, RetroactionView.RetroactionListener, HomeLongInterFace, TransactionInterFace,
        WalletTypeInterFace, RelationUnionView, WalletView, EasyPermissions.PermissionCallbacks {

    public static final String TAG = "WalletFragment";

	/**
	 * Message codes handled by handler: redraw the pager and list from the first wallet, reload
	 * the current page's focused coins from the database, reload every wallet with loadWallets,
	 * and open the add-wallet prompt on the last page.
	 */
	public static final int MSG_REFRESH_COINS = 1;
	public static final int MSG_LOAD_COINS = 2;
	public static final int MSG_LOAD_WALLETS = 3;
	public static final int MSG_NEW_WALLET = 4;

	/**
	 * Root layout, handed to PopupUtils.createRetroactionView in initView together with the
	 * session code.
	 */
	@BindView(R.id.home_root)
	RelativeLayout mroot;
    @BindView(R.id.home_app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.home_title)
    TitleBar mTitleBar;
    @BindView(R.id.home_refresh)
    VpSwipeRefreshLayout mRefresh;
    @BindView(R.id.home_gallery)
    GalleryViewPager mGallery;
    @BindView(R.id.home_coin_rv)
    RecyclerView mCoinRv;
    @BindView(R.id.home_content_null)
    LinearLayout mNullContent;
    @BindView(R.id.home_nested_scroll)
    NestedScrollView nestedScroll;
    /**
     * Shown by showMask and hidden by hideMask; its empty click listener makes it consume taps so
     * they don't reach the views under it.
     */
    @BindView(R.id.home_view_mask)
    View viewMask;

    /**
     * Set from outside through setDrawerInterFace and may stay null, so the title bar's left
     * button only forwards the click when it has been set.
     */
    private DrawerInterFace drawerInterFace;
    private CoinListAdapter2 coinAdapter;
    private DividerItemDecoration divider;

	/**
	 * Views of the custom title inflated in initView: the asset label, total and eye show while
	 * the app bar is expanded, and the page's wallet name and balance show while it is collapsed.
	 */
	private View titleLayout;
	private TextView topAssetText;
	private TextView topMoneyText;
	private ImageView topEyeView;
	private TextView titleBalanceText;
	private TextView titleText;

	/**
	 * Running sums of the wallets' stored balances, rebuilt from zero in loadWallets and adjusted
	 * by addHdWallet, refreshWallet and removeHdWallet; only the one matching the chosen currency
	 * is shown, through decimalFormat.
	 */
	private Double totalCny = 0.0d;
	private Double totalUsd = 0.0d;

	private WalletPagerAdapter pagerAdapter;

	/**
	 * Indexed by gallery page; null until loadWallets or refreshWallet fills it, which is why
	 * several listeners check for null before touching it.
	 */
	private List<Wallet> wallets;
    /**
     * List last handed to coinAdapter by loadWallets or MSG_LOAD_COINS.
     */
    private List<Coin> coins;

    private WalletDatabaseHelper walletDao;
	private WalletPresenter walletPresenter;
	private RelationUnionPresenter unionPresenter;

    private DecimalFormat decimalFormat;
    /**
     * Mirrors AppConfig's eye setting; while false every amount in the header is replaced by the
     * four-star text followed by the coin unit.
     */
    private boolean balanceVisible;
    /**
     * Latest non-null ticker; refreshWallet and addHdWallet skip the balance work while it is
     * null, and setSingleBalance also needs its getFix to be non-null.
     */
    private Ticker ticker;
    private Dialog loadingDialog;
    private BleConnectDialog permissionDialog;
    private Dialog walletTypeDialog;
    private Dialog unbindDialog;
    private RetroactionView retroactionView;

    /**
     * Index of the empty Wallet found after a bind finishes; it becomes the page that shows the
     * newest bound wallet.
     */
    private int newWalletIndex = -1;
    /**
     * Page chosen in onUnBindClick; the confirm button and setFreeUnion both read it, so it must
     * still point at the same wallet when the server answers.
     */
    private int unbindPosition = -1;
    /**
     * Kept in step with the gallery by onPageSelected; the value wallets.size() - 1 means the
     * empty add-wallet page.
     */
    private int currentPage = 0;
    /**
     * True while a ticker and balance refresh started by the user, onResume or moveToWallet is
     * running; loadWallets, refreshWallet, queryCoinBalances on an empty list and the 998 error
     * path clear it and stop the spinner.
     */
    private boolean refreshing = false;
    /**
     * Set by onLongClick and cleared in the touch helper's clearView; while it is true the offset
     * listener keeps pull-to-refresh disabled, so dragging a coin cannot start a refresh.
     */
    private boolean longPressed = false;
    /**
     * Index of the last coin passed to queryCoinBalances; setSingleBalance schedules its follow-up
     * only for the response carrying this index, then sets it back to -1.
     */
    private int lastCoinIndex = -1;

    /**
     * Random code from WalletUtils, renewed each time the add-wallet prompt opens; it is shown as
     * a QR code and sent as "code" in the bind request.
     */
    private String sessionCode;
    /**
     * Set once a valid QR scan starts a bind and cleared when every pending wallet is saved; while
     * true, setSingleBalance (when no refresh is running) ends in addHdWallet instead of
     * refreshWallet.
     */
    private boolean awaitingQrBind = false;
    private boolean resumeRefresh = false;

    // For multiple HD wallet binding from UnionData list
    private List<String> pendingWalletIds;
    /**
     * Progress through pendingWalletIds: wallets are bound one at a time, and addHdWallet requests
     * the id at boundCount until it reaches pendingWalletCount.
     */
    private int boundCount = 0;
    private int pendingWalletCount = 0;
    /**
     * Coins built by the latest setHDWalletData call, which addHdWallet saves and sums for the new
     * wallet.
     */
    private List<Coin> hdCoins;

    public void setDrawerInterFace(DrawerInterFace drawerInterFace) {
        this.drawerInterFace = drawerInterFace;
    }

    /**
     * Builds the header and every dialog once. The custom title view is inflated here, and later
     * callbacks write balances into its fields, so those fields are only valid after this runs.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
	    initTitleBar(mTitleBar, getString(R.string.total_assets));
        mTitleBar.setHeight(DensityUtils.dp2px(BaseApplication.getInstance(), 50f));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.main_black_start));//设置背景色
		mTitleBar.setLeftImageResource(R.drawable.left_menu_icon);

        // Inflated without a parent, then handed to the title bar as its custom title.
        titleLayout = getLayoutInflater().inflate(R.layout.home_title_layout, null);
		topAssetText = titleLayout.findViewById(R.id.home_top_asset);
		topMoneyText = titleLayout.findViewById(R.id.home_top_money);
		topEyeView = titleLayout.findViewById(R.id.home_top_eye);
		titleBalanceText = titleLayout.findViewById(R.id.home_top_balance);
		titleText = titleLayout.findViewById(R.id.home_top_title);

		mTitleBar.setCustomTitle(titleLayout);

        loadingDialog = DialogUtils.createLoadingDialogWithText(mContext, getString(R.string.is_running_wait));
        unbindDialog = DialogUtils.createChooseDialogWithMessageRes(mContext, this, R.string.sure_to_unbind, null);

        // Each entry pairs a label with the code that onChooseWalletClick receives as walletImage.
        List<WalletType> walletTypeList = new ArrayList<>();
        walletTypeList.add(new WalletType(getString(R.string.hd_wallet_text), 2));
        walletTypeList.add(new WalletType(getString(R.string.btc_manager_text), 3));
        walletTypeList.add(new WalletType(getString(R.string.blue_wallet_text), 4));
        WalletTypeAdapter walletTypeAdapter = new WalletTypeAdapter(mContext, walletTypeList, R.layout.choose_wallet_item, this);
        walletTypeDialog = DialogUtils.createWalletDialog(mContext, walletTypeAdapter);
        // The first session code is made here for the popup; onNullClick and MSG_NEW_WALLET
        // replace it before each new prompt.
        sessionCode = WalletUtils.generateRandomCode();
        retroactionView = PopupUtils.createRetroactionView(mContext, this, sessionCode, mroot, this);
        // The dialog calls this fragment's requestPermissions when it needs Bluetooth permissions,
        // and its result comes back through onRequestPermissionsResult.
        permissionDialog = new BleConnectDialog(mContext, this::requestPermissions);
	}

    @Override
	public void initListener(View view, Bundle savedInstanceState) {
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawerInterFace != null) {
                    drawerInterFace.onDrawerClick();
                }
            }
        });
		// Switches the list and collapsed-title fields to the selected page. With three saved
		// wallets, wallets has four entries, and selecting index 3 shows the empty view and pins
		// the app bar, while index 0 to 2 shows that wallet's coins and balance.
		mGallery.setOnPageChangeListener(new GalleryViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                if(i == (wallets.size()-1)){
                    mRefresh.setEnabled(false);
                    mCoinRv.setVisibility(View.GONE);
                    mNullContent.setVisibility(View.VISIBLE);
                    // setNestedScrollingEnabled on a plain view needs API 21 or later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mNullContent.setNestedScrollingEnabled(false);
                    }
                    setAppBarExpanded(false);
                } else {
                    mRefresh.setEnabled(true);
                    mCoinRv.setVisibility(View.VISIBLE);
                    mNullContent.setVisibility(View.GONE);
                    coinAdapter.setWallet(wallets.get(i));
                    coinAdapter.setItems(wallets.get(i).getCoinList());
                    RecyclerViewUtils.refresh(mCoinRv);
                    titleText.setText(wallets.get(i).getName());
                    if(WalletUtils.isCnyCurrency()) {
                        titleBalanceText.setText(wallets.get(i).getCny_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    } else {
                        titleBalanceText.setText(wallets.get(i).getUsd_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    }
                    setAppBarExpanded(true);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) { }

            @Override
            public void onPageScrollStateChanged(int i) { }
        });

        // Expanded and idle states both show the total in the header; only the fully collapsed
        // state swaps in the current wallet's name and balance.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    topAssetText.setVisibility(View.VISIBLE);
                    topMoneyText.setVisibility(View.VISIBLE);
                    topEyeView.setVisibility(View.VISIBLE);
                    titleBalanceText.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    topAssetText.setVisibility(View.GONE);
                    topMoneyText.setVisibility(View.GONE);
                    topEyeView.setVisibility(View.INVISIBLE);
                    titleBalanceText.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    topAssetText.setVisibility(View.VISIBLE);
                    topMoneyText.setVisibility(View.VISIBLE);
                    topEyeView.setVisibility(View.VISIBLE);
                    titleBalanceText.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                }
            }
        });

        // Pull-to-refresh is allowed only when the app bar is fully expanded (offset 0), the page
        // is a real wallet and no coin is being dragged; any negative offset means the content has
        // scrolled, so refresh stays off.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(verticalOffset >= 0) {
                    if(wallets != null){
                        if(currentPage != (wallets.size()-1)) {
                            if (longPressed) {
                                mRefresh.setEnabled(false);
                            } else {
                                mRefresh.setEnabled(true);
                            }
                        } else {
                            mRefresh.setEnabled(false);
                        }
                    } else {
                        if(longPressed) {
                            mRefresh.setEnabled(false);
                        } else {
                            mRefresh.setEnabled(true);
                        }
                    }
                } else {
                    mRefresh.setEnabled(false);
                }
            }
        });

        // An empty listener makes the mask clickable, so it swallows taps while visible.
        viewMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mRefresh.setColorSchemeResources(R.color.coin_detail_gold);
        // On a wallet page the refresh only asks for a ticker; the balance queries start from
        // setCoinTicker. Before any wallets exist it posts MSG_LOAD_WALLETS, and loadWallets ends
        // that refresh.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
				if(wallets != null) {
					if(currentPage != (wallets.size()-1)) {
						walletPresenter.getCoinTicker(WalletFragment.this);
						refreshing = true;
						// Pins the app bar while the refresh runs; refreshWallet, loadWallets or
						// queryCoinBalances lets it scroll again.
						setAppBarExpanded(false);
					}
				} else {
					handler.sendEmptyMessage(MSG_LOAD_WALLETS);
                    refreshing = true;
				}
            }
        });
        topEyeView.setOnClickListener(this);
	}

    @Override
    public void initData(Bundle savedInstanceState) {
        // Two fixed decimals, so a total of 1234.5 shows as "1234.50".
        decimalFormat = new DecimalFormat("0.00");
        balanceVisible = AppConfig.getInstance().isEyeVisible();

        // The totals are still 0.0 here, so a visible balance shows "0.00" until wallets load.
        if(balanceVisible) {
            if(WalletUtils.isCnyCurrency()) {
                topMoneyText.setText(decimalFormat.format(totalCny) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
            } else {
                topMoneyText.setText(decimalFormat.format(totalUsd) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
            }
        } else {
            topMoneyText.setText(getString(R.string.four_star_text) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
        }

        walletPresenter = new WalletPresenterImpl(this);
        unionPresenter = new RelationUnionPresenterImpl(this);

        // Runs with refreshing false, so setCoinTicker only stores the ticker and queries no
        // balances.
        walletPresenter.getCoinTicker(this);
        divider = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.drawable.linear_default_diver);

        // Cleared again in onDestroy, because BleManager is a shared instance that would otherwise
        // keep calling this fragment.
        BleManager.getInstance().setConnectionListener((groupIndex, isConnect) ->
                onBleDisconnect(groupIndex, isConnect));

        // Needs at least one real wallet besides the trailing empty one. For each HD wallet with a
        // client id it asks for fresh address data and passes the wallet's index, so
        // setHDWalletData updates that wallet's stored addresses.
        if (wallets != null && wallets.size() > 1) {
            for (int i = 0; i < wallets.size(); i++) {
                if (!TextUtils.isEmpty(wallets.get(i).getClientid()) && wallets.get(i).getIs_hd_wallet()) {
                    walletPresenter.getHDWalletData(this, wallets.get(i).getClientid(), i);
                }
            }
        }
    }

    /**
     * Reacts only when group 0 reports a lost connection; other groups and reconnects are ignored.
     */
    private void onBleDisconnect(int groupIndex, boolean isConnect) {
        if (groupIndex == 0 && !isConnect) {
            // Connection lost: tell the user and return to MainActivity
            String message = String.format(getString(R.string.ble_lose_connection), new SimpleDateFormat("HH:mm:ss").format(new Date()));
            // Toast and activity changes are posted to the UI thread; the app then returns to
            // MainActivity and finishes every other activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showSimpleToast(getActivity(), message);
                    Intent intent = new Intent(BaseApplication.getInstance(), MainActivity.class);
                    startActivity(intent);
                    BaseApplication.getInstance().finishActivitiesExcept(MainActivity.getInstance());
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The placeholder page has nothing to refresh. resumeRefresh makes refreshWallet redraw
        // with notifyDataSetChanged.
        if(wallets != null && (currentPage != (wallets.size() - 1))) {
            // Scrolls the page back to its top before the list is reloaded.
            nestedScroll.fullScroll(View.FOCUS_UP);
            resumeRefresh = true;
            walletPresenter.getCoinTicker(this);
            refreshing = true;
            setAppBarExpanded(false);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches from BleManager before teardown so onBleDisconnect cannot run against a
        // destroyed fragment.
        BleManager.getInstance().setConnectionListener(null);
        super.onDestroy();
    }

    /**
     * Returns true only when it used the back press to close the bind popup, so the caller can
     * skip its own back handling.
     */
    public boolean handleBackPressed() {
        if (retroactionView != null && retroactionView.isShowing()) {
            retroactionView.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Shared by the unbind dialog, the eye icon and the bind popup's buttons. The confirm, bind,
     * course, cancel and unknown-id branches return early; only the dialog's cancel button and the
     * eye icon reach the final dismiss of the unbind dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.choose_dialog_sure_tv) {
            if (unbindDialog != null) {
                unbindDialog.dismiss();
            }
            Logger.info("---------getClientid--------->" + wallets.get(unbindPosition).getClientid());
            // Sends the first wallet's id with the one being unbound; setFreeUnion then removes
            // the wallet at unbindPosition.
            unionPresenter.getFreeUnion(this, buildFreeRequest(wallets.get(unbindPosition).getClientid()), wallets.get(unbindPosition).getClientid());
            return;
        } else if (id == R.id.choose_dialog_cancel_tv) {
            // only closes the unbind dialog below
        } else if (id == R.id.home_top_eye) {
            // XOR with true flips the flag: true ^ true is false and false ^ true is true.
            balanceVisible = balanceVisible ^ true;
            if (balanceVisible) {
                if (WalletUtils.isCnyCurrency()) {
                    topMoneyText.setText(decimalFormat.format(totalCny) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                } else {
                    topMoneyText.setText(decimalFormat.format(totalUsd) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }
                // Saved so initData shows or hides the total the same way next time.
                AppConfig.getInstance().setEyeVisible(balanceVisible);
            } else {
                topMoneyText.setText(getString(R.string.four_star_text) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                AppConfig.getInstance().setEyeVisible(balanceVisible);
            }
        } else if (id == R.id.bind_bravidor_sure) {
            startScanForBind();
            return;
        } else if (id == R.id.bind_bravidor_course) {
            startActivity(new Intent(mContext, BindCourseActivity.class));
            return;
        } else if (id == R.id.bind_bravidor_cancel) {
            if (retroactionView != null) {
                retroactionView.dismiss();
            }
            return;
        } else {
            return;
        }

        // Reached only from the cancel and eye branches.
        if (unbindDialog != null && unbindDialog.isShowing()) {
            unbindDialog.dismiss();
        }
    }

    @Override
    public void showMask() {
        viewMask.setVisibility(View.VISIBLE);
        MainActivity.getInstance().handler.sendEmptyMessage(2);
    }

    @Override
    public void hideMask() {
        viewMask.setVisibility(View.GONE);
        MainActivity.getInstance().handler.sendEmptyMessage(3);
    }

    @Override
    public void onSendClick(int position, Wallet wallet) {
        Intent intent = new Intent(mContext, ChooseCoinActivity.class);
        intent.putExtra("wallet_date", wallet);
        intent.putExtra("mode", 1);
        startActivity(intent);
    }

    @Override
    public void onReceiveClick(int position, Wallet wallet) {
        Intent intent = new Intent(mContext, ChooseCoinActivity.class);
        intent.putExtra("wallet_date", wallet);
        if (wallet.getIs_hd_wallet()) {
            intent.putExtra("mode", 3);
        } else {
            intent.putExtra("mode", 2);
        }
        mContext.startActivityForResult(intent, 7);
    }

    @Override
    public void onNullClick(int position) {
        if (retroactionView != null) {
            sessionCode = WalletUtils.generateRandomCode();
            PopupUtils.showQrCode(sessionCode);
            walletTypeDialog.show();
        }
    }

    @Override
    public void onUnBindClick(int position, Wallet wallet) {
        unbindPosition = position;
        if (unbindDialog != null && !unbindDialog.isShowing()) {
            unbindDialog.show();
        }
    }

    /**
     * Acts only on HD wallets. The balance for the chosen currency leaves the total, then coins,
     * wallet-coin links and the wallet row are deleted in that order, and removing the list entry
     * shifts every later page down by one.
     */
    private void removeHdWallet(int position) {
        if (!wallets.get(position).getIs_hd_wallet()) {
            return;
        }
        if (!TextUtils.isEmpty(wallets.get(position).getCny_balance()) && !TextUtils.isEmpty(wallets.get(position).getUsd_balance())) {
            if (WalletUtils.isCnyCurrency()) {
                totalCny = totalCny - Double.parseDouble(wallets.get(position).getCny_balance());
            } else {
                totalUsd = totalUsd - Double.parseDouble(wallets.get(position).getUsd_balance());
            }
        }
        walletDao.deleteCoinsOfWallet(wallets.get(position));
        walletDao.deleteWalletCoinsOfWallet(wallets.get(position));
        walletDao.deleteWallet(wallets.get(position));
        wallets.remove(position);
    }

    /**
     * Rebuilds everything from the database: it resets both totals, attaches each wallet's focused
     * coins, adds their balances, fills the header from the first wallet, appends the empty page,
     * then installs a new pager adapter.
     */
    private void loadWallets() {
        totalCny = 0.0d;
        totalUsd = 0.0d;
        wallets = walletDao.getAllWallets();
        for (int i = 0; i < wallets.size(); i++) {
            try {
                // On SQLException the wallet keeps whatever coin list it had, and loading
                // continues with the next wallet.
                wallets.get(i).setCoinList(walletDao.getFocusedCoins(wallets.get(i)));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Wallets missing a name or either balance add nothing. Two wallets with CNY balances
            // "12.50" and "7.50" give totalCny 20.0, shown as "20.00".
            if (!TextUtils.isEmpty(wallets.get(i).getName()) && !TextUtils.isEmpty(wallets.get(i).getCny_balance()) && !TextUtils.isEmpty(wallets.get(i).getUsd_balance())) {
                totalCny = totalCny + Double.parseDouble(wallets.get(i).getCny_balance());
                totalUsd = totalUsd + Double.parseDouble(wallets.get(i).getUsd_balance());
            }
        }
        if (wallets.get(0) != null) {
            if (titleText != null) {
                titleText.setText(wallets.get(0).getName());
            }

            if (WalletUtils.isCnyCurrency()) {
                if (titleBalanceText != null) {
                    titleBalanceText.setText(wallets.get(0).getCny_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }
                if (topMoneyText != null) {
                    if (balanceVisible) {
                        topMoneyText.setText(decimalFormat.format(totalCny) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    } else {
                        topMoneyText.setText(getString(R.string.four_star_text) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    }
                }
            } else {
                if (titleBalanceText != null) {
                    titleBalanceText.setText(wallets.get(0).getUsd_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }
                if (topMoneyText != null) {
                    if (balanceVisible) {
                        topMoneyText.setText(decimalFormat.format(totalUsd) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    } else {
                        topMoneyText.setText(getString(R.string.four_star_text) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    }
                }
            }
            coins = wallets.get(0).getCoinList();
        }
        // Appended after the totals loop, so the empty page never counts toward them; its null
        // name is how addHdWallet finds it again.
        wallets.add(new Wallet());
        pagerAdapter = new WalletPagerAdapter(mContext, wallets, this);
        mGallery.setAdapter(pagerAdapter);
        mGallery.setNarrowFactor(1.0f);
        mCoinRv.setVisibility(View.VISIBLE);
        mNullContent.setVisibility(View.GONE);
        mRefresh.setEnabled(true);

        // The adapter, divider, layout manager and touch helper are set up on the first load only;
        // later loads just swap the items.
        if (coinAdapter == null) {
            coinAdapter = new CoinListAdapter2(mContext, coins, R.layout.home_coin_item, this);
            coinAdapter.setWallet(wallets.get(0));
            // Removing first keeps a single divider if this setup runs again.
            mCoinRv.removeItemDecoration(divider);
            mCoinRv.addItemDecoration(divider);
            mCoinRv.setAdapter(coinAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.supportsPredictiveItemAnimations();
            mCoinRv.setLayoutManager(manager);
            touchHelper.attachToRecyclerView(mCoinRv);
        } else {
            coinAdapter.setItems(coins);
            RecyclerViewUtils.refresh(mCoinRv);
        }

        // Ends a pull-to-refresh that began before any wallets existed.
        if (refreshing) {
            refreshing = false;
            mRefresh.setRefreshing(false);
            setAppBarExpanded(true);
        }
    }

    /**
     * Long-pressing a coin lets it be dragged to a new place in the current wallet's list, and the
     * row is lifted and scaled while it moves.
     */
    android.support.v7.widget.helper.ItemTouchHelper touchHelper = new android.support.v7.widget.helper.ItemTouchHelper(new android.support.v7.widget.helper.ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // drag up and down only, no swipe
            return makeMovementFlags(3, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Swaps the two entries in the current page's coin list, then tells the adapter the
            // row moved so the list stays in step with the data.
            Collections.swap(wallets.get(currentPage).getCoinList(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
            coinAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return false;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.itemView.setTranslationZ(0);
                ViewCompat.animate(viewHolder.itemView).scaleX(1).scaleY(1).translationZ(0).start();
            } else {
                viewHolder.itemView.setTranslationX(0);
                ViewCompat.animate(viewHolder.itemView).scaleX(1).scaleY(1).start();
                ViewGroup parent = (ViewGroup) viewHolder.itemView.getParent();
                if (parent != null) {
                    parent.requestLayout();
                    parent.invalidate();
                }
            }
            // Ends the long press so the offset listener may enable pull-to-refresh again.
            longPressed = false;
            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder vhViewHolder, int actionState) {
            // A non-zero action state means a drag has begun (ItemTouchHelper's idle state is 0);
            // the row is raised and scaled to 1.08, 8 percent larger.
            if (actionState != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    vhViewHolder.itemView.setTranslationZ(10);
                    ViewCompat.animate(vhViewHolder.itemView).scaleX((float) 1.08).scaleY((float) 1.08).translationZ((float) 1.08).start();
                } else {
                    ViewCompat.animate(vhViewHolder.itemView).scaleX((float) 1.08).scaleY((float) 1.08).start();
                    ViewGroup parent = (ViewGroup) vhViewHolder.itemView.getParent();
                    if (parent != null) {
                        parent.requestLayout();
                        parent.invalidate();
                    }
                }
            }
            super.onSelectedChanged(vhViewHolder, actionState);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) { }

    });

    /**
     * Needs a ticker and the hdCoins from setHDWalletData, and does nothing without a ticker. It
     * saves a new HD wallet with its coins and links, works out balances and percentages, shows it
     * in the header, then either asks for the next pending id or settles the pager on the newest
     * wallet.
     */
    private void addHdWallet(String clientId) {
        if (walletDao == null) {
            walletDao = WalletDatabaseHelper.getInstance();
        }
        if (ticker != null) {
            Wallet wallet = new Wallet();
            // Ids starting with "02" get the HD wallet name and any others the soft wallet name; a
            // new Wallet has no name, so one of the two is always set.
            if (clientId.startsWith("02")) {
                wallet.setName(getString(R.string.hd_wallet_text));
            } else {
                if (TextUtils.isEmpty(wallet.getName())) {
                    wallet.setName(getString(R.string.soft_wallet_text));
                }
            }
            wallet.setClientid(clientId);
            wallet.setIs_hd_wallet(true);
            walletDao.saveWallet(wallet);

            BigDecimal cnyTotal = new BigDecimal(0);
            BigDecimal usdTotal = new BigDecimal(0);
            // Every coin's balance strings must be numeric for new BigDecimal. The sum is rounded
            // half-up to two places after each addition, and each coin row and its link to the
            // wallet are inserted in the same pass.
            for (int i = 0; i < hdCoins.size(); i++) {
                cnyTotal = cnyTotal.add(new BigDecimal(hdCoins.get(i).getCny_balance())).setScale(2, BigDecimal.ROUND_HALF_UP);
                usdTotal = usdTotal.add(new BigDecimal(hdCoins.get(i).getUsd_balance())).setScale(2, BigDecimal.ROUND_HALF_UP);

                WalletCoin walletCoin = new WalletCoin();
                walletCoin.setWallet(wallet);
                walletCoin.setCoin(hdCoins.get(i));
                walletDao.insertCoin(hdCoins.get(i));
                walletDao.insertWalletCoin(walletCoin);
            }
            // Each coin's share is its CNY balance over the total, to three places. Coins at 30.00
            // and 70.00 give 0.3 and 0.7; a zero total sets every share to 0 so nothing is divided
            // by zero.
            for (int i = 0; i < hdCoins.size(); i++) {
                if (cnyTotal.compareTo(BigDecimal.ZERO) > 0) {
                    BigDecimal coinCnyBalance = new BigDecimal(hdCoins.get(i).getCny_balance());
                    hdCoins.get(i).setPercent(Double.valueOf(coinCnyBalance.divide(cnyTotal, 3, BigDecimal.ROUND_HALF_UP).toString()));
                    walletDao.updateCoin(hdCoins.get(i));
                } else {
                    hdCoins.get(i).setPercent(0.0d);
                    walletDao.updateCoin(hdCoins.get(i));
                }
            }
            wallet.setCny_balance(decimalFormat.format(cnyTotal));
            wallet.setUsd_balance(decimalFormat.format(usdTotal));
            walletDao.updateWallet(wallet);

            try {
                // Reads the focused coins back from the database so the page shows the stored
                // rows; on SQLException the wallet has no coin list set.
                wallet.setCoinList(walletDao.getFocusedCoins(wallet));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Added after the empty page, so that page is no longer last until the swap below
            // runs.
            wallets.add(wallet);
            totalCny = totalCny + Double.parseDouble(wallet.getCny_balance());
            totalUsd = totalUsd + Double.parseDouble(wallet.getUsd_balance());
            titleText.setText(wallet.getName());
            if (WalletUtils.isCnyCurrency()) {
                titleBalanceText.setText(wallet.getCny_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                if (balanceVisible) {
                    topMoneyText.setText(decimalFormat.format(totalCny) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                } else {
                    topMoneyText.setText(getString(R.string.four_star_text) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }
            } else {
                titleBalanceText.setText(wallet.getUsd_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                if (balanceVisible) {
                    topMoneyText.setText(decimalFormat.format(totalUsd) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                } else {
                    topMoneyText.setText(getString(R.string.four_star_text) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }
            }

            boundCount++;
            if (boundCount < pendingWalletCount) {
                // More wallets to bind, fetch next
                walletPresenter.getHDWalletData(this, pendingWalletIds.get(boundCount), -1);
            } else {
                // All wallets bound, finalize UI
                for (int i = 0; i < wallets.size(); i++) {
                    if (wallets.get(i).getName() == null) {
                        newWalletIndex = i;
                    }
                }
                // Moves the empty page back to the end. With [A, B, empty] and C then D bound, the
                // list is [A, B, empty, C, D]; the null name is at 2, swapping 2 and 4 gives [A,
                // B, D, C, empty], and page 2 shows D.
                Collections.swap(wallets, newWalletIndex, wallets.size() - 1);
                pagerAdapter.notifyDataSetChanged();
                mGallery.setCurrentItem(newWalletIndex);
                mRefresh.setEnabled(true);
                mCoinRv.setVisibility(View.VISIBLE);
                mNullContent.setVisibility(View.GONE);

                coinAdapter.setWallet(wallets.get(newWalletIndex));
                coinAdapter.setItems(wallets.get(newWalletIndex).getCoinList());
                RecyclerViewUtils.refresh(mCoinRv);
                titleText.setText(wallets.get(newWalletIndex).getName());
                if (WalletUtils.isCnyCurrency()) {
                    titleBalanceText.setText(wallets.get(newWalletIndex).getCny_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                } else {
                    titleBalanceText.setText(wallets.get(newWalletIndex).getUsd_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }
                setAppBarExpanded(true);

                // Always true in this branch, since setUnion never starts the chain with zero
                // pending wallets; the loading dialog closes and binding mode ends here.
                if (boundCount == pendingWalletCount) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showSimpleToast(mContext, getString(R.string.bind_success));
                    awaitingQrBind = false;
                }
                // Sends message 1 to MainActivity's handler once the new wallets are in place.
                MainActivity.getInstance().handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Recomputes one wallet after its coins' balances were written by setSingleBalance. It reloads
     * the coins, sums them, sets each share, stores the wallet and adjusts the running totals. The
     * header and refresh state are updated even when no ticker is present.
     */
    private void refreshWallet(int walletIndex) {
        if (walletDao == null) {
            walletDao = WalletDatabaseHelper.getInstance();
        }
        if (wallets == null) {
            // Fills wallets from the database without the empty page when nothing has loaded yet.
            wallets = walletDao.getAllWallets();
        }
        Wallet wallet = wallets.get(walletIndex);
        if (ticker != null) {
            // The wallet's old balances are taken off the running totals before the
            // recomputed ones are added back, so the totals are not doubled.
            totalCny = totalCny - Double.parseDouble(wallet.getCny_balance());
            // Example: totalCny 100.0, this wallet's old 40.00 and new 55.00 give 100 - 40 + 55 =
            // 115.0.
            totalUsd = totalUsd - Double.parseDouble(wallet.getUsd_balance());
            try {
                wallet.setCoinList(walletDao.getFocusedCoins(wallet));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            BigDecimal cnyTotal = new BigDecimal(0);
            BigDecimal usdTotal = new BigDecimal(0);
            // Uses the same half-up, two-place sums and three-place CNY shares as addHdWallet,
            // with zero shares when the total is zero.
            for (int j = 0; j < wallet.getCoinList().size(); j++) {
                cnyTotal = cnyTotal.add(new BigDecimal(wallet.getCoinList().get(j).getCny_balance())).setScale(2, BigDecimal.ROUND_HALF_UP);
                usdTotal = usdTotal.add(new BigDecimal(wallet.getCoinList().get(j).getUsd_balance())).setScale(2, BigDecimal.ROUND_HALF_UP);
            }
            for (int j = 0; j < wallet.getCoinList().size(); j++) {
                if (cnyTotal.compareTo(BigDecimal.ZERO) > 0) {
                    BigDecimal coinCnyBalance = new BigDecimal(wallet.getCoinList().get(j).getCny_balance());
                    wallet.getCoinList().get(j).setPercent(Double.valueOf(coinCnyBalance.divide(cnyTotal, 3, BigDecimal.ROUND_HALF_UP).toString()));
                    walletDao.updateCoin(wallet.getCoinList().get(j));
                } else {
                    wallet.getCoinList().get(j).setPercent(0.0d);
                    walletDao.updateCoin(wallet.getCoinList().get(j));
                }
            }
            wallet.setCny_balance(decimalFormat.format(cnyTotal));
            wallet.setUsd_balance(decimalFormat.format(usdTotal));
            walletDao.updateWallet(wallet);
            totalCny = totalCny + Double.parseDouble(wallet.getCny_balance());
            totalUsd = totalUsd + Double.parseDouble(wallet.getUsd_balance());
            // Redraws the gallery cards so the stored balance appears on this wallet's page.
            pagerAdapter.notifyDataSetChanged();
            coinAdapter.setItems(wallet.getCoinList());

            // A refresh started from onResume redraws once with notifyDataSetChanged and clears
            // resumeRefresh. A pulled refresh reloads the RecyclerView. An update outside any
            // refresh also uses notifyDataSetChanged.
            if (refreshing) {
                if (resumeRefresh) {
                    coinAdapter.notifyDataSetChanged();
                    resumeRefresh = false;
                } else {
                    RecyclerViewUtils.refresh(mCoinRv);
                }
            } else {
                coinAdapter.notifyDataSetChanged();
            }
            // Sends message 1 to MainActivity's handler after the wallet changes.
            MainActivity.getInstance().handler.sendEmptyMessage(1);
        }
        titleText.setText(wallet.getName());
        if (WalletUtils.isCnyCurrency()) {
            titleBalanceText.setText(wallet.getCny_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
            if (balanceVisible) {
                topMoneyText.setText(decimalFormat.format(totalCny) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
            } else {
                topMoneyText.setText(getString(R.string.four_star_text) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
            }
        } else {
            titleBalanceText.setText(wallet.getUsd_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
            if (balanceVisible) {
                topMoneyText.setText(decimalFormat.format(totalUsd) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
            } else {
                topMoneyText.setText(getString(R.string.four_star_text) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
            }
        }
        // Ends the refresh state in every case, including when no ticker was present.
        refreshing = false;
        mRefresh.setRefreshing(false);
        setAppBarExpanded(true);
    }

    @Override
    public void showError(BasicResponse response, String url) {
        if (url.equals("/api/RelationUnions/createUnion")) {
            if (retroactionView != null) {
                retroactionView.dismiss();
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (response != null && response.getError() != null && response.getError().getMessage() != null) {
                // The server's error text is compared with a localized string resource; a match
                // shows the message about the wallet being bound elsewhere, and any other text
                // shows the generic bind error.
                if (response.getError().getMessage().equals(getString(R.string.bind_conflict))) {
                    ToastUtils.showSimpleToastRes(mContext, R.string.wallet_bind_other);
                } else {
                    ToastUtils.showSimpleToast(mContext, getString(R.string.bind_error));
                }
            }
        } else if (url.equals("/api/Wallet/getBalanceV2")) {
            // A response with a code and a message is only acted on when the code is 400; without
            // both it goes to the generic handler.
            if (response.getCode() != null && !TextUtils.isEmpty(response.getMessage())) {
                if (response.getCode() == 400) {
                    if (response.getError() != null && response.getError().getCode() != null) {
                        // Error code "998" shows the server's message only during a user refresh
                        // and stops the spinner; a 400 without an error code shows the balance
                        // failure text.
                        if (response.getError().getCode().equals("998")) {
                            if (!TextUtils.isEmpty(response.getError().getMessage())) {
                                if (refreshing) {
                                    ToastUtils.showSimpleToast(mContext, response.getError().getMessage());
                                }
                            }
                            if (mRefresh.isRefreshing()) {
                                refreshing = false;
                                mRefresh.setRefreshing(false);
                            }
                        }
                    } else {
                        ToastUtils.showSimpleToast(mContext, getString(R.string.balance_fail));
                    }
                }
            } else {
                WalletUtils.showResponseError(mContext, response, url);
            }
        } else if (url.equals("/api/open/market ")) {
            if (refreshing) {
                // Without a new ticker, balances are still queried so the refresh can finish with
                // the last stored ticker.
                queryCoinBalances(wallets.get(currentPage).getCoinList(), currentPage, "");
            }
        } else {
            WalletUtils.showResponseError(mContext, response, url);
        }
    }

    @Override
    public void setCreateUnion(BaseResult baseResult) {
        if (baseResult != null) {
            Logger.info("--------create_union---------->" + "success");
            unionPresenter.getUnion(this, wallets.get(0).getClientid());
        }
        if (retroactionView != null) {
            retroactionView.dismiss();
        }
    }

    @Override
    public void setFreeUnion(BaseResult baseResult, String clientId) {
        if (baseResult != null) {
            removeHdWallet(unbindPosition);
            pagerAdapter = new WalletPagerAdapter(mContext, wallets, this);
            mGallery.setAdapter(pagerAdapter);
            mGallery.setCurrentItem(0);
            mCoinRv.setVisibility(View.VISIBLE);
            mNullContent.setVisibility(View.GONE);
            coinAdapter.setItems(wallets.get(0).getCoinList());
            RecyclerViewUtils.refresh(mCoinRv);
            setAppBarExpanded(true);
            if (WalletUtils.isCnyCurrency()) {
                titleBalanceText.setText(wallets.get(0).getCny_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                if (balanceVisible) {
                    topMoneyText.setText(decimalFormat.format(totalCny) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                } else {
                    topMoneyText.setText(getString(R.string.four_star_text) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }
            } else {
                titleBalanceText.setText(wallets.get(0).getUsd_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                if (balanceVisible) {
                    topMoneyText.setText(decimalFormat.format(totalUsd) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                } else {
                    topMoneyText.setText(getString(R.string.four_star_text) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }
            }
            titleText.setText(wallets.get(0).getName());
            MainActivity.getInstance().handler.sendEmptyMessage(1);
            ToastUtils.showSimpleToast(mContext, getString(R.string.unbind_success));
            mRefresh.setEnabled(true);
        }
    }

    @Override
    public void setUnion(Union union) {
        if (union != null && union.getList() != null) {
            pendingWalletIds = new ArrayList<>();
            List<Wallet> walletList = walletDao.getAllWallets();
            List<String> clientIds = new ArrayList<>();
            for (int i = 0; i < walletList.size(); i++) {
                clientIds.add(walletList.get(i).getClientid());
            }
            for (int i = 0; i < union.getList().size(); i++) {
                if (!TextUtils.isEmpty(union.getList().get(i).getClientid()) && !clientIds.contains(union.getList().get(i).getClientid())) {
                    pendingWalletIds.add(union.getList().get(i).getClientid());
                }
            }
            boundCount = 0;
            pendingWalletCount = pendingWalletIds.size();
            if (pendingWalletCount > 0) {
                // Starts with the first id only; each later id is requested from addHdWallet. The
                // index -1 means the wallet has no page yet.
                walletPresenter.getHDWalletData(this, pendingWalletIds.get(boundCount), -1);
            } else {
                // Nothing new to add: the loading dialog closes and success is shown at once.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showSimpleToast(mContext, getString(R.string.bind_success));
            }
        }
    }

    @Override
    public void setCoinTicker(Ticker tickerData) {
        if(tickerData != null) {
            ticker = tickerData;
        }
        if(refreshing) {
            queryCoinBalances(wallets.get(currentPage).getCoinList(), currentPage, "");
        }
    }

    @Override
    public void setSingleBalance(SingleBalance singleBalance, Coin coin, int walletIndex, int coinIndex, String clientId) {
        if(ticker != null && ticker.getFix() != null) {
			if(singleBalance != null) {
                WalletUtils.updateCoinBalance(singleBalance, coin, ticker);
				walletDao.updateCoin(coin);
				if(lastCoinIndex == coinIndex) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// A running refresh wins; otherwise a pending bind saves the new
							// wallet, and an index other than -1 (the address refresh from
							// initData) recomputes that wallet.
							if(refreshing) {
								refreshWallet(walletIndex);
							} else if (awaitingQrBind) {
                                addHdWallet(clientId);
                            } else if (walletIndex != -1) {
                                refreshWallet(walletIndex);
                            }
							lastCoinIndex = -1;
						}
					}, 500);
				}
			}
		}
    }

    @Override
    public void setHDWalletData(HDWallet hdWallet, String clientId, int walletIndex) {
        if (hdWallet != null && hdWallet.getList() != null) {
            hdCoins = new ArrayList<>();
            String result = FileUtils.readAssetAsString(mContext, "coin.json");
            FirstValue value = new Gson().fromJson(result, FirstValue.class);
            List<Coin> coins = value.getCoins();
            for (int i = 0; i < hdWallet.getList().size(); i++) {
                for (int j = 0; j < coins.size(); j++) {
                    // The first matching entry gives the catalogue coin its address. A later entry
                    // for the same coin is kept as a copy only when f_id is 3; for other coins it
                    // is dropped, so two entries of an f_id 3 coin give two coins.
                    if (coins.get(j).getCoinid().equals(hdWallet.getList().get(i).getCoinid()) &&
                            !TextUtils.isEmpty(hdWallet.getList().get(i).getAddr())) {
                        if (TextUtils.isEmpty(coins.get(j).getAddress())) {
                            coins.get(j).setAddress(hdWallet.getList().get(i).getAddr());
                            coins.get(j).setIs_focus(true);
                            hdCoins.add(coins.get(j));
                        } else if (coins.get(j).getF_id() == 3) {
                            Coin copy = coins.get(j).copy(coins.get(j));
                            copy.setAddress(hdWallet.getList().get(i).getAddr());
                            copy.setIs_focus(true);
                            hdCoins.add(copy);
                        }
                    }
                }
            }
            if (awaitingQrBind) {
                queryCoinBalances(hdCoins, walletIndex, clientId);
            } else {
                try {
                    // Outside a bind the wallet already has a page, so its stored coin addresses
                    // are replaced before balances are asked for.
                    walletDao.refreshCoinAddresses(hdCoins, wallets.get(walletIndex));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                queryCoinBalances(hdCoins, walletIndex, clientId);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only scan results from request 9 with result code 10 and data present;
        // everything goes on to the superclass afterwards.
        if (requestCode == 9 && resultCode == 10 && data != null) {
            byte[] array = data.getByteArrayExtra("qr_code");
            if (array == null || array.length != 129) {
                ToastUtils.showSimpleToast(mContext, getString(R.string.qr_code_error));
                if (retroactionView != null) {
                    retroactionView.dismiss();
                }
            } else {
                Logger.info("---------array--------->" + array.length);
                String result = CryptoUtils.bytesToHex(array);
                Logger.info("---------result--------->" + result);
                if (!TextUtils.isEmpty(result)) {
                    // Set before the bind request so the later balance callbacks end in
                    // addHdWallet.
                    awaitingQrBind = true;
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    // The hex string is cut into characters 0 to 63 as clientKey, 64 to 127 as
                    // snid and everything from 128 on as sign.
                    String clientKey = result.substring(0, 64);
                    String snid = result.substring(64, 128);
                    String sign = result.substring(128);
                    unionPresenter.getCreateUnion(this, buildBindRequest(clientKey, snid, sessionCode, sign));
				} else {
					ToastUtils.showSimpleToast(mContext, getString(R.string.get_hd_message_fail));
					if (retroactionView != null) {
						retroactionView.dismiss();
					}
				}
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Produces {"action":"bind","keys":[{"clientid": first wallet's
     * id},{"clientid":"02"+clientKey,"snid":"04"+snid,"code":sessionCode,"sign":sign}]}; on
     * JSONException the partly built object is returned.
     */
    private JSONObject buildBindRequest(String clientKey, String snid, String sessionCode, String sign) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject clientId = new JSONObject();
        JSONObject deviceCode = new JSONObject();
        try {
            clientId.put("clientid", wallets.get(0).getClientid());
            jsonArray.put(clientId);

            deviceCode.put("clientid", "02" + clientKey);
            deviceCode.put("snid", "04" + snid);
            deviceCode.put("code", sessionCode);
            deviceCode.put("sign", sign);
            jsonArray.put(deviceCode);

            jsonObject.put("action", "bind");
            jsonObject.put("keys", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Produces {"action":"free","keys":[{"clientid": first wallet's id},{"clientid":
     * clientId,"free":"0"}]}, the body getFreeUnion sends for an unbind.
     */
    private JSONObject buildFreeRequest(String clientId) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject1.put("clientid", wallets.get(0).getClientid());
            jsonArray.put(jsonObject1);
            jsonObject2.put("clientid", clientId);
            jsonObject2.put("free", "0");
            jsonArray.put(jsonObject2);
            jsonObject.put("action", "free");
            jsonObject.put("keys", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Presenter callbacks this screen receives but does nothing with.
     */
    @Override
    public void setCreateClient(Client client) { }

    @Override
    public void setUnionCount(UnionCount unionCount) { }

    @Override
    public void setCreateRawUser(RawUser rawUser) { }

    /**
     * Sends one balance request per coin that has an address and marks the last index, so three
     * coins set lastCoinIndex to 2. An empty list gets no callbacks, so the refresh ends here.
     */
    public void queryCoinBalances(List<Coin> coinList, int walletIndex, String clientId) {
        if (coinList.size() > 0) {
            for (int i = 0; i < coinList.size(); i++) {
                if (i == coinList.size() - 1) {
                    lastCoinIndex = i;
                }
                if (!TextUtils.isEmpty(coinList.get(i).getAddress())) {
                    walletPresenter.getSingleBalance(this, coinList.get(i), walletIndex, i, clientId);
                }
            }
        } else {
            refreshing = false;
            mRefresh.setRefreshing(false);
            setAppBarExpanded(true);
        }
    }

    @Override
    public boolean onLongClick(Coin coin, int position) {
        // A 100 ms vibration marks the long press, and longPressed holds pull-to-refresh off until
        // the drag ends in clearView.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
        longPressed = true;
        return false;
    }

    @Override
    public void setEosAccount(EOSAccount account) { }

    /**
     * Changes the scroll flags of the app bar's first child; it needs AppBarLayout.LayoutParams on
     * that child and has to call setLayoutParams for the change to apply.
     */
    private void setAppBarExpanded(boolean expanded) {
        View firstChild = appBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) firstChild.getLayoutParams();
        if (expanded) {
            // scroll | exit until collapsed
            params.setScrollFlags(3);
        } else {
            // No flags pin the app bar so it cannot scroll away, used while refreshing and on the
            // empty page.
            params.setScrollFlags(0);
        }
        firstChild.setLayoutParams(params);
    }

    private void startScanForBind(){
		// With camera permission the scanner opens for request 9; without it EasyPermissions asks
		// with code 21, and onPermissionsGranted opens the same scanner.
		if(EasyPermissions.hasPermissions(mContext, Manifest.permission.CAMERA)) {
			Intent intent = new Intent(mContext, ScanActivity.class);
			intent.putExtra("bind_bravidor", true);
			startActivityForResult(intent, 9);
		} else {
			EasyPermissions.requestPermissions(mContext, getString(R.string.permission_camera_text), 21, Manifest.permission.CAMERA);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        permissionDialog.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 21:
                Intent intent = new Intent(mContext, ScanActivity.class);
                intent.putExtra("bind_bravidor", true);
                startActivityForResult(intent, 9);
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtils.showSimpleToast(mContext, getString(R.string.not_has_permission));
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            new AppSettingsDialog.Builder(getActivity()).setTitle(R.string.permission_request).setRationale(R.string.jump_setting).build().show();
        }
    }

    /**
     * Runs moveToWallet 50 ms later through the fragment's handler.
     */
    public void scrollToWallet(final Wallet wallet) {
        handler.postDelayed(() -> {
            moveToWallet(wallet);
        }, 50);
    }

    /**
     * Looks the wallet up by client id in a fresh database list and uses that index as the page,
     * then starts a refresh like a pull. Wallets with a null client id never match, and no match
     * does nothing.
     */
    private void moveToWallet(Wallet wallet) {
        List<Wallet> walletList = walletDao.getAllWallets();
        for (int i = 0; i < walletList.size(); i++) {
            Wallet w = walletList.get(i);
            if (w.getClientid() != null && w.getClientid().equals(wallet.getClientid())) {
                mGallery.setCurrentItem(i);
                walletPresenter.getCoinTicker(WalletFragment.this);
                refreshing = true;
                setAppBarExpanded(false);
                return;
            }
        }
    }

    private void showPermissionDialog(){
        if(permissionDialog != null){
            permissionDialog.show();
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void onChooseWalletClick(int position, Integer walletImage) {
        if (canDismissDialog(walletTypeDialog)) {
            walletTypeDialog.dismiss();
        }
        // The codes come from the WalletType list in initView. A logged-out user goes to register
        // when the login type is 0, otherwise to login for request 36. Logged-in users get the
        // bind popup.
        switch (walletImage) {
            case 2:
                if (!AppConfig.getInstance().isLoggedIn()) {
                    if (AppConfig.getInstance().getUserId() == 0) {
                        startActivity(new Intent(mContext, RegisterActivity.class));
                    } else {
                        startActivityForResult(new Intent(mContext, LoginActivity.class), 36);
                    }
                } else {
                    retroactionView.show();
                }
                break;
            case 3:
                Intent intent = new Intent(mContext, BtcManagerActivity.class);
                startActivity(intent);
                break;
            case 4:
                // Opens the BLE dialog, which asks for permissions through this fragment's
                // requestPermissions.
                permissionDialog.show();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

	/**
	 * Every message sent to this handler is handled here and reported as handled.
	 */
	public Handler handler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_REFRESH_COINS:
					// Always shows the first wallet's coins, whichever page is selected.
					pagerAdapter.notifyDataSetChanged();
					coinAdapter.setItems(wallets.get(0).getCoinList());
					RecyclerViewUtils.refresh(mCoinRv);
					break;
				case MSG_LOAD_COINS:
                    if (walletDao == null) {
                        walletDao = WalletDatabaseHelper.getInstance();
                    }
					// On SQLException the list shown is whatever coins held before.
					try {
						Wallet wallet = wallets.get(currentPage);
						coins = walletDao.getFocusedCoins(wallet);
						wallet.setCoinList(coins);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					pagerAdapter.notifyDataSetChanged();
					coinAdapter.setItems(coins);
					RecyclerViewUtils.refresh(mCoinRv);
					break;
				case MSG_LOAD_WALLETS:
                    if(walletDao == null) {
                        walletDao = WalletDatabaseHelper.getInstance();
                    }
					loadWallets();
					break;
				case MSG_NEW_WALLET:
					// Renews the session code and QR, opens the wallet type dialog, then moves to
					// the last page, the empty add-wallet page, with the app bar expanded.
					if (retroactionView != null) {
                        sessionCode = WalletUtils.generateRandomCode();
                        PopupUtils.showQrCode(sessionCode);
                        walletTypeDialog.show();
                    }
					mGallery.setCurrentItem(wallets.size()-1);
                    appBarLayout.setExpanded(true);
					break;
			}
			return true;
		}
	});
}
