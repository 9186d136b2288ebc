/*
 * Declares a single call that takes a loading view and a JSON object.
 */
package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

import org.json.JSONObject;

public interface ActionPresenter {

    void getUserAction(LoadingView loadingView, JSONObject jsonObject);

}
