package com.calrenor.links.model.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * EOS chain info (the node's get_info keys the signer reads). toString gives it as JSON, the
 * chain_info the EOS signer takes.
 */
public class EosInfo extends BaseResult implements Serializable {

    private String chain_id;
    private String head_block_id;
    private String head_block_time;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
