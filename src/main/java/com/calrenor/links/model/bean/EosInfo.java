package com.calrenor.links.model.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * EOS chain info (the fields of the node's get_info). toString gives it as JSON, the chain_info
 * the EOS signer takes.
 */
public class EosInfo extends BaseResult implements Serializable {

    private String chain_id;
    private Long head_block_num;
    private String head_block_id;
    private String head_block_time;
    private Long last_irreversible_block_num;
    private String last_irreversible_block_id;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
