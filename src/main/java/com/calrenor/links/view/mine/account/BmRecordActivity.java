/*
 * Shows the balance passed in by the caller and the first page of records fetched through the
 * presenter. A title bar action opens a rule dialog, and buttons lead to the HD wallet transfer
 * and withdraw screens. initData reads the balance extra, and initView builds the dialog and sends
 * the request. setBmRecord, the only data callback here that acts, fills the list or shows the
 * empty placeholder. The title action relies on the dialog existing by the time it is tapped.
 */
package com.calrenor.links.view.mine.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.adapter.BmRecordAdapter;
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
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.views.MineView;

import java.util.HashMap;
import java.util.Map;

public class BmRecordActivity extends BaseActivity implements MineView {
    /**
     * Created in initView and shared by the title action that shows it and dismissListener that
     * hides it.
     */
    private Dialog ruleDialog;
    /**
     * Created once in initView and reused by setBmRecord, so removing it before adding keeps a
     * single divider when records arrive more than once.
     */
    private DividerItemDecoration divider;
    private String bmScore;
    private MinePresenter presenter;

    @BindView(R.id.bm_record_title)
    TitleBar mTitleBar;
    @BindView(R.id.bm_record_num)
    TextView mNum;
    @BindView(R.id.bm_record_hd)
    TextView mHd;
    @BindView(R.id.bm_record_with)
    TextView mWith;
    @BindView(R.id.bm_record_rv)
    RecyclerView mRecordRv;
    @BindView(R.id.bm_record_null)
    LinearLayout mNull;
    private BmRecordAdapter recordAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bm_record;
    }

    @Override
    public void initData(Bundle bundle) {
        initTitleBar(mTitleBar, R.string.bm_accout);
        mTitleBar.setBackground(getResources().getDrawable(R.drawable.coin_detail_bg));
        // Read here for initView to show. An empty or missing extra leaves mNum as laid out.
        bmScore = getIntent().getStringExtra("bmScore");
    }

    @Override
    public void initListener() {
        mTitleBar.setActionTextColor(getResources().getColor(R.color.coin_detail_gold));
        mTitleBar.addAction(new TitleBar.TitleAction(getString(R.string.with_draw_rule)) {
            @Override
            public void performAction(View view) {
                // The dialog is built in initView. The isShowing check keeps repeated taps from
                // showing it twice.
                if (ruleDialog != null && !ruleDialog.isShowing()) {
                    ruleDialog.show();
                }
            }
        });
    }

    @Override
    public void initView() {
        presenter = new MinePresenterImpl(this);
        divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL,
                R.drawable.linear_default_diver);
        // dismissListener is a field initializer, so it is already set when passed here.
        ruleDialog = DialogUtils.createSingleButtonDialog(this, dismissListener, getString(R.string.with_draw_rule),
                getString(R.string.withdraw_rule));
        if (!TextUtils.isEmpty(bmScore)) {
            mNum.setText(bmScore);
        }

        // Asks for the first page only, with offset 0 and a limit of 50; nothing here requests
        // later pages.
        Map<String, String> map = new HashMap<>();
        map.put("offset", "0");
        map.put("limit", "50");
        presenter.getBmRecord(this, map);
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The isShowing check makes extra taps on the dialog button harmless.
            if (ruleDialog != null && ruleDialog.isShowing()) {
                ruleDialog.dismiss();
            }
        }
    };

    @OnClick({R.id.bm_record_hd, R.id.bm_record_with})
    public void onViewClicked(View view) {
        // Each button opens its screen without extras.
        switch (view.getId()) {
            case R.id.bm_record_hd:
                startActivity(new Intent(context, HdWalletTransferActivity.class));
                break;
            case R.id.bm_record_with:
                startActivity(new Intent(context, WithDrawActivity.class));
                break;
        }
    }

    @Override
    public void showError(BasicResponse response, String message) {
        // Failures are reported through WalletUtils with this activity as the host.
        WalletUtils.showResponseError(this, response, message);
    }

    @Override
    public void setBmAccount(Account account) {

    }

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
        // A null record or null list changes nothing, so the list and placeholder keep their
        // laid-out visibility.
        if (record != null && record.getRecords() != null) {
            if (record.getRecords().size() > 0) {
                mRecordRv.setVisibility(View.VISIBLE);
                mNull.setVisibility(View.GONE);
                // A new adapter is built for each non-empty result, replacing any earlier one.
                recordAdapter = new BmRecordAdapter(context, record.getRecords(), R.layout.bm_record_layout);
                mRecordRv.removeItemDecoration(divider);
                mRecordRv.addItemDecoration(divider);
                mRecordRv.setAdapter(recordAdapter);
                mRecordRv.setLayoutManager(new FullyLinearLayoutManager(context));
            } else {
                // An empty list, unlike a null one, switches to the placeholder.
                mRecordRv.setVisibility(View.GONE);
                mNull.setVisibility(View.VISIBLE);
            }

        }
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
