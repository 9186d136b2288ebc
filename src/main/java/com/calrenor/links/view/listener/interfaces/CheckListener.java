/*
 * Callback reporting the new checked state of the item at a position.
 */
package com.calrenor.links.view.listener.interfaces;

public interface CheckListener {
    void check(int position, boolean isCheck);
}
