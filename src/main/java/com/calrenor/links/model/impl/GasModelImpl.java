/*
 * Requests network fee data for four coin types through ApiClient's Retrofit service and passes
 * each typed reply to the OnGasListener from the constructor. Each method subscribes on the io
 * scheduler, observes on the Android main thread and forwards the Result's data to onSuccess. Java
 * chooses which listener overload runs from the data type: BtcGas, EthGas, TrxGas or BhpGas. All
 * four failure paths use the same label, /api/Wallet/getFee, so on error neither the label nor the
 * hook shows which coin's request failed.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.GasModel;
import com.calrenor.links.model.bean.BhpGas;
import com.calrenor.links.model.bean.BtcGas;
import com.calrenor.links.model.bean.EthGas;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.TrxGas;
import com.calrenor.links.presenter.listener.OnGasListener;
import com.calrenor.links.utils.retrofit.DefaultObserver;
import com.calrenor.links.utils.retrofit.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class GasModelImpl implements GasModel {

    /**
     * Every callback reads this field, and only the constructor sets it.
     */
    private OnGasListener listener;


    public GasModelImpl(OnGasListener listener) {
        this.listener = listener;
    }


    /**
     * The coin id is forwarded to getBtcFee unchanged.
     */
    @Override
    public void loadBtcGas(LoadingView loadingView, String coinId) {
        ApiClient.getApiService().getBtcFee(coinId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BtcGas>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<BtcGas> btcGasResult) {
                        // Only getData() reaches the listener, so the Result's other fields are
                        // dropped on success.
                        listener.onSuccess(btcGasResult.getData());
                    }

                    @Override
                    public void onFail(Result<BtcGas> btcGasResult) {
                        listener.onError(btcGasResult, "/api/Wallet/getFee");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Wallet/getFee");
                    }
                });
    }

    @Override
    public void loadEthGas(LoadingView loadingView, String coinId) {
        // Same flow as loadBtcGas. Only the service method, getEthFee, and the data type, EthGas,
        // differ.
        ApiClient.getApiService().getEthFee(coinId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<EthGas>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<EthGas> ethGasResult) {
                        // The EthGas static type picks a different listener overload than the
                        // BtcGas reply does, even though both calls pass a coin id.
                        listener.onSuccess(ethGasResult.getData());
                    }

                    @Override
                    public void onFail(Result<EthGas> ethGasResult) {
                        listener.onError(ethGasResult, "/api/Wallet/getFee");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Wallet/getFee");
                    }
                });
    }

    @Override
    public void loadTrxGas(LoadingView loadingView, Map<String, String> map) {
        // Unlike the other three fee calls, this one takes a map instead of a single coin id. The
        // map goes to getTrxFee unchanged.
        ApiClient.getApiService().getTrxFee(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<TrxGas>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<TrxGas> trxGasResult) {
                        // TrxGas data has its own overload. That overload is the only thing that
                        // separates this success from the other fee replies.
                        listener.onSuccess(trxGasResult.getData());
                    }

                    @Override
                    public void onFail(Result<TrxGas> trxGasResult) {
                        listener.onError(trxGasResult, "/api/Wallet/getFee");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Wallet/getFee");
                    }
                });
    }

    @Override
    public void loadBhpGas(LoadingView loadingView, String coinId) {
        // Takes a coinId String like the BTC and ETH calls and forwards it to getBhpFee unchanged.
        ApiClient.getApiService().getBhpFee(coinId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BhpGas>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<BhpGas> bhpGasResult) {
                        listener.onSuccess(bhpGasResult.getData());
                    }

                    @Override
                    public void onFail(Result<BhpGas> bhpGasResult) {
                        listener.onError(bhpGasResult, "/api/Wallet/getFee");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Wallet/getFee");
                    }
                });
    }

}
