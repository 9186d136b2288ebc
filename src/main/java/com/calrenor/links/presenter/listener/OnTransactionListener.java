/*
 * Each success overload takes a different bean type, so the type of the parsed answer decides
 * which one runs. The two SingleBalance overloads differ only by the extra coin string. Failures
 * of every call go to the one onError and are told apart by its tag.
 */
package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.Nonce;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.Utxo;

/**
 * What TransactionModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnTransactionListener {

    void onSuccess(SingleBalance singleBalance);

    void onSuccess(SingleBalance singleBalance, String coin);

    void onSuccess(Nonce nonce);

    void onSuccess(Utxo utxo);

    void onSuccess(EnCodeABI enCodeABI, String url);

    void onSuccess(EosInfo eosInfo);

    void onSuccess(Ticker ticker);

    void onError(BasicResponse basicResponse, String tag);
}
