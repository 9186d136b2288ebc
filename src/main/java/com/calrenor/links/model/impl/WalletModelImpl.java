/*
 * Fetches wallet data from the remote API and reports each outcome to one shared OnWalletListener.
 * Every load method makes one service call through ApiClient, runs it on RxJava's IO scheduler,
 * delivers callbacks on the Android main thread and subscribes with a DefaultObserver built from
 * the caller's loading view. Successes go to a listener onSuccess overload, chosen by the static
 * type of the argument; both failure callbacks go to listener.onError with a fixed path string
 * naming the request. The methods share only the listener and may be called in any order.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.WalletModel;
import com.calrenor.links.model.bean.Client;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.HDWallet;
import com.calrenor.links.model.bean.RawUser;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.presenter.listener.OnWalletListener;
import com.calrenor.links.utils.retrofit.DefaultObserver;
import com.calrenor.links.utils.retrofit.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

/**
 * Implements WalletModel by forwarding each call to one API service method and keeps none of the
 * results itself.
 */
public class WalletModelImpl implements WalletModel {

    /**
     * Receives every success and failure from all six load methods; it is assigned only in the
     * constructor and called from each callback without a null check, so it must be non-null
     * before any load runs.
     */
    private OnWalletListener listener;

    public WalletModelImpl(OnWalletListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadCoinTicker(LoadingView baseView) {
        // subscribeOn moves the request off the calling thread, and observeOn brings the callbacks
        // back to the Android main thread, so listener code may update views directly.
        ApiClient.getApiService().getTicker()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Ticker>(baseView, false) {
                    @Override
                    public void onSuccess(Ticker data) {
                        // The Ticker is handed over as received, whereas the other methods unwrap
                        // their Result with getData first.
                        listener.onSuccess(data);
                    }

                    @Override
                    public void onFail(Ticker basicResponse) {
                        // onFail and onError both report through listener.onError with the same
                        // path string, so the listener tells the two failure kinds apart only by
                        // the object it receives.
                        listener.onError(basicResponse, "/api/open/market ");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/open/market ");
                    }
                });
    }

    @Override
    public void loadSingleBalance(LoadingView loadingView, Coin coin, int position, int positionCoin, String walletId) {
        // coin is dereferenced here, before any request starts, so a null coin throws on the
        // calling thread; the "1" argument is sent unchanged on every call.
        ApiClient.getApiService().getBalance(coin.getCoinid(), coin.getAddress(), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<SingleBalance>>(loadingView, false) {
                    @Override
                    public void onSuccess(Result<SingleBalance> data) {
                        // position, positionCoin and walletId play no part in the request; the
                        // anonymous observer captures them and returns them with the balance, so
                        // the listener can tell which of several concurrent balance calls this
                        // reply answers.
                        listener.onSuccess(data.getData(), coin, position, positionCoin, walletId);
                    }

                    @Override
                    public void onFail(Result<SingleBalance> basicResponse) {
                        listener.onError(basicResponse, "/api/Wallet/getBalanceV2");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Wallet/getBalanceV2");
                    }
                });
    }

    @Override
    public void loadHDCoinAddress(LoadingView loadingView, String walletId, int position) {
        // walletId goes out as the request argument, and on success it comes back to the listener
        // together with position and the unwrapped HDWallet.
        ApiClient.getApiService().getClient(walletId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<HDWallet>>(loadingView, false) {
                    @Override
                    public void onSuccess(Result<HDWallet> data) {
                        listener.onSuccess(data.getData(), walletId, position);
                    }

                    @Override
                    public void onFail(Result<HDWallet> basicResponse) {
                        listener.onError(basicResponse, "/api/Relation/getClient");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Relation/getClient");
                    }
                });
    }

    @Override
    public void loadCreateClient(LoadingView loadingView, JSONObject jsonObject) {
        // ApiClient.buildJsonBody turns the JSONObject into the request body before the call; its
        // keys are not checked here.
        ApiClient.getApiService().createClient(ApiClient.buildJsonBody(jsonObject))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<Client>>(loadingView, false) {
                    @Override
                    public void onSuccess(Result<Client> data) {
                        listener.onSuccess(data.getData());
                    }

                    @Override
                    public void onFail(Result<Client> basicResponse) {
                        listener.onError(basicResponse, "/api/Relation/createClient");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Relation/createClient");
                    }
                });
    }

    @Override
    public void loadEosAccount(LoadingView loadingView, Map<String, String> map) {
        // The map goes to the service as the request parameters without changes.
        ApiClient.getApiService().getKeyAccounts(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<EOSAccount>>(loadingView, false) {
                    @Override
                    public void onSuccess(Result<EOSAccount> data) {
                        listener.onSuccess(data.getData());
                    }

                    @Override
                    public void onFail(Result<EOSAccount> basicResponse) {
                        listener.onError(basicResponse, "/api/Wallet/getKeyAccounts");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Wallet/getKeyAccounts");
                    }
                });
    }

    @Override
    public void loadCreateRawUser(LoadingView loadingView, JSONObject jsonObject) {
        // Handles the body the same way as loadCreateClient; only the service call, result type
        // and path label differ.
        ApiClient.getApiService().initialRawUser(ApiClient.buildJsonBody(jsonObject))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<RawUser>>(loadingView, false) {
                    @Override
                    public void onSuccess(Result<RawUser> data) {
                        listener.onSuccess(data.getData());
                    }

                    @Override
                    public void onFail(Result<RawUser> basicResponse) {
                        listener.onError(basicResponse, "/api/Users/initialRawUser");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Users/initialRawUser");
                    }
                });
    }

}
