package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.TrxBlock;

/**
 * What TrxModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnTrxListener {

    void onSuccess(TrxBlock trxBlock);

    void onSuccess(SingleBalance singleBalance);

    void onError(BasicResponse basicResponse, String tag);
}
