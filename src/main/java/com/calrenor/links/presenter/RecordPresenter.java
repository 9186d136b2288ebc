/*
 * Presenter contract of two calls, each taking a loading view and a string-map query.
 */
package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

public interface RecordPresenter {

    void getRecordList(LoadingView loadingView, Map<String, String> map);

    void getSingleBalance(LoadingView loadingView, Map<String, String> map);

}
