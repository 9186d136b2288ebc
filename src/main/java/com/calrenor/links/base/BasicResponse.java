/*
 * Serializable response envelope holding a code, a message and an error. Success is decided from
 * whichever of the code or the error the server filled in.
 */
package com.calrenor.links.base;

import com.calrenor.links.model.bean.Error;

import java.io.Serializable;

public class BasicResponse implements Serializable {
    private Integer code;
    private String message;
    private Error error;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public boolean isSuccess() {
        // A code takes precedence: 200 means success and any other value means failure. Without a
        // code, success means there is no error object. For example, a null code with a null error
        // gives true.
        if (code != null) {
            return code == 200;
        }
        return error == null;
    }
}
