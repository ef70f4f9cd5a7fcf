package com.valsaren.android.regular.user_profile.page_openers;

/**
 * Opens the pages of the authorization screens: log-in, sign-up, password restore, account
 * creation and, once signed in, the profile.
 */
public interface AuthorizationPageManager extends ProfileOpener {

    void openFacebookLogInPage();

    void openValsarenLogInPage();

    void openValsarenSignUpPage();

    void openRestorePasswordPage(String email);

    void openCreateAccountPage();
}
