/*
 * Declares the EOS calls for RAM price, account, account info, chain info, ABI encoding and
 * broadcast. The RAM price lookup takes its test flag as a String rather than a boolean. The last
 * four calls each carry an extra int type argument beside their parameters.
 */
package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

import org.json.JSONObject;

public interface EosModel {


    void loadEosRamPrice(LoadingView loadingView, String isTest);

    void loadEosAccount(LoadingView loadingView, Map<String, String> params);

    void loadEosAccountInfo(LoadingView loadingView, Map<String, String> params, int type);

    void loadEosChainInfo(LoadingView loadingView, String coinId, int type);

    void loadEosEnCodeAbi(LoadingView loadingView, JSONObject params, int type);

    void loadEosBroadcast(LoadingView loadingView, JSONObject params, int type);
}
