/*
 * Shows the users table in a WebView built in code. It loads the address that UserProfileUtils
 * builds from the profile, its session token and the device language.
 */
package com.valsaren.android.regular.user_profile.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valsaren.android.R;
import com.valsaren.android.base.user_profile.UserProfileUtils;

import mivono.android.navigationsystem.userprofile.UserProfile;

import java.util.Locale;

/**
 * The users table, a web page of the profile service opened with the session of the signed-in
 * user.
 */
public class UsersTableFragment extends ProfBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call creates a fresh WebView, which becomes the page's whole view.
        WebView webView = new WebView(getActivity());
        UserProfile profile = getUserProfile();
        // Without a signed-in profile, the token passed on is an empty string.
        String sessionToken = profile != null ? profile.getSessionToken() : "";
        webView.loadUrl(UserProfileUtils.generateUsersTableUri(profile, sessionToken,
                Locale.getDefault().getLanguage()).toString());
        return webView;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_UsersTable);
    }

    public static UsersTableFragment newInstance() {
        return new UsersTableFragment();
    }
}
