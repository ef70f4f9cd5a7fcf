package com.valsaren.android.in_car.search.common;

import java.util.List;

/**
 * Listener for contact items selected in search
 *
 */
public interface OnSearchContactSelected {

    /**
     * Notify contact item clicked.
     *
     * @param name name of selected contact
     * @param numbers phone numbers
     */
    void onSearchContactSelected(String name, List<String> numbers);
}
