package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import org.json.JSONObject;

/**
 * loadFreeUnion takes the wallet's client id beside the JSONObject body; the other calls take one
 * argument.
 */
public interface RelationUnionModel {

    void loadGetUnion(LoadingView loadingView, String clientId);

    void loadGetUnionCount(LoadingView loadingView, String clientId);

    void loadCreateRelation(LoadingView loadingView, JSONObject jObject);

    void loadFreeUnion(LoadingView loadingView, JSONObject jObject, String clientId);
}
