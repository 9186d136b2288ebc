/*
 * Relays score, BM account, transfer, game and banner requests from a MineView to a MineModel and
 * routes the answers back. Each get method passes its LoadingView and parameters to the matching
 * load method. The model is created with this presenter as its OnMineListener. Typed results go to
 * their own view setter through overloads chosen by declared type. Plain BaseResult answers come
 * with a tag URL that selects the setter.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.MineModel;
import com.calrenor.links.model.bean.Account;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BmRecord;
import com.calrenor.links.model.bean.GameResult;
import com.calrenor.links.model.bean.HdCard;
import com.calrenor.links.model.bean.Score;
import com.calrenor.links.model.bean.ScoreRecord;
import com.calrenor.links.model.impl.MineModelImpl;
import com.calrenor.links.presenter.MinePresenter;
import com.calrenor.links.presenter.listener.OnMineListener;
import com.calrenor.links.view.views.MineView;

import java.util.Map;

import org.json.JSONObject;

public class MinePresenterImpl implements MinePresenter, OnMineListener {
    private MineView mineView;
    private MineModel mineModel;

    public MinePresenterImpl(MineView mineView){
        this.mineView = mineView;
        mineModel = new MineModelImpl(this);
    }

    @Override
    public void onSuccess(Score score) {
        mineView.setScoreAmount(score);
    }

    @Override
    public void onSuccess(ScoreRecord scoreRecord) {
        mineView.setScoreRecords(scoreRecord);
    }

    /**
     * The Account result feeds setBmAccount; the parameter keeps the spelling acount.
     */
    @Override
    public void onSuccess(Account acount) {
        mineView.setBmAccount(acount);
    }

    @Override
    public void onSuccess(BmRecord bmRecord) {
        mineView.setBmRecord(bmRecord);
    }

    /**
     * An HdCard result holds the HD transfer list and goes to setHdTransferList.
     */
    @Override
    public void onSuccess(HdCard hdCard) {
        mineView.setHdTransferList(hdCard);
    }

    @Override
    public void onSuccess(GameResult gameResult) {
        mineView.setGameTransaction(gameResult);
    }

    /**
     * Only two tags are recognised: "/api/mine/transfer_to_mine" goes to setTransferToMine and
     * "/api/mine/withdraw_BM" goes to setWithDrawBm. Any other tag drops the result without
     * notice. tagUrl must not be null, because equals is called on it.
     */
    @Override
    public void onSuccess(BaseResult result,String tagUrl) {
        if (tagUrl.equals("/api/mine/transfer_to_mine"))
            mineView.setTransferToMine(result);
        else if (tagUrl.equals("/api/mine/withdraw_BM"))
            mineView.setWithDrawBm(result);
    }

    @Override
    public void onSuccess(Banner banner) {
        mineView.setBanner(banner);
    }

    @Override
    public void onError(BasicResponse res, String errorTip) {
        mineView.showError(res,errorTip);
    }

    @Override
    public void getScoreAmount(LoadingView loadingView, JSONObject mapField) {
        mineModel.loadScoreAmount(loadingView, mapField);
    }

    @Override
    public void getScoreRecords(LoadingView loadingView, JSONObject mapField) {
        mineModel.loadScoreRecords(loadingView, mapField);
    }

    @Override
    public void getBmAccount(LoadingView loadingView) {
        mineModel.loadBmAccount(loadingView);
    }

    /**
     * The BM record takes a string map called params, while most other mine requests send a
     * JSONObject.
     */
    @Override
    public void getBmRecord(LoadingView loadingView, Map<String, String> params) {
        mineModel.loadBmRecord(loadingView, params);
    }

    @Override
    public void getGameTransaction(LoadingView loadingView, JSONObject mapField) {
        mineModel.loadGameTransaction(loadingView, mapField);
    }

    @Override
    public void getBanner(LoadingView loadingView) {
        mineModel.loadBanner(loadingView);
    }

    @Override
    public void getWithDrawBm(LoadingView loadingView, JSONObject mapField) {
        mineModel.loadWithDrawBm(loadingView, mapField);
    }

    /**
     * The view-facing name getHdTransferBm calls loadHdTransferList, and the answer comes back as
     * an HdCard.
     */
    @Override
    public void getHdTransferBm(LoadingView loadingView, Map<String, String> mapField) {
        mineModel.loadHdTransferList(loadingView,mapField);
    }

    /**
     * Transfers and BM withdrawals have no typed callbacks, so their outcome reaches the view only
     * through the tag match in onSuccess(BaseResult, String).
     */
    @Override
    public void getTransferToMine(LoadingView loadingView, JSONObject mapField) {
        mineModel.loadTransferToMine(loadingView,mapField);
    }
}
