/*
 * Callbacks for the exchange-order screen: each result arrives in its own typed method, and
 * failures arrive in showError with the response and a tip.
 */
package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.ChangeInfo;
import com.calrenor.links.model.bean.ChangeRecord;
import com.calrenor.links.model.bean.Order;
import com.calrenor.links.model.bean.SingleBalance;

/**
 * A screen that shows what ChangePresenterImpl hands it.
 */
public interface ChangeView {

    void setChangeInfo(ChangeInfo changeInfo);

    /**
     * An order transaction answers with a SingleBalance, the same type TransactionView uses for
     * sends.
     */
    void setOrderTransaction(SingleBalance singleBalance);

    void setOrderRequest(Order orderRequest);

    void setOrderList(ChangeRecord orderList);

    void setOrderDetail(BaseResult orderDetail);

    void showError(BasicResponse res, String errorTip);
}
