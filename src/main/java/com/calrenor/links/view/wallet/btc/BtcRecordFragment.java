/*
 * Shows a paged transaction history for one coin and labels each record as sent, received or a
 * special action, filtered by the type read from the arguments. initView reads the coin and
 * position and builds the base params, and initData creates the presenter and loads the first page
 * only for type 0. The presenter answers through setRecordList or showError. Pull to refresh
 * resets offset, reloads the first page and also fetches the balance, which setSingleBalance
 * writes into the coin and passes to the host activity. Scrolling to the end fetches the next page
 * after a 200 ms delay unless loadState is -1, and offset, isRefresh and loadState are shared by
 * all these callbacks.
 */
package com.calrenor.links.view.wallet.btc;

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
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.WeakHandler;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.utils.recycleview.EndlessRecyclerOnScrollListener;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.utils.recycleview.LoadingFooter;
import com.calrenor.links.utils.recycleview.LoadingFooterHelper;
import com.calrenor.links.utils.recycleview.WrapperAdapter;
import com.calrenor.links.view.listener.interfaces.RefreshInterFace;
import com.calrenor.links.view.views.RecordView;
import com.calrenor.links.view.wallet.CoinDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易记录
 * Use the {@link BtcRecordFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BtcRecordFragment extends BaseFragmentWithCallback implements RecordView {

    public static final String TAG = "com.calrenor.links.view.wallet.btc.BtcRecordFragment";
    @BindView(R.id.transaction_list_root)
    FrameLayout mRoot;
    @BindView(R.id.transaction_list_rv)
    RecyclerView mListRv;
    @BindView(R.id.transaction_list_refresh)
    SwipeRefreshLayout mRefresh;

    @BindView(R.id.transaction_list_empty)
    NestedScrollView mNull;

    /**
     * True while the next record response must replace the list rather than append. initData and
     * pull to refresh set it, and a non-empty refresh page clears it.
     */
    private boolean isRefresh;

    /**
     * 0 means more pages may follow; -1 means a short or empty page ended the list and no further
     * page is requested until a refresh resets it.
     */
    private Integer loadState = 0;
    /*上拉加载的状态参数*/
    private int offset = 0;
    /**
     * Sent as "limit" and passed to the footer helper; setRecordList tests page length against the
     * literal 10, not this field.
     */
    private int pageSize = 10;

    /*转账类型 ： 0 全部, 1 支出, 2 收入*/
    private int type = 0;

    private RecordPresenter presenter;
    /**
     * Base params with coin_id, address and is_force_refresh set to "1"; they are used only for
     * the balance request, while record pages use buildRequestParams.
     */
    private Map<String, String> requestParams;
    /**
     * Set to true after any response that carries a non-null list, even an empty one.
     */
    public boolean isLoaded = false;

    /**
     * Grows as addRecords appends, and is handed to RecordAdapter when the adapter is first built.
     */
    private List<Record.RecordData> records = new ArrayList<>();

    private RecordAdapter adapter;
    private Coin coin;
    private DividerItemDecoration itemDecoration;

    public BtcRecordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param bundle 自己需要的参数
     * @return A new instance of fragment BtcRecordFragment.
     */
    public static BtcRecordFragment newInstance(Bundle bundle) {
        // The bundle must carry a serializable "coin" and an int "position", because initView
        // reads both and calls methods on the coin.
        BtcRecordFragment fragment = new BtcRecordFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        requestParams = new HashMap<>();
        coin = (Coin) getArguments().getSerializable("coin");
        // The position becomes the record type, for example 1 for the outgoing tab.
        type = getArguments().getInt("position");
        requestParams.put("coin_id", coin.getCoinid());
        requestParams.put("address", coin.getAddress());
        requestParams.put("is_force_refresh", "1");
    }

    @Override
    public View getScrollableView() {
        return mListRv;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_list;
    }

    @Override
    public void initListener(View root, Bundle savedInstanceState) {
        //刷新的颜色
        mRefresh.setColorSchemeResources(R.color.coin_detail_gold);
        // Refresh starts again from offset 0 and sets isRefresh so the response replaces the shown
        // records, then asks for the balance in a separate request.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                isRefresh = true;
                /*get records from server*/
                presenter.getRecordList(BtcRecordFragment.this, buildRequestParams(offset));
                presenter.getSingleBalance(BtcRecordFragment.this, requestParams);
            }
        });
    }

    /*init view*/
    @Override
    public void initData(Bundle savedInstanceState) {
        isRefresh = true;
        presenter = new RecordPresenterImpl(this);

        // Created once so setRecordList can remove and re-add the same instance, leaving a single
        // divider.
        itemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.drawable.linear_default_diver);
        // Only the "all" tab loads on creation; other types load only when loadRecords is called.
        if (type == 0) {
            loadRecords();
        }
    }

    private RefreshInterFace refreshListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                // The host is cast to CoinDetailsActivity. With another host the cast fails and is
                // logged, refreshListener stays null, and setSingleBalance skips the callback.
                refreshListener = (CoinDetailsActivity) activity;
            } catch (ClassCastException e) {
                Logger.info("must implement RefreshInterFace");
            }
        }
    }

    /*加载数据*/
    public void loadRecords() {
        // Uses the current offset and isRefresh as they stand, so a first call after initData
        // loads page one in refresh mode.
        presenter.getRecordList(BtcRecordFragment.this, buildRequestParams(offset));
    }

    /*错误反馈处理*/
    @Override
    public void showError(BasicResponse response, String tag) {
        // Stops the refresh spinner and sets the footer back to Normal, so a later scroll can try
        // loading again.
        WalletUtils.showResponseError(mContext, response, tag);
        mRefresh.setRefreshing(false);
        LoadingFooterHelper.setState(mListRv, LoadingFooter.State.Normal);
    }

    /*数据加载回调*/
    @Override
    public void setRecordList(Record record) {
        // A null record or null list is ignored entirely, which leaves the spinner, offset and
        // isLoaded unchanged.
        if (null != record && null != record.getTxs()) {
            if (record.getTxs().size() > 0) {
                mNull.setVisibility(View.GONE);
                //下拉刷新
                if (isRefresh) {
                    loadState = 0;
                    if (null == adapter) {
                        addRecords(record.getTxs());//添加数据并过滤
                        adapter = new RecordAdapter(mContext, records, R.layout.deal_record_item);
                        WrapperAdapter wrapperAdapter = new WrapperAdapter(adapter);
                        adapter.setCoin(coin);
                        // Removing the divider before adding it keeps it from stacking if this
                        // branch runs again.
                        mListRv.removeItemDecoration(itemDecoration);
                        mListRv.addItemDecoration(itemDecoration);
                        mListRv.setAdapter(wrapperAdapter);
                        mListRv.setLayoutManager(new FullyLinearLayoutManager(mContext));
                        mListRv.addOnScrollListener(scrollListener);
                    } else {
                        adapter.clearItems();
                        addRecords(record.getTxs());//添加数据并过滤
                        adapter.notifyDataSetChanged();
                    }
                    isRefresh = false;
                    // Example: a refresh that returns 10 records sets offset to 10 and keeps
                    // loadState at 0, while one that returns 7 sets offset to 7 and loadState to
                    // -1.
                    offset += record.getTxs().size();
                    if (record.getTxs().size()<10){
                        loadState = -1;
                    }
                } else {
                    // Reached only after a refresh response has built the adapter, since isRefresh
                    // turns false only in the branch above.
                    addRecords(record.getTxs());//添加数据并过滤
                    adapter.notifyDataSetChanged();
                    offset += record.getTxs().size();
                    if (record.getTxs().size()<10){
                        loadState = -1;
                    }
                    // Setting the footer back to Normal lets the scroll listener request the next
                    // page.
                    LoadingFooterHelper.setState(mListRv, LoadingFooter.State.Normal);
                }
            } else {
                // An empty page shows the empty view only if no records are held. After an empty
                // refresh, the old records and isRefresh stay as they are.
                if (records.size() == 0)
                    mNull.setVisibility(View.VISIBLE);
                // An empty page while paging marks the end, so later scrolls show the end footer
                // without a request.
                if (!isRefresh) {
                    loadState = -1;
                    LoadingFooterHelper.setState(mListRv, LoadingFooter.State.TheEnd);
                }
            }

            isLoaded = true;
            if (mRefresh.isRefreshing())
                mRefresh.setRefreshing(false);
        }
    }


    /*根据转账类型（全部、支出、收入）设置每条记录的类型并添加*/
    private void addRecords(List<Record.RecordData> recordData) {
        // Every incoming record is appended; only its label depends on the type, the coin and the
        // addresses. A coin's identity is found by comparing coin_id with the eos_text or trx_text
        // string resources.
        switch (type) {
            // Direction comes from a case-insensitive match of from_address against the wallet
            // address. For EOS records, a script_pub_key other than "transfer" or empty is
            // labelled with its action title instead.
            case 0://all记录
                for (int i = 0; i < recordData.size(); i++) {
                    Record.RecordData data = recordData.get(i);
                    if (data.getCoin_id().equals(getString(R.string.eos_text))) {
                        if (!TextUtils.isEmpty(data.getScript_pub_key())) {
                            if (data.getScript_pub_key().equals("transfer")) {
                                if (data.getFrom_address().equalsIgnoreCase(coin.getAddress())) {
                                    data.setType(getString(R.string.transaction_text));
                                    records.add(data);
                                } else {
                                    data.setType(getString(R.string.receive_text));
                                    records.add(data);
                                }
                            } else {
                                data.setType(WalletUtils.getActionTitle(data.getScript_pub_key()));
                                records.add(data);
                            }
                        } else {
                            if (data.getFrom_address().equalsIgnoreCase(coin.getAddress())) {
                                data.setType(getString(R.string.transaction_text));
                                records.add(data);
                            } else {
                                data.setType(getString(R.string.receive_text));
                                records.add(data);
                            }
                        }
                    } else if (data.getCoin_id().equals(getString(R.string.trx_text))) {
                        // A TRX record sent from the wallet to the same address gets a freeze-type
                        // title built from its script key and data. This second compare is
                        // case-sensitive.
                        if (data.getFrom_address().equalsIgnoreCase(coin.getAddress())) {
                            if (data.getFrom_address().equals(data.getTo_address())) {
                                data.setType(WalletUtils.getFreezeTypeTitle(data.getScript_pub_key(), data.getData()));
                                records.add(data);
                            } else {
                                data.setType(getString(R.string.transaction_text));
                                records.add(data);
                            }
                        } else {
                            data.setType(getString(R.string.receive_text));
                            records.add(data);
                        }
                    } else {
                        if (data.getFrom_address().equalsIgnoreCase(coin.getAddress())) {
                            data.setType(getString(R.string.transaction_text));
                            records.add(data);
                        } else {
                            data.setType(getString(R.string.receive_text));
                            records.add(data);
                        }
                    }
                }
                break;
            // Outgoing tab: EOS and other non-TRX records are labelled sent without checking
            // addresses, and EOS actions still get their action titles; TRX keeps the address
            // checks used for all records.
            case 1://支出记录
                for (int i = 0; i < recordData.size(); i++) {
                    Record.RecordData data = recordData.get(i);
                    if (data.getCoin_id().equals(getString(R.string.eos_text))) {
                        if (!TextUtils.isEmpty(data.getScript_pub_key())) {
                            if (data.getScript_pub_key().equals("transfer")) {
                                data.setType(getString(R.string.transaction_text));
                            } else {
                                data.setType(WalletUtils.getActionTitle(data.getScript_pub_key()));
                            }
                            records.add(data);
                        } else {
                            data.setType(getString(R.string.transaction_text));
                            records.add(data);
                        }
                    } else if (data.getCoin_id().equals(getString(R.string.trx_text))) {
                        if (data.getFrom_address().equalsIgnoreCase(coin.getAddress())) {
                            if (data.getFrom_address().equals(data.getTo_address())) {
                                data.setType(WalletUtils.getFreezeTypeTitle(data.getScript_pub_key(), data.getData()));
                                records.add(data);
                            } else {
                                data.setType(getString(R.string.transaction_text));
                                records.add(data);
                            }
                        } else {
                            data.setType(getString(R.string.receive_text));
                            records.add(data);
                        }
                    } else {
                        data.setType(getString(R.string.transaction_text));
                        records.add(data);
                    }
                }
                break;
            // Incoming tab mirrors the outgoing one: non-TRX records are labelled received, and
            // the TRX branch is the same as in the all case.
            case 2://收入记录
                for (int i = 0; i < recordData.size(); i++) {
                    Record.RecordData data = recordData.get(i);
                    if (data.getCoin_id().equals(getString(R.string.eos_text))) {
                        if (!TextUtils.isEmpty(data.getScript_pub_key())) {
                            if (data.getScript_pub_key().equals("transfer")) {
                                data.setType(getString(R.string.receive_text));
                            } else {
                                data.setType(WalletUtils.getActionTitle(data.getScript_pub_key()));
                            }
                            records.add(data);
                        } else {
                            data.setType(getString(R.string.receive_text));
                            records.add(data);
                        }
                    } else if (data.getCoin_id().equals(getString(R.string.trx_text))) {
                        if (data.getFrom_address().equalsIgnoreCase(coin.getAddress())) {
                            if (data.getFrom_address().equals(data.getTo_address())) {
                                data.setType(WalletUtils.getFreezeTypeTitle(data.getScript_pub_key(), data.getData()));
                                records.add(data);
                            } else {
                                data.setType(getString(R.string.transaction_text));
                                records.add(data);
                            }
                        } else {
                            data.setType(getString(R.string.receive_text));
                            records.add(data);
                        }
                    } else {
                        data.setType(getString(R.string.receive_text));
                        records.add(data);
                    }
                }
                break;
        }
    }

    @Override
    public void setSingleBalance(SingleBalance balance) {
        // Updates the coin object in place through WalletUtils, then passes that same coin to the
        // host so it can refresh. Nothing happens when the balance is null.
        if (null != balance && null != balance.getBalance()) {
            WalletUtils.updateCoinBalance(balance, coin, null);
            if (null != refreshListener)
                refreshListener.onChildRefresh(coin);
        }
    }

    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 20 comes from loadMoreDelayed and is handled only while isAlive() holds. It
            // fetches the next page, or shows the end footer once loadState is -1.
            if (msg.what == 20 && isAlive()) {
                if (loadState != -1)
                    presenter.getRecordList(BtcRecordFragment.this, buildRequestParams(offset));
                else
                    LoadingFooterHelper.setState(mListRv, LoadingFooter.State.TheEnd);
            }

            // Returns true for every message, including ones that were skipped.
            return true;
        }
    };

    // 利用延迟消息来延迟上拉加载
    public Handler handler = new WeakHandler(handlerCallback);

    private void loadMoreDelayed() {
        // A background thread sleeps 200 ms and then posts message 20, so the request itself is
        // made from the handler's callback. An interrupt only cuts the wait short; the message is
        // still sent.
        new Thread() {
            @Override
            public void run() {
                super.run();

                // 延迟200毫秒再加载
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(20);
            }
        }.start();
    }

    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // Returns when the views have been unbound, since mListRv is then null.
            if (null == mListRv) {
                return;
            }

            // loading more
            if (LoadingFooterHelper.getState(mListRv) == LoadingFooter.State.Loading) {
                Logger.debug("the state is Loading, just wait..");
                return;
            }

            if (loadState != -1) {
                // Setting the footer to Loading here is what blocks repeats until setRecordList or
                // showError sets it back.
                LoadingFooterHelper.setState(mContext, mListRv, pageSize, LoadingFooter.State.Loading, null);
                loadMoreDelayed();
            } else {
                LoadingFooterHelper.setState(mContext, mListRv, pageSize, LoadingFooter.State.TheEnd, null);
            }

        }
    };

    /**
     * Builds fresh paging params for each request. Example: with offset 20 and type 1 it sends
     * offset "20", limit "10", address, coin_id and type "1"; type 0 omits "type" and none of
     * these carry is_force_refresh.
     */
    private Map<String, String> buildRequestParams(int offset) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(pageSize));
        params.put("address", coin.getAddress());
        params.put("coin_id", coin.getCoinid());
        if (type != 0) {
            params.put("type", String.valueOf(type));
        }
        return params;
    }
}
