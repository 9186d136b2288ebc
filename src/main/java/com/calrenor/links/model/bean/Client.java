package com.calrenor.links.model.bean;

import java.io.Serializable;

/**
 * Answer to createClient; callers only check that it arrived.
 */
public class Client extends BaseResult implements Serializable {
}
