/*
 * Single no-argument callback, onDrawerClick, for a drawer tap.
 */
package com.calrenor.links.view.listener.interfaces;

public interface DrawerInterFace {
    void onDrawerClick();
}
