/*
 * Offers three ways to get an EOS account. Two of them open another screen: ConfirmActivity with a
 * "friend" flag, or ImportPrivateKeyActivity. The third asks the presenter for the accounts tied
 * to the public key derived from the stored EOS private key. Results come back through the EosView
 * callbacks, and only setEosAccount and showError act on them. initListener creates the presenter
 * and the request parameters, so it must run before that lookup option is tapped.
 */
package com.calrenor.links.view.mine.eos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravidor.tokencore.TxEOS;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosAccountInfo;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EosRam;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.presenter.EosPresenter;
import com.calrenor.links.presenter.impl.EosPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.views.EosView;

import java.util.HashMap;
import java.util.Map;

public class CreateEosActivity extends BaseActivity implements EosView {

    @BindView(R.id.create_eos_title)
    TitleBar mTitleBar;
    @BindView(R.id.create_eos_friend)
    TextView mFriendBtn;
    @BindView(R.id.create_eos_me)
    TextView mMeBtn;
    @BindView(R.id.create_eos_private)
    TextView mPrivateBtn;
    //presenter
    private EosPresenter presenter;
    /**
     * Built once in initListener and reused for each lookup, so the public key is the one derived
     * when initListener ran.
     */
    private Map<String, String> requestParams;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_eos;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.eos_account_create);
    }

    @Override
    public void initListener() {
        presenter = new EosPresenterImpl(this);
        requestParams = new HashMap<>();
        // Only the derived public key goes into the request, not the private key it comes from.
        requestParams.put("public_key", TxEOS.privateKeyToPublicKey(AppConfig.getInstance().getEosPrivateKey()));
        // is_test is "1" only when Logger.debug is true, otherwise "0".
        requestParams.put("is_test", Logger.debug ? "1" : "0");
    }

    @Override
    public void showError(BasicResponse response, String requestType) {
        // a failed account lookup is not reported to the user
        if (!requestType.equals("/api/Wallet/getKeyAccounts")) {
            // Errors from every other request type are shown through WalletUtils.
            WalletUtils.showResponseError(CreateEosActivity.this, response, requestType);
        }
    }

    @Override
    public void setEosAccount(EOSAccount result) {
        // A null result or a null name list does nothing at all, with no toast; for example, a
        // list holding two names opens ChooseAccountActivity, and an empty list shows the
        // no-account message instead.
        if (null != result && null != result.getAccount_names()) {
            if (result.getAccount_names().size() > 0) {
                startActivity(new Intent(context, ChooseAccountActivity.class));
            } else {
                ToastUtils.showSimpleToastRes(context, R.string.nohas_eos_account);
            }
        }
    }

    /**
     * Left empty: this screen only issues getEosAccount, so the other EosView results are not used
     * here.
     */
    @Override
    public void setEosEnCodeAbi(EnCodeABI result, int requestType) {

    }

    @Override
    public void setEosBroadcast(SingleBalance result, int requestType) {

    }

    @Override
    public void setEosAccountInfo(EosAccountInfo result, int requestType) {

    }

    @Override
    public void setEosChainInfo(EosInfo result, int requestType) {

    }

    @Override
    public void setEosRamPrice(EosRam result) {

    }

    @OnClick({R.id.create_eos_friend, R.id.create_eos_me, R.id.create_eos_private})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.create_eos_friend:
                Intent intent = new Intent(context,ConfirmActivity.class);
                // The boolean extra tells ConfirmActivity that it was opened from the friend
                // option.
                intent.putExtra("friend",true);
                startActivity(intent);
                break;
            case R.id.create_eos_me:
                // Relies on presenter and requestParams from initListener; a tap before that runs
                // would reach a null presenter.
                presenter.getEosAccount(this, requestParams);
                break;
            case R.id.create_eos_private:
                startActivity(new Intent(context, ImportPrivateKeyActivity.class));
                break;
        }
    }

}
