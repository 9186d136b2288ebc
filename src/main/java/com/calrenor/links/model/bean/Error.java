/*
 * Holds a failed response's error code and message, both fixed at construction; unlike BaseResult,
 * the code here is a String.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;

/**
 * The "error" object of a failed response.
 */
public class Error implements Serializable {

    private String code;
    private String message;

    public Error(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
