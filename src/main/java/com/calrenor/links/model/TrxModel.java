package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import org.json.JSONObject;

/**
 * Declares a block id lookup by coin id and a TRX transaction submission built from a JSONObject.
 */
public interface TrxModel {


    void loadBlockId(LoadingView loadingView, String coinId);

    void loadTrxTransaction(LoadingView loadingView, JSONObject params);
}
