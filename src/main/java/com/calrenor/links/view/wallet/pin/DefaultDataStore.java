package com.calrenor.links.view.wallet.pin;

import java.util.HashMap;

/**
 * Keeps the data in memory.
 */
public class DefaultDataStore extends HashMap<String, Object> implements DataStore {
}
