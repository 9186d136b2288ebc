/*
 * Describes one DApp of the find page: name, URL, description, logo, chain, layout flag, tag and
 * two activity figures. Unlike the response beans it has setters, so app code can build or change
 * a Game as well as read one parsed from a GameList.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;

/**
 * A DApp of the find page. chainType: 2 ETH, 3 EOS, 4 TRX.
 */
public class Game implements Serializable {

    private Integer id;
    private String gameName;
    private String gameUrl;
    private String description;
    /**
     * 2 is ETH, 3 is EOS and 4 is TRX; the code gives no meaning to other values.
     */
    private Integer chainType;
    /**
     * An Integer, not a boolean, so it can be null when the key is missing.
     */
    private Integer isHorizontal;
    private Integer gameTag;
    private String logoUrl;
    private String tradeAmountByDay;
    private Integer onlineNumber;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getChainType() {
        return chainType;
    }

    public void setChainType(Integer chainType) {
        this.chainType = chainType;
    }

    public Integer getIsHorizontal() {
        return isHorizontal;
    }

    public void setIsHorizontal(Integer isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    public void setGameTag(Integer gameTag) {
        this.gameTag = gameTag;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTradeAmountByDay() {
        return tradeAmountByDay;
    }

    public Integer getOnlineNumber() {
        return onlineNumber;
    }
}
