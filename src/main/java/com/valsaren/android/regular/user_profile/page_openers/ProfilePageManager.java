package com.valsaren.android.regular.user_profile.page_openers;

/**
 * Opens the pages of the profile screens; after a log-out or an account deletion, the
 * authorization screen.
 */
public interface ProfilePageManager extends ChooseAvatarOpener {

    void openChangePasswordPage();

    void openEditProfilePage();

    void openUsersTablePage();

    void openTripsPage();

    void openAuthorizationPage();
}
