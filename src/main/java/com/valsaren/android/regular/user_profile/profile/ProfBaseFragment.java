/*
 * Base for the profile screens. It exposes the host activity as a ProfilePageManager. It closes
 * the activity once the user profile reports being logged out, checked on every resume and
 * whenever a log-out finishes. The profile listener is added in onResume and removed in onPause,
 * so only a resumed fragment receives log-out events.
 */
package com.valsaren.android.regular.user_profile.profile;

import com.valsaren.android.base.user_profile.ProfileListener;
import com.valsaren.android.base.user_profile.ProfileManager;
import com.valsaren.android.regular.user_profile.BaseFragment;
import com.valsaren.android.regular.user_profile.page_openers.ProfilePageManager;

import mivono.android.navigationsystem.userprofile.RequestResult;

public class ProfBaseFragment extends BaseFragment {

    private ProfileListener profileListener = new FragmentProfileListener();
    /**
     * Set to true just before finishActivity when the profile is found logged out; subclasses can
     * read it.
     */
    protected boolean isLoggedOut = false;

    public ProfilePageManager getPageManager() {
        // The cast throws ClassCastException if the host activity does not implement
        // ProfilePageManager.
        return (ProfilePageManager) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null profile skips the check, so the activity stays open.
        if (getUserProfile() != null && !getUserProfile().isLoggedIn()) {
            isLoggedOut = true;
            finishActivity();
        }

        // Registered even when finishActivity was just called; the matching onPause removes it.
        ProfileManager.getInstance().addUserProfileListener(profileListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        ProfileManager.getInstance().removeUserProfileListener(profileListener);
    }

    /**
     * An inner class, so the callback can reach the fragment's getUserProfile, isLoggedOut and
     * finishActivity.
     */
    private class FragmentProfileListener extends ProfileListener {
        @Override
        public void onLogOutFinished(RequestResult result) {
            super.onLogOutFinished(result);
            // Re-reads the profile after log-out, so the activity closes only if the profile now
            // reports being logged out.
            if (getUserProfile() != null && !getUserProfile().isLoggedIn()) {
                isLoggedOut = true;
                finishActivity();
            }
        }
    }
}
