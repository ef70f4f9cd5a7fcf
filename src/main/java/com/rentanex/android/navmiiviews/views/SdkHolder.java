package com.rentanex.android.navmiiviews.views;

import mivono.android.navigationsystem.userprofile.UserProfileManager;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenPrivateApi;

/**
 * Gives access to the SDK objects: implemented by the application and by its activities.
 */
public interface SdkHolder {

    ValsarenSdk getValsarenSdk();

    ValsarenControl getValsarenControl();

    ValsarenPrivateApi getPrivateApi();

    UserProfileManager getUserProfileManager();

    /**
     * True once the control has reported that it is initialized.
     */
    boolean isSdkInitialized();
}
