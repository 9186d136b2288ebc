/*
 * Declares a single call that loads a user action from a JSONObject of parameters, with a
 * LoadingView passed alongside.
 */
package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import org.json.JSONObject;

public interface ActionModel {


    void loadUserAction(LoadingView loadingView, JSONObject params);
}
