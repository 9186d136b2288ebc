package com.calrenor.links.model.bean;

import java.io.Serializable;

/**
 * The user behind a client id: isValidUser 0 for a guest, 1 for a registered user.
 */
public class RawUser extends BaseResult implements Serializable {

    private Integer isValidUser;
    private String nickname;

    public Integer getIsValidUser() {
        return isValidUser;
    }

    public String getNickname() {
        return nickname;
    }
}
