/*
 * Gives every UserProfileListener callback it overrides an empty body, so a class that cares about
 * one event can extend it, override just that method and be registered with ProfileEventsHandler.
 */
package com.valsaren.android.base.user_profile;

import mivono.android.navigationsystem.userprofile.LogInMethod;
import mivono.android.navigationsystem.userprofile.RequestResult;
import mivono.android.navigationsystem.userprofile.UserProfileListener;

/**
 * A UserProfileListener that ignores every event; subclasses override the ones they need.
 */
public class ProfileListener implements UserProfileListener {

    @Override
    public void onProfileChanged() {
    }

    /**
     * Because every body here is empty, overrides need not call super, and calling it changes
     * nothing.
     */
    @Override
    public void onLogInFinished(LogInMethod logInMethod, RequestResult requestResult) {
    }

    @Override
    public void onLogOutFinished(RequestResult requestResult) {
    }

    @Override
    public void onSignUpFinished(LogInMethod logInMethod, RequestResult requestResult) {
    }

    @Override
    public void onChangePasswordFinished(RequestResult requestResult) {
    }

    @Override
    public void onRestorePasswordFinished(RequestResult requestResult) {
    }

    @Override
    public void onDeleteAccountFinished(RequestResult requestResult) {
    }

    @Override
    public void onProfileUpdateFinished(RequestResult requestResult) {
    }
}
