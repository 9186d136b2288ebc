/*
 * Progress callback receiving the current and the total byte counts.
 */
package com.calrenor.links.view.listener.interfaces;

/**
 * @ClassName:  OnProgressBarListener
 */
public interface OnProgressBarListener {
    public void onProgressChange(int curBytes, int totalBytes);
}
