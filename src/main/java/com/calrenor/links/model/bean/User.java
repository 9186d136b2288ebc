/*
 * Carries a logged-in user's session as a Result's data: the access token, the nickname and the
 * mobile number, all read-only Strings.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;

/**
 * A logged-in user; accessToken goes into the Authorization header.
 */
public class User extends BaseResult implements Serializable {

    private String accessToken;
    private String nickname;
    private String mobile;

    public String getAccessToken() {
        return accessToken;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }
}
