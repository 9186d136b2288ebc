/*
 * Shows a TRON account's balance, frozen amounts, bandwidth and energy usage, and lets the user
 * freeze or unfreeze balance. Account data comes from the intent or from TronApi and is always
 * rendered through updateAccountInfo, which also stores it in accountInfo; the freeze and unfreeze
 * dialogs open only once that field is set. A confirmed dialog asks TronApi for an unsigned
 * transaction, signs it locally with the stored key or on a BLE device, and passes it to
 * submitTransaction. The record then goes to trxModel, whose OnTrxListener callbacks on this
 * activity update the coin balance and schedule a reload.
 */
package com.calrenor.links.view.mine.tron;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravidor.ble.BleManager;
import org.bitcoinj.core.Base58;
import com.bravidor.device.BravidorDevice;
import com.bravidor.device.CardDevice;
import com.bravidor.tokencore.TxTRX;
import com.clj.fastble.utils.HexUtil;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.TrxAccountInfoResponse;
import com.calrenor.links.model.bean.TrxBlock;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.model.impl.TrxModelImpl;
import com.calrenor.links.network.TronApi;
import com.calrenor.links.presenter.listener.OnTrxListener;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.dialog.BleConnectDialog;
import com.calrenor.links.view.dialog.TronFreezeDialog;
import com.calrenor.links.view.dialog.TronUnfreezeDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TronAssetsManageActivity extends BaseActivity implements Response.ErrorListener,
    OnTrxListener, TronFreezeDialog.FreezeListener, TronUnfreezeDialog.UnfreezeListener {

  /**
   * Number of sun per TRX, 10^6, used both to turn frozen and returned amounts from sun into TRX
   * and to turn a TRX amount into sun. Dividing by a power of ten always has an exact decimal
   * result, so the unscaled BigDecimal.divide calls below cannot throw.
   */
  private final int decimals = (int) Math.pow(10, 6);
  private BigDecimal decimalDivisor = new BigDecimal(decimals);

  private TrxModelImpl trxModel;
  private Coin coin;
  private TrxAccountInfoResponse accountInfo;
  private Wallet wallet;

  @Override
  public void initData(Bundle bundle) {
    TitleBar titleBar = findViewById(R.id.title_tron_assets_manage);
    initTitleBar(titleBar, R.string.tron_assets_manage);
    titleBar.setBackground(getResources().getDrawable(R.color.main_black_start));

    findViewById(R.id.image_tron_assets_manage_help).setOnClickListener(this::showRulesDialog);
    findViewById(R.id.button_tron_assets_manage_freeze).setOnClickListener(this::showFreezeDialog);
    findViewById(R.id.button_tron_assets_manage_unfreeze)
        .setOnClickListener(this::showUnfreezeDialog);
  }

  private void showRulesDialog(View view) {
    DialogUtils.createScrollDialog(
        this, null, getString(R.string.tron_assets_rules_title),
        getString(R.string.tron_assets_rules_detail),
        R.string.got_it).show();
  }

  private void showFreezeDialog(View view) {
    if (accountInfo != null) {
      new TronFreezeDialog(this, accountInfo, coin, this).show();
    }
  }

  private void showUnfreezeDialog(View view) {
    if (accountInfo != null) {
      new TronUnfreezeDialog(this, accountInfo, this).show();

    }
  }

  /**
   * Caches the response and fills every view from it. The coin must already be set, because its
   * num is used as the available balance. Amounts are in sun and are divided by decimalDivisor
   * before display, so 2500000 shows as 2.5.
   */
  private void updateAccountInfo(TrxAccountInfoResponse response) {
    accountInfo = response;

    BigDecimal frozen = new BigDecimal(accountInfo.getFrozenForEnergy())
        .add(new BigDecimal(accountInfo.getFrozenForNet()))
        .divide(decimalDivisor);
    BigDecimal balance = new BigDecimal(coin.getNum());
    BigDecimal total = frozen.add(balance);

    ProgressBar progressBar = findViewById(R.id.arc_progress_tron_assets_manage);
    // Arc shows the available share of the total. For example, frozen 20 and balance 80 give total
    // 100 and progress 80*100/100 = 80. When nothing is frozen, total equals balance and the first
    // branch gives 100.
    progressBar.setProgress(total.doubleValue() <= balance.doubleValue() ? 100 :
        (total.compareTo(BigDecimal.ZERO) == 0 ? (int) (balance.doubleValue() * 100) :
            (int) (balance.doubleValue() * 100 / total.doubleValue())));
    ((TextView) findViewById(R.id.text_tron_assets_manage_total))
        .setText(total.stripTrailingZeros().toPlainString());
    ((TextView) findViewById(R.id.text_tron_assets_manage_avaliable_balance))
        .setText(balance.stripTrailingZeros().toPlainString());
    ((TextView) findViewById(R.id.text_tron_assets_manage_froze))
        .setText(frozen.stripTrailingZeros().toPlainString());
    ((TextView) findViewById(R.id.text_tron_assets_manage_froze_for_bandwidth))
        .setText(new BigDecimal(accountInfo.getFrozenForNet()).divide(decimalDivisor)
            .stripTrailingZeros().toPlainString());
    ((TextView) findViewById(R.id.text_tron_assets_manage_froze_for_energy))
        .setText(new BigDecimal(accountInfo.getFrozenForEnergy()).divide(decimalDivisor)
            .stripTrailingZeros().toPlainString());

    //convert bandwidth
    int bandTotal =
        accountInfo.getFreeNetLimit().intValue() + accountInfo.getFrozenNetLimit().intValue();
    // Bandwidth progress is used/(free limit + frozen limit). For example, 300 used of 1500 + 500
    // gives 300*100/2000 = 15. With a zero total it falls back to used*100.
    if (bandTotal == 0) {
      ((ProgressBar) findViewById(R.id.progress_bar_tron_assets_manage_bandwidth))
          .setProgress(accountInfo.getFreeNetUsed().intValue() * 100);
    } else {
      ((ProgressBar) findViewById(R.id.progress_bar_tron_assets_manage_bandwidth))
          .setProgress(accountInfo.getFreeNetUsed().intValue() * 100 / bandTotal);
    }
    ((TextView) findViewById(R.id.text_tron_assets_manage_bandwith))
        .setText(Integer.toString(accountInfo.getFreeNetUsed().intValue()));
    ((TextView) findViewById(R.id.text_tron_assets_manage_bandwith_total))
        .setText(Integer.toString(bandTotal));

    // Stays at 100 unless the energy limit is positive, so an account with no energy limit shows a
    // full bar.
    int energyProgress = 100;
    if (accountInfo.getEnergyLimit().intValue() > 0) {
      if (accountInfo.getEnergyLimit().intValue() == 0) {
        energyProgress = accountInfo.getEnergyUsed().intValue() * 100;
      } else {
        energyProgress =
            accountInfo.getEnergyUsed().intValue() * 100 / accountInfo.getEnergyLimit().intValue();
      }
    }
    ((ProgressBar) findViewById(R.id.progress_bar_tron_assets_manage_energy))
        .setProgress(energyProgress);
    ((TextView) findViewById(R.id.text_tron_assets_manage_energy))
        .setText(Integer.toString(accountInfo.getEnergyUsed().intValue()));
    ((TextView) findViewById(R.id.text_tron_assets_manage_energy_total))
        .setText(Integer.toString(accountInfo.getEnergyLimit().intValue()));

    // Formats with the device's default locale and time zone. A time is shown only while it is
    // still in the future; otherwise the placeholder string is shown.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    long currentTime = System.currentTimeMillis();
    long netExpireTime = accountInfo.getNetExpireTime();
    long energyExpireTime = accountInfo.getEnergyExpireTime();
    ((TextView) findViewById(R.id.text_tron_assets_manage_bandwidth_unfreeze_time)).setText(
        netExpireTime > currentTime ? sdf.format(netExpireTime) : getString(R.string.nan));
    ((TextView) findViewById(R.id.text_tron_assets_manage_energy_unfreeze_time)).setText(
        energyExpireTime > currentTime ? sdf.format(energyExpireTime) : getString(R.string.nan));

    findViewById(R.id.button_tron_assets_manage_freeze).setEnabled(true);
    // Unfreeze is allowed once either resource has a recorded expiry that has already passed. A
    // zero expiry means nothing is frozen for that resource.
    findViewById(R.id.button_tron_assets_manage_unfreeze).setEnabled((netExpireTime > 0
        && netExpireTime <= currentTime)
        || (energyExpireTime > 0 && energyExpireTime <= currentTime));
  }

  /**
   * Reads the coin, wallet and optional account info from the intent extras. The coin must be
   * present, since loading and rendering both dereference it. Cached account info renders at once
   * without a network call.
   */
  @Override
  public void initListener() {
    trxModel = new TrxModelImpl(this);
    coin = (Coin) getIntent().getSerializableExtra("coin");
    wallet = (Wallet) getIntent().getSerializableExtra("wallet");
    TrxAccountInfoResponse accountInfoResponse
        = (TrxAccountInfoResponse) getIntent().getSerializableExtra("trxAccountInfoResponse");

    if (accountInfoResponse != null) {
      updateAccountInfo(accountInfoResponse);
    } else {
      showLoading("");
      loadAccountInfo();
    }
  }

  /**
   * Reloads the account each time the screen resumes, so the values shown follow any freeze or
   * unfreeze done in the meantime.
   */
  @Override
  protected void onResume() {
    super.onResume();

    showLoading("");
    loadAccountInfo();
  }

  private void loadAccountInfo() {
    TronApi.getInstance().getAccountInfo(this, coin.getAddress(),
        this::onAccountInfoLoaded, this::onAccountInfoError);
  }

  private void onAccountInfoLoaded(TrxAccountInfoResponse response) {
    hideLoading();
    updateAccountInfo(response);
  }

  /**
   * Without any account data the screen has nothing to show, so it closes. The toast is still
   * shown either way.
   */
  private void onAccountInfoError(VolleyError error) {
    hideLoading();
    if (accountInfo == null) {
      finish();
    }
    ToastUtils.showSimpleToast(this, error.getMessage());
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_tron_assets_manage;
  }

  @Override
  public void initView() {

  }

  /**
   * The amount arrives in whole TRX from the freeze dialog. When the AppConfig flag is set, only a
   * toast is shown and no request is made.
   */
  @Override
  public void onFreezeConfirmed(String receiverAddress, int amount) {
    if (AppConfig.getInstance().isFreeTron()) {
      ToastUtils.showSimpleToastRes(context, R.string.operate_too_short);
      return;
    }

    showLoading("");
    // The owner comes from the coin's address, as unfreeze's does.
    String ownerAddress = HexUtil.formatHexString(
        Base58.decode(coin.getAddress()));
    // Hex form of the Base58-decoded address with its trailing four bytes (eight hex characters)
    // removed.
    ownerAddress = ownerAddress.substring(0, ownerAddress.length() - 8);
    // Widening to long before multiplying keeps large amounts from overflowing. For example, 3000
    // TRX is 3000000000 sun, which exceeds Integer.MAX_VALUE.
    long amountSun = (long) amount * decimals;
    String owner = ownerAddress;
    TronApi.getInstance().freezeBalance(this, owner, amountSun, 3, receiverAddress,
        result -> this.signTransaction(result, receiverAddress, amountSun), this);
  }

  /**
   * Shared by freeze and unfreeze. A missing "Error" key makes getString throw, which is ignored,
   * so only a non-empty error stops the flow. BLE wallets sign on the device; all others sign
   * locally with the key from AppConfig.
   */
  private void signTransaction(JSONObject unsignTx, String receiver, long amount) {
    try {
      String error = unsignTx.getString("Error");
      if (!TextUtils.isEmpty(error)) {
        try {
          // Keeps only the text after the first colon, so "code:bad amount" is shown as "bad
          // amount". Without a colon, indexOf gives -1 and the whole message is kept.
          onErrorResponse(new VolleyError(error.substring(error.indexOf(":") + 1)));
        } catch (Exception ex) {
          onErrorResponse(new VolleyError(error));
        }
        return;
      }
    } catch (Exception ignored) {
    }

    if (wallet != null && wallet.isBleWallet()) {
      signWithBleDevice(unsignTx, receiver, amount);
      return;
    }

    // try-with-resources closes the native transaction object on every path of the local signing.
    // A nonzero result from load or sign counts as failure.
    try (TxTRX txTRX = new TxTRX()) {
      JSONObject txObj = new JSONObject();
      // The local signer expects the unsigned transaction wrapped under a "transaction" key.
      txObj.put("transaction", unsignTx);
      int result = txTRX.load(txObj.toString());
      if (result != 0) {
        hideLoading();
        ToastUtils.showSimpleToastRes(this, R.string.operation_error);
        return;
      }

      JSONObject para = new JSONObject();
      para.put("key",
          AppConfig.getInstance().getTrxPrivateKey());

      result = txTRX.sign(para.toString());
      if (result != 0) {
        hideLoading();
        ToastUtils.showSimpleToastRes(this, R.string.operation_error);
        return;
      }

      String txHex = txTRX.getSignedData();
      submitTransaction(unsignTx, receiver, amount, txHex);
    } catch (Exception ex) {
      hideLoading();
      ToastUtils.showSimpleToastRes(this, R.string.operation_error);
    }
  }

  /**
   * Parses the signed output for the hash and for the first contract's type, which becomes the
   * action. It then copies the signature array onto the unsigned JSON and sends both as one record
   * through trxModel. From and to are both the coin's own address, and the memo carries the
   * receiver or the resource type.
   */
  private void submitTransaction(JSONObject unsignTx, String receiver, long amount, String txHex)
      throws JSONException {
    JSONObject signedObj = new JSONObject(txHex);
    String txHash = signedObj.getString("txID");
    JSONObject txBodyObj = signedObj.getJSONObject("raw_data");
    String action = txBodyObj.getJSONArray("contract").getJSONObject(0).getString("type");

    JSONObject obj = new JSONObject();
    obj.put("coin_id", coin.getCoinid());
    obj.put("transaction_hash", txHash);
    obj.put("from_address", coin.getAddress());
    obj.put("to_address", coin.getAddress());
    obj.put("memo", receiver);
    obj.put("value", Long.toString(amount));
    obj.put("fee", "0");
    obj.put("action", action);

    JSONArray signObj = signedObj.getJSONArray("signature");
    unsignTx.put("signature", signObj);
    obj.put("data", unsignTx.toString());
    trxModel.loadTrxTransaction(LoadingView.empty(), obj);
  }

  /**
   * Signs only the hash of input 0 on the card, with the coin's major, minor and chain id. The
   * TxTRX is not closed here because the device answers asynchronously. onBleSignResult closes it
   * after use.
   */
  private void signWithBleDevice(JSONObject unsignTx, String receiver, long amount) {
    if (!checkBleConnected()) {
      hideLoading();
      return;
    }
    BravidorDevice device = BleManager.getInstance().getDevice();
    TxTRX txTRX = new TxTRX();
    txTRX.load(unsignTx.toString());
    String signHash = txTRX.getSignHash(0);
    device.sign((short) coin.getMajor(), (short) coin.getMinor(), coin.getChainId(), 0,
        HexUtil.hexStringToBytes(signHash),
        (code, status, signature) ->
            onBleSignResult(txTRX, unsignTx, receiver, amount, code, status, signature));
  }

  // device status words 0x6D82 and 0x9000 are treated as signed
  private void onBleSignResult(TxTRX txTRX, JSONObject unsignTx, String receiver, long amount,
      int code, int status, byte[] signature) {
    // On any other status the transaction is dropped without submission.
    if (status != CardDevice.SW_6D82 && status != CardDevice.SW_SUCCESS) {
      hideLoading();
      ToastUtils.showSimpleToastRes(this, R.string.operation_error);
    } else {
      try {
        // Attaches the card's signature in hex under the transaction's public key before the
        // signed data is read back.
        txTRX.addSignature(txTRX.getPublicKey(), HexUtil.formatHexString(signature));
        submitTransaction(unsignTx, receiver, amount, txTRX.getSignedData());
      } catch (Exception ex) {
        hideLoading();
        ToastUtils.showSimpleToastRes(this, R.string.operation_error);
      }
    }
    try {
      txTRX.close();
    } catch (Exception ignored) {
    }
  }

  /**
   * The resourceType comes from the unfreeze dialog. The same flag check and owner-address
   * derivation as in freezing apply.
   */
  @Override
  public void onUnfreezeConfirmed(String resourceType) {
    if (AppConfig.getInstance().isFreeTron()) {
      ToastUtils.showSimpleToastRes(context, R.string.operate_too_short);
      return;
    }

    showLoading("");
    String ownerAddress = HexUtil.formatHexString(
        Base58.decode(coin.getAddress()));
    ownerAddress = ownerAddress.substring(0, ownerAddress.length() - 8);
    TronApi.getInstance().unfreezeBalance(this, ownerAddress, resourceType,
        result -> onUnfreezeResponse(resourceType, result), this);
  }

  /**
   * After the error check, it reuses the freeze signing path. The resource type stands in for the
   * receiver, so it is stored as the memo, and the value is 0.
   */
  private void onUnfreezeResponse(String resourceType, JSONObject response) {
    try {
      String error = response.getString("Error");
      if (!TextUtils.isEmpty(error)) {
        try {
          onErrorResponse(new VolleyError(error.substring(error.indexOf(":") + 1)));
        } catch (Exception ex) {
          onErrorResponse(new VolleyError(error));
        }
        return;
      }
    } catch (Exception ignored) {
    }
    signTransaction(response, resourceType, 0);
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {
    hideLoading();
    ToastUtils.showSimpleToast(this, volleyError.getMessage());
  }

  @Override
  public void onSuccess(TrxBlock trxBlock) {

  }

  /**
   * Called after a transaction record is accepted. The returned balance is in sun, so 12345678
   * becomes 12.345678. It is saved to the coin and the database, and the account is reloaded after
   * 1000 ms. The flag in AppConfig is set for later coin refreshes.
   */
  @Override
  public void onSuccess(SingleBalance balance) {
    ToastUtils.showSimpleToastRes(this, R.string.operation_successful);

    coin.setNum(
        new BigDecimal(balance.getBalance())
            .divide(decimalDivisor)
            .stripTrailingZeros()
            .toPlainString());
    WalletDatabaseHelper.getInstance().updateCoin(coin);
    // Posting on a view runs the reload on that view's UI thread after the delay.
    findViewById(R.id.title_tron_assets_manage).postDelayed(new Runnable() {
      @Override
      public void run() {
        loadAccountInfo();
      }
    }, 1000);
    AppConfig.getInstance().setRefreshCoin(true);
  }

  @Override
  public void onError(BasicResponse basicResponse, String s) {
    hideLoading();
    ToastUtils.showSimpleToast(this, basicResponse.getError().getMessage());
  }

  /**
   * Only reached for BLE wallets, so wallet is non-null here. When the device is not connected,
   * the connect dialog is posted to the UI thread and false is returned.
   */
  private boolean checkBleConnected() {
    boolean connected = BleManager.getInstance().isConnected(wallet.getBleAddress());
    if (!connected) {
      runOnUiThread(() -> showBleConnectDialog());
    }
    return connected;
  }

  private void showBleConnectDialog() {
    BleConnectDialog dialog = new BleConnectDialog(this, null);
    dialog.show();
  }
}
