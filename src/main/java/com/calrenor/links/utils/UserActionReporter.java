/*
 * Sends user-action records through an ActionPresenterImpl that is given this object as its
 * ActionView. The presenter's results therefore come back to showError or setUserAction, which
 * only log them. recordUserAction builds a JSON body of clientId, the device id, actionId and
 * desc, and hands it with the loading view to the presenter.
 */
package com.calrenor.links.utils;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.presenter.ActionPresenter;
import com.calrenor.links.presenter.impl.ActionPresenterImpl;
import com.calrenor.links.view.views.ActionView;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActionReporter implements ActionView {

    private static UserActionReporter instance;

    private ActionPresenter actionPresenter;

    public UserActionReporter() {
        actionPresenter = new ActionPresenterImpl(this);
    }

    public static UserActionReporter getInstance() {
        if (instance == null) {
            instance = new UserActionReporter();
        }

        return instance;
    }

    public void recordUserAction(LoadingView loadingView, String clientId, String actionId, String desc) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientId", clientId);
            jsonObject.put("deviceNo", WalletUtils.getDeviceId());
            jsonObject.put("actionId", actionId);
            jsonObject.put("desc", desc);
        } catch (JSONException e) {
            Logger.info("-------JSON_error-------->" + e.getMessage());
        }
        actionPresenter.getUserAction(loadingView, jsonObject);
    }

    @Override
    public void showError(BasicResponse response, String url) {
        Logger.info("-------url-------->" + url + "------error------>" + (response != null ? response.getMessage() : "null"));
    }

    @Override
    public void setUserAction(BaseResult result) {
        // A null result logs nothing.
        if (result != null) {
            Logger.debug("-------user_action-------->success");
        }
    }
}
