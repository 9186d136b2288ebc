package com.calrenor.links.model.bean;

import java.io.Serializable;

/**
 * The data of a Result; the server puts a code and message here when it refuses a request.
 */
public class BaseResult implements Serializable {

    private Integer code;
    private String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
