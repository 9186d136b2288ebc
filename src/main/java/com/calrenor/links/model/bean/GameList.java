/*
 * Wraps the list of DApps that a find request returns, as a Result's data.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.util.List;

public class GameList extends BaseResult implements Serializable {

    private List<Game> games;

    public List<Game> getGames() {
        return games;
    }
}
