/*
 * Shows the user's balance on the account screen and links to the earning tab, the HD wallet
 * transfer screen and the record screen. initView creates the presenter with this activity as its
 * MineView and asks for the account. The answer comes back through setBmAccount, the only callback
 * here that acts. It fills both balance fields and keeps the formatted value for the record
 * screen.
 */
package com.calrenor.links.view.mine.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Account;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BmRecord;
import com.calrenor.links.model.bean.GameResult;
import com.calrenor.links.model.bean.HdCard;
import com.calrenor.links.model.bean.Score;
import com.calrenor.links.model.bean.ScoreRecord;
import com.calrenor.links.presenter.MinePresenter;
import com.calrenor.links.presenter.impl.MinePresenterImpl;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.views.MineView;

public class AccountActivity extends BaseActivity implements MineView {
    private MinePresenter presenter;
    /**
     * Null until setBmAccount gets an account with a value, so opening the record screen before
     * that passes a null extra.
     */
    private String bmScore;

    @BindView(R.id.account_title)
    TitleBar mTitleBar;
    @BindView(R.id.account_num)
    TextView mNum;
    @BindView(R.id.account_money)
    TextView mMoney;
    @BindView(R.id.account_earn_red)
    TextView mEarnRed;
    @BindView(R.id.account_hd_wallet)
    TextView mHdWallet;
    @BindView(R.id.account_bm_num)
    TextView mBmNum;
    @BindView(R.id.account_bm_money)
    TextView mBmMoney;
    @BindView(R.id.account_bm_group)
    RelativeLayout mBmGroup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public void initData(Bundle bundle) {
        initTitleBar(mTitleBar, R.string.red_account);
        mTitleBar.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        presenter = new MinePresenterImpl(this);
        presenter.getBmAccount(this);
    }

    @OnClick({R.id.account_earn_red, R.id.account_hd_wallet, R.id.account_bm_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.account_earn_red:
                startActivity(new Intent(context, MainActivity.class));
                // selectTab(4) runs right after startActivity, on whatever
                // MainActivity.getInstance() returns at that moment.
                MainActivity.getInstance().selectTab(4);
                break;
            case R.id.account_hd_wallet:
                startActivity(new Intent(context, HdWalletTransferActivity.class));
                break;
            case R.id.account_bm_group:
                Intent intent = new Intent(context, BmRecordActivity.class);
                // The record screen reads this extra in its initData and shows it only if it is
                // non-empty.
                intent.putExtra("bmScore", bmScore);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showError(BasicResponse response, String message) {

    }

    @Override
    public void setBmAccount(Account account) {
        if (account != null && account.getValue() != null) {
            // A null account or value leaves both views unchanged; otherwise the same formatted
            // string goes to mNum and mBmNum.
            bmScore = WalletUtils.formatEtherTwoDecimals(account.getValue());
            mNum.setText(bmScore);
            mBmNum.setText(bmScore);
        }
    }

    /**
     * This and the remaining MineView callbacks do nothing on this screen.
     */
    @Override
    public void setScoreRecords(ScoreRecord record) {

    }

    @Override
    public void setScoreAmount(Score score) {

    }

    @Override
    public void setHdTransferList(HdCard hdCard) {

    }

    @Override
    public void setBmRecord(BmRecord record) {

    }

    @Override
    public void setWithDrawBm(BaseResult baseResult) {

    }

    @Override
    public void setGameTransaction(GameResult finalResult) {

    }

    @Override
    public void setTransferToMine(BaseResult result) {

    }

    @Override
    public void setBanner(Banner banner) {

    }
}
