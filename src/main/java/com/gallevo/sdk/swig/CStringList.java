package com.gallevo.sdk.swig;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of strings handed out by the native side.
 */
public class CStringList {

    private final List<String> items;

    public CStringList(List<String> items) {
        this.items = new ArrayList<String>(items);
    }

    public int size() {
        return items.size();
    }

    public String get(int index) {
        return items.get(index);
    }
}
