package com.rentanex.android.navmiiviews.fragments.base;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenPrivateApi;
import navmiisdk.mapreports.MapReportsManager;

/**
 * Base fragment of the screens that work with the SDK.
 */
public abstract class ValsarenFragment extends Fragment {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread: at once when called there, otherwise posted.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public ValsarenSdk getValsarenSdk() {
        return ValsarenSdk.getInstance();
    }

    /**
     * Throws ValsarenControlNotInitizlizedException until the application has set the control.
     */
    public ValsarenControl getValsarenControl() {
        return getValsarenSdk().getValsarenControl();
    }

    public ValsarenPrivateApi getPrivateApi() {
        return getValsarenSdk().getPrivateApi();
    }

    public MapReportsManager getMapReportsManager() {
        return getValsarenSdk().getMapReportsManager();
    }

    /**
     * Gives the fragment the back press first: true when it has handled it.
     */
    public boolean onBackPressed() {
        return false;
    }
}
