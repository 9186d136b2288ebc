/*
 * Callbacks for the union screens, each result in its own method, and failures in showError.
 */
package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Union;
import com.calrenor.links.model.bean.UnionCount;

/**
 * A screen that shows what RelationUnionPresenterImpl hands it.
 */
public interface RelationUnionView {

    void setCreateUnion(BaseResult baseResult);

    void setUnion(Union union);

    void setUnionCount(UnionCount unionCount);

    /**
     * The free-union result comes with a url string next to it.
     */
    void setFreeUnion(BaseResult baseResult, String url);

    void showError(BasicResponse basicResponse, String tag);
}
