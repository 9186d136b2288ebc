/*
 * Shows one coin's transaction records as a paged list, filtered by the position argument: 0 is
 * all, 1 outgoing, 2 incoming. Requests go to RecordPresenter with parameters from
 * buildRequestParams, and replies come back through setRecordList or showError. setRecordList
 * labels each record with classifyRecords, appends it to mRecords, and creates the adapter and
 * scroll listener on the first non-empty page. Scrolling to the end runs onLoadNextPage, then
 * scheduleLoadMore, then the handler message, which requests the next page at mOffset until
 * mPageState becomes -1. Pull-to-refresh resets the offset and also fetches the balance, which
 * setSingleBalance writes into the coin and reports to the host activity.
 */
package com.calrenor.links.view.wallet.transaction;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.adapter.RecordAdapter;
import com.calrenor.links.base.BaseFragmentWithCallback;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Record;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.presenter.RecordPresenter;
import com.calrenor.links.presenter.impl.RecordPresenterImpl;
import com.calrenor.links.utils.customeview.WeakHandler;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.utils.recycleview.EndlessRecyclerOnScrollListener;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.utils.recycleview.LoadingFooter;
import com.calrenor.links.utils.recycleview.LoadingFooterHelper;
import com.calrenor.links.utils.recycleview.WrapperAdapter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.listener.interfaces.RefreshInterFace;
import com.calrenor.links.view.views.RecordView;
import com.calrenor.links.view.wallet.CoinDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易记录列表碎片
 */
public class RecordFragment extends BaseFragmentWithCallback implements RecordView {

    public static final String TAG = "com.calrenor.links.view.wallet.transaction.RecordFragment";

    @BindView(R.id.transaction_list_root)
    FrameLayout mRoot;

    @BindView(R.id.transaction_list_rv)
    RecyclerView mListRv;

    @BindView(R.id.transaction_list_refresh)
    SwipeRefreshLayout mRefresh;

    @BindView(R.id.transaction_list_empty)
    NestedScrollView mNull;

    private RecordPresenter mPresenter;

    /**
     * True while the next page to arrive should replace the list rather than extend it. initData
     * and pull-to-refresh set it, and it is cleared only after a non-empty page is shown.
     */
    private boolean isFirstLoad;

    private RecordAdapter mAdapter;

    private Coin mCoin;

    private Integer mPageState = 0; //0.正常状态 -1.最后一页
    private int mOffset = 0; //获取列表时需要的偏移量

    private Map<String, String> mBaseParams; //刷新余额时的请求参数

    private int mPageSize = 10; // 每页大小

    private int mPosition = 0; // 记录类型, 0为全部

    private DividerItemDecoration mDivider; //recyclerView分割线

    /**
     * Host to notify after a balance refresh. It stays null when the host activity is not a
     * CoinDetailsActivity, and setSingleBalance then skips the callback.
     */
    private RefreshInterFace mRefreshListener;

    /**
     * Labelled records in display order. classifyRecords only appends to it, and this list is the
     * one given to the adapter.
     */
    private List<Record.RecordData> mRecords = new ArrayList<>();

    /**
     * Set after any reply that carries a non-null record list, whether or not the list had items.
     */
    public boolean mLoaded = false;

    /**
     * The arguments must carry a Serializable Coin under "coin" and an int under "position".
     * initView reads both, and a missing position reads as 0.
     */
    public static RecordFragment newInstance(Bundle args) {
        RecordFragment fragment = new RecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_list;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Built once and reused by every pull-to-refresh balance request. It always asks for a
        // forced refresh with "1".
        mBaseParams = new HashMap<>();

        mCoin = (Coin) getArguments().getSerializable("coin");
        mPosition = getArguments().getInt("position");

        mBaseParams.put("coin_id", mCoin.getCoinid());
        mBaseParams.put("address", mCoin.getAddress());
        mBaseParams.put("is_force_refresh", "1");
    }

    @Override
    public void initListener(View view, Bundle savedInstanceState) {
        mRefresh.setColorSchemeResources(R.color.coin_detail_gold);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mOffset = 0; //下拉刷新需要重置offset
                // Makes the reply replace the list instead of appending to it.
                isFirstLoad = true;

                // Both requests go out together, and their replies arrive separately in
                // setRecordList and setSingleBalance.
                mPresenter.getRecordList(RecordFragment.this, buildRequestParams(mOffset));
                mPresenter.getSingleBalance(RecordFragment.this, mBaseParams);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        isFirstLoad = true;
        mPresenter = new RecordPresenterImpl(this);
        // Created once so that setRecordList can remove and re-add this same instance without
        // stacking dividers.
        mDivider = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.drawable.linear_default_diver);
        // Only the all-records tab loads at once. Other tabs wait for loadRecords or
        // pull-to-refresh. mPosition must already be set by initView.
        if (mPosition == 0) {
            loadRecords();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (null != activity) {
            try {
                // The failed cast is caught, so any other host leaves mRefreshListener null
                // instead of crashing.
                mRefreshListener = (CoinDetailsActivity) activity;
            } catch (ClassCastException e) {
                Logger.info("must implement RefreshInterFace");
            }
        }
    }

    @Override
    public View getScrollableView() {
        return mListRv;
    }

    /**
     * Public entry point that requests the page at the current offset. It uses mPresenter, so
     * initData must have run first.
     */
    public void loadRecords() {
        mPresenter.getRecordList(this, buildRequestParams(mOffset));
    }

    @Override
    public void showError(BasicResponse response, String type) {
        WalletUtils.showResponseError(mContext, response, type);

        // Stops the spinner and moves a Loading footer back to Normal, so the next scroll to the
        // end can retry. mOffset only advances on success, so the retry asks for the same offset.
        mRefresh.setRefreshing(false);
        if (mAdapter != null && LoadingFooterHelper.getState(mListRv) == LoadingFooter.State.Loading) {
            LoadingFooterHelper.setState(mListRv, LoadingFooter.State.Normal);
        }
    }

    /**
     * Message 20 is posted by scheduleLoadMore. Once the fragment is no longer alive the message
     * is dropped. Otherwise it requests the next page, or shows TheEnd if paging ended during the
     * delay.
     */
    private Handler.Callback mHandlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 20) {
                if (!isAlive()) {
                    return true;
                }

                if (mPageState != -1) {
                    mPresenter.getRecordList(RecordFragment.this, buildRequestParams(mOffset));
                } else {
                    LoadingFooterHelper.setState(mListRv, LoadingFooter.State.TheEnd);
                }
            }
            return true;
        }
    };

    /**
     * scheduleLoadMore posts to this handler from a background thread.
     */
    public Handler mHandler = new WeakHandler(mHandlerCallback);

    /**
     * Attached to the RecyclerView only when setRecordList first builds the adapter, so paging
     * starts only after a non-empty first page.
     */
    private EndlessRecyclerOnScrollListener mScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            if (mListRv != null) {
                LoadingFooter.State state = LoadingFooterHelper.getState(mListRv);
                // Loading stays set until setRecordList or showError resets it. Repeated scroll
                // events therefore stop here and do not send duplicate requests.
                if (state == LoadingFooter.State.Loading) {
                    Logger.debug("the state is Loading, just wait..");
                    return;
                }
                if (mPageState != -1) {
                    // loading more
                    LoadingFooterHelper.setState(mContext, mListRv, mPageSize, LoadingFooter.State.Loading, null);
                    scheduleLoadMore();
                } else {
                    LoadingFooterHelper.setState(mContext, mListRv, mPageSize, LoadingFooter.State.TheEnd, null);
                }
            }
        }
    };

    @Override
    public void setRecordList(Record record) {
        // Returns before touching any state, so mLoaded, the footer and the spinner stay as they
        // were.
        if (record == null || record.getTxs() == null) {
            return;
        }

        // An empty page changes nothing unless the list is also empty, in which case the empty
        // view shows. An empty load-more page ends paging and shows TheEnd.
        if (record.getTxs().size() > 0) {
            mNull.setVisibility(View.GONE);
            if (isFirstLoad) {
                mPageState = 0;
                if (mAdapter == null) {
                    // Records are labelled before the adapter is built, so the adapter starts out
                    // holding this page.
                    classifyRecords(record.getTxs());

                    mAdapter = new RecordAdapter(mContext, mRecords, R.layout.deal_record_item);
                    WrapperAdapter wrapperAdapter = new WrapperAdapter(mAdapter);

                    mAdapter.setCoin(mCoin);

                    //避免重复添加分割线
                    mListRv.removeItemDecoration(mDivider);
                    mListRv.addItemDecoration(mDivider);

                    mListRv.setAdapter(wrapperAdapter);
                    mListRv.setLayoutManager(new FullyLinearLayoutManager(mContext));
                    mListRv.addOnScrollListener(mScrollListener);
                } else {
                    // A refresh that arrives after the adapter exists clears the adapter's items,
                    // refills from this page and then redraws.
                    mAdapter.clearItems();
                    classifyRecords(record.getTxs());
                    mAdapter.notifyDataSetChanged();
                }

                isFirstLoad = false;
                // The offset grows by the number of records received. For example, a first page of
                // 10 makes the next request use offset 10 with limit 10.
                mOffset = mOffset + record.getTxs().size();
            } else {
                classifyRecords(record.getTxs());
                mAdapter.notifyDataSetChanged();

                mOffset = mOffset + record.getTxs().size();

                // A short page means there are no more records. At offset 10, a page of 7 moves
                // mOffset to 17 and sets mPageState to -1, so the next scroll shows TheEnd instead
                // of sending a request.
                if (record.getTxs().size() < 10) {
                    mPageState = -1;
                }
                // The footer returns to Normal even on the last page. TheEnd appears at the next
                // onLoadNextPage.
                LoadingFooterHelper.setState(mListRv, LoadingFooter.State.Normal);
            }
        } else if (mRecords.size() == 0) {
            mNull.setVisibility(View.VISIBLE);
        }
        if (record.getTxs().size() == 0 && !isFirstLoad) {
            mPageState = -1;
            LoadingFooterHelper.setState(mListRv, LoadingFooter.State.TheEnd);
        }

        mLoaded = true;

        // The spinner is stopped here for both the first-page and load-more paths.
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
    }

    @Override
    public void setSingleBalance(SingleBalance single) {
        if (single != null && single.getBalance() != null) {
            WalletUtils.updateCoinBalance(single, mCoin, null);
            if (mRefreshListener != null) {
                mRefreshListener.onChildRefresh(mCoin);
            }
        }
    }

    /**
     * Gives each record a display label from its coin id, action and direction, and appends every
     * record to mRecords in order; no tab drops a record. Direction comes from comparing the
     * wallet address with from_address, ignoring case. Each coin_id must be non-null. A position
     * other than 0, 1 or 2 adds nothing.
     */
    private void classifyRecords(List<Record.RecordData> records) {
        switch (mPosition) {
            case 0: //全部
                for (int i = 0; i < records.size(); i++) {
                    Record.RecordData item = records.get(i);
                    // For EOS records, a "transfer" action is labelled by direction, any other
                    // non-empty action gets WalletUtils.getActionTitle, and an empty action falls
                    // back to direction.
                    if (item.getCoin_id().equals(getString(R.string.eos_text))) {
                        if (!TextUtils.isEmpty(item.getScript_pub_key())) {
                            if (item.getScript_pub_key().equals("transfer")) {
                                if (mCoin.getAddress().equalsIgnoreCase(item.getFrom_address())) {
                                    item.setType(getString(R.string.transaction_text));
                                    mRecords.add(item);
                                } else {
                                    item.setType(getString(R.string.receive_text));
                                    mRecords.add(item);
                                }
                            } else {
                                item.setType(WalletUtils.getActionTitle(item.getScript_pub_key()));
                                mRecords.add(item);
                            }
                        } else {
                            if (mCoin.getAddress().equalsIgnoreCase(item.getFrom_address())) {
                                item.setType(getString(R.string.transaction_text));
                                mRecords.add(item);
                            } else {
                                item.setType(getString(R.string.receive_text));
                                mRecords.add(item);
                            }
                        }
                    } else if (item.getCoin_id().equals(getString(R.string.trx_text))) {
                        if (mCoin.getAddress().equalsIgnoreCase(item.getFrom_address())) {
                            if (item.getFrom_address().equals(item.getTo_address())) {
                                item.setType(WalletUtils.getFreezeTypeTitle(item.getScript_pub_key(), item.getData()));
                                mRecords.add(item);
                            } else {
                                item.setType(getString(R.string.transaction_text));
                                mRecords.add(item);
                            }
                        } else {
                            item.setType(getString(R.string.receive_text));
                            mRecords.add(item);
                        }
                    } else {
                        if (mCoin.getAddress().equalsIgnoreCase(item.getFrom_address())) {
                            item.setType(getString(R.string.transaction_text));
                            mRecords.add(item);
                        } else {
                            item.setType(getString(R.string.receive_text));
                            mRecords.add(item);
                        }
                    }
                }
                break;
            // In the outgoing tab, EOS transfers, EOS records with no action and other coins are
            // labelled outgoing without an address check. Only TRX still compares addresses, so a
            // TRX record can be labelled receive here.
            case 1:  //转出
                for (int i = 0; i < records.size(); i++) {
                    Record.RecordData item = records.get(i);
                    if (item.getCoin_id().equals(getString(R.string.eos_text))) {
                        if (!TextUtils.isEmpty(item.getScript_pub_key())) {
                            if (item.getScript_pub_key().equals("transfer")) {
                                item.setType(getString(R.string.transaction_text));
                            } else {
                                item.setType(WalletUtils.getActionTitle(item.getScript_pub_key()));
                            }
                            mRecords.add(item);
                        } else {
                            item.setType(getString(R.string.transaction_text));
                            mRecords.add(item);
                        }
                    } else if (item.getCoin_id().equals(getString(R.string.trx_text))) {
                        if (mCoin.getAddress().equalsIgnoreCase(item.getFrom_address())) {
                            if (item.getFrom_address().equals(item.getTo_address())) {
                                item.setType(WalletUtils.getFreezeTypeTitle(item.getScript_pub_key(), item.getData()));
                                mRecords.add(item);
                            } else {
                                item.setType(getString(R.string.transaction_text));
                                mRecords.add(item);
                            }
                        } else {
                            item.setType(getString(R.string.receive_text));
                            mRecords.add(item);
                        }
                    } else {
                        item.setType(getString(R.string.transaction_text));
                        mRecords.add(item);
                    }
                }
                break;
            // The incoming tab mirrors the outgoing one: all but TRX are labelled receive without
            // an address check, while TRX keeps the direction and self-transfer rules.
            case 2: //转入
                for (int i = 0; i < records.size(); i++) {
                    Record.RecordData item = records.get(i);
                    if (item.getCoin_id().equals(getString(R.string.eos_text))) {
                        if (!TextUtils.isEmpty(item.getScript_pub_key())) {
                            if (item.getScript_pub_key().equals("transfer")) {
                                item.setType(getString(R.string.receive_text));
                            } else {
                                item.setType(WalletUtils.getActionTitle(item.getScript_pub_key()));
                            }
                            mRecords.add(item);
                        } else {
                            item.setType(getString(R.string.receive_text));
                            mRecords.add(item);
                        }
                    } else if (item.getCoin_id().equals(getString(R.string.trx_text))) {
                        if (mCoin.getAddress().equalsIgnoreCase(item.getFrom_address())) {
                            if (item.getFrom_address().equals(item.getTo_address())) {
                                item.setType(WalletUtils.getFreezeTypeTitle(item.getScript_pub_key(), item.getData()));
                                mRecords.add(item);
                            } else {
                                item.setType(getString(R.string.transaction_text));
                                mRecords.add(item);
                            }
                        } else {
                            item.setType(getString(R.string.receive_text));
                            mRecords.add(item);
                        }
                    } else {
                        item.setType(getString(R.string.receive_text));
                        mRecords.add(item);
                    }
                }
                break;
        }
    }

    /**
     * Waits 200 ms on a new thread, then posts message 20. An interrupted sleep still posts the
     * message.
     */
    private void scheduleLoadMore() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(20);
            }
        }.start();
    }

    /**
     * Position 0 sends no type, so the all tab is unfiltered. For example, position 2 at offset 20
     * gives offset=20, limit=10, address, coin_id and type=2.
     */
    private Map<String, String> buildRequestParams(int offset) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(mPageSize));
        params.put("address", mCoin.getAddress());
        params.put("coin_id", mCoin.getCoinid());
        if (mPosition != 0) {
            params.put("type", String.valueOf(mPosition));
        }
        return params;
    }
}
