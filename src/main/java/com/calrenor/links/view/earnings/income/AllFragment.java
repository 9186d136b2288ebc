/*
 * Shows the full list of red-coin transaction records, with no action filter, as one tab of
 * IncomeActivity. initView creates the presenter and the divider. initData then builds the query
 * and hands it, with this fragment as the MineView, to presenter.getBmRecord. setBmRecord puts the
 * returned records into a new adapter on the RecyclerView, and showError passes failures to
 * WalletUtils. initData uses the presenter that initView creates, so initView has to run first.
 */
package com.calrenor.links.view.earnings.income;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.adapter.BmRecordListAdapter;
import com.calrenor.links.base.BaseFragment;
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
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.view.views.MineView;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示所有的红币变动交易
 */

public class AllFragment extends BaseFragment implements MineView {
    /**
     * Filled by AllFragment_ViewBinding from R.id.income_rv and set back to null by its unbind.
     */
    @BindView(R.id.income_rv)
    RecyclerView mRv;
    private MinePresenter presenter;
    /**
     * The simple class name, "AllFragment". IncomeActivity puts it at index 0 of its tag array,
     * matching the "all" title.
     */
    public static final String ALL_FRAGMENT_TAG = AllFragment.class.getSimpleName();
    /**
     * Kept as one instance so that setBmRecord can remove and re-add the same decoration on every
     * call.
     */
    private DividerItemDecoration divider;
    private BmRecordListAdapter adapter;

    public static AllFragment newInstance() {
        return new AllFragment();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        presenter = new MinePresenterImpl(this);
        divider=new DividerItemDecoration(mContext,LinearLayoutManager.VERTICAL, R.drawable.income_record_diver);
    }

    @Override
    public void initListener(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //请求获得所有的红币交易变动记录
        Map<String,String>params=new HashMap<>();
        // Offset 0 with limit 100 asks only for the first page of at most 100 records. Nothing
        // here requests later pages.
        params.put("offset","0");
        params.put("limit","100");
        params.put("type","1");     //查红币变动的，0查积分变动
        // This is the only tab that sends no "action" key, so the request is not limited to one
        // kind of transaction.
        presenter.getBmRecord(this,params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_income;
    }

    @Override
    public void showError(BasicResponse response, String msg) {
        WalletUtils.showResponseError(mContext,response,msg);
    }

    @Override
    public void setBmRecord(BmRecord bmRecord) {
        // A null result or a null list returns early and leaves the previous list on screen. An
        // empty list still goes through and replaces it.
        if (bmRecord==null||bmRecord.getRecords()==null)
            return;
        adapter = new BmRecordListAdapter(mContext, bmRecord.getRecords(),R.layout.income_item_layout);
        // Removing first keeps repeated calls from stacking copies of the same divider, which
        // would draw it more than once per row.
        mRv.removeItemDecoration(divider);
        mRv.addItemDecoration(divider);
        mRv.setAdapter(adapter);
        // A new layout manager is attached on each call, after the adapter.
        mRv.setLayoutManager(new FullyLinearLayoutManager(mContext));
    }

    /**
     * The remaining MineView callbacks do nothing here, because this tab shows only the record
     * list.
     */
    @Override
    public void setBmAccount(Account account) {

    }

    @Override
    public void setGameTransaction(GameResult result) {

    }

    @Override
    public void setHdTransferList(HdCard hdCard) {

    }

    @Override
    public void setWithDrawBm(BaseResult result) {

    }


    @Override
    public void setScoreAmount(Score score) {

    }

    @Override
    public void setScoreRecords(ScoreRecord scoreRecord) {

    }

    @Override
    public void setBanner(Banner banner) {

    }

    @Override
    public void setTransferToMine(BaseResult result) {

    }
}
