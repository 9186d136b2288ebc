package com.calrenor.links.model.bean;

import java.io.Serializable;

/**
 * Multisig transaction answer; callers read no fields.
 */
public class SignTx extends BaseResult implements Serializable {
}
