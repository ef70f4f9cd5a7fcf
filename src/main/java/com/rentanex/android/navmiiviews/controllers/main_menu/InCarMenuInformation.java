/*
 * Holds the tag list, search helper and opening side for one menu stack, as InCarMenuController
 * keeps for its current and parked menus. Tags stay unique and in insertion order, so the first is
 * the anchor and the last is the top.
 */
package com.rentanex.android.navmiiviews.controllers.main_menu;

import com.rentanex.android.navmiiviews.fragments.in_car.BaseSearchHelper;

import java.util.ArrayList;

public class InCarMenuInformation {

    private ArrayList<String> fragmentTags;
    private BaseSearchHelper searchHelper;

    private boolean shouldOpenFromLeftSide = false;
    private boolean shouldBeRemoved = false;

    public InCarMenuInformation() {
        fragmentTags = new ArrayList<>();
    }

    public void addTag(String tag) {
        // Duplicates are ignored, so re-adding a tag keeps its original position.
        if (!fragmentTags.contains(tag)) {
            fragmentTags.add(tag);
        }
    }

    public void removeTag(String tag) {
        if (fragmentTags.contains(tag)) {
            // Removes the first match; since tags are unique, that is the only one.
            fragmentTags.remove(tag);
        }
    }

    public String getTag(int position) {
        // Positions at or past the end yield an empty string instead of throwing.
        if (position >= fragmentTags.size()) {
            return "";
        }

        return fragmentTags.get(position);
    }

    public String getAnchorTag() {
        // An empty record gives an empty string rather than throwing.
        if (fragmentTags.isEmpty()) {
            return "";
        }

        return fragmentTags.get(0);
    }

    public String getLastTag() {
        if (fragmentTags.size() > 0) {
            return fragmentTags.get(fragmentTags.size() - 1);
        } else {
            return "";
        }
    }

    public int getTagCount() {
        return fragmentTags.size();
    }

    public boolean contains(String tag) {
        return fragmentTags.contains(tag);
    }

    public BaseSearchHelper getSearchHelper() {
        return searchHelper;
    }

    public boolean isPossibleToClose() {
        // The same test as a non-zero tag count.
        return fragmentTags.size() > 0;
    }

    public void setSearchHelper(BaseSearchHelper helper) {
        this.searchHelper = helper;
    }

    public boolean shouldOpenFromLeftSide() {
        return shouldOpenFromLeftSide;
    }

    public void setShouldOpenFromLeftSide(boolean shouldOpenFromLeftSide) {
        this.shouldOpenFromLeftSide = shouldOpenFromLeftSide;
    }

    public boolean isShouldBeRemoved() {
        return shouldBeRemoved;
    }

    public void setShouldBeRemoved(boolean shouldBeRemoved) {
        this.shouldBeRemoved = shouldBeRemoved;
    }
}
