package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import org.json.JSONObject;

/**
 * Declares banner loading and a game-list load that carries JSONObject parameters and an int
 * position.
 */
public interface FindModel {

    void loadBanner(LoadingView loadingView);

    void loadGameList(LoadingView loadingView, JSONObject jParams, int position);
}
