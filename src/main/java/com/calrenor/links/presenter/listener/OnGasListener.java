package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BhpGas;
import com.calrenor.links.model.bean.BtcGas;
import com.calrenor.links.model.bean.EthGas;
import com.calrenor.links.model.bean.TrxGas;

/**
 * What GasModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnGasListener {

    void onSuccess(BtcGas btcGas);

    void onSuccess(EthGas ethGas);

    void onSuccess(TrxGas trxGas);

    void onSuccess(BhpGas bhpGas);

    void onError(BasicResponse res, String errorTip);
}
