package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import org.json.JSONObject;

/**
 * loadFreeUnion takes a public key string beside the JSONObject body; the other calls take one
 * argument.
 */
public interface RelationUnionModel {

    void loadGetUnion(LoadingView loadingView, String explicitAmount);

    void loadGetUnionCount(LoadingView loadingView, String account);

    void loadCreateRelation(LoadingView loadingView, JSONObject jObject);

    void loadFreeUnion(LoadingView loadingView, JSONObject jObject, String gPublicKey);
}
