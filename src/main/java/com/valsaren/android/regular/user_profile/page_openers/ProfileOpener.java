package com.valsaren.android.regular.user_profile.page_openers;

/**
 * A host that can open the profile of the signed-in user.
 */
public interface ProfileOpener {

    void openProfilePage();
}
