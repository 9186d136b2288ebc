/*
 * Callbacks for fee estimates, one per chain with its own gas bean, plus showError for a failed
 * request with the response and a tip.
 */
package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BhpGas;
import com.calrenor.links.model.bean.BtcGas;
import com.calrenor.links.model.bean.EthGas;
import com.calrenor.links.model.bean.TrxGas;

/**
 * A screen that shows what GasPresenterImpl hands it.
 */
public interface GasView {

    void setBtcGas(BtcGas btcGas);

    void setEthGas(EthGas ethGas);

    void setTrxGas(TrxGas trxGas);

    void setBhpGas(BhpGas bhpGas);

    void showError(BasicResponse res, String errorTip);
}
