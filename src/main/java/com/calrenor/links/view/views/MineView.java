/*
 * Callbacks for the user's own screens, with scores, records, transfers and banners each in a
 * typed method, and failures in showError with the response and a tip.
 */
package com.calrenor.links.view.views;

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
 * A screen that shows what MinePresenterImpl hands it.
 */
public interface MineView {

    void setScoreAmount(Score score);

    void setScoreRecords(ScoreRecord scoreRecord);

    void setBmAccount(Account acount);

    void setBmRecord(BmRecord bmRecord);

    void setHdTransferList(HdCard hdCard);

    void setGameTransaction(GameResult gameResult);

    /**
     * This and setWithDrawBm both receive a plain BaseResult, so the screen tells them apart only
     * by which method is called.
     */
    void setTransferToMine(BaseResult result);

    void setWithDrawBm(BaseResult result);

    void setBanner(Banner banner);

    void showError(BasicResponse res, String errorTip);
}
