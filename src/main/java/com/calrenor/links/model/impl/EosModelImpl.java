/*
 * Requests EOS wallet data through the Retrofit service from ApiClient and passes each reply to
 * the OnEosListener given at construction. Every method builds one request, runs it on the RxJava
 * io scheduler and switches delivery to the Android main thread. It then subscribes a
 * DefaultObserver whose three hooks forward to the listener: the data of a successful Result goes
 * to onSuccess, and a failed Result or a BasicResponse goes to onError, tagged with an endpoint
 * path string. Methods that take a position return it untouched with the success data, so the
 * caller can match each reply to the call that made it. No state is kept besides the listener, and
 * the calls do not depend on one another.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.EosModel;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosAccountInfo;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EosRam;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.presenter.listener.OnEosListener;
import com.calrenor.links.utils.retrofit.DefaultObserver;
import com.calrenor.links.utils.retrofit.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class EosModelImpl implements EosModel {
    /**
     * Set once by the constructor and read by every callback. A null listener would fail only when
     * a reply arrives, not when the request is sent.
     */
    private OnEosListener listener;

    public EosModelImpl(OnEosListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadEosAccount(LoadingView loadingView, Map<String, String> map) {
        // The map goes to getKeyAccounts unchanged. This DefaultObserver gets false as its second
        // argument, while loadEosAccountInfo and loadEosRamPrice pass true.
        ApiClient.getApiService().getKeyAccounts(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<EOSAccount>>(loadingView,false) {
                    @Override
                    public void onSuccess(Result<EOSAccount> eosAccountResult) {
                        // Only the Result's data reaches the listener, with no position, so the
                        // listener's one-argument onSuccess receives it.
                        listener.onSuccess(eosAccountResult.getData());
                    }

                    @Override
                    public void onFail(Result<EOSAccount> eosAccountResult) {
                        // Both failure hooks pass the same path label, so the listener tells
                        // endpoints apart by this string, not by which hook fired.
                        listener.onError(eosAccountResult, "/api/Wallet/getKeyAccounts");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Wallet/getKeyAccounts");
                    }
                });
    }

    @Override
    public void loadEosAccountInfo(LoadingView loadingView, Map<String, String> map, int position) {
        // The anonymous observer captures position and returns it with the data. For example, a
        // call with position 3 ends in onSuccess(info, 3) on the main thread.
        ApiClient.getApiService().getEosAccountInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<EosAccountInfo>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<EosAccountInfo> eosAccountInfoResult) {
                        listener.onSuccess(eosAccountInfoResult.getData(),position);
                    }

                    @Override
                    public void onFail(Result<EosAccountInfo> eosAccountInfoResult) {
                        // The label is /api/Wallet/getEOSAccount although the service method is
                        // getEosAccountInfo. Listener code that matches on the label must use this
                        // exact text.
                        listener.onError(eosAccountInfoResult, "/api/Wallet/getEOSAccount");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Wallet/getEOSAccount");
                    }
                });
    }

    @Override
    public void loadEosBroadcast(LoadingView loadingView, JSONObject body, int position) {

        // ApiClient.buildJsonBody converts the JSONObject before sending, the same step
        // loadEosEnCodeAbi takes.
        ApiClient.getApiService().sendSignedTransaction(ApiClient.buildJsonBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<SingleBalance>>(loadingView,false) {
                    @Override
                    public void onSuccess(Result<SingleBalance> resultResult) {
                        // The data is typed SingleBalance and is sent with position, so Java picks
                        // the listener overload from that static type.
                        listener.onSuccess(resultResult.getData(), position);
                    }

                    @Override
                    public void onFail(Result<SingleBalance> resultResult) {
                        listener.onError(resultResult, "/api/Wallet/sendSignedTransaction");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Wallet/sendSignedTransaction");
                    }
                });
    }

    @Override
    public void loadEosEnCodeAbi(LoadingView loadingView, JSONObject body, int position) {

        // This encode request and the broadcast in loadEosBroadcast are separate subscriptions,
        // and nothing in this class orders one after the other.
        ApiClient.getApiService().encodeEosAbi(ApiClient.buildJsonBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<EnCodeABI>>(loadingView,false) {
                    @Override
                    public void onSuccess(Result<EnCodeABI> enCodeABIResult) {
                        listener.onSuccess(enCodeABIResult.getData(), position);
                    }

                    @Override
                    public void onFail(Result<EnCodeABI> enCodeABIResult) {
                        listener.onError(enCodeABIResult, "/api/Wallet/eos-encode-abi");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Wallet/eos-encode-abi");
                    }
                });
    }

    /**
     * coinId is passed to getEosInfo as a plain String. It is not wrapped by ApiClient.buildJsonBody
     * as the JSONObject calls are.
     */
    @Override
    public void loadEosChainInfo(LoadingView loadingView, String coinId, int position) {
        ApiClient.getApiService().getEosInfo(coinId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<EosInfo>>(loadingView,false) {
                    @Override
                    public void onSuccess(Result<EosInfo> baseModelResult) {
                        // Chain info comes back with position, so it uses the same positional
                        // overload shape as the other calls that take a position.
                        listener.onSuccess(baseModelResult.getData(), position);
                    }

                    @Override
                    public void onFail(Result<EosInfo> baseModelResult) {
                        listener.onError(baseModelResult, "/api/Wallet/getEOSInfo");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Wallet/getEOSInfo");
                    }
                });
    }

    @Override
    public void loadEosRamPrice(LoadingView loadingView, String isTest) {
        // isTest is a String and is forwarded unchanged. This observer, like the one in
        // loadEosAccountInfo, gets true as its second argument.
        ApiClient.getApiService().getEosRamPrice(isTest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<EosRam>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<EosRam> eosRamResult) {
                        // The RAM price reply carries no position, so the listener cannot tell
                        // apart replies to overlapping calls.
                        listener.onSuccess(eosRamResult.getData());
                    }

                    @Override
                    public void onFail(Result<EosRam> eosRamResult) {
                        listener.onError(eosRamResult, "/api/Wallet/getEOSRAMPrice");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Wallet/getEOSRAMPrice");
                    }
                });
    }
}
