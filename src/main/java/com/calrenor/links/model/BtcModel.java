/*
 * Declares the calls for signed wallets and their transactions: creating, joining, cancelling and
 * removing a wallet, listing and detailing wallets, and creating, replying to, cancelling and
 * detailing transactions. Every call takes a LoadingView first. The create, join and cancel calls,
 * for both wallets and transactions, send a JSONObject body. The list, detail and remove calls
 * take a string map or a single id instead.
 */
package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

import org.json.JSONObject;

public interface BtcModel {

    void loadCreateSignWallet(LoadingView loadingView, JSONObject jObject);

    void loadWalletList(LoadingView loadingView, String clientId);

    void loadTxList(LoadingView loadingView, Map<String, String> params);

    void loadJoinSignWallet(LoadingView loadingView, JSONObject jObject);

    void loadWalletDetail(LoadingView loadingView, Map<String, String> params);

    void loadRemoveWallet(LoadingView loadingView, Map<String, String> params);

    void loadCreateTx(LoadingView loadingView, JSONObject jObject);

    void loadReplyTx(LoadingView loadingView, JSONObject jObject);

    void loadCancelTx(LoadingView loadingView, JSONObject jObject);

    void loadTxDetail(LoadingView loadingView, String txId);

    void loadCancelSignWallet(LoadingView loadingView, JSONObject jObject);
}
