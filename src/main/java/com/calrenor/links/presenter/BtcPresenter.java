/*
 * Presenter contract of eleven calls, each taking a loading view first; lookups take a transaction
 * id, client id or string map, and the create, join, reply and cancel calls take a JSON body.
 */
package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

import org.json.JSONObject;

public interface BtcPresenter {

    void getTxDetail(LoadingView loadingView, String txId);

    void getTxList(LoadingView loadingView, Map<String, String> map);

    void getWalletList(LoadingView loadingView, String clientId);

    void getWalletDetail(LoadingView loadingView, Map<String, String> map);

    void getCreateSignWallet(LoadingView loadingView, JSONObject jsonObject);

    void getJoinSignWallet(LoadingView loadingView, JSONObject jsonObject);

    /**
     * Unlike the other calls that change a wallet, removal takes a string map instead of a JSON
     * object.
     */
    void getRemoveWallet(LoadingView loadingView, Map<String, String> map);

    void getCreateTx(LoadingView loadingView, JSONObject jsonObject);

    void getReplyTx(LoadingView loadingView, JSONObject jsonObject);

    void getCancelTx(LoadingView loadingView, JSONObject jsonObject);

    void getCancelSignWallet(LoadingView loadingView, JSONObject jsonObject);

}
