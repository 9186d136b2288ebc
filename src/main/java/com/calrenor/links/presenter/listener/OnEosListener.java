/*
 * Receives EosModelImpl results, one onSuccess overload for each answer, and failures through
 * onError. Four overloads pass an int type with the answer, the only value shown that can tell
 * apart calls returning the same class.
 */
package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosAccountInfo;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EosRam;
import com.calrenor.links.model.bean.SingleBalance;

/**
 * What EosModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnEosListener {

    void onSuccess(EOSAccount eosAccount);

    void onSuccess(EosAccountInfo eosAccountInfo, int type);

    void onSuccess(SingleBalance singleBalance, int type);

    void onSuccess(EnCodeABI enCodeABI, int type);

    void onSuccess(EosInfo eosInfo, int type);

    /**
     * It carries no type, so every EosRam answer reaches this one method alike.
     */
    void onSuccess(EosRam eosRam);

    void onError(BasicResponse res, String errorTip);
}
