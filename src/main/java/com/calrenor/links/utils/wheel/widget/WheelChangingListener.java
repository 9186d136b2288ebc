package com.calrenor.links.utils.wheel.widget;

/**
 * Told each time a WheelView's current item changes.
 */
public interface WheelChangingListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
