package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Union;
import com.calrenor.links.model.bean.UnionCount;

/**
 * What RelationUnionModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnRelationUnionListener {

    void onSuccess(BaseResult baseResult, String tag);

    void onSuccess(Union union);

    void onSuccess(UnionCount unionCount);

    void onSuccess(BaseResult baseResult, String tag, String clientId);

    void onError(BasicResponse basicResponse, String tag);
}
