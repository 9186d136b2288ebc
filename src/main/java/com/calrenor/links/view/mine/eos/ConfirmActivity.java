/*
 * Checks that a proposed EOS account name is still free and passes it, with an owner public key,
 * to the next step. In friend mode the user types the name and the key is derived from the stored
 * private key. Otherwise both values come from a scanned QR code whose checksum must match. The
 * next button queries the server for that account: no account in the reply opens ShareQrActivity
 * in friend mode or PayEosActivity otherwise, while an existing account shows a toast. Camera
 * access for the scanner goes through EasyPermissions.
 */
package com.calrenor.links.view.mine.eos;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravidor.tokencore.TxEOS;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosAccountInfo;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EosRam;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.presenter.EosPresenter;
import com.calrenor.links.presenter.impl.EosPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.views.EosView;
import com.calrenor.links.view.wallet.qr.ScanActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 创建账号第一步
 */

public class ConfirmActivity extends BaseActivity implements EosView, EasyPermissions.PermissionCallbacks {

  @BindView(R.id.confirm_title)
  TitleBar mTitleBar;
  @BindView(R.id.confirm_root)
  LinearLayout root;
  @BindView(R.id.confirm_account_edit)
  EditText mAccountEdit;
  @BindView(R.id.confirm_active_edit)
  EditText mActiveEdit;
  @BindView(R.id.confirm_owner_edit)
  TextView mOwnerTv;
  @BindView(R.id.confirm_next_btn)
  TextView mNextBtn;
  @BindView(R.id.confirm_account_desc)
  TextView descTv;
  @BindView(R.id.confirm_account_i)
  LinearLayout mAccountGroup;
  @BindView(R.id.confirm_account_tv)
  TextView mAccountTv;

  private EosPresenter eosPresenter;

  /**
   * Read from the "friend" extra, this flag chooses between typed-name mode and scanned-QR mode
   * for the whole screen.
   */
  private boolean fromFriend;
  /**
   * Both values are re-read from the views on each click and passed on once the server reply
   * arrives.
   */
  private String accountName;
  private String ownerPublicKey;
  private Coin coin;
  /**
   * Sent as coin_id with the account query. Under Logger.debug it carries a "t" prefix.
   */
  private String coinId;
  private boolean hasPendingScan;

  private boolean hasPendingSubmit;

  @Override
  public void initData(Bundle savedInstanceState) {
    initTitleBar(mTitleBar, R.string.confirm_infomation);
    fromFriend = getIntent().getBooleanExtra("friend", false);
    coin = (Coin) getIntent().getSerializableExtra("coin");
    coinId = Logger.debug ? "t" + getString(R.string.eos_text) : getString(R.string.eos_text);
  }

  @Override
  public void initView() {
    mAccountEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Only friend mode gates the button by length: exactly 12 characters enables it, so 11 or
        // 13 disables it. In QR mode a valid scan enables the button instead.
        if (fromFriend) {
          String content = editable.toString();
          if (!TextUtils.isEmpty(content) && content.length() == 12) {
            mNextBtn.setEnabled(true);
          } else {
            mNextBtn.setEnabled(false);
          }
        }
      }
    });
  }

  @Override
  public void initListener() {
    eosPresenter = new EosPresenterImpl(this);
    if (fromFriend) {
      mAccountEdit.setVisibility(View.VISIBLE);
      descTv.setVisibility(View.VISIBLE);
      mAccountGroup.setVisibility(View.GONE);
      // The owner key shown here is derived from the stored EOS private key, so the user supplies
      // only the name.
      mOwnerTv.setText(TxEOS.privateKeyToPublicKey(AppConfig.getInstance().getEosPrivateKey()));
    } else {
      mAccountEdit.setVisibility(View.GONE);
      descTv.setVisibility(View.GONE);
      mAccountGroup.setVisibility(View.VISIBLE);
      // The scan action exists only in QR mode.
      mTitleBar.addAction(new TitleBar.RightButton(R.drawable.qrcode_icon) {
        @Override
        public void performAction(View v) {
          openScanner();
        }
      });
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_confirm;
  }

  @OnClick({R.id.confirm_account_edit, R.id.confirm_next_btn})
  public void onViewClicked(View view) {
    // Both values are read before the switch, so a tap on the edit field also refreshes them.
    ownerPublicKey = mOwnerTv.getText().toString().trim();
    if (fromFriend) {
      accountName = mAccountEdit.getText().toString().trim();
    } else {
      accountName = mAccountTv.getText().toString().trim();
    }

    switch (view.getId()) {
      case R.id.confirm_account_edit:
        break;
      case R.id.confirm_next_btn:
        // The reply arrives in setEosAccountInfo. If a value is empty, QR mode asks the user to
        // scan, while friend mode shows nothing.
        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(ownerPublicKey)) {
          Map<String, String> map = new HashMap<>();
          map.put("coin_id", coinId);
          map.put("account", accountName);
          eosPresenter.getEosAccountInfo(this, map, -1);
        } else {
          if (!fromFriend) {
            ToastUtils.showSimpleToast(context, getString(R.string.pelase_scan_friend));
          }
        }
        break;
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // 9 is the request code used for the scanner. Only a result code of 10 with data is handled;
    // any other result falls through to super.
    if (requestCode == 9 && resultCode == 10) {
      if (data != null) {
        String content = data.getStringExtra("qr_code");

        // Expected layout: 32-char checksum, 12-char account name, then the public key
        if (!TextUtils.isEmpty(content) && content.length() == 97) {
          // A 97-character code leaves a 53-character key after position 44. The checksum is valid
          // only if it matches CryptoUtils.md5 of the name followed by the key as an exact string
          // comparison.
          String md5 = content.substring(0, 32);
          String accountName = content.substring(32, 44);
          String publicKey = content.substring(44);
          String checkMd5 = CryptoUtils.md5(accountName + publicKey);
          if (checkMd5.equals(md5)) {
            mAccountTv.setText(accountName);
            mOwnerTv.setText(publicKey);
            mNextBtn.setEnabled(true);
          } else {
            ToastUtils.showSimpleToastRes(context, R.string.qr_code_error);
          }
        } else {
          ToastUtils.showSimpleToastRes(context, R.string.qr_code_error);
        }
      }

    }
    // super runs for every result, including a handled scan.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void showError(BasicResponse error, String url) {
    WalletUtils.showResponseError(this, error, url);
  }

  @Override
  public void setEosAccount(EOSAccount eosAccount) {

  }

  @Override
  public void setEosEnCodeAbi(EnCodeABI enCodeABI, int type) {

  }

  @Override
  public void setEosAccountInfo(EosAccountInfo eosAccountInfo, int type) {
    // A reply whose account is null means the name is not yet registered. A null reply is ignored.
    if (eosAccountInfo != null) {
      if (eosAccountInfo.getAccount() == null) {
        if (fromFriend) {
          // Friend mode goes to sharing the name and key. The other mode goes on to payment and
          // also carries the coin from the intent.
          Intent intent = new Intent(context, ShareQrActivity.class);
          intent.putExtra("account", accountName);
          intent.putExtra("public_key", ownerPublicKey);
          startActivity(intent);
        } else {
          Intent intent = new Intent(context, PayEosActivity.class);
          intent.putExtra("coin", coin);
          intent.putExtra("account", accountName);
          intent.putExtra("public_key", ownerPublicKey);
          startActivity(intent);
        }

      } else {
        ToastUtils.showSimpleToastRes(context, R.string.account_already_register);
      }
    }
  }

  @Override
  public void setEosChainInfo(EosInfo eosInfo, int type) {

  }

  @Override
  public void setEosBroadcast(SingleBalance broadcast, int type) {

  }

  @Override
  public void setEosRamPrice(EosRam eosRamPrice) {

  }

  /**
   * Opens the scanner directly when the camera permission is already granted. Otherwise it
   * requests the permission with code 21, and onPermissionsGranted opens the scanner after it is
   * granted.
   */
  private void openScanner() {
    String perms = Manifest.permission.CAMERA;
    if (EasyPermissions.hasPermissions(context, perms)) {
      Intent intent = new Intent(context, ScanActivity.class);
      startActivityForResult(intent, 9);
    } else {
      EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_text), 21, perms);
    }
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
    // onPermissionsDenied.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    // Only code 21, the code openScanner uses, starts the scanner.
    switch (requestCode) {
      case 21:
        Intent intent = new Intent(context, ScanActivity.class);
        startActivityForResult(intent, 9);
        break;
      default:
        break;
    }
  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    ToastUtils.showSimpleToast(context, getString(R.string.not_has_permission));
    // When the user has blocked the permission permanently, a dialog points to the app settings,
    // because requesting again would not show the system prompt.
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      new AppSettingsDialog.Builder(this)
          .setTitle(R.string.permission_request)
          .setRationale(R.string.jump_setting)
          .build()
          .show();
    }
  }
}
