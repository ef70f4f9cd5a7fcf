/*
 * Profile settings screen. onResume copies the UserProfile, plus the background-recording
 * preference, into text fields and switches. The toolbar's done item writes them back through save
 * and then closes the fragment. Buttons start log-out, account deletion (through a
 * RegularUserEnterDialog that hands back a password) and the change-password page. Log-out and
 * deletion show a loading dialog while their request runs and open the authorization page on
 * success. onStart reconnects a restored delete dialog to this fragment by its tag.
 */
package com.valsaren.android.regular.user_profile.profile;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.statistics.DriveTracker;
import com.valsaren.android.base.statistics.TrackerHolder;
import com.valsaren.android.regular.hud.dialogs.RegularUserEnterDialog;

import mivono.android.navigationsystem.userprofile.RequestResult;
import mivono.android.navigationsystem.userprofile.UserProfile;

import rx.SingleSubscriber;
import rx.functions.Action0;

public class EditProfileFragment extends ProfBaseFragment
        implements View.OnClickListener, RegularUserEnterDialog.OnDeleteAccountClickListener {

    /**
     * Used both to show the delete dialog and to find it again in onStart.
     */
    private static final String DELETE_ACCOUNT_DIALOG_TAG = "deleteAccountDialog";

    TextView emailView;
    Button deleteAccountButton;
    TextView passwordView;
    SwitchCompat invisibleEnabledSwitch;
    SwitchCompat newsEnabledSwitch;
    SwitchCompat tripsEnabledSwitch;
    SwitchCompat backgroundRecordingSwitch;
    TextView fullNameView;
    TextView displayedNameView;
    Button logOutButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the done item never appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_edit_profile, container, false);

        logOutButton = (Button) root.findViewById(R.id.log_out);
        deleteAccountButton = (Button) root.findViewById(R.id.delete_account);
        displayedNameView = (TextView) root.findViewById(R.id.displayed_name);
        invisibleEnabledSwitch = (SwitchCompat) root.findViewById(R.id.invisible_enabled);
        tripsEnabledSwitch = (SwitchCompat) root.findViewById(R.id.trips_enabled);
        backgroundRecordingSwitch = (SwitchCompat) root.findViewById(R.id.background_switch);
        fullNameView = (TextView) root.findViewById(R.id.full_name);
        passwordView = (TextView) root.findViewById(R.id.password);
        emailView = (TextView) root.findViewById(R.id.email);
        newsEnabledSwitch = (SwitchCompat) root.findViewById(R.id.news_enabled);
        // The news switch is hidden and unchecked here. onResume still sets it from
        // isAlertsEnabled and save writes it back, so the alert setting is kept unchanged without
        // being shown.
        newsEnabledSwitch.setVisibility(View.GONE);
        newsEnabledSwitch.setChecked(false);
        TextView headerText = (TextView) root.findViewById(R.id.valsaren_acc_header);
        // Each header is a format string with the app label as its argument.
        headerText.setText(getString(R.string.Profile_ValsarenAccount_new, getString(R.string.app_label)));

        headerText = (TextView) root.findViewById(R.id.valsaren_user_see_you_header);
        headerText.setText(getString(R.string.Profile_HowUsersSeeYou_new, getString(R.string.app_label)));

        headerText = (TextView) root.findViewById(R.id.email_checkbox_text);
        headerText.setText(getString(R.string.Profile_Settings_EmailNewsCheckbox_new, getString(R.string.app_label)));

        logOutButton.setOnClickListener(this);
        deleteAccountButton.setOnClickListener(this);
        passwordView.setOnClickListener(this);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        final UserProfile profile = getUserProfile();
        // With no profile, the views keep their current values; on first display these are the
        // layout defaults.
        if (profile == null) {
            return;
        }

        // Use the profile object to set the profile fields values
        displayedNameView.setText(profile.getDisplayName());
        invisibleEnabledSwitch.setChecked(profile.isInvisible());
        fullNameView.setText(profile.getFullName());
        emailView.setText(profile.getEmail());
        newsEnabledSwitch.setChecked(profile.isAlertsEnabled());
        tripsEnabledSwitch.setChecked(profile.isTripRecorderEnabled());
        // Background recording is a local preference, not a profile field, so it is read from
        // default SharedPreferences through the SettingsKeys entry.
        boolean backgroundRecordingEnabled = PreferencesUtils.getBoolean(
                PreferenceManager.getDefaultSharedPreferences(getActivity()),
                SettingsKeys.RecordTripsBackground);
        backgroundRecordingSwitch.setChecked(backgroundRecordingEnabled);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A dialog restored by the FragmentManager after recreation is a new instance without the
        // listener set in onClick, so it is reattached here. The cast assumes this tag is only
        // used for a RegularUserEnterDialog.
        Fragment dialogFragment = getFragmentManager().findFragmentByTag(DELETE_ACCOUNT_DIALOG_TAG);
        if (dialogFragment != null) {
            ((RegularUserEnterDialog) dialogFragment).setOnDeleteAccountClickListener(this);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_MyProfile);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Saves and then closes; save returns early without a profile, yet the fragment still
        // closes. super's result is returned even when the done item was handled.
        if (item.getItemId() == R.id.done) {
            save();
            finishFragment();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.log_out:
                // The loading dialog appears when the request is subscribed and is hidden on
                // unsubscribe. On success, openAuthorizationPage in ProfileActivity finishes this
                // activity and starts authorization.
                addSubscription(getProfileManager().logOut()
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showLoadingDialog();
                            }
                        })
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                hideLoadingDialog();
                            }
                        })
                        .subscribe(new SingleSubscriber<RequestResult>() {
                            @Override
                            public void onSuccess(RequestResult value) {
                                getPageManager().openAuthorizationPage();
                            }

                            @Override
                            public void onError(Throwable error) {
                                showToast(error.getMessage());
                            }
                        }));
                break;
            case R.id.delete_account:
                // The dialog returns the entered password through onDeleteAccountClick on this
                // fragment.
                RegularUserEnterDialog dialogFragment = RegularUserEnterDialog.newInstance();
                dialogFragment.setOnDeleteAccountClickListener(this);
                dialogFragment.show(getFragmentManager(), DELETE_ACCOUNT_DIALOG_TAG);
                break;
            case R.id.password:
                getPageManager().openChangePasswordPage();
                break;
        }
    }

    @Override
    public void onDeleteAccountClick(String pass) {
        addSubscription(
                getProfileManager().deleteAccount(pass)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showLoadingDialog();
                            }
                        })
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                hideLoadingDialog();
                            }
                        })
                        .subscribe(new SingleSubscriber<RequestResult>() {
                            @Override
                            public void onSuccess(RequestResult value) {
                                getPageManager().openAuthorizationPage();
                            }

                            @Override
                            public void onError(Throwable error) {
                                showToast(error.getMessage());
                            }
                        }));
    }

    /**
     * Suppresses the lint warning for the synchronous commit used in one branch below.
     */
    @SuppressLint("ApplySharedPref")
    private void save() {
        // Without a profile nothing is saved, including the background-recording preference.
        final UserProfile profile = getUserProfile();
        if (profile == null) {
            return;
        }

        // The values are first set on the profile object in memory; profile.update at the end is
        // called after they are all set.
        profile.setFullName(fullNameView.getText().toString());
        profile.setDisplayName(displayedNameView.getText().toString());
        profile.setInvisible(invisibleEnabledSwitch.isChecked());
        profile.setAlertsEnabled(newsEnabledSwitch.isChecked());
        profile.setTripRecorderEnabled(tripsEnabledSwitch.isChecked());

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        boolean isBackgroundRecordingOldValue = PreferencesUtils.getBoolean(
                PreferenceManager.getDefaultSharedPreferences(getActivity()),
                SettingsKeys.RecordTripsBackground);

        // The preference is written and detection refreshed only when the switch differs from the
        // stored value. For example, stored false and switch on writes true and calls
        // updateDetectionMode; stored true and switch on does neither.
        if (isBackgroundRecordingOldValue != backgroundRecordingSwitch.isChecked()) {
            // The Application must implement TrackerHolder, or this cast throws
            // ClassCastException.
            final DriveTracker driveTracker = ((TrackerHolder) getActivity().getApplication()).getTracker();
            final boolean isForeground = driveTracker.isForeground();

            // commit blocks until the value is on disk, while apply only queues the disk write.
            // Both update the in-memory preference before updateDetectionMode runs.
            if (isForeground) {
                pref.edit()
                        .putBoolean(SettingsKeys.RecordTripsBackground.key(), backgroundRecordingSwitch.isChecked())
                        .commit();
            } else {
                pref.edit()
                        .putBoolean(SettingsKeys.RecordTripsBackground.key(), backgroundRecordingSwitch.isChecked())
                        .apply();
            }
            driveTracker.updateDetectionMode(null);
        }

        // Called whether or not the background preference changed.
        profile.update();
    }

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }
}
