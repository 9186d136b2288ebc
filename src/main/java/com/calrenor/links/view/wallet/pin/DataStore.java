package com.calrenor.links.view.wallet.pin;

/**
 * Data the PIN part keeps while the app runs; BaseApplication clears it at start.
 */
public interface DataStore {
    void clear();
}
