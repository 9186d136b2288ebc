/*
 * Passes EOS account, transaction and chain requests from an EosView to an EosModel and relays the
 * answers back. The model is created with this presenter as its OnEosListener. Most get methods
 * carry an int type, which the presenter hands to the model unchanged. The matching onSuccess
 * hands the same int back to the view, so the view can tell which request a result answers.
 * Results are routed by their declared type, one view setter per type.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.EosModel;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosAccountInfo;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EosRam;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.impl.EosModelImpl;
import com.calrenor.links.presenter.EosPresenter;
import com.calrenor.links.presenter.listener.OnEosListener;
import com.calrenor.links.view.views.EosView;

import java.util.Map;

import org.json.JSONObject;

public class EosPresenterImpl implements EosPresenter, OnEosListener {
    private EosView eosView;
    private EosModel eosModel;

    public EosPresenterImpl(EosView eosView){
        this.eosView = eosView;
        eosModel = new EosModelImpl(this);
    }

    /**
     * Account lookup and RAM price pass no type value, so their results reach the view with no
     * request marker.
     */
    @Override
    public void onSuccess(EOSAccount eosAccount) {
        eosView.setEosAccount(eosAccount);
    }

    /**
     * The type received here is passed to setEosAccountInfo unchanged; the presenter neither reads
     * nor checks it.
     */
    @Override
    public void onSuccess(EosAccountInfo eosAccountInfo, int type) {
        eosView.setEosAccountInfo(eosAccountInfo, type);
    }

    /**
     * A SingleBalance answer is shown as a broadcast result, together with its type value.
     */
    @Override
    public void onSuccess(SingleBalance singleBalance, int type) {
        eosView.setEosBroadcast(singleBalance, type);
    }

    @Override
    public void onSuccess(EnCodeABI enCodeABI, int type) {
        eosView.setEosEnCodeAbi(enCodeABI, type);
    }

    @Override
    public void onSuccess(EosInfo eosInfo, int type) {
        eosView.setEosChainInfo(eosInfo, type);
    }

    @Override
    public void onSuccess(EosRam eosRam) {
        eosView.setEosRamPrice(eosRam);
    }

    @Override
    public void onError(BasicResponse res, String errorTip) {
        eosView.showError(res,errorTip);
    }

    @Override
    public void getEosAccount(LoadingView loadingView, Map<String, String> mapField) {
        eosModel.loadEosAccount(loadingView, mapField);
    }

    /**
     * Account info takes a string map, while broadcast and ABI encoding take a JSONObject; each is
     * handed to the model as given.
     */
    @Override
    public void getEosAccountInfo(LoadingView loadingView, Map<String, String> mapField, int type) {
        eosModel.loadEosAccountInfo(loadingView, mapField, type);
    }

    @Override
    public void getEosBroadcast(LoadingView loadingView, JSONObject mapField, int type) {
        eosModel.loadEosBroadcast(loadingView, mapField, type);
    }

    @Override
    public void getEosEnCodeAbi(LoadingView loadingView, JSONObject mapField, int type) {
        eosModel.loadEosEnCodeAbi(loadingView, mapField, type);
    }

    /**
     * Chain info is requested by coin id together with the same type marker used by the other
     * typed calls.
     */
    @Override
    public void getEosChainInfo(LoadingView loadingView, String coinId, int type) {
        eosModel.loadEosChainInfo(loadingView, coinId, type);
    }

    /**
     * isTest is passed to the model as a String exactly as the view supplied it.
     */
    @Override
    public void getEosRamPrice(LoadingView loadingView, String isTest) {
        eosModel.loadEosRamPrice(loadingView, isTest);
    }
}
