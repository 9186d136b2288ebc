/*
 * Generic callback passing the clicked view and an item of type T.
 */
package com.calrenor.links.view.listener.interfaces;

import android.view.View;

public interface ScrollTopInterFace<T> {
    void onScrollTopClick(View v, T t);
}
