/*
 * Maps each multisig wallet and transaction operation to one ApiClient service call and relays the
 * result to the single OnBtcListener given at construction. Write operations mostly take a
 * JSONObject, which ApiClient.buildJsonBody turns into the request body. Reads take a client id,
 * an id string or a parameter map. Results typed as BaseResult reach the listener through the
 * two-argument onSuccess together with the endpoint path, because several operations share that
 * type. Typed results use the one-argument overload. Every onFail and onError forwards the path.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.BtcModel;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BtcSignResult;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.SignTx;
import com.calrenor.links.model.bean.SignTxDetail;
import com.calrenor.links.model.bean.SignWallet;
import com.calrenor.links.model.bean.SignWalletDetail;
import com.calrenor.links.presenter.listener.OnBtcListener;
import com.calrenor.links.utils.retrofit.ApiClient;
import com.calrenor.links.utils.retrofit.DefaultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

/**
 * Multisig wallet and transaction calls. Each request is subscribed on Schedulers.io() and observed on the
 * Android main thread, so every listener callback runs on the main thread. Every call in this
 * class passes true as the second argument of DefaultObserver, while ActionModelImpl and
 * AdvertModelImpl pass false.
 */
public class BtcModelImpl implements BtcModel {

    /**
     * The one listener every request in this class reports to; the constructor sets it and nothing
     * replaces it.
     */
    private OnBtcListener listener;

    public BtcModelImpl(OnBtcListener listener) {
        this.listener = listener;
    }

    /**
     * Creates a multisig wallet from the JSON body. Unlike the other write calls here, a
     * successful BtcSignResult goes through the one-argument onSuccess, so it arrives without a
     * path.
     */
    @Override
    public void loadCreateSignWallet(LoadingView lv, JSONObject body) {
        ApiClient.getApiService().createMultiSigWallet(
                ApiClient.buildJsonBody(body)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BtcSignResult>>(lv, true) {
                    @Override
                    public void onSuccess(Result<BtcSignResult> result) {
                        listener.onSuccess(result.getData());
                    }

                    // onFail receives the Result object itself, while onError receives a
                    // BasicResponse; both end in the listener's onError with the same path string.
                    @Override
                    public void onFail(Result<BtcSignResult> result) {
                        listener.onError(result, "/api/MultiSigWallets/create");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/MultiSigWallets/create");
                    }
                });
    }

    /**
     * Destroys a multisig wallet described by the JSON body. The success callback carries the same
     * path string as the two error callbacks. That lets the listener match this BaseResult to the
     * wallet-cancel action rather than to join, hide or a transaction call.
     */
    @Override
    public void loadCancelSignWallet(LoadingView lv, JSONObject body) {
        ApiClient.getApiService().destroyMultiSigWallet(
                ApiClient.buildJsonBody(body)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(lv, true) {
                    @Override
                    public void onSuccess(Result<BaseResult> result) {
                        // Same path string as onFail and onError below, so all three outcomes of
                        // this call report one key.
                        listener.onSuccess(result.getData(), "/api/MultiSigWallets/destory");
                    }

                    @Override
                    public void onFail(Result<BaseResult> result) {
                        listener.onError(result, "/api/MultiSigWallets/destory");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/MultiSigWallets/destory");
                    }
                });
    }

    /**
     * Joins a multisig wallet using the JSON body. Success and both failure kinds report
     * /api/MultiSigWallets/join, which keeps this BaseResult apart from the other wallet actions.
     */
    @Override
    public void loadJoinSignWallet(LoadingView lv, JSONObject body) {
        ApiClient.getApiService().joinMultiSigWallet(
                ApiClient.buildJsonBody(body)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(lv, true) {
                    @Override
                    public void onSuccess(Result<BaseResult> result) {
                        listener.onSuccess(result.getData(), "/api/MultiSigWallets/join");
                    }

                    @Override
                    public void onFail(Result<BaseResult> result) {
                        listener.onError(result, "/api/MultiSigWallets/join");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/MultiSigWallets/join");
                    }
                });
    }

    /**
     * Lists multisig wallets for a client id. It is the only call here typed SignWallet, and it
     * uses the one-argument onSuccess with no path.
     */
    @Override
    public void loadWalletList(LoadingView lv, String clientId) {
        // The second argument to getSignWallets is fixed at true. Callers supply only the
        // client id.
        ApiClient.getApiService().getSignWallets(clientId, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<SignWallet>>(lv, true) {
                    @Override
                    public void onSuccess(Result<SignWallet> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<SignWallet> result) {
                        listener.onError(result, "/api/MultiSigWallets/getList");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/MultiSigWallets/getList");
                    }
                });
    }

    /**
     * Fetches one wallet's detail as SignWalletDetail. Both kinds of failure report
     * /api/MultiSigWallets/getWallet.
     */
    @Override
    public void loadWalletDetail(LoadingView lv, Map<String, String> map) {
        // The caller's map is passed to getWalletDetail unchanged. It holds whatever keys the
        // caller put in it.
        ApiClient.getApiService().getWalletDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<SignWalletDetail>>(lv, true) {
                    @Override
                    public void onSuccess(Result<SignWalletDetail> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<SignWalletDetail> result) {
                        listener.onError(result, "/api/MultiSigWallets/getWallet");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/MultiSigWallets/getWallet");
                    }
                });
    }

    /**
     * Hides a wallet using the caller's parameter map instead of a JSON body; it is the only write
     * call in this class sent that way. As with the other BaseResult calls, success carries the
     * path.
     */
    @Override
    public void loadRemoveWallet(LoadingView lv, Map<String, String> map) {
        ApiClient.getApiService().hideWallet(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(lv, true) {
                    @Override
                    public void onSuccess(Result<BaseResult> result) {
                        listener.onSuccess(result.getData(), "/api/MultiSigWallets/hide");
                    }

                    @Override
                    public void onFail(Result<BaseResult> result) {
                        listener.onError(result, "/api/MultiSigWallets/hide");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/MultiSigWallets/hide");
                    }
                });
    }

    /**
     * Starts a multisig transaction from the JSON body. The reply is a plain BaseResult rather
     * than a transaction type, so the listener relies on the create path passed with onSuccess to
     * know which action finished.
     */
    @Override
    public void loadCreateTx(LoadingView lv, JSONObject body) {
        ApiClient.getApiService().createMultiSigTx(
                ApiClient.buildJsonBody(body)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(lv, true) {
                    @Override
                    public void onSuccess(Result<BaseResult> result) {
                        listener.onSuccess(result.getData(), "/api/MultiSigTxes/create");
                    }

                    @Override
                    public void onFail(Result<BaseResult> result) {
                        listener.onError(result, "/api/MultiSigTxes/create");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/MultiSigTxes/create");
                    }
                });
    }

    /**
     * Posts the JSON body to the transaction reply endpoint. Success and both failure kinds carry
     * /api/MultiSigTxes/reply.
     */
    @Override
    public void loadReplyTx(LoadingView lv, JSONObject body) {
        ApiClient.getApiService().replyMultiSigTx(
                ApiClient.buildJsonBody(body)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(lv, true) {
                    @Override
                    public void onSuccess(Result<BaseResult> result) {
                        listener.onSuccess(result.getData(), "/api/MultiSigTxes/reply");
                    }

                    @Override
                    public void onFail(Result<BaseResult> result) {
                        listener.onError(result, "/api/MultiSigTxes/reply");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/MultiSigTxes/reply");
                    }
                });
    }

    /**
     * Destroys a multisig transaction. Its path begins /api/MultiSigTxes/ where
     * loadCancelSignWallet's begins /api/MultiSigWallets/, and that prefix is what separates the
     * two BaseResult successes for the listener.
     */
    @Override
    public void loadCancelTx(LoadingView lv, JSONObject body) {
        ApiClient.getApiService().destroyMultiSigTx(
                ApiClient.buildJsonBody(body)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(lv, true) {
                    @Override
                    public void onSuccess(Result<BaseResult> result) {
                        listener.onSuccess(result.getData(), "/api/MultiSigTxes/destory");
                    }

                    @Override
                    public void onFail(Result<BaseResult> result) {
                        listener.onError(result, "/api/MultiSigTxes/destory");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/MultiSigTxes/destory");
                    }
                });
    }

    /**
     * Lists transactions, using the caller's map as parameters, and returns SignTx through the
     * one-argument onSuccess. The map is forwarded without being read here.
     */
    @Override
    public void loadTxList(LoadingView lv, Map<String, String> map) {
        ApiClient.getApiService().getSignTxList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<SignTx>>(lv, true) {
                    @Override
                    public void onSuccess(Result<SignTx> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<SignTx> result) {
                        listener.onError(result, "/api/MultiSigTxes/getList");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/MultiSigTxes/getList");
                    }
                });
    }

    /**
     * Fetches one transaction as SignTxDetail. Both kinds of failure report
     * /api/MultiSigTxes/getTx.
     */
    @Override
    public void loadTxDetail(LoadingView lv, String id) {
        // The id is passed to getSignTxDetail as given, with no check here.
        ApiClient.getApiService().getSignTxDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<SignTxDetail>>(lv, true) {
                    @Override
                    public void onSuccess(Result<SignTxDetail> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<SignTxDetail> result) {
                        listener.onError(result, "/api/MultiSigTxes/getTx");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/MultiSigTxes/getTx");
                    }
                });
    }
}
