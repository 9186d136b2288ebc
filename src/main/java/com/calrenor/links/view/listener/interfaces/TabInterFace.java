/*
 * Single callback reporting the index of a tapped tab.
 */
package com.calrenor.links.view.listener.interfaces;

public interface TabInterFace {

    void onTabClick(int position);

}
