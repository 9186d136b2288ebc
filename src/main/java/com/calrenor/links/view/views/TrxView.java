package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.TrxBlock;

/**
 * A screen that shows what TrxPresenterImpl hands it.
 */
public interface TrxView {

    void setTrxBlockId(TrxBlock trxBlock);

    void setTrxTransaction(SingleBalance singleBalance);

    void showError(BasicResponse basicResponse, String tag);
}
