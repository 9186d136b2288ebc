/*
 * Submits signed transactions for several chains and fetches what is needed to build them (nonce,
 * unspent outputs, encoded ABI, chain info, ticker and balance), reporting every result to the
 * OnTransactionListener. Each request runs on the io scheduler and is observed on the main thread
 * through an anonymous DefaultObserver that maps success to listener.onSuccess and both failure
 * paths to listener.onError with a tag. The four send methods differ on success only by the chain
 * name they pass, which is how the listener tells one finished send from another. loadBtcUtxo
 * edits the data in place before forwarding it; the rest forward what they receive unchanged.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.TransactionModel;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.Nonce;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.Utxo;
import com.calrenor.links.presenter.listener.OnTransactionListener;
import com.calrenor.links.utils.retrofit.ApiClient;
import com.calrenor.links.utils.retrofit.DefaultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONObject;

public class TransactionModelImpl implements TransactionModel {

    /**
     * Receives the results of every request in this class; assigned only in the constructor.
     */
    private OnTransactionListener listener;

    public TransactionModelImpl(OnTransactionListener listener){
        this.listener = listener;
    }

    @Override
    public void loadEthTransaction(LoadingView loadingView, JSONObject paramMap) {

        // paramMap becomes the request body via buildJsonBody and is posted to
        // sendSignedTransaction2.
        ApiClient.getApiService().sendSignedTransaction2(ApiClient.buildJsonBody(paramMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<SingleBalance>>(loadingView, false) {

                    @Override
                    public void onSuccess(Result<SingleBalance> result) {
                        // The "ETH" tag marks this SingleBalance as a send result; loadBalance
                        // forwards a SingleBalance without a tag.
                        listener.onSuccess(result.getData(),"ETH");
                    }

                    @Override
                    public void onFail(Result<SingleBalance> result) {
                        // All four send methods use this same failure tag, so on failure only the
                        // method that was called, not the tag, identifies the chain.
                        listener.onError(result,"/api/Wallet/sendSignedTransaction");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/Wallet/sendSignedTransaction");
                    }
                });
    }

    @Override
    public void loadBtcTransaction(LoadingView loadingView, JSONObject paramMap) {

        // Same flow as loadEthTransaction, posted to sendSignedTransaction3 and tagged "BTC" on
        // success.
        ApiClient.getApiService().sendSignedTransaction3(ApiClient.buildJsonBody(paramMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<SingleBalance>>(loadingView, false) {

                    @Override
                    public void onSuccess(Result<SingleBalance> result) {
                        listener.onSuccess(result.getData(),"BTC");
                    }

                    @Override
                    public void onFail(Result<SingleBalance> result) {
                        listener.onError(result,"/api/Wallet/sendSignedTransaction");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/Wallet/sendSignedTransaction");
                    }
                });
    }

    @Override
    public void loadEosTransaction(LoadingView loadingView, JSONObject paramMap) {

        // Same flow as loadEthTransaction, posted to sendSignedTransaction4 and tagged "EOS" on
        // success.
        ApiClient.getApiService().sendSignedTransaction4(ApiClient.buildJsonBody(paramMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<SingleBalance>>(loadingView, false) {

                    @Override
                    public void onSuccess(Result<SingleBalance> result) {
                        listener.onSuccess(result.getData(),"EOS");
                    }

                    @Override
                    public void onFail(Result<SingleBalance> result) {
                        listener.onError(result,"/api/Wallet/sendSignedTransaction");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/Wallet/sendSignedTransaction");
                    }
                });
    }

    @Override
    public void loadBhpTransaction(LoadingView loadingView, JSONObject paramMap) {

        // Same flow as loadEthTransaction, posted to sendSignedTransaction5 and tagged "BHP" on
        // success.
        ApiClient.getApiService().sendSignedTransaction5(ApiClient.buildJsonBody(paramMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<SingleBalance>>(loadingView, false) {

                    @Override
                    public void onSuccess(Result<SingleBalance> result) {
                        listener.onSuccess(result.getData(),"BHP");
                    }

                    @Override
                    public void onFail(Result<SingleBalance> result) {
                        listener.onError(result,"/api/Wallet/sendSignedTransaction");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/Wallet/sendSignedTransaction");
                    }
                });
    }

    @Override
    public void loadEthNonce(LoadingView loadingView, String coinId, String address) {
        // coinId and address go to the API call as given, and the Nonce is forwarded unchanged.
        ApiClient.getApiService().getTransactionCount(coinId,address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<Nonce>>(loadingView, false) {

                    @Override
                    public void onSuccess(Result<Nonce> result) {
                        // The Nonce is passed without a tag, unlike the encode-ABI results, which
                        // carry their endpoint path.
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<Nonce> result) {
                        listener.onError(result,"/api/Wallet/getTransactionCount");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/Wallet/getTransactionCount");
                    }
                });
    }

    /**
     * Fetches the unspent outputs for coinId and address, rewrites each entry in place, then
     * forwards the same Utxo object to the listener.
     */
    @Override
    public void loadBtcUtxo(LoadingView loadingView, String coinId, String address) {
        ApiClient.getApiService().getUtxo(coinId,address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<Utxo>>(loadingView, false) {

                    @Override
                    public void onSuccess(Result<Utxo> result) {

                        Utxo utxo = result.getData();
                        // The null check sits in the loop condition, so a missing list skips the
                        // loop and the Utxo is still forwarded; getUtxos() is read again on every
                        // pass.
                        for(int i = 0;utxo.getUtxos()!=null && i < utxo.getUtxos().size();i++){
                            Utxo.UtxoData utxoData = (Utxo.UtxoData) utxo.getUtxos().get(i);
                            if(utxoData.getTxid() != null){
                                // String.replace drops the "0x" marker, e.g. "0x3fa1" becomes
                                // "3fa1"; a null txid is left as it is.
                                utxoData.setTxid(utxoData.getTxid().replace("0x",""));
                            }
                            // convert the coin value to satoshis
                            if(utxoData.getValue() != null){
                                // Math.pow(10,8) is 1.0E8, exact as a double, so the factor is
                                // exactly 100000000; toBigInteger then drops any fraction:
                                // 0.00012345 gives 12345, and 0.123456789 gives 12345678 (from
                                // 12345678.9). txid and value are checked separately, so either
                                // can be updated without the other.
                                utxoData.setSatoshis(utxoData.getValue().multiply(new BigDecimal(Math.pow(10,8))).toBigInteger());
                            }
                        }
                        // The entries were changed in place, so the listener gets the very object
                        // returned by result.getData().
                        listener.onSuccess(utxo);
                    }

                    @Override
                    public void onFail(Result<Utxo> result) {
                        listener.onError(result,"/api/Wallet/getTransactionCount");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/Wallet/getTransactionCount");
                    }
                });
    }

    @Override
    public void loadEnCodeAbi(LoadingView loadingView, Map<String, String> paramsMap) {
        // paramsMap is sent as given, not as a JSON body as in loadEosEnCodeAbi.
        ApiClient.getApiService().encodeAbi(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<EnCodeABI>>(loadingView, false) {

                    @Override
                    public void onSuccess(Result<EnCodeABI> result) {
                        // The endpoint tag on success separates this EnCodeABI from the one
                        // loadEosEnCodeAbi delivers, which has the same type.
                        listener.onSuccess(result.getData(),"/api/Wallet/enCodeAbi");
                    }

                    @Override
                    public void onFail(Result<EnCodeABI> result) {
                        listener.onError(result,"/api/Wallet/enCodeAbi");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/Wallet/enCodeAbi");
                    }
                });
    }

    @Override
    public void loadEosChainInfo(LoadingView loadingView, String coinId) {
        // The coin id goes to getEosInfo as given, and the EosInfo is forwarded unchanged.
        ApiClient.getApiService().getEosInfo(coinId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<EosInfo>>(loadingView, false) {

                    @Override
                    public void onSuccess(Result<EosInfo> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<EosInfo> result) {
                        listener.onError(result,"/api/Wallet/getEOSInfo");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/Wallet/getEOSInfo");
                    }
                });
    }

    @Override
    public void loadEosEnCodeAbi(LoadingView loadingView, JSONObject paramMap) {
        // paramMap becomes the JSON body for encodeEosAbi; success and failure both carry the
        // "/api/Wallet/eos-encode-abi" tag.
        ApiClient.getApiService().encodeEosAbi(ApiClient.buildJsonBody(paramMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<EnCodeABI>>(loadingView, false) {

                    @Override
                    public void onSuccess(Result<EnCodeABI> result) {
                        listener.onSuccess(result.getData(),"/api/Wallet/eos-encode-abi");
                    }

                    @Override
                    public void onFail(Result<EnCodeABI> result) {
                        listener.onError(result,"/api/Wallet/eos-encode-abi");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/Wallet/eos-encode-abi");
                    }
                });
    }

    /**
     * 获取币种行情
     */
    @Override
    public void loadCoinTicker(LoadingView loadingView) {
        // getTicker takes no parameters, and Ticker is the response body itself rather than a
        // Result, so onSuccess and onFail receive it whole.
        ApiClient.getApiService().getTicker()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Ticker>(loadingView, false) {

                    @Override
                    public void onSuccess(Ticker t1) {
                        listener.onSuccess(t1);
                    }

                    @Override
                    public void onFail(Ticker t1) {
                        listener.onError(t1,"/api/open/market ");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/open/market ");
                    }
                });
    }

    /**
     * 获取币种数量余额
     */
    @Override
    public void loadBalance(LoadingView loadingView, Map<String, String> paramsMap) {
        // Same request and tags as RecordModelImpl.loadSingleBalance, but this observer is built
        // with true instead of false.
        ApiClient.getApiService().getBalanceByQuery(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<SingleBalance>>(loadingView, true) {

                    @Override
                    public void onSuccess(Result<SingleBalance> result) {
                        // The SingleBalance goes out without a tag, whereas the send methods add a
                        // chain name; the tag is what separates a balance from a send result.
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<SingleBalance> result) {
                        listener.onError(result,"/api/Wallet/getBalanceV2");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/Wallet/getBalanceV2");
                    }
                });
    }
}
