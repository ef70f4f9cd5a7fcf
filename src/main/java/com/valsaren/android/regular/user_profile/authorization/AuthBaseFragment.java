package com.valsaren.android.regular.user_profile.authorization;

import com.valsaren.android.regular.user_profile.BaseFragment;
import com.valsaren.android.regular.user_profile.page_openers.AuthorizationPageManager;

/**
 * Base for the authorization pages.
 */
public class AuthBaseFragment extends BaseFragment {

    /**
     * The host activity must implement AuthorizationPageManager.
     */
    public AuthorizationPageManager getPageManager() {
        return (AuthorizationPageManager) getActivity();
    }
}
