package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Record;
import com.calrenor.links.model.bean.SingleBalance;

/**
 * What RecordModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnRecordListener {

    void onSuccess(Record record);

    void onSuccess(SingleBalance singleBalance);

    void onError(BasicResponse res, String errorTip);
}
