package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.model.bean.GameList;

/**
 * What FindModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnFindListener {

    void onSuccess(GameList gameList, int isLoadMore);

    void onSuccess(Banner banner);

    void onError(BasicResponse res, String errorTip);
}
