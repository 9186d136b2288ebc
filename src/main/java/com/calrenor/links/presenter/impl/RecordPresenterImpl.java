/*
 * Connects a RecordView to a RecordModel for the record list and a single balance. Both requests
 * forward a LoadingView and a string map to the model. The model holds this presenter as its
 * OnRecordListener and answers through onSuccess overloads chosen by result type, or through
 * onError.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.RecordModel;
import com.calrenor.links.model.bean.Record;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.impl.RecordModelImpl;
import com.calrenor.links.presenter.RecordPresenter;
import com.calrenor.links.presenter.listener.OnRecordListener;
import com.calrenor.links.view.views.RecordView;

import java.util.Map;

public class RecordPresenterImpl implements RecordPresenter, OnRecordListener {
    private RecordView recordView;
    private RecordModel recordModel;

    public RecordPresenterImpl(RecordView recordView){
        this.recordView = recordView;
        recordModel = new RecordModelImpl(this);
    }

    @Override
    public void onSuccess(Record record) {
        recordView.setRecordList(record);
    }

    /**
     * A SingleBalance result goes to setSingleBalance here, whereas elsewhere in this package the
     * same type feeds order-transaction and broadcast setters.
     */
    @Override
    public void onSuccess(SingleBalance singleBalance) {
        recordView.setSingleBalance(singleBalance);
    }

    @Override
    public void onError(BasicResponse res, String errorTip) {
        recordView.showError(res,errorTip);
    }

    @Override
    public void getRecordList(LoadingView loadingView, Map<String, String> mapField) {
        recordModel.loadRecordList(loadingView, mapField);
    }

    /**
     * The map is handed to loadSingleBalance as given; this presenter adds no fields and does not
     * check it.
     */
    @Override
    public void getSingleBalance(LoadingView loadingView, Map<String, String> mapField) {
        recordModel.loadSingleBalance(loadingView, mapField);
    }
}
