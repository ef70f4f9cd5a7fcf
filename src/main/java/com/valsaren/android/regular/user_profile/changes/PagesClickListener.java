package com.valsaren.android.regular.user_profile.changes;

/**
 * The host of the profile-change pages, told when a page's next button is pressed.
 */
public interface PagesClickListener {

    void onNextPageClicked();
}
