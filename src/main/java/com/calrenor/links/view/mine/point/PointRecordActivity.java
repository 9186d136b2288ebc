/*
 * Shows score detail records in a paged list with pull-to-refresh and load-more on scrolling.
 * Pages are requested through a MinePresenter, and replies come back to setScoreRecords.
 * initListener creates the presenter and a divider, then makes the first request at offset 0 with
 * refreshing set; pull-to-refresh resets offset and requests again. Reaching the list end shows a
 * Loading footer, waits half a second on a background thread, then posts a message whose handler
 * requests the page at the current offset. These paths share offset, refreshing and loadStatus:
 * offset grows by each page's size, and loadStatus -1 stops load-more until a non-empty refresh
 * reply resets it.
 */
package com.calrenor.links.view.mine.point;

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
import com.calrenor.links.adapter.ScoreRecordAdapter;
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
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.customeview.TitleBarListeners;
import com.calrenor.links.utils.customeview.WeakHandler;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.utils.recycleview.EndlessRecyclerOnScrollListener;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.utils.recycleview.LoadingFooter;
import com.calrenor.links.utils.recycleview.LoadingFooterHelper;
import com.calrenor.links.utils.recycleview.WrapperAdapter;
import com.calrenor.links.view.views.MineView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：积分记录
 */
public class PointRecordActivity extends BaseActivity implements TitleBarListeners.OnTitleBarListener, MineView {

    /**
     * Message code that links loadMoreDelayed to messageCallback; no other what value leads to a
     * request.
     */
    private static final int LOAD_MORE_WHAT = 121;

    /**
     * Created in initListener and attached to the list when the adapter is first built.
     */
    private DividerItemDecoration divider;
    private ScoreRecordAdapter adapter;

    private MinePresenter presenter;
    /**
     * True while the next reply should replace the list; set before the first and each
     * pull-to-refresh request.
     */
    private boolean refreshing;
    /**
     * 0 while more pages may exist, -1 once a short or empty load-more page has marked the end; a
     * non-empty refresh reply sets it back to 0.
     */
    private Integer loadStatus = 0; //加载状态
    /**
     * Count of records already listed, sent as the next request's offset; e.g. pages of 10 and 3
     * records leave it at 13.
     */
    private int offset = 0;         //加载数量
    private int pageSize = 10;          //加载条数

    @BindView(R.id.point_record_titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.point_record_rv)
    RecyclerView mRecordRv;
    @BindView(R.id.point_record_refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.point_record_empty)
    NestedScrollView mEmptyView;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;

    /**
     * Receives the message posted by loadMoreDelayed and either requests the page at the current
     * offset or, if loadStatus turned -1 meanwhile, shows the end footer.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        public boolean handleMessage(Message message) {
            if (message.what == LOAD_MORE_WHAT) {
                if (loadStatus != -1)
                    presenter.getScoreRecords(PointRecordActivity.this, buildPageParams(offset));
                else
                    LoadingFooterHelper.setState(mRecordRv, LoadingFooter.State.TheEnd);
            }
            return true;
        }
    };
    /**
     * The background thread in loadMoreDelayed posts to this handler so the work resumes in
     * messageCallback.
     */
    public Handler handler = new WeakHandler(messageCallback);

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.point_detail);
        mEmptyTv.setText(R.string.no_point_record);
    }

    @Override
    public void initView() {
        mRefresh.setColorSchemeResources(R.color.coin_detail_gold);
        // Pull-to-refresh restarts from offset 0 and flags the reply to replace the list.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                refreshing = true;
                presenter.getScoreRecords(PointRecordActivity.this, buildPageParams(offset));
            }
        });
    }

    @Override
    public void initListener() {
        // The presenter and divider are created before the first request because setScoreRecords
        // and the refresh and load-more paths use them.
        refreshing = true;
        divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.linear_default_diver);
        presenter = new MinePresenterImpl(this);
        presenter.getScoreRecords(this, buildPageParams(offset));
    }

    @Override
    public void showError(BasicResponse response, String prefix) {
        WalletUtils.showResponseError(this, response, prefix);
        // Stops the refresh indicator and returns the loading footer to Normal so load-more can run again.
        mRefresh.setRefreshing(false);
        // This applies whenever an adapter exists, whatever state the footer is in.
        if (adapter != null) {
            LoadingFooterHelper.setState(mRecordRv, LoadingFooter.State.Normal);
        }
    }

    /**
     * Attached only when the adapter is first built; while the footer shows Loading, further
     * end-of-list events return at once.
     */
    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            if (mRecordRv != null) {
                if (LoadingFooterHelper.getState(mRecordRv) == LoadingFooter.State.Loading) {
                    Logger.debug("the state is Loading, just wait..");
                    return;
                }
                if (loadStatus != -1) {
                    LoadingFooterHelper.setState(PointRecordActivity.this, mRecordRv, pageSize, LoadingFooter.State.Loading, null);
                    loadMoreDelayed();
                } else
                    LoadingFooterHelper.setState(PointRecordActivity.this, mRecordRv, pageSize, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Handles each page the presenter delivers, with refreshing choosing between replace and
     * append; a null result or null record list changes nothing, the refresh indicator included.
     */
    @Override
    public void setScoreRecords(ScoreRecord record) {
        if (record != null && record.getRecords() != null) {
            if (record.getRecords().size() > 0) {
                mEmptyView.setVisibility(View.GONE);
                if (refreshing) {
                    loadStatus = 0;
                    if (adapter == null) {
                        adapter = new ScoreRecordAdapter(context, record.getRecords(), R.layout.point_record_item);
                        WrapperAdapter wrapperAdapter = new WrapperAdapter(adapter);
                        // Removing the divider before adding it keeps it from being attached to
                        // the list twice.
                        mRecordRv.removeItemDecoration(divider);
                        mRecordRv.addItemDecoration(divider);
                        mRecordRv.setAdapter(wrapperAdapter);
                        mRecordRv.setLayoutManager(new FullyLinearLayoutManager(context));
                        mRecordRv.addOnScrollListener(scrollListener);
                    } else {
                        adapter.clearData();
                        adapter.appendData(record.getRecords());
                        adapter.notifyDataSetChanged();
                    }
                    refreshing = false;
                    // offset is 0 before a refresh reply, so it becomes the page's size, e.g. 10.
                    offset = offset + record.getRecords().size();
                } else {
                    // Load-more page: records are appended and fewer than 10 marks the last page,
                    // e.g. offset 10 plus 4 records gives 14 and loadStatus -1.
                    adapter.appendData(record.getRecords());
                    adapter.notifyDataSetChanged();
                    offset = offset + record.getRecords().size();
                    if (record.getRecords().size() < 10) {
                        loadStatus = -1;
                    }
                    // The footer returns to Normal so another scroll to the end can load again.
                    LoadingFooterHelper.setState(mRecordRv, LoadingFooter.State.Normal);
                }
            } else {
                // The empty view appears only when nothing is listed; an empty refresh clears the
                // list, and an empty later page leaves the current list in place.
                if (refreshing && adapter != null) {
                    adapter.clearData();
                    adapter.notifyDataSetChanged();
                }
                if (adapter == null) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else if (adapter.getData().size() <= 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                // Only an empty load-more reply, with an adapter present, sets loadStatus to -1
                // and shows the end footer.
                if (!refreshing && adapter != null) {
                    loadStatus = -1;
                    LoadingFooterHelper.setState(mRecordRv, LoadingFooter.State.TheEnd);
                }
            }
            // Stops the pull indicator after both refresh and load-more replies.
            if (mRefresh.isRefreshing()) mRefresh.setRefreshing(false);
        }
    }

    /**
     * 延时上拉加载
     */
    private void loadMoreDelayed() {
        // Waits 500 ms on a new thread, then posts LOAD_MORE_WHAT; an interrupt only shortens the
        // wait and the message is still sent.
        new Thread() {
            public void run() {
                super.run();
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(LOAD_MORE_WHAT);
            }
        }.start();
    }

    /**
     * 请求参数
     * @param currentOffset 偏移量
     * @return JSONObject
     */
    private JSONObject buildPageParams(int currentOffset) {
        // Builds the request body; e.g. buildPageParams(30) yields offset 30 and limit 10.
        JSONObject params = new JSONObject();
        try {
            params.put("offset", currentOffset);
            params.put("limit", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public View getScrollableView() {
        return mRecordRv;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_point_record;
    }


    /** ---------------------------------空实现---------------------------------------------*/

    @Override    public void setBanner(Banner banner) {    }

    @Override    public void setBmAccount(Account account) {    }

    @Override    public void setBmRecord(BmRecord record) {    }

    @Override    public void setGameTransaction(GameResult result) {    }

    @Override    public void setHdTransferList(HdCard card) {    }

    @Override    public void setScoreAmount(Score amount) {    }

    @Override    public void setWithDrawBm(BaseResult result) {   }

    @Override    public void setTransferToMine(BaseResult result) {

    }

}
