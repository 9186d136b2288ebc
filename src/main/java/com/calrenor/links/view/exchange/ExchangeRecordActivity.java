/*
 * Shows the user's exchange records as a paged list with pull-to-refresh, endless scrolling and an
 * empty-state view. Each page comes from the presenter's getOrderList call, which is given a JSON
 * body built from skipCount and pageSize, and the results come back through setOrderList. Three
 * fields decide what each response does. isReloading says whether the response replaces the list
 * or is appended to it. skipCount is the number of records already shown. pageStatus marks whether
 * more pages may follow. Scrolling to the end schedules a delayed message, and the handler's
 * callback then asks for the next page.
 */
package com.calrenor.links.view.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.adapter.ChangeRecordAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.ChangeInfo;
import com.calrenor.links.model.bean.ChangeRecord;
import com.calrenor.links.model.bean.Order;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.presenter.ChangePresenter;
import com.calrenor.links.presenter.impl.ChangePresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.customeview.TitleBarListeners;
import com.calrenor.links.utils.customeview.WeakHandler;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.utils.recycleview.EndlessRecyclerOnScrollListener;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.utils.recycleview.LoadingFooter;
import com.calrenor.links.utils.recycleview.LoadingFooterHelper;
import com.calrenor.links.utils.recycleview.WrapperAdapter;
import com.calrenor.links.view.listener.interfaces.RecordInterFace;
import com.calrenor.links.view.views.ChangeView;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRecordActivity extends BaseActivity implements TitleBarListeners.OnTitleBarListener, RecordInterFace, ChangeView {
    @BindView(R.id.exchange_record_title)
    TitleBar mTitleBar;
    @BindView(R.id.exchange_record_rv)
    RecyclerView mRecordRv;
    @BindView(R.id.exchange_record_refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.exchange_record_empty)
    NestedScrollView mEmptyView;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;

    private ChangePresenter presenter;

    /**
     * 0 means more pages may follow and -1 means the end was reached; every load-more path checks
     * it before sending a request.
     */
    private Integer pageStatus = 0;
    /**
     * Count of records already shown, sent as "skip"; for example, a first page of 10 and then a
     * page of 4 leave it at 14.
     */
    private int skipCount = 0;
    private int pageSize = 10;

    public boolean isDataLoaded = false;
    /**
     * When true, the next setOrderList replaces the list instead of appending to it.
     */
    private boolean isReloading;
    private ChangeRecordAdapter adapter;
    private DividerItemDecoration itemDecoration;

    private static final int LOAD_MORE_MESSAGE = 0x99;

    /**
     * Runs the delayed load-more request posted by scheduleLoadMore, or marks the footer as ended
     * if pageStatus says no pages remain.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == LOAD_MORE_MESSAGE) {
                if (pageStatus != -1) {
                    presenter.getOrderList(ExchangeRecordActivity.this, buildRequestBody(skipCount));
                } else {
                    LoadingFooterHelper.setState(mRecordRv, LoadingFooter.State.TheEnd);
                }
            }
            return true;
        }
    };
    public Handler handler = new WeakHandler(messageCallback);

    /**
     * Returns early while the footer is Loading, so repeated scroll events cannot start duplicate
     * requests. Otherwise it shows the loading footer and schedules the next page.
     */
    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View rv) {
            super.onLoadNextPage(rv);
            if (mRecordRv != null) {
                if (LoadingFooterHelper.getState(mRecordRv) == LoadingFooter.State.Loading) {
                    Logger.debug("the state is Loading, just wait..");
                    return;
                }

                if (pageStatus != -1) {
                    LoadingFooterHelper.setState(ExchangeRecordActivity.this, mRecordRv, pageSize, LoadingFooter.State.Loading, null);
                    scheduleLoadMore();
                } else {
                    LoadingFooterHelper.setState(ExchangeRecordActivity.this, mRecordRv, pageSize, LoadingFooter.State.TheEnd, null);
                }
            }
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.exchange_record);
        mEmptyTv.setText(R.string.no_exchange_record);
    }

    @Override
    public void initView() {
        mRefresh.setColorSchemeResources(R.color.coin_detail_gold);
        // A pull resets the offset and flags a reload, so the response replaces the current list.
        // The lambda reads presenter when it runs, so it needs initListener to have run first.
        mRefresh.setOnRefreshListener(() -> {
            skipCount = 0;
            isReloading = true;
            presenter.getOrderList(ExchangeRecordActivity.this, buildRequestBody(skipCount));
        });
    }

    @Override
    public void initListener() {
        // Set before the first request so that the first response creates the adapter instead of
        // appending to a null one.
        isReloading = true;
        presenter = new ChangePresenterImpl(this);
        // Created here and added in setOrderList when the adapter is built.
        itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.linear_default_diver);
        presenter.getOrderList(ExchangeRecordActivity.this, buildRequestBody(skipCount));
    }

    @Override
    public void onRecordClick(int position, ChangeRecord.ChangeRecordData data) {
        Intent intent = new Intent(context, ExchangeDetailActivity.class);
        intent.putExtra("record_data", data);
        startActivity(intent);
    }

    @Override
    public void showError(BasicResponse response, String arg) {
        WalletUtils.showResponseError(this, response, arg);
        mRefresh.setRefreshing(false);
        // Puts the footer back from Loading to Normal; otherwise onLoadNextPage would keep
        // returning early and no retry could happen.
        if (adapter != null && LoadingFooterHelper.getState(mRecordRv) == LoadingFooter.State.Loading) {
            LoadingFooterHelper.setState(mRecordRv, LoadingFooter.State.Normal);
        }
    }

    @Override
    public void setOrderList(ChangeRecord record) {
        // A null record or a null list leaves every view and field untouched.
        if (record != null) {
            if (record.getList() != null) {
                if (record.getList().size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                    if (isReloading) {
                        pageStatus = 0;
                        if (adapter == null) {
                            adapter = new ChangeRecordAdapter(context, record.getList(), R.layout.exchange_record_item, ExchangeRecordActivity.this);
                            WrapperAdapter wrapperAdapter = new WrapperAdapter(adapter);
                            // Removing the decoration before adding it keeps it from being added
                            // twice.
                            mRecordRv.removeItemDecoration(itemDecoration);
                            mRecordRv.addItemDecoration(itemDecoration);
                            mRecordRv.setAdapter(wrapperAdapter);
                            mRecordRv.setLayoutManager(new FullyLinearLayoutManager(context));
                            // The scroll listener is attached only when the adapter is first
                            // created, so it is registered once.
                            mRecordRv.addOnScrollListener(scrollListener);
                        } else {
                            adapter.clearData();
                            adapter.append(record.getList());
                            adapter.notifyDataSetChanged();
                        }
                        isReloading = false;
                        // After a reload skipCount was 0, so this sets it to the size of the new
                        // first page.
                        skipCount = skipCount + record.getList().size();
                    } else {
                        adapter.append(record.getList());
                        adapter.notifyDataSetChanged();
                        skipCount = skipCount + record.getList().size();
                        // A page shorter than 10 records is taken as the last one, so pageStatus
                        // becomes -1 and later scrolls only show the end footer.
                        if (record.getList().size() < 10) {
                            pageStatus = -1;
                        }
                        LoadingFooterHelper.setState(mRecordRv, LoadingFooter.State.Normal);
                    }
                } else {
                    // With no adapter yet, an empty response simply shows the empty view.
                    if (adapter == null) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        if (isReloading) {
                            adapter.clearData();
                            adapter.notifyDataSetChanged();
                        } else {
                            pageStatus = -1;
                            LoadingFooterHelper.setState(mRecordRv, LoadingFooter.State.TheEnd);
                        }
                        // After a reload that returned nothing, the adapter is empty, so the empty
                        // view is shown again.
                        if (adapter.getData().size() <= 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    isReloading = false;
                }
                isDataLoaded = true;
                if (mRefresh.isRefreshing()) {
                    mRefresh.setRefreshing(false);
                }
            }
        }
    }

    @Override
    public void setOrderRequest(Order order) {

    }

    @Override
    public void setChangeInfo(ChangeInfo changeInfo) {
    }

    @Override
    public void setOrderTransaction(SingleBalance balance) {
    }

    @Override
    public void setOrderDetail(BaseResult baseResult) {

    }

    /**
     * A background thread waits 500 ms and then posts LOAD_MORE_MESSAGE; messageCallback sends the
     * request when that message is handled.
     */
    private void scheduleLoadMore() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(LOAD_MORE_MESSAGE);
            }
        }.start();
    }

    /**
     * Builds the paging body, for example skip 20 giving
     * {"skip":"20","limit":"10","where":{"clientId":…}}, with both numbers written as strings.
     * clientId is "03" followed by the SHA-256 hex of the wallet's Ethereum address from
     * AppConfig. On a JSONException the trace is printed and whatever was filled in so far is
     * returned.
     */
    private String buildRequestBody(int skip) {
        JSONObject allParams = new JSONObject();
        try {
            JSONObject where = new JSONObject();
            allParams.put("skip", String.valueOf(skip));
            allParams.put("limit", String.valueOf(pageSize));
            where.put("clientId", "03" + CryptoUtils.sha256Hex(AppConfig.getInstance().getEthAddress()));
            allParams.put("where", where);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return allParams.toString();
    }

    @Override
    public View getScrollableView() {
        return mRecordRv;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_record;
    }
}
