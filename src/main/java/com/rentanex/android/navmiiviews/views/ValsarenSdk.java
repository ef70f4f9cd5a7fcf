/*
 * Holds one shared set of navigation services for the views: a control object, a private API taken
 * from that control, and map-report and user-profile managers. getInstance creates the single
 * holder on its first call. A control must be set before getValsarenControl is used. The private
 * API is fetched from the control on first request and cleared whenever a different control is
 * set. Both managers are built on demand with no-arg constructors unless a caller supplies one
 * through its setter.
 */
package com.rentanex.android.navmiiviews.views;

import com.rentanex.android.navmiiviews.ValsarenControlNotInitizlizedException;

import mivono.android.navigationsystem.userprofile.UserProfileManager;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenPrivateApi;
import navmiisdk.mapreports.MapReportsManager;

public class ValsarenSdk {

    /**
     * Created by the first getInstance call and never reset by this class; the private constructor
     * keeps it the only instance.
     */
    private static ValsarenSdk sInstance;

    private ValsarenControl valsarenControl;
    private ValsarenPrivateApi privateApi;
    private MapReportsManager mapReportsManager;
    private UserProfileManager userProfileManager;

    public static ValsarenSdk getInstance() {
        if (sInstance == null) {
            sInstance = new ValsarenSdk();
        }
        return sInstance;
    }

    private ValsarenSdk() {
    }

    /**
     * Throws until setValsarenControl has been given a non-null control.
     */
    public ValsarenControl getValsarenControl() {
        if (valsarenControl == null) {
            throw new ValsarenControlNotInitizlizedException();
        }
        return valsarenControl;
    }

    public void setValsarenControl(ValsarenControl valsarenControl) {
        // This is a reference comparison. Setting the same control again keeps the cached private
        // API. Any other value, null included, clears it so that the next getPrivateApi fetches it
        // from the new control.
        if (this.valsarenControl != valsarenControl) {
            this.privateApi = null;
        }
        this.valsarenControl = valsarenControl;
    }

    public ValsarenPrivateApi getPrivateApi() {
        // If the control is null or the reflective call fails, the field stays null, so this
        // returns null and tries again on the next call.
        if (privateApi == null) {
            initPrivateApi(valsarenControl);
        }
        return privateApi;
    }

    // Obtains the private API reflectively from the NavigationSystem implementation; failures are ignored.
    public void initPrivateApi(ValsarenControl valsarenControl) {
        if (valsarenControl == null) {
            return;
        }

        try {
            // This works only when the control is an instance of that class and the result casts
            // to ValsarenPrivateApi. Otherwise the exception is caught and the field keeps its
            // previous value.
            this.privateApi = (ValsarenPrivateApi) Class.forName("mivono.android.navigationsystem.NavigationSystem").getMethod("getPrivateApi").invoke(valsarenControl);
        } catch (Exception e) {
            return;
        }
    }

    public MapReportsManager getMapReportsManager() {
        // Passing null to the setter makes the next call here build a fresh manager.
        if (mapReportsManager == null) {
            mapReportsManager = new MapReportsManager();
        }
        return mapReportsManager;
    }

    public void setMapReportsManager(MapReportsManager mapReportsManager) {
        this.mapReportsManager = mapReportsManager;
    }

    public UserProfileManager getUserProfileManager() {
        // Same lazy creation as the map-reports manager: null means one is built on the next call.
        if (userProfileManager == null) {
            userProfileManager = new UserProfileManager();
        }
        return userProfileManager;
    }

    public void setUserProfileManager(UserProfileManager userProfileManager) {
        this.userProfileManager = userProfileManager;
    }
}
