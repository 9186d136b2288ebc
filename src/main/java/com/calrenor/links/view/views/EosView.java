/*
 * Callbacks for the EOS screens: each result arrives in its own typed method, and failures arrive
 * in showError with the response and a tip.
 */
package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosAccountInfo;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EosRam;
import com.calrenor.links.model.bean.SingleBalance;

/**
 * A screen that shows what EosPresenterImpl hands it.
 */
public interface EosView {

    void setEosAccount(EOSAccount eosAccount);

    /**
     * This and the next three callbacks receive an int type with the result; the account and RAM
     * price callbacks take none.
     */
    void setEosAccountInfo(EosAccountInfo eosAccountInfo, int type);

    void setEosBroadcast(SingleBalance singleBalance, int type);

    void setEosEnCodeAbi(EnCodeABI enCodeABI, int type);

    void setEosChainInfo(EosInfo eosInfo, int type);

    void setEosRamPrice(EosRam eosRam);

    void showError(BasicResponse res, String errorTip);
}
