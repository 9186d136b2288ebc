package com.calrenor.links.utils.wheel.adapter;

import android.content.Context;

/**
 * Items of a WheelView taken from an array; each shows as its String value.
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
