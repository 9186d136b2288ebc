/*
 * Sends score, account, record, banner, charge and transfer requests through ApiClient's Retrofit
 * service and passes each reply to the OnMineListener supplied at construction. Every method
 * subscribes on the io scheduler, observes on the Android main thread, forwards the Result's data
 * to onSuccess, and sends failures to onError with an endpoint label. A request carries a
 * JSONObject converted by ApiClient.buildJsonBody, a map passed unchanged, or nothing. The two
 * methods whose reply data is BaseResult also pass their endpoint label on success, because both
 * deliver the same data type and only the label separates them.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.MineModel;
import com.calrenor.links.model.bean.Account;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BmRecord;
import com.calrenor.links.model.bean.GameResult;
import com.calrenor.links.model.bean.HdCard;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.Score;
import com.calrenor.links.model.bean.ScoreRecord;
import com.calrenor.links.presenter.listener.OnMineListener;
import com.calrenor.links.utils.retrofit.DefaultObserver;
import com.calrenor.links.utils.retrofit.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class MineModelImpl implements MineModel {

    /**
     * Shared by every request callback in this class and set only by the constructor.
     */
    private OnMineListener listener;

    public MineModelImpl(OnMineListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadScoreAmount(LoadingView loadingView, JSONObject body) {
        // The score amount and score records calls both convert their body with buildJsonBody.
        // Their data types, Score and ScoreRecord, select different listener overloads.
        ApiClient.getApiService().getAccountScoreAmount(ApiClient.buildJsonBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<Score>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<Score> scoreResult) {
                        listener.onSuccess(scoreResult.getData());
                    }

                    @Override
                    public void onFail(Result<Score> scoreResult) {
                        listener.onError(scoreResult, "/api/mine/getAccountScoreAmount");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/mine/getAccountScoreAmount");
                    }
                });
    }

    @Override
    public void loadScoreRecords(LoadingView loadingView, JSONObject body) {
        ApiClient.getApiService().getAccountScoreRecords(ApiClient.buildJsonBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<ScoreRecord>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<ScoreRecord> scoreRecordResult) {
                        // Record data goes out with no label or position, so the listener cannot
                        // match overlapping score-record replies to their calls.
                        listener.onSuccess(scoreRecordResult.getData());
                    }

                    @Override
                    public void onFail(Result<ScoreRecord> scoreRecordResult) {
                        listener.onError(scoreRecordResult, "/api/mine/getAccountScoreRecords");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/mine/getAccountScoreRecords");
                    }
                });
    }

    @Override
    public void loadBmAccount(LoadingView loadingView) {
        // The account fetch sends no parameters and passes false to DefaultObserver, as
        // loadGameTransaction does. The other methods here pass true.
        ApiClient.getApiService().getAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<Account>>(loadingView,false) {
                    @Override
                    public void onSuccess(Result<Account> accountResult) {
                        listener.onSuccess(accountResult.getData());
                    }

                    @Override
                    public void onFail(Result<Account> accountResult) {
                        listener.onError(accountResult, "/api/mine/account");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/mine/account");
                    }
                });
    }

    @Override
    public void loadBmRecord(LoadingView loadingView, Map<String, String> map) {
        // The map goes to getAccountRecords unchanged, with no JSON conversion, unlike the score
        // calls above.
        ApiClient.getApiService().getAccountRecords(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BmRecord>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<BmRecord> bmRecordResult) {
                        listener.onSuccess(bmRecordResult.getData());
                    }

                    @Override
                    public void onFail(Result<BmRecord> bmRecordResult) {
                        listener.onError(bmRecordResult, "/api/mine/account_records");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/mine/account_records");
                    }
                });
    }

    @Override
    public void loadGameTransaction(LoadingView loadingView, JSONObject body) {

        // The charge body goes through buildJsonBody. Its GameResult data reaches the listener
        // alone, with no label, and the observer gets false as its second argument.
        ApiClient.getApiService().gameCharge(ApiClient.buildJsonBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<GameResult>>(loadingView,false) {
                    @Override
                    public void onSuccess(Result<GameResult> gameResultResult) {
                        listener.onSuccess(gameResultResult.getData());
                    }

                    @Override
                    public void onFail(Result<GameResult> gameResultResult) {
                        listener.onError(gameResultResult, "/api/mine/game_charge");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/mine/game_charge");
                    }
                });
    }

    @Override
    public void loadBanner(LoadingView loadingView) {
        // Same service call and label as FindModelImpl.loadBanner, but here the reply goes to
        // OnMineListener, so each model keeps its own listener.
        ApiClient.getApiService().getBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<Banner>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<Banner> bannerResult) {
                        listener.onSuccess(bannerResult.getData());
                    }

                    @Override
                    public void onFail(Result<Banner> bannerResult) {
                        listener.onError(bannerResult, "/api/Finds/getBanner");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Finds/getBanner");
                    }
                });
    }

    @Override
    public void loadWithDrawBm(LoadingView loadingView, JSONObject body) {
        ApiClient.getApiService().withdrawBm(ApiClient.buildJsonBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<BaseResult> baseResult) {
                        // Success also carries the label, because loadWithDrawBm and
                        // loadTransferToMine both deliver BaseResult. The second argument is the
                        // only thing that tells their replies apart.
                        listener.onSuccess(baseResult.getData(),"/api/mine/withdraw_BM");
                    }

                    @Override
                    public void onFail(Result<BaseResult> baseResult) {
                        listener.onError(baseResult, "/api/mine/withdraw_BM");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/mine/withdraw_BM");
                    }
                });
    }

    @Override
    public void loadHdTransferList(LoadingView loadingView, Map<String, String> map) {
        // The service method is getTokenAmount and the data type is HdCard. The map is passed
        // unchanged, and failures use the label /api/mine/token_amount.
        ApiClient.getApiService().getTokenAmount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<HdCard>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<HdCard> hdCardResult) {
                        listener.onSuccess(hdCardResult.getData());
                    }

                    @Override
                    public void onFail(Result<HdCard> hdCardResult) {
                        listener.onError(hdCardResult, "/api/mine/token_amount");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/mine/token_amount");
                    }
                });
    }

    @Override
    public void loadTransferToMine(LoadingView loadingView, JSONObject body) {

        // The body is converted with buildJsonBody, as in loadWithDrawBm.
        ApiClient.getApiService().transferToMine(ApiClient.buildJsonBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<BaseResult> baseResult) {
                        // Passes the label with the data, like loadWithDrawBm. A listener that
                        // branches on the string must match /api/mine/transfer_to_mine exactly.
                        listener.onSuccess(baseResult.getData(),"/api/mine/transfer_to_mine");
                    }

                    @Override
                    public void onFail(Result<BaseResult> baseResult) {
                        listener.onError(baseResult, "/api/mine/transfer_to_mine");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/mine/transfer_to_mine");
                    }
                });
    }


}
