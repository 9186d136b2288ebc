/*
 * Built from a key and its country list, both fixed at construction. Sorting a list of Index
 * orders the groups by String.compareTo of their keys.
 */
package com.calrenor.links.model.bean;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * The countries under one index letter. Indexes sort by their key.
 */
public class Index implements Comparable<Index> {

    private String key;
    private List<Country> data;

    public Index(String key, List<Country> data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public List<Country> getData() {
        return data;
    }

    @Override
    public int compareTo(@NonNull Index other) {
        // Case-sensitive: "B" sorts before "a", and a null key throws.
        return key.compareTo(other.key);
    }
}
