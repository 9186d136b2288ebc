/*
 * Lists cards that hold a transferable balance, lets the user tick some, and sends their values in
 * one request to move them into the user's own account. initListener creates the presenter and
 * asks for the list. The presenter answers through the MineView callbacks: setHdTransferList
 * builds the adapter, and setTransferToMine resets the cards that were sent. The adapter reports
 * ticks back through checkHdWallet, which maintains selectedCards, the state that both the send
 * button and the success callback read.
 */
package com.calrenor.links.view.mine.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.adapter.HdWalletListAdapter;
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
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.listener.interfaces.HdCheckInterFace;
import com.calrenor.links.view.views.MineView;
import com.calrenor.links.view.wallet.WalletFragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HdWalletTransferActivity extends BaseActivity implements HdCheckInterFace,MineView {

    @BindView(R.id.hd_transfer_title)
    TitleBar mTitleBar;
    @BindView(R.id.hd_transfer_rv)
    RecyclerView mTransferRv;
    @BindView(R.id.hd_transfer_bind)
    TextView mBind;
    @BindView(R.id.hd_transfer_all)
    TextView mAll;
    @BindView(R.id.hd_transfer_go)
    TextView mGo;
    @BindView(R.id.hd_transfer_null)
    LinearLayout mNullGroup;
    @BindView(R.id.hd_transfer_alert)
    LinearLayout mAlert;
    @BindView(R.id.hd_transfer_bottom)
    CardView mBottom;
    /**
     * Created only when the list response is non-empty. checkHdWallet and setTransferToMine
     * refresh it.
     */
    private HdWalletListAdapter adapter;
    private MinePresenter presenter;
    /**
     * Holds the ticked cards that have a balance. It is a HashSet, so ticking the same card object
     * twice keeps one entry.
     */
    private Set<HdCard.HdCardData> selectedCards = new HashSet<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_hd_transfer;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.transfer_from_hd);
    }

    @Override
    public void initListener() {
        // The presenter is created before the request because onViewClicked also uses it to send
        // transfers.
        presenter = new MinePresenterImpl(this);
        Map<String, String> params = new HashMap<>();
        // The list request always carries the same two fixed parameters, so the response does not
        // depend on anything the user enters.
        params.put("kinds", "0");
        params.put("clientType", "2");
        presenter.getHdTransferBm(this, params);
    }

    @OnClick({R.id.hd_transfer_all, R.id.hd_transfer_go, R.id.hd_transfer_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hd_transfer_all:
                // Builds a body shaped like {"data":[{"clientId":..,"value":..,"kind":..}]} with
                // one object per ticked card, so two ticked cards give a two-element array. With
                // no card ticked, a toast asks for a choice and nothing is sent.
                if (selectedCards!=null&&selectedCards.size()>0){
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    try {
                        for (HdCard.HdCardData card : selectedCards) {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("clientId",card.getClientId());
                            jsonObject1.put("value", card.getValue());
                            jsonObject1.put("kind",card.getKind());
                            jsonArray.put(jsonObject1);
                        }
                        jsonObject.put("data",jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    presenter.getTransferToMine(this, jsonObject);
                }else {
                    ToastUtils.showSimpleToast(context,getString(R.string.please_choose_wallet));
                }
                break;
            case R.id.hd_transfer_go:
            // Both buttons do the same thing: they open MainActivity on tab 0 and send
            // MSG_NEW_WALLET to its wallet fragment's handler.
            case R.id.hd_transfer_bind:
                startActivity(new Intent(context, MainActivity.class));
                MainActivity.getInstance().selectTab(0);
                MainActivity.getInstance().getWalletFragment().handler.sendEmptyMessage(WalletFragment.MSG_NEW_WALLET);
                break;
            default:
                break;
        }
    }

    /**
     * This screen leaves empty the MineView callbacks it does not use.
     */
    @Override
    public void setBanner(Banner banner) {

    }

    @Override
    public void setBmAccount(Account account) {

    }

    @Override
    public void setTransferToMine(BaseResult result) {
        // A null result changes nothing. On success, each sent card is shown with value 0 and
        // unticked, and the set is emptied, so the next send starts from a fresh selection instead
        // of resending the same amounts.
        if (result!=null){
            ToastUtils.showSimpleToast(context, getString(R.string.withdraw_success));
            for (HdCard.HdCardData data : selectedCards) {
                data.setValue(String.valueOf(0));
                data.setCheck(false);
            }
            selectedCards.clear();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setWithDrawBm(BaseResult result) {

    }

    @Override
    public void setHdTransferList(HdCard result) {
        // A null response or a null list leaves the screen as it was. An empty list shows only the
        // empty-state group and hides the list, the alert and the bottom bar.
        if (result != null && result.getList() != null) {
            if (result.getList().size() > 0) {
                mNullGroup.setVisibility(View.GONE);
                mAlert.setVisibility(View.VISIBLE);
                mBottom.setVisibility(View.VISIBLE);
                mTransferRv.setVisibility(View.VISIBLE);
                // Passes this activity as the tick callback, so the adapter reports ticks through
                // checkHdWallet.
                adapter = new HdWalletListAdapter(context, result.getList(), R.layout.hd_transfer_item, this);
                mTransferRv.setAdapter(adapter);
                mTransferRv.setLayoutManager(new LinearLayoutManager(context));
            } else {
                mNullGroup.setVisibility(View.VISIBLE);
                mTransferRv.setVisibility(View.GONE);
                mAlert.setVisibility(View.GONE);
                mBottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setScoreAmount(Score result) {

    }

    @Override
    public void setBmRecord(BmRecord result) {

    }

    @Override
    public void setScoreRecords(ScoreRecord result) {

    }

    @Override
    public void setGameTransaction(GameResult result) {

    }

    @Override
    public void showError(BasicResponse response, String errMsg) {
        // Error display is delegated to WalletUtils with this activity as the host.
        WalletUtils.showResponseError(this, response, errMsg);
    }

    @Override
    public void checkHdWallet(int position, HdCard.HdCardData card, boolean checked) {
        // Cards without a balance are never added, so a tick on one is ignored here. For cards
        // with a balance, the list is refreshed before the set changes.
        if (card.hasBalance()) {
            adapter.notifyDataSetChanged();
            if (checked) {
                selectedCards.add(card);
            } else {
                selectedCards.remove(card);
            }
        }
    }

}
