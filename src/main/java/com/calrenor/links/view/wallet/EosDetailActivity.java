/*
 * Shows one EOS account and lets the user copy its name, open two related screens, or remove this
 * wallet's key from the account's active permission. Unbinding is a chain of presenter round
 * trips: account info, then ABI encoding of an updateauth action, then chain info, then signing
 * and broadcast. Each step arrives in a set* callback that starts the next, or dismisses the
 * loading dialog and shows a failure toast. Signing is local with the stored EOS private key, or
 * happens on a BLE device through a sequence of APDU steps with a PIN prompt. After a successful
 * broadcast the local coin rows are deleted or cleared, the remaining addresses are sent to the
 * server, and the app returns to MainActivity.
 */
package com.calrenor.links.view.wallet;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravidor.ble.BleManager;
import com.bravidor.device.BleCallback;
import com.bravidor.device.BravidorDevice;
import com.bravidor.tokencore.Tx;
import com.bravidor.tokencore.TxEOS;
import com.clj.fastble.utils.HexUtil;
import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Client;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosAccountInfo;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EosRam;
import com.calrenor.links.model.bean.HDWallet;
import com.calrenor.links.model.bean.Key;
import com.calrenor.links.model.bean.RawUser;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.presenter.EosPresenter;
import com.calrenor.links.presenter.WalletPresenter;
import com.calrenor.links.presenter.impl.EosPresenterImpl;
import com.calrenor.links.presenter.impl.WalletPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.dialog.AuthCodeInputDialog;
import com.calrenor.links.view.dialog.BleConnectDialog;
import com.calrenor.links.view.mine.eos.AssetsManagerActivity;
import com.calrenor.links.view.mine.eos.ConfirmActivity;
import com.calrenor.links.view.views.EosView;
import com.calrenor.links.view.views.WalletView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * EOS账号详情
 */

public class EosDetailActivity extends BaseActivity implements EosView, WalletView {

  @BindView(R.id.eos_detail_title)
  TitleBar mTitleBar;
  @BindView(R.id.eos_account_name)
  TextView mName;
  @BindView(R.id.eos_detail_unbind)
  TextView mUnbind;

  /**
   * Created in initListener; every EOS request passes this activity as the view, so replies come
   * back through the set* methods below.
   */
  private EosPresenter presenter;
  private WalletPresenter walletPresenter;

  private WalletDatabaseHelper coinDao;
  private Wallet wallet;
  private Coin coin;
  /**
   * The first account-info reply only updates the unbind button; every later reply, after the user
   * confirms, builds the updateauth request instead.
   */
  private boolean firstQuery = true;
  /**
   * The key removed from the active permission, and the key checked against the owner permission;
   * it comes from the BLE wallet or is derived from the stored private key.
   */
  private String eosPublicKey;  // 账号公钥
  /**
   * Set in setEosEnCodeAbi and read in setEosChainInfo, so it belongs to the unbind that is
   * currently running.
   */
  private String encodeAbi;  // 转码数据
  /**
   * Holds the device-signed payload that onSignResult passes to the broadcast.
   */
  private JSONObject pendingData; // 签名后的数据

  private Dialog confirmDialog;
  private Dialog unbindingDialog;

  @Override
  public int getLayoutId() {
    return R.layout.acitivity_eos_detail;
  }

  @Override
  public void initView() {

  }

  @Override
  public void initData(Bundle savedInstanceState) {
    initTitleBar(mTitleBar, R.string.account_detail);
  }

  @Override
  public void initListener() {
    // Setup and the first account query run here; wallet and coin come from the intent extras
    // "wallet" and "coin".
    presenter = new EosPresenterImpl(this);
    coinDao = WalletDatabaseHelper.getInstance();

    wallet = (Wallet) getIntent().getSerializableExtra("wallet");
    coin = (Coin) getIntent().getSerializableExtra("coin");
    if (coin != null) {
      mName.setText(coin.getAddress());
    }
    // Both dialogs are built once and reused for every unbind attempt.
    confirmDialog = DialogUtils.createChooseDialogWithMessageRes(this, dialogClickListener,
            R.string.are_you_sure_unbind, null);
    unbindingDialog = DialogUtils.createLoadingDialogWithText(this, getString(R.string.unbind_ing_wait));

    if (wallet.isBleWallet()) {
      eosPublicKey = wallet.getBleEosAddress();
    } else {
      eosPublicKey = TxEOS.privateKeyToPublicKey(AppConfig.getInstance().getEosPrivateKey());
    }
    Logger.info("------eos_public_key---->" + eosPublicKey);
    // 查询公钥信息
    Map<String, String> map = new HashMap<>();
    map.put("coin_id", getString(R.string.eos_text));
    map.put("account", coin.getAddress());
    // Request id -1 is carried through each later step of the chain unchanged.
    presenter.getEosAccountInfo(this, map, -1);
  }

  @OnClick({R.id.eos_account_name, R.id.eos_detail_unbind, R.id.eos_manager_group, R.id.eos_friend_group})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      // Copies the displayed account name, trimmed, with a fixed label; nothing is copied when no
      // clipboard service is returned.
      case R.id.eos_account_name:  // 复制账号名
        //获取剪贴板管理器：
        ClipboardManager cm =
                (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label",
                mName.getText().toString().trim());
        // 将ClipData内容放到系统剪贴板里。
        if (cm != null) {
          cm.setPrimaryClip(mClipData);
          ToastUtils.showSimpleToast(context, getString(R.string.content_already_copy));
        }
        break;
      case R.id.eos_detail_unbind:  // 解绑
        // Confirming in this dialog starts the unbind through dialogClickListener.
        if (canShowDialog(confirmDialog)) {
          confirmDialog.show();
        }
        break;
      case R.id.eos_manager_group:  // 管理资产
        Intent intent = new Intent(context, AssetsManagerActivity.class);
        intent.putExtra("coin", coin);
        startActivity(intent);
        break;
      case R.id.eos_friend_group:  // 好友
        Intent intentFriend = new Intent(context, ConfirmActivity.class);
        intentFriend.putExtra("coin", coin);
        startActivity(intentFriend);
        break;
    }
  }

  @Override
  public void showError(BasicResponse response, String msg) {
    WalletUtils.showResponseError(this, response, msg);
  }

  @Override
  public void setEosAccount(EOSAccount response) {

  }

  @Override
  public void setEosAccountInfo(EosAccountInfo response, int requestId) {
    // A null reply or a reply without an account does nothing, not even dismissing the loading
    // dialog.
    if (response != null && response.getAccount() != null) {
      if (firstQuery) {
        // 改变按钮状态
        for (int i = 0; i < response.getAccount().getPermissions().size(); i++) {
          if (response.getAccount().getPermissions().get(i).getPerm_name().equals("owner")) {
            if (response.getAccount().getPermissions().get(i).getRequired_auth().getKeys() != null) {
              for (EosAccountInfo.EAccount.EosPermission.Auth.EosPublic eosPublic : response.getAccount().getPermissions()
                      .get(i).getRequired_auth().getKeys()) {
                if (!TextUtils.isEmpty(eosPublic.getKey())) {
                  if (eosPublic.getKey().equals(eosPublicKey)) {  // 当前公钥已在公钥列表中
                    mUnbind.setEnabled(false);
                  }
                }
              }
            }
          }
        }
        // Cleared after the first reply that has an account, so the confirm path's reply reaches
        // the else branch.
        firstQuery = false;
      } else {
        // 构造去掉当前公钥的active权限更新请求
        int active = -1;
        // Picks the first permission named "active" whose parent is "owner", and stops at that
        // match.
        for (int i = 0; i < response.getAccount().getPermissions().size(); i++) {
          if (response.getAccount().getPermissions().get(i).getParent().equals("owner")
                  && response.getAccount().getPermissions().get(i).getPerm_name().equals("active")) {
            active = i;
            break;
          }
        }
        if (response.getAccount().getPermissions().get(active).getRequired_auth() != null) {
          // A null result means the current key is not among the active keys, which is reported as
          // the account not being bound.
          JSONObject keysJson = buildAuthJson(response.getAccount().getPermissions().get(active).getRequired_auth(), coin.getAddress());
          if (keysJson != null) {
            JSONObject authJson = new JSONObject();
            try {
              // Asks the server to encode the updateauth arguments for the eosio contract; the
              // reply arrives in setEosEnCodeAbi.
              authJson.put("code", "eosio");
              authJson.put("action", "updateauth");
              authJson.put("coin_id", getString(R.string.eos_text));
              authJson.put("args", keysJson.toString());
              Logger.info("------info------->" + keysJson.toString());
            } catch (JSONException e) {
              e.printStackTrace();
            }
            presenter.getEosEnCodeAbi(this, authJson, requestId);   // 获取转码数据
          } else {
            if (canDismissDialog(unbindingDialog)) {
              unbindingDialog.dismiss();
            }
            ToastUtils.showSimpleToastRes(context, R.string.account_not_bind);
          }
        }
      }
    }
  }

  @Override
  public void setEosRamPrice(EosRam response) {

  }

  @Override
  public void setEosEnCodeAbi(EnCodeABI response, int requestId) {
    if (response != null && response.getEncodeABI() != null) {
      // Stored before requesting chain info because the signing step needs both values together.
      encodeAbi = response.getEncodeABI();
      // 获取链信息
      presenter.getEosChainInfo(this, getString(R.string.eos_text), requestId);
    } else {
      if (canDismissDialog(unbindingDialog)) {
        unbindingDialog.dismiss();
      }
      ToastUtils.showSimpleToastRes(context, R.string.unbind_fail);
    }
  }

  @Override
  public void setEosBroadcast(SingleBalance response, int requestId) {
    // A reply that carries a balance counts as a successful unbind; onSignFailed also calls this
    // method with null to reach the failure branch.
    if (response != null && response.getBalance() != null) {
      Logger.info("------unbind------>success");
      // 更新数据库
      List<Coin> coinsCore = null;
      List<Coin> coinsHelp = null;
      try {  // 查询EOS币种的COIN
        // Two lookups: coinsCore holds the wallet's coins with the EOS coin id, and coinsHelp
        // holds those whose fid is 3; only coinsHelp rows are changed.
        coinsCore = coinDao.getCoinsByCoinId(wallet, getString(R.string.eos_text));
      } catch (SQLException e) {
        Logger.info("------SQLException------>" + e.getMessage());
      }

      try {  // 查询fid为3的COIN
        coinsHelp = coinDao.getCoinsByFId(wallet, 3);
      } catch (Exception e) {
        Logger.info("------SQLException------>" + e.getMessage());

      }
      // With more than one EOS coin in the wallet, rows matching this address are deleted along
      // with their wallet links. With only one, the row is kept but reset: empty address, zero
      // amounts and percent, and not focused.
      if (coinsCore.size() > 1) { // 钱包中EOS币种多于1个时删除该账号
        if (coinsHelp != null) {
          for (int i = 0; i < coinsHelp.size(); i++) {
            if (coinsHelp.get(i).getAddress().equals(coin.getAddress())) {
              coinDao.deleteCoin(coinsHelp.get(i));
              coinDao.deleteWalletCoinsOfCoin(coinsHelp.get(i));
            }
          }
        }
      } else {
        // 更新本地数据库，解绑后显示价格为0
        if (coinsHelp != null) {
          for (int i = 0; i < coinsHelp.size(); i++) {
            if (coinsHelp.get(i).getAddress().equals(coin.getAddress())) {
              coinsHelp.get(i).setAddress("");
              coinsHelp.get(i).setNum("0.0000");
              coinsHelp.get(i).setFroze_amount("0");
              coinsHelp.get(i).setCny_balance("0.00");
              coinsHelp.get(i).setUsd_balance("0.00");
              coinsHelp.get(i).setPercent(0.0);
              coinsHelp.get(i).setIs_focus(false);
              coinDao.updateCoin(coinsHelp.get(i));
            }
          }
        }
      }
      // 向服务器更新钱包信息
      List<Coin> coins = null;
      try {
        // Re-read after the changes above, so the key list sent to the server reflects the unbind;
        // the server's reply lands in the empty setCreateClient.
        coins = coinDao.getCoinsOfWallet(wallet);
      } catch (SQLException e) {
        e.printStackTrace();
      }
      if (coins != null) {
        walletPresenter = new WalletPresenterImpl(this);
        walletPresenter.getCreateClient(this, buildKeysJson(coins));
      }

      if (canDismissDialog(unbindingDialog)) {
        unbindingDialog.dismiss();
      }
      ToastUtils.showSimpleToastRes(context, R.string.unbind_success);
      // The refresh flag is set before returning to MainActivity, and this screen finishes.
      AppConfig.getInstance().setRefreshCoin(true);
      Intent mainIntent = new Intent(context, MainActivity.class);
      startActivity(mainIntent);
      finish();
    } else {
      if (canDismissDialog(unbindingDialog)) {
        unbindingDialog.dismiss();
      }
      ToastUtils.showSimpleToastRes(context, R.string.unbind_fail);
    }
  }

  @Override
  public void setEosChainInfo(EosInfo response, int requestId) {
    if (response != null) {
      // From and to are both the account itself, and value and fee are "0", since updateauth moves
      // no tokens.
      JSONObject json = new JSONObject();
      try {
        json.put("action", "updateauth");
        json.put("coin_id", getString(R.string.eos_text));
        json.put("transaction_hash", "transaction_hash");
        json.put("from_address", coin.getAddress());
        json.put("to_address", coin.getAddress());
        json.put("value", "0");
        json.put("fee", "0");

        // 将与签名交易所有需要的数据集合在一起，落地ble钱包需要
        if (wallet.isBleWallet()) {
          json.put("owner", false);  // 地址权限
          json.put("code", "eosio");
          json.put("account", json.getString("from_address"));
          json.put("chain_info", response.toString());
          json.put("bin_args", encodeAbi);
          signWithBle(json);
        } else {
          // Local signing uses the eosio contract with owner false, the chain info as a string and
          // the encoded args; the signature goes into "data" and is broadcast with the same
          // request id.
          String sign = WalletUtils.signEosAction("eosio", "updateauth",
                  coin.getAddress(), false, response.toString(), encodeAbi,
                  AppConfig.getInstance().getEosPrivateKey());

          json.put("data", sign);
          // 推送交易请求
          presenter.getEosBroadcast(this, json, requestId);
        }
      } catch (JSONException e) {
        // A JSONException is only logged here.
        Logger.info("--------JSON_error--------->" + e.toString());
      }
    } else {
      if (canDismissDialog(unbindingDialog)) {
        unbindingDialog.dismiss();
      }
      ToastUtils.showSimpleToastRes(context, R.string.unbind_fail);
    }
  }

  @Override
  public void setCoinTicker(Ticker response) {

  }

  @Override
  public void setCreateClient(Client client) {

  }

  @Override
  public void setCreateRawUser(RawUser response) {

  }

  @Override
  public void setHDWalletData(HDWallet response, String data, int requestId) {

  }

  @Override
  public void setSingleBalance(SingleBalance response, Coin coin, int position, int requestId, String address) {

  }

  /**
   * 封装公钥变量
   */
  private JSONObject buildAuthJson(EosAccountInfo.EAccount.EosPermission.Auth auth, String address) {
    // Copies every active key except eosPublicKey with its weight, keeps the old threshold and
    // empty accounts and waits, and names parent "owner" and permission "active". Example: keys
    // [K3, self, K1] become [K1, K3]. Returns null when eosPublicKey is not present.
    List<Key> keys = new ArrayList<>();
    JSONObject json = new JSONObject();
    JSONObject authJson = new JSONObject();
    JSONArray jsonKeys = new JSONArray();
    try {
      json.put("account", address);
      boolean hasEosPublicKey = false;
      for (EosAccountInfo.EAccount.EosPermission.Auth.EosPublic eosPublic : auth.getKeys()) {
        // Calls equals on eosPublicKey, so a null key in the list is simply kept rather than
        // matched.
        if (eosPublicKey.equals(eosPublic.getKey())) {
          hasEosPublicKey = true;
          continue;
        }
        keys.add(new Key(eosPublic.getKey(), eosPublic.getWeight()));
      }
      if (!hasEosPublicKey) {
        return null;
      }
      // 升序
      Collections.sort(keys, new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
          return compareKeys((Key) o1, (Key) o2);
        }

        public int compareKeys(Key key1, Key key2) {
          return key1.getKey().compareTo(key2.getKey());
        }
      });
      for (int i = 0; i < keys.size(); i++) {
        JSONObject key = new JSONObject();
        key.put("key", keys.get(i).getKey());
        Logger.info("-----key(" + i + ")----->" + keys.get(i).getKey());
        key.put("weight", keys.get(i).getWeight());
        jsonKeys.put(key);
      }
      authJson.put("accounts", new JSONArray());
      authJson.put("keys", jsonKeys);
      authJson.put("threshold", auth.getThreshold());
      authJson.put("waits", new JSONArray());

      json.put("auth", authJson);
      json.put("parent", "owner");
      json.put("permission", "active");

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }

  /**
   * 封装当前钱包中所有的公钥
   */
  private JSONObject buildKeysJson(List<Coin> coinList) {
    // Only coins with a non-empty address are listed, so a coin reset to "" during unbind drops
    // out of the list.
    JSONObject json = new JSONObject();
    JSONArray jsonArray = new JSONArray();
    try {

      for (int i = 0; i < coinList.size(); i++) {
        if (!TextUtils.isEmpty(coinList.get(i).getAddress())) {
          JSONObject jsonCoin = new JSONObject();
          jsonCoin.put("coinid", coinList.get(i).getCoinid());
          jsonCoin.put("addr", coinList.get(i).getAddress());
          jsonArray.put(jsonCoin);
        }
      }
      json.put("keys", jsonArray);
      String deviceId = WalletUtils.getDeviceId();
      // The client id is "03" followed by the SHA-256 hex digest of the device id.
      String clientId = "03" + CryptoUtils.sha256Hex(deviceId);
      json.put("clientid", clientId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }

  private void signWithBle(JSONObject prepareData) {
    BleManager manager = BleManager.getInstance();
    // The device is looked up by the wallet's BLE address; when none is found, the loading dialog
    // closes and a connect dialog opens, and the unbind simply stops without a failure toast.
    BravidorDevice bleDevice = manager.getDevice(wallet.getBleAddress());
    if (null == bleDevice) {
      if (null != unbindingDialog) {
        if (unbindingDialog.isShowing()) {
          unbindingDialog.dismiss();
        }
      }
      BleConnectDialog connectDialog = new BleConnectDialog(this, null);
      connectDialog.setBleAddress(wallet.getBleAddress()).show();
      return;
    }
    Tx t = null;
    try {
      // prepare returning 0 starts the APDU sequence at index 0; any other value, or an exception,
      // fails the signing.
      t = Tx.create(2);
      if (0 == t.prepare(prepareData.toString())) {
        sendApdu(0, t, bleDevice, prepareData);
      } else {
        onSignFailed(t, bleDevice);
      }
    } catch (Exception e) {
      // Any exception from create or prepare goes to the failure path, which closes the Tx if created.
      onSignFailed(t, bleDevice);
    }
  }

  /**
   * Sends the APDU at index. A 0x9000 reply stores the result for tx.getCurrentStep() and sends index
   * + 1. A 0x6d82 reply asks for the PIN, and any other status fails the signing.
   */
  private void sendApdu(final int index, final Tx tx, final BravidorDevice device, final JSONObject prepareData) {
    // Each step's data is fetched by index, and a reply of 0x9000 recurses to the next index from
    // inside the callback; the chain stops only on another status.
    String apdu = tx.getStepData(index);
    // Major, minor and chain id from the coin go along with each block written to the device.
    device.writeBlock((short) coin.getMajor(), (short) coin.getMinor(), coin.getChainId(), 0,
            HexUtil.hexStringToBytes(apdu), new BleCallback<byte[]>() {
              @Override
              public void done(int state, int err, byte[] result) {
                onResult(state, err, result);
              }

              public void onResult(int state, int err, byte[] result) {
                if (err == 0x9000) {
                  tx.setStepResult(tx.getCurrentStep(), HexUtil.formatHexString(result));
                  sendApdu(index + 1, tx, device, prepareData);
                } else if (err == 0x6d82) {
                  showSignDialog(tx, device, prepareData);
                } else {
                  onSignFailed(tx, device);
                }
              }
            });
  }

  private void showSignDialog(Tx tx, BravidorDevice device, JSONObject prepareData) {
    // The PIN dialog shows a zero amount followed by the coin title, together with eosPublicKey.
    String value = 0.0 + getString(R.string.space_text) + coin.getTitle();
    AuthCodeInputDialog dialog = new AuthCodeInputDialog(this, pwd -> onPinEntered(tx, device, prepareData, pwd),
            value, eosPublicKey);
    dialog.show();
  }

  private void onPinEntered(Tx tx, BravidorDevice device, JSONObject prepareData, String pwd) {
    // A null password from the dialog is handled as a cancel and fails the signing.
    if (null == pwd) {
      onSignFailed(tx, device);
    } else {
      verifyPassword(tx, device, pwd, prepareData);
    }
  }

  private void verifyPassword(Tx tx, BravidorDevice device, String pwd, JSONObject prepareData) {
    // The PIN goes to the device, and its reply is handled in onSignResult.
    device.sendData(pwd, (state, err, result) -> onSignResult(tx, device, prepareData, state, err, result));
  }

  private void onSignResult(Tx tx, BravidorDevice device, JSONObject prepareData, int state, int err, byte[] result) {
    // Any status other than 0x9000 fails the signing and skips the broadcast.
    if (0x9000 != err) {
      onSignFailed(tx, device);
      return;
    }
    try {
      // The last reply is stored as the current step's result before the signed transaction is
      // read from the Tx.
      tx.setStepResult(tx.getCurrentStep(), HexUtil.formatHexString(result));
      prepareData.put("data", tx.getSignedTx());
      // 推送交易请求
      pendingData = prepareData;
      // Broadcast uses request id -1, and the reply arrives in setEosBroadcast like the
      // local-signing path.
      presenter.getEosBroadcast(this, pendingData, -1);
    } catch (JSONException e) {
      onSignFailed(tx, device);
    }
    try {
      tx.close();
    } catch (Exception ignore) {
    }
  }

  private void onSignFailed(Tx tx, BravidorDevice device) {
    // Passing null routes through setEosBroadcast's failure branch, which dismisses the loading
    // dialog and shows the unbind-failed toast; -999 is not read there.
    setEosBroadcast(null, -999);
    if (null != tx) {
      try {
        tx.close();
      } catch (Exception ignore) {
      }
    }
    if (null != device) {
      // The device session is ended with a callback that discards its result.
      device.finish(EosDetailActivity::ignoreResult);
    }
  }

  /**
   * No-op callback that matches the device's finish signature.
   */
  private static void ignoreResult(int state, int res, Void result) {
  }

  /**
   * 确认提示弹窗点击事件
   */
  private View.OnClickListener dialogClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.choose_dialog_cancel_tv:  // 取消解绑
          if (canDismissDialog(confirmDialog)) {
            confirmDialog.dismiss();
          }
          break;
        // Confirming closes the choice dialog, shows the loading dialog and queries the account
        // again; the reply builds the updateauth request only if the initial query already
        // returned an account.
        case R.id.choose_dialog_sure_tv:  // 确认解绑
          if (canDismissDialog(confirmDialog)) {
            confirmDialog.dismiss();
          }
          if (canShowDialog(unbindingDialog)) {
            unbindingDialog.show();
          }
          // 查询公钥信息
          Map<String, String> map = new HashMap<>();
          map.put("coin_id", getString(R.string.eos_text));
          map.put("account", coin.getAddress());
          presenter.getEosAccountInfo(EosDetailActivity.this, map, -1);
          break;
      }
    }
  };
}
