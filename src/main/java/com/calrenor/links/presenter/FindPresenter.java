package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

import org.json.JSONObject;

/**
 * Presenter contract for banners and game lists; getGameList also takes a number it hands back
 * with the list.
 */
public interface FindPresenter {

    void getBanner(LoadingView loadingView);

    void getGameList(LoadingView loadingView, JSONObject jsonObject, int isLoadMore);

}
