package com.calrenor.links.model.bean;

import com.calrenor.links.base.BasicResponse;

/**
 * The server's envelope: code, message and error from BasicResponse, the payload under "data".
 */
public class Result<T extends BaseResult> extends BasicResponse {

    private T data;

    public T getData() {
        return data;
    }
}
