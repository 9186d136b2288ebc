/*
 * Receives MineModelImpl results: seven onSuccess overloads typed by answer class, one taking a
 * BaseResult with a tagUrl, and onError for failures.
 */
package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Account;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BmRecord;
import com.calrenor.links.model.bean.GameResult;
import com.calrenor.links.model.bean.HdCard;
import com.calrenor.links.model.bean.Score;
import com.calrenor.links.model.bean.ScoreRecord;

/**
 * What MineModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnMineListener {

    void onSuccess(Score score);

    void onSuccess(ScoreRecord scoreRecord);

    void onSuccess(Account acount);

    void onSuccess(BmRecord bmRecord);

    void onSuccess(HdCard hdCard);

    void onSuccess(GameResult gameResult);

    /**
     * Answers without a class of their own arrive here; tagUrl is the only value shown that
     * separates them, so a handler should branch on it.
     */
    void onSuccess(BaseResult result, String tagUrl);

    void onSuccess(Banner banner);

    void onError(BasicResponse res, String errorTip);
}
