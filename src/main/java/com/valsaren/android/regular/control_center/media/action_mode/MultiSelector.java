/*
 * Tracks which positions of a list are checked. Checking stores the position in a
 * SparseBooleanArray and unchecking deletes it, so the array's keys are exactly the checked
 * positions. getSelectedItems reads them back in ascending order.
 */
package com.valsaren.android.regular.control_center.media.action_mode;

import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The checked positions of a list, in ascending order.
 */
public class MultiSelector {

    private final SparseBooleanArray selections = new SparseBooleanArray();

    public void setItemChecked(int position, boolean checked) {
        if (checked) {
            selections.put(position, true);
        } else {
            // Deleting rather than storing false keeps unchecked positions out of the keys, which
            // getSelectedItems relies on.
            selections.delete(position);
        }
    }

    public boolean isItemSelected(int position) {
        // A position never checked reads as false.
        return selections.get(position);
    }

    public List<Integer> getSelectedItems() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < selections.size(); i++) {
            positions.add(selections.keyAt(i));
        }
        return positions;
    }

    public void clearSelections() {
        selections.clear();
    }
}
