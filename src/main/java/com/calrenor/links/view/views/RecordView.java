package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Record;
import com.calrenor.links.model.bean.SingleBalance;

/**
 * A screen that shows what RecordPresenterImpl hands it.
 */
public interface RecordView {

    void setRecordList(Record record);

    void setSingleBalance(SingleBalance singleBalance);

    void showError(BasicResponse res, String errorTip);
}
