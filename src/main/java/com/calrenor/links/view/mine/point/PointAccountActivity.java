/*
 * Shows the user's score records in a paged list with pull-to-refresh and load-more on scrolling.
 * Each page is requested from a MinePresenter, and the reply comes back through setScoreAmount.
 * initListener makes the first request at offset 0 with refreshing set, and pull-to-refresh resets
 * offset and asks again. Reaching the list end shows a Loading footer, waits half a second on a
 * background thread, then posts a message whose handler requests the page at the current offset.
 * These paths share offset, refreshing and loadStatus: offset grows by each page's size, and
 * loadStatus -1 stops load-more until a non-empty refresh reply resets it.
 */
package com.calrenor.links.view.mine.point;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.adapter.ScoreAdapter;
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
import com.calrenor.links.utils.recycleview.EndlessRecyclerOnScrollListener;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.utils.recycleview.LoadingFooter;
import com.calrenor.links.utils.recycleview.LoadingFooterHelper;
import com.calrenor.links.utils.recycleview.WrapperAdapter;
import com.calrenor.links.view.listener.interfaces.PointInterFace;
import com.calrenor.links.view.views.MineView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：积分账户
 */
public class PointAccountActivity extends BaseActivity implements TitleBarListeners.OnTitleBarListener, PointInterFace, MineView {

    /**
     * Message code that links loadMoreDelayed to messageCallback; only messages with this what
     * value lead to a page request.
     */
    private static final int LOAD_MORE_WHAT = 153;

    private ScoreAdapter adapter;
    private MinePresenter presenter;
    /**
     * True while the next reply should replace the list instead of extending it; it is set before
     * the first and each pull-to-refresh request and cleared when setScoreAmount handles that
     * reply.
     */
    private boolean refreshing;
    /**
     * 0 while more pages may exist, -1 once a short or empty load-more page has marked the end; a
     * non-empty refresh reply sets it back to 0.
     */
    private Integer loadStatus = 0; //加载状态
    /**
     * Count of records already listed, sent as the offset of the next request; e.g. after pages of
     * 10 and 4 records it is 14.
     */
    private int offset = 0;         //加载数量
    /**
     * Sent as the limit of every request and passed to the footer helper.
     */
    private int pageSize = 10;          //加载条数

    @BindView(R.id.point_account_titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.point_account_rv)
    RecyclerView mAccountRv;
    @BindView(R.id.point_account_refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.point_account_empty)
    NestedScrollView mEmptyView;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;

    /**
     * Receives the message posted by loadMoreDelayed; it requests the next page at the current
     * offset, or shows the end footer if loadStatus turned -1 during the wait.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        public boolean handleMessage(Message message) {
            if (message.what == LOAD_MORE_WHAT) {
                if (loadStatus != -1)
                    presenter.getScoreAmount(PointAccountActivity.this, buildPageParams(offset));
                else
                    LoadingFooterHelper.setState(mAccountRv, LoadingFooter.State.TheEnd);
            }
            // Returning true marks every message as handled, including those with other what
            // values.
            return true;
        }
    };
    /**
     * loadMoreDelayed's background thread posts to this handler, so the request and footer update
     * come back through messageCallback.
     */
    public Handler handler = new WeakHandler(messageCallback);

    /**
     * Sets the title and the text shown when there are no scores.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.point_account_text);
        mEmptyTv.setText(R.string.no_has_score);
    }

    @Override
    public void initView() {
        mTitleBar.setActionTextColor(getResources().getColor(R.color.exchange_top_color));
        // The title bar action opens the point record screen.
        mTitleBar.addAction(new TitleBar.TitleAction(getString(R.string.detail_bm)) {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(context, PointRecordActivity.class);
                startActivity(intent);
            }
        });

        mRefresh.setColorSchemeResources(R.color.coin_detail_gold);
        // Pull-to-refresh restarts paging from offset 0 and flags the reply to replace the current
        // list.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                refreshing = true;
                presenter.getScoreAmount(PointAccountActivity.this, buildPageParams(offset));
            }
        });
    }

    @Override
    public void initListener() {
        // The presenter is created here, so the refresh listener and the load-more message depend
        // on this having run; refreshing is set first so the reply builds the adapter.
        refreshing = true;
        presenter = new MinePresenterImpl(this);
        presenter.getScoreAmount(this, buildPageParams(offset));
    }

    @Override
    public void showError(BasicResponse response, String prefix) {
        WalletUtils.showResponseError(this, response, prefix);
        // The pull-to-refresh indicator is reset, and a loading footer returns to normal.
        mRefresh.setRefreshing(false);
        // adapter stays null until a first non-empty page arrives, so before then there is no
        // footer to change; footers in other states are left alone.
        if (adapter != null && LoadingFooterHelper.getState(mAccountRv) == LoadingFooter.State.Loading)
            LoadingFooterHelper.setState(mAccountRv, LoadingFooter.State.Normal);
    }

    /**
     * Attached only when the adapter is first built; while the footer shows Loading, further
     * end-of-list events return at once.
     */
    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            if (mAccountRv != null) {
                if (LoadingFooterHelper.getState(mAccountRv) == LoadingFooter.State.Loading) {
                    Logger.debug("the state is Loading, just wait..");
                    return;
                }
                // While more pages may exist the footer shows Loading and the request follows
                // after a delay; otherwise it shows the end.
                if (loadStatus != -1) {
                    LoadingFooterHelper.setState(PointAccountActivity.this, mAccountRv, pageSize, LoadingFooter.State.Loading, null);
                    loadMoreDelayed();
                } else
                    LoadingFooterHelper.setState(PointAccountActivity.this, mAccountRv, pageSize, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Handles each page the presenter delivers, with refreshing choosing between replace and
     * append; a null result or null record list changes nothing, the refresh indicator included.
     */
    @Override
    public void setScoreAmount(Score amount) {
        if (amount != null && amount.getRecords() != null) {
            if (amount.getRecords().size() > 0) {
                mEmptyView.setVisibility(View.GONE);
                // The first non-empty reply builds the adapter, layout manager and scroll
                // listener; later refreshes swap the adapter's data in place.
                if (refreshing) {
                    loadStatus = 0;
                    if (adapter == null) {
                        adapter = new ScoreAdapter(context, amount.getRecords(), R.layout.point_account_item, this);
                        WrapperAdapter wrapperAdapter = new WrapperAdapter(adapter);
                        mAccountRv.setAdapter(wrapperAdapter);
                        mAccountRv.setLayoutManager(new FullyLinearLayoutManager(context));
                        mAccountRv.addOnScrollListener(scrollListener);
                    } else {
                        adapter.clearData();
                        adapter.appendData(amount.getRecords());
                        adapter.notifyDataSetChanged();
                    }
                    refreshing = false;
                    // offset is 0 before a refresh reply, so it becomes the page's size, e.g. 10.
                    offset = offset + amount.getRecords().size();
                } else {
                    // Load-more page: records are appended and fewer than 10 marks the last page,
                    // e.g. offset 20 plus a 6-record page gives 26 and loadStatus -1.
                    adapter.appendData(amount.getRecords());
                    adapter.notifyDataSetChanged();
                    offset = offset + amount.getRecords().size();
                    if (amount.getRecords().size() < 10) {
                        loadStatus = -1;
                    }
                    // The footer returns to Normal so the next scroll to the end can load again.
                    LoadingFooterHelper.setState(mAccountRv, LoadingFooter.State.Normal);
                }
            } else {
                // An empty refresh clears the list and shows the empty view; an empty
                // load-more page keeps the current list and marks the end.
                if (refreshing) {
                    refreshing = false;
                    if (adapter != null) {
                        adapter.clearData();
                        adapter.notifyDataSetChanged();
                    }
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    loadStatus = -1;
                    LoadingFooterHelper.setState(mAccountRv, LoadingFooter.State.TheEnd);
                    // Shows the empty view only when nothing is listed.
                    if (adapter == null || adapter.getData().size() <= 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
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
        // Waits 500 ms on a new thread, then posts LOAD_MORE_WHAT so the request is made from
        // messageCallback; an interrupt only cuts the wait short and the message is still sent.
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
        // Builds the request body; e.g. buildPageParams(20) yields offset 20 and limit 10.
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
        return mAccountRv;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_point_account;
    }

    @Override
    public void clickPoint(int position, String id) {

    }

    @Override
    public void clickWithDraw(int position, Score.ScoreData data) {

    }

    /** ---------------------------------空实现---------------------------------------------*/

    @Override    public void setBanner(Banner banner) {    }

    @Override    public void setBmAccount(Account account) {    }

    @Override    public void setBmRecord(BmRecord record) {    }

    @Override    public void setGameTransaction(GameResult result) {    }

    @Override    public void setHdTransferList(HdCard card) {    }

    @Override    public void setScoreRecords(ScoreRecord record) {   }

    @Override    public void setWithDrawBm(BaseResult result) {    }

    @Override    public void setTransferToMine(BaseResult result) {

    }

}
