/*
 * Declares the BM account and record calls, banner loading, transfer to mine, game transactions,
 * score amount and records, BM withdrawal and HD transfer lists. The record and HD transfer lists
 * take a string map, while the transfer, game, score and withdrawal calls take a JSONObject. The
 * account and banner calls take only the LoadingView.
 */
package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

import org.json.JSONObject;

public interface MineModel {


    void loadBmAccount(LoadingView loadingView);

    void loadBmRecord(LoadingView loadingView, Map<String, String> params);

    void loadBanner(LoadingView loadingView);

    void loadTransferToMine(LoadingView loadingView, JSONObject params);

    void loadGameTransaction(LoadingView loadingView, JSONObject params);

    void loadScoreAmount(LoadingView loadingView, JSONObject params);

    void loadScoreRecords(LoadingView loadingView, JSONObject params);

    void loadWithDrawBm(LoadingView loadingView, JSONObject params);

    void loadHdTransferList(LoadingView loadingView, Map<String, String> params);
}
