package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.model.bean.GameList;

/**
 * A screen that shows what FindPresenterImpl hands it.
 */
public interface FindView {

    void setGameList(GameList gameList, int isLoadMore);

    void setBanner(Banner banner);

    void showError(BasicResponse res, String errorTip);
}
