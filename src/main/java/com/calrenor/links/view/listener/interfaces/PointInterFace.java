/*
 * Score list callbacks: a tap carrying a URL, and a withdraw tap carrying ScoreData.
 */
package com.calrenor.links.view.listener.interfaces;

import com.calrenor.links.model.bean.Score;

public interface PointInterFace {

    void clickPoint(int position, String url);
    void clickWithDraw(int position, Score.ScoreData scoreData);
}
