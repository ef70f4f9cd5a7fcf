/*
 * Hosts the profile fragments and implements ProfilePageManager, opening pages either as fragments
 * through openFragment or as separate activities. onCreate shows the important-notice dialog once
 * when started after authorization. It then opens the edit-profile page when the USER_SETTINGS
 * extra is true. Otherwise it launches ProfileChangesActivity while the ShowProfileChanges
 * preference is set, a flag that activity clears. ProfileFragment is the first fragment, supplied
 * by onCreateFirstFragment.
 */
package com.valsaren.android.regular.user_profile.profile;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.user_profile.BaseActivity;
import com.valsaren.android.regular.user_profile.authorization.AuthorizationActivity;
import com.valsaren.android.regular.user_profile.changes.ProfileChangesActivity;
import com.valsaren.android.regular.user_profile.page_openers.ProfilePageManager;
import com.valsaren.android.regular.user_profile.profile.choose_avatar.ChooseAvatarActivity;
import com.valsaren.android.regular.user_profile.trips.trip_list.TripListActivity;

import org.jetbrains.annotations.NotNull;

public class ProfileActivity extends BaseActivity implements ProfilePageManager {

    /**
     * Extra key that startAfterAuthotization sets to true.
     */
    private static final String AFTER_AUTHORIZATION_EXTRA = "afterAuthorization";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so start and createIntent never show the notice.
        boolean afterAuthorization = getIntent().getBooleanExtra(AFTER_AUTHORIZATION_EXTRA, false);
        if (afterAuthorization) {
            onShowImportantNoticeDialog();
            // Resets the extra on this intent object, so a later onCreate reading the same intent
            // skips the dialog.
            clearAfterAuthorizationFlag();
        }

        // Only true here opens edit profile; the changes screen is then not considered at all.
        if (getIntent().getBooleanExtra("USER_SETTINGS", false)) {
            openEditProfilePage();
        } else {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Defaults to false; ProfileChangesActivity sets the flag to false each time it is
            // created, so this launch stops after it has been shown.
            if (pref.getBoolean(SettingsKeys.ShowProfileChanges.key(), false)) {
                ProfileChangesActivity.start(this);
            }
        }
    }

    private void onShowImportantNoticeDialog() {
        ImportantNoticeDialog importantNoticeDialog = ImportantNoticeDialog.newInstance();
        importantNoticeDialog.show(getFragmentManager(), ImportantNoticeDialog.TAG);
    }

    private void clearAfterAuthorizationFlag() {
        getIntent().putExtra(AFTER_AUTHORIZATION_EXTRA, false);
    }

    @NotNull
    @Override
    protected Fragment onCreateFirstFragment() {
        return ProfileFragment.newInstance(false);
    }

    @Override
    public void openChangePasswordPage() {
        openFragment(ChangePasswordFragment.newInstance());
    }

    @Override
    public void openEditProfilePage() {
        openFragment(EditProfileFragment.newInstance());
    }

    @Override
    public void openUsersTablePage() {
        openFragment(UsersTableFragment.newInstance());
    }

    @Override
    public void openTripsPage() {
        TripListActivity.start(this);
    }

    @Override
    public void openChooseAvatarPage() {
        ChooseAvatarActivity.start(this);
    }

    @Override
    public void openAuthorizationPage() {
        // Finishes first; this activity's context remains usable for starting the authorization
        // activity afterwards.
        finish();
        AuthorizationActivity.start(this);
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static void startAfterAuthotization(Context context) {
        final Intent intent = createIntent(context);
        // The flag read in onCreate that shows the important-notice dialog.
        intent.putExtra(AFTER_AUTHORIZATION_EXTRA, true);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ProfileActivity.class);
    }
}
