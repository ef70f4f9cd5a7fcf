/*
 * Stands in as a ProfileManager with no SDK manager behind it. The superclass is built with null,
 * so no listener is registered. Each request method overridden here returns a Single that fails on
 * subscription with a RuntimeException saying the SDK is not initialised. The query methods answer
 * without touching the null field, reporting no profile, no trips manager and a logged-out state.
 * ProfileManager.getInstance hands out one of these whenever init has not run.
 */
package com.valsaren.android.base.user_profile;

import android.support.annotation.Nullable;

import mivono.android.navigationsystem.userprofile.RequestResult;
import mivono.android.navigationsystem.userprofile.TripsManager;
import mivono.android.navigationsystem.userprofile.UserProfile;

import rx.Single;

public class NullProfileManager extends ProfileManager {

    public NullProfileManager() {
        // With a null SDK manager the base constructor skips listener registration, and the base
        // add and remove listener methods become no-ops because they check for null.
        super(null);
    }

    @Override
    public Single<RequestResult> logInWithEmail(String login,
                                                String password) {
        // Single.error defers the failure to subscription, so callers see it in their error
        // callback rather than as a thrown exception here.
        return Single.error(new RuntimeException("SDK is not init"));
    }

    @Override
    public Single<RequestResult> logInWithFacebook(String facebookToken) {
        return Single.error(new RuntimeException("SDK is not init"));
    }

    @Override
    public Single<RequestResult> logOut() {
        return Single.error(new RuntimeException("SDK is not init"));
    }

    @Override
    public Single<RequestResult> changePassword(String oldPassword,
                                                String newPassword) {
        return Single.error(new RuntimeException("SDK is not init"));
    }

    @Override
    public Single<RequestResult> deleteAccount(String password) {
        return Single.error(new RuntimeException("SDK is not init"));
    }

    @Override
    public Single<RequestResult> signUpWithEmail(String fullName,
                                                 String displayName,
                                                 String email,
                                                 String password,
                                                 String avatar) {
        return Single.error(new RuntimeException("SDK is not init"));
    }

    @Override
    public Single<RequestResult> restorePassword(String email) {
        return Single.error(new RuntimeException("SDK is not init"));
    }

    @Nullable
    @Override
    public TripsManager getTripsManager() {
        return null;
    }

    @Nullable
    @Override
    public UserProfile getUserProfile() {
        return null;
    }

    @Override
    public boolean isLoggedIn() {
        // Overridden because the base version would dereference the null SDK manager.
        return false;
    }
}
