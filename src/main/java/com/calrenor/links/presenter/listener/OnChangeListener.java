package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.ChangeInfo;
import com.calrenor.links.model.bean.ChangeRecord;
import com.calrenor.links.model.bean.Order;
import com.calrenor.links.model.bean.SingleBalance;

/**
 * What ChangeModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnChangeListener {

    void onSuccess(ChangeInfo changeInfo);

    void onSuccess(SingleBalance singleBalance);

    void onSuccess(Order orderRequest);

    void onSuccess(ChangeRecord orderList);

    void onSuccess(BaseResult orderDetail);

    void onError(BasicResponse res, String errorTip);
}
