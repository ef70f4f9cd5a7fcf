/*
 * Base fragment for user-profile screens. It gives shared access to the profile manager, the SDK
 * control and toasts, runs a loading dialog, and holds a group of Rx subscriptions that are
 * cleared on destroy. The loading state is kept in a flag and applied to the fragment manager only
 * while resumed. onResume applies it again, so a show or hide asked for while paused takes effect
 * on return. The instance is retained across configuration changes.
 */
package com.valsaren.android.regular.user_profile;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.rentanex.android.navmiiviews.views.SdkHolder;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.user_profile.ProfileManager;

import mivono.android.navigationsystem.userprofile.TripsManager;
import mivono.android.navigationsystem.userprofile.UserProfile;

import navmiisdk.ValsarenControl;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {

    /**
     * Created in onCreate. showToast(String) relies on it.
     */
    private Localizer localizer;
    /**
     * Holds subscriptions that subclasses add through addSubscription. It is emptied in onDestroy.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private boolean isLoading = false;

    public final ProfileManager getProfileManager() {
        return ProfileManager.getInstance();
    }

    @Nullable
    public final UserProfile getUserProfile() {
        return getProfileManager().getUserProfile();
    }

    @Nullable
    public final TripsManager getTripsManager() {
        return getProfileManager().getTripsManager();
    }

    public final ValsarenControl getValsarenControl() {
        // The host activity must implement SdkHolder, or this cast throws.
        return ((SdkHolder) getActivity()).getValsarenControl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localizer = new Localizer(getActivity().getApplicationContext());
        // Because the fragment is retained, fields such as isLoading and subscriptions survive the
        // activity being recreated.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, so returning to this fragment restores its title.
        getActivity().setTitle(getTitle());
        updateLoadingDialogState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearSubscriptions();
        // Hands the destroyed fragment to the application's reference watcher.
        ValsarenApplication.getRefWatcher(getActivity()).watch(this);
    }

    public boolean isSdkInit() {
        // Returns false while detached instead of failing on the cast.
        return getActivity() != null && ((SdkHolder) getActivity()).isSdkInitialized();
    }

    protected String getTitle() {
        return getString(R.string.Profile_MyValsaren_new, getString(R.string.app_label));
    }

    protected void showLoadingDialog() {
        isLoading = true;
        updateLoadingDialogState();
    }

    protected void hideLoadingDialog() {
        isLoading = false;
        updateLoadingDialogState();
    }

    private void updateLoadingDialogState() {
        // No transactions while not resumed. The skipped update is reapplied by onResume.
        if (!isResumed()) { return;}
        // Looking up by tag means a second show call does not stack another dialog.
        Fragment dialog = getFragmentManager().findFragmentByTag(ProfileLoadingDialog.TAG);
        if (isLoading) {
            if (dialog == null)
                ProfileLoadingDialog.newInstance().show(getFragmentManager(), ProfileLoadingDialog.TAG);
        } else {
            if (dialog != null)
                getFragmentManager().beginTransaction().remove(dialog).commit();
        }
    }

    public final void finishFragment() {
        // A finish asked for while not resumed is dropped, not deferred the way the loading dialog
        // is.
        if (isResumed())
            getFragmentManager().popBackStack();
    }

    public final void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void showToast(String message) {
        // String messages pass through the localizer first. The resource-id overload below uses
        // Toast directly.
        Toast.makeText(getActivity(), localizer.getStringOrValue(message), Toast.LENGTH_SHORT).show();
    }

    public void showToast(@StringRes int message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected void clearSubscriptions() {
        // Unsubscribes and removes everything, but the composite still accepts new subscriptions
        // afterwards.
        subscriptions.clear();
    }

}
