/*
 * Shows the game page named by the "game" intent extra in a web view and answers that page's sign
 * requests. Chain type 4 gets a TrxSupportedWebView wired to a WebTrxBridge. Any other chain type
 * gets an XWebView set up with the ETH address, an RPC URL and an EOS account and public key, with
 * this activity registered for all of its sign callbacks. Requests that need the user's consent
 * are kept in mPendingMessage and mSignType, confirmed through a RetroactionView popup and then a
 * PIN screen. ETH transactions and EOS transfers go to GameTransactionActivity instead.
 * onActivityResult matches each request code back to the stored request and reports a signature or
 * a cancel to the page.
 */
package com.calrenor.links.view.find;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bravidor.tokencore.TxEOS;
import com.bravidor.trxsupport.webkit.TrxSupportedWebView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.model.bean.Action;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Game;
import com.calrenor.links.utils.ApiConstants;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.PopupUtils;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.RetroactionView;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.wallet.pin.PinCodeOldActivity;
import com.calrenor.links.view.wallet.pin.PinCodeSettingActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import tiny.XWebView.OnEOSSignListener;
import tiny.XWebView.OnEOSSignMessageListener;
import tiny.XWebView.OnSignMessageListener;
import tiny.XWebView.OnSignPersonalMessageListener;
import tiny.XWebView.OnSignTransactionListener;
import tiny.XWebView.OnSignTypedMessageListener;
import tiny.XWebView.XWebView;
import tiny.XWebView.entity.Message;
import tiny.XWebView.entity.Transaction;
import tiny.XWebView.entity.TypedData;

/**
 * Hosts a DApp page in a web view and answers its sign requests.
 */
public class Form3DActivity extends BaseActivity
        implements RetroactionView.RetroactionListener, OnEOSSignListener
        ,OnEOSSignMessageListener, OnSignMessageListener, OnSignPersonalMessageListener, OnSignTransactionListener, OnSignTypedMessageListener {

    /**
     * Created only when mChainType is not 4, so it is null for TRON pages.
     */
    private XWebView     mWebView;
    /**
     * Created only when mChainType is 4; onDestroy tears down whichever of the two web views is
     * non-null.
     */
    private TrxSupportedWebView mTrxWebView;
    /**
     * Receives the TRON signing results in onActivityResult, request code 41, as a signed string
     * or "cancel".
     */
    private WebTrxBridge mTrxAccountAdapter;
    /**
     * Overlay added above the web view, starting GONE; it is toggled by showMask and hideMask, and
     * a tap on it dismisses the popup.
     */
    private View         mMaskView;

    @BindView(R.id.form_3d_title)
    TitleBar    mTitleBar;
    @BindView(R.id.form_3d_root)
    RelativeLayout mRoot;
    @BindView(R.id.form_3d_progressBar)
    ProgressBar mProgress;

    private Game mGame;
    private Coin mCoin;
    // 4 = TRON, 2 = EOS
    private int  mChainType;
    /**
     * The ETH transaction last sent to GameTransactionActivity, kept because the result intent
     * carries only the signed hex while the web view's success and cancel calls need the
     * transaction itself.
     */
    private Transaction          mTransaction;
    /**
     * The single request waiting for an answer; each new request overwrites it, so only the latest
     * one is answered when a result comes back.
     */
    private Message<String>      mPendingMessage;
    /**
     * Set after the first ETH transaction is signed successfully; from then on
     * onSignPersonalMessage cancels at once instead of prompting.
     */
    private boolean              mTransactionSent  = false;
    /**
     * Read from the "useTestNetwork" extra, false when absent; when true the TRON bridge gets
     * markFinished before it is attached.
     */
    private boolean              mUseTestNetwork;
    // 1 = ETH message, 2 = EOS message, 3 = EOS action
    private int                  mSignType         = 1;
    /**
     * Built lazily on the first request that needs confirmation and reused for all later ones.
     */
    private RetroactionView      mRetroactionView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_form_3d;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Without a game, mChainType stays 0, the title is blank and initListener loads no page
        // because of its own null check.
        mGame = (Game) getIntent().getSerializableExtra("game");
        mUseTestNetwork = getIntent().getBooleanExtra("useTestNetwork", mUseTestNetwork);

        if (mGame != null && !TextUtils.isEmpty(mGame.getGameName())) {
            UserActionReporter.getInstance().recordUserAction(this, WalletUtils.getPrefixedKey(), "choose_dapp", getString(R.string.choose_dapp) + mGame.getGameName());
            initTitleBar(mTitleBar, mGame.getGameName());
            mChainType = mGame.getChainType();
            // A null value leaves the orientation unchanged; 1 forces sensor landscape and any
            // other value forces sensor portrait.
            if (mGame.getIsHorizontal() != null) {
                setRequestedOrientation(mGame.getIsHorizontal() == 1 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else {
            initTitleBar(mTitleBar, R.string.space_text);
        }

        mTitleBar.setBackground(getResources().getDrawable(R.drawable.coin_detail_bg));
        mTitleBar.setDividerHeight(0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Chain type 4 is only ever set inside the branch above, so mGame is non-null here. The
        // flags depend on the game name: default injection for every name except exactly "TRON
        // GAME", candy box support for the matching string resource, and TRON game support for the
        // tron_game name, names containing tron_chan_qi, or "OCDApp" in any case.
        if (mChainType == 4) {
            mTrxWebView = new TrxSupportedWebView(BaseApplication.getInstance());
            if (!mGame.getGameName().equals("TRON GAME")) {
                mTrxWebView.enableDefaultInjection();
            }
            if(mGame.getGameName().equals(getString(R.string.bravidor_candy_box))){
                mTrxWebView.enableCandyBoxSupport();
            }
            if(mGame.getGameName().equals(getString(R.string.tron_game)) || mGame.getGameName().contains(getString(R.string.tron_chan_qi)) || mGame.getGameName().equalsIgnoreCase("OCDApp")) {
                mTrxWebView.enableTronGameSupport();
            }
            // Placing the page below the progress bar keeps the bar visible above the content
            // while loading.
            params.addRule(RelativeLayout.BELOW, mProgress.getId());
            mRoot.addView(mTrxWebView, params);
        } else {
            mWebView = new XWebView(BaseApplication.getInstance());
            params.addRule(RelativeLayout.BELOW, mProgress.getId());
            mRoot.addView(mWebView, params);
        }

        // Added after the web view, so it stacks on top of it inside the RelativeLayout.
        mMaskView = new View(context);
        mMaskView.setBackgroundColor(getResources().getColor(R.color.transparent_light));
        params.addRule(RelativeLayout.BELOW, mProgress.getId());
        mRoot.addView(mMaskView, params);

        mMaskView.setVisibility(View.GONE);
    }

    @Override
    public void initView() {

        mTitleBar.setLeftImageResource(R.drawable.activity_title_back);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both branches handle progress the same way: the bar hides at 100, and for any other
        // value it is shown and set to that value.
        if (mChainType == 4) {
            mTrxWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (mProgress != null) {
                        if (newProgress == 100) {
                            mProgress.setVisibility(View.GONE);
                        } else {
                            mProgress.setVisibility(View.VISIBLE);
                            mProgress.setProgress(newProgress);
                        }
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        } else {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (mProgress != null) {
                        if (newProgress == 100) {
                            mProgress.setVisibility(View.GONE);
                        } else {
                            mProgress.setVisibility(View.VISIBLE);
                            mProgress.setProgress(newProgress);
                        }
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }

        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetroactionView != null && mRetroactionView.isShowing()) {
                    mRetroactionView.dismiss();
                }
            }
        });
    }

    @Override
    public void initListener() {

        // The coin supplies the EOS account name here and is passed on to GameTransactionActivity
        // for EOS transfers.
        mCoin = (Coin) getIntent().getSerializableExtra("coin");

        // This is a static setting, so it turns off remote debugging for every WebView in the
        // process, not only this one.
        WebView.setWebContentsDebuggingEnabled(false);

        // With no URL, neither the bridge nor the sign listeners are set up and the page stays
        // empty.
        if (mGame != null && !TextUtils.isEmpty(mGame.getGameUrl())) {

            if (mChainType == 4) {
                mTrxAccountAdapter = new WebTrxBridge(this);
                if (mUseTestNetwork) {
                    mTrxAccountAdapter.markFinished();
                }
                mTrxAccountAdapter.setGame(mGame);
                mTrxWebView.setTrxAccountAdapter(mTrxAccountAdapter);
                mTrxWebView.loadUrl(mGame.getGameUrl());
                mTrxWebView.requestFocus();
            } else {
                // Inject type is 0 for EOS (chain type 2) and 1 for any other non-TRON chain type,
                // including the default 0.
                mWebView.setInjectType(mChainType != 2 ? 1 : 0);
                mWebView.setNetworkId(1);
                mWebView.setRpcUrl(ApiConstants.onServer("https://mainnet.infura.io/YOUR_INFURA_PROJECT_ID"));
                mWebView.setWalletAddress(AppConfig.getInstance().getEthAddress());

                // Both branches derive the public key from the stored EOS private key; without a
                // coin, the EOS account is set to an empty string.
                if (mCoin != null){
                    mWebView.setEOSAccount(mCoin.getAddress());
                    mWebView.setEOSPublicKey(TxEOS.privateKeyToPublicKey(AppConfig.getInstance().getEosPrivateKey()));
                }else {
                    mWebView.setEOSAccount("");
                    mWebView.setEOSPublicKey(TxEOS.privateKeyToPublicKey(AppConfig.getInstance().getEosPrivateKey()));
                }

                // All six callback kinds are routed to this activity, so every sign request from
                // the page reaches the methods below.
                mWebView.setOnSignMessageListener(this);
                mWebView.setOnSignPersonalMessageListener(this);
                mWebView.setOnSignTransactionListener(this);
                mWebView.setOnSignTypedMessageListener(this);
                mWebView.setOnEOSSignListener(this);
                mWebView.setOnEOSMessageSignListener(this);

                mWebView.loadUrl(mGame.getGameUrl());
                mWebView.requestFocus();
            }
        }
    }

    /**
     * eth sign callback
     */
    @Override
    public void onSignMessage(Message<String> message) {
        // Plain message sign requests are always refused, with no prompt.
        mWebView.onSignCancel(message);
    }

    @Override
    public void onSignPersonalMessage(Message<String> message) {
        // A null or empty message is cancelled at once; otherwise it becomes the pending request
        // with sign type 1.
        if (message != null && !TextUtils.isEmpty(message.value)){
            mSignType = 1;
            Logger.info("-------SignETHMsg------>" + message.value);
            mPendingMessage = message;

            if (!mTransactionSent) {
                // On first use the popup is built with the ETH address and mAuthClickListener,
                // whose confirm button leads to the PIN screen.
                if(mRetroactionView == null){
                    mRetroactionView = PopupUtils.createRetroactionView(this, mAuthClickListener, AppConfig.getInstance().getEthAddress(), mRoot, this);
                }
                if (mRetroactionView != null && !mRetroactionView.isShowing()) {
                    mRetroactionView.show();
                }
            } else {
                mWebView.onSignCancel(message);
            }
        }else{
            Logger.info("-------SignETHMsg------>null");
            mWebView.onSignCancel(message);
        }
    }

    @Override
    public void onSignTypedMessage(Message<TypedData[]> message) {
        // Typed-data sign requests are always refused, with no prompt.
        mWebView.onSignCancel(message);
    }

    @Override
    public void onSignTransaction(Transaction transaction) {

        Logger.info("----------recipient----------->"+transaction.recipient);
        Logger.info("----------nonce----------->"+transaction.nonce);
        Logger.info("----------contract----------->"+transaction.contract);
        Logger.info("----------gasLimit----------->"+transaction.gasLimit);
        Logger.info("----------gasPrice----------->"+transaction.gasPrice);
        Logger.info("----------value----------->"+transaction.value);
        Logger.info("----------payload----------->"+transaction.payload);

        mTransaction = transaction;

        Intent intent = new Intent(context, GameTransactionActivity.class);
        intent.putExtra("transaction", transaction);
        intent.putExtra("game", mGame);
        // Answered in onActivityResult under request code 26, either with the "tranHex" extra or
        // with a cancel.
        startActivityForResult(intent, 26);
    }

    /**
     * eos sign callback
     * @param message
     */
    @Override
    public void onSignEOS(Message<String> message) {
        // Null, empty or unparsable requests, and requests with a missing or empty action list,
        // are all cancelled without prompting.
        if (message == null || TextUtils.isEmpty(message.value)) {
            Logger.info("----------eos----------->null");
            mWebView.onEOSCancel(message);
            return;
        }
        Logger.info("----------eos----------->" + message.value);
        Gson gson = new Gson();
        Action actions;
        try {
            actions = gson.fromJson(message.value, Action.class);
        } catch (JsonSyntaxException e) {
            mWebView.onEOSCancel(message);
            return;
        }
        if (actions != null && actions.getActions() != null && actions.getActions().size() > 0) {
            // Only the first action's name is checked. For example, a list [transfer, buyram] goes
            // to the transfer screen as request 39 with the raw JSON, while [buyram, transfer]
            // goes through the popup and PIN as sign type 3.
            if ("transfer".equals(actions.getActions().get(0).getName())) {
                Intent intent1 = new Intent(context, GameTransactionActivity.class);
                mPendingMessage = message;
                intent1.putExtra("coin", mCoin);
                intent1.putExtra("game", mGame);
                intent1.putExtra("raw_json", message.value);
                startActivityForResult(intent1, 39);
            } else {
                // Sign type 3 makes the PIN result sign the whole raw JSON with the EOS private
                // key.
                mSignType = 3;
                mPendingMessage = message;
                if(mRetroactionView == null){
                    mRetroactionView = PopupUtils.createRetroactionView(this, mAuthClickListener, TxEOS.privateKeyToPublicKey(AppConfig.getInstance().getEosPrivateKey()), mRoot, this);
                }
                if (mRetroactionView != null && !mRetroactionView.isShowing()) {
                    mRetroactionView.show();
                }
            }
        } else {
            mWebView.onEOSCancel(message);
        }
    }

    @Override
    public void onSignEOSMsg(Message<String> message) {
        if (message != null && !TextUtils.isEmpty(message.value)){
            // EOS text messages use sign type 2 and follow the same popup-then-PIN path as the ETH
            // personal messages.
            mSignType = 2;
            Logger.info("----------SignEOSMsg----------->" + message.value);
            mPendingMessage = message;
            if(mRetroactionView == null){
                mRetroactionView = PopupUtils.createRetroactionView(this, mAuthClickListener, TxEOS.privateKeyToPublicKey(AppConfig.getInstance().getEosPrivateKey()), mRoot, this);
            }
            if (mRetroactionView != null && !mRetroactionView.isShowing()) {
                mRetroactionView.show();
            }
        }else{
            Logger.info("----------SignEOSMsg----------->null");
            mWebView.onEOSCancel(message);
        }
    }

    /**
     * Only the confirm button is handled; a click from any other view id does nothing.
     */
    private View.OnClickListener mAuthClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.authorization_sure_btn:
                    if(mRetroactionView.isShowing()){
                        mRetroactionView.dismiss();
                    }

                    // With a stored code, the PIN check runs as request 17 and leads to signing.
                    // Otherwise PIN setup starts without a result, so onActivityResult is not
                    // called for it.
                    if (AppConfig.getInstance().hasRawCode()) {
                        Intent intent = new Intent(context, PinCodeOldActivity.class);
                        intent.putExtra("isSend", true);
                        startActivityForResult(intent, 17);
                    }else {
                        Intent intent = new Intent(context, PinCodeSettingActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results are dispatched in this order: result code 27 with data for the signing screens,
        // then request 17 from the PIN screen, then result code 40 as a cancel for the signing
        // screens.
        if (resultCode == 27 && data != null) {
            switch (requestCode) {
                case 26:
                    String signTransaction = data.getStringExtra("tranHex");
                    // An empty "tranHex" extra is ignored; nothing is reported to the page and
                    // mTransactionSent stays unchanged.
                    if (mTransaction != null && !TextUtils.isEmpty(signTransaction)) {
                        mWebView.onSignTransactionSuccessful(mTransaction, signTransaction);
                        mTransactionSent = true;
                    }
                    break;

                case 39:
                    String eosMessage = data.getStringExtra("signData");
                    if (mPendingMessage != null && !TextUtils.isEmpty(eosMessage)) {
                        mWebView.onEOSSuccessful(mPendingMessage, eosMessage);
                    }
                    break;
                case 41:
                    String trx = data.getStringExtra("signData");
                    // An empty "signData" extra is reported to the bridge as "cancel".
                    if (mTrxAccountAdapter != null) {
                        if (!TextUtils.isEmpty(trx)) {
                            mTrxAccountAdapter.setResult(trx);
                        } else {
                            mTrxAccountAdapter.setResult("cancel");
                        }
                    }
                    break;
            }
        } else if (requestCode == 17) {

            // Only result code 18 leads to signing; any other result from the PIN screen cancels
            // the pending request, using the cancel call that matches its sign type.
            if (resultCode == 18) {

                if (mPendingMessage != null && !TextUtils.isEmpty(mPendingMessage.value)) {

                    // The signer is chosen by mSignType: 1 signs an ETH message, 2 signs an EOS
                    // message, and 3 signs the raw EOS action JSON with the stored private key.
                    if (mSignType == 1) {
                        String hexMsgETH = CryptoUtils.signEthMessage(mPendingMessage.value);
                        Logger.info("-------hexMsgETH------->" + hexMsgETH);
                        mWebView.onSignPersonalMessageSuccessful(mPendingMessage, hexMsgETH);
                    } else if (mSignType == 2) {
                        String hexMsgEOS = CryptoUtils.signEosMessage(mPendingMessage.value);
                        Logger.info("-------hexMsgEOS------->" + hexMsgEOS);
                        mWebView.onSignEOSSuccessful(mPendingMessage, hexMsgEOS);
                    } else if (mSignType == 3) {
                        try {
                            JSONObject jsonObject = new JSONObject(mPendingMessage.value);
                            String signed = WalletUtils.signEosRawJson(jsonObject, AppConfig.getInstance().getEosPrivateKey());
                            // An empty signature from signEosRawJson is reported as a cancel.
                            if (!TextUtils.isEmpty(signed)){
                                mWebView.onEOSSuccessful(mPendingMessage, signed);
                            } else {
                                mWebView.onEOSCancel(mPendingMessage);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Sign type 1 is cancelled with onSignCancel, and types 2 and 3 with
                    // onEOSCancel.
                    if (mSignType == 1) {
                        mWebView.onSignCancel(mPendingMessage);
                    } else {
                        mWebView.onEOSCancel(mPendingMessage);
                    }
                }
            } else {
                if (mSignType == 1) {
                    mWebView.onSignCancel(mPendingMessage);
                } else {
                    mWebView.onEOSCancel(mPendingMessage);
                }
            }
        } else if (resultCode == 40) {
            switch (requestCode) {
                case 26:
                    mWebView.onSignCancel(mTransaction);
                    break;

                case 39:
                    mWebView.onEOSCancel(mPendingMessage);
                    break;

                case 41:
                    mTrxAccountAdapter.setResult("cancel");
                    break;
            }
        }
        // The superclass is called after the handling here, so it sees every result as well.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes an open popup, then steps back in the active web view's
        // history, and only then falls through to the default behavior.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mRetroactionView != null && mRetroactionView.isShowing()){
                mRetroactionView.dismiss();
                return true;
            }else {
                if (mChainType == 4) {
                    if (mTrxWebView.canGoBack()) {
                        mTrxWebView.goBack();
                        return true;
                    }
                } else if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showMask() {
        // Makes the overlay visible; a tap on it then dismisses the popup, as set in initView.
        mMaskView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMask() {
        mMaskView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Each web view is detached from its parent before it is stopped, cleared and destroyed.
        // Both are checked for null because only one of them is ever created.
        super.onDestroy();
        if(mTrxWebView != null){
            ViewParent parent = mTrxWebView.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(mTrxWebView);
            }
            mTrxWebView.stopLoading();
            mTrxWebView.clearHistory();
            mTrxWebView.clearView();
            mTrxWebView.removeAllViews();
            mTrxWebView.destroy();
        }

        if(mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

}
