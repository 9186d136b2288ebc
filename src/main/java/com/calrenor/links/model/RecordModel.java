package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

/**
 * Declares a single-balance lookup and a record-list load, both taking a string map of parameters.
 */
public interface RecordModel {

    void loadSingleBalance(LoadingView loadingView, Map<String, String> params);

    void loadRecordList(LoadingView loadingView, Map<String, String> params);
}
