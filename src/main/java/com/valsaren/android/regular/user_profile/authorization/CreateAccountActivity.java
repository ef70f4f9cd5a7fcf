/*
 * Second step after an email sign-up: hosts the fragment where the new account's name and avatar
 * are set. Opening the avatar chooser keeps this activity underneath. Finishing goes to the
 * profile: it first stores false for ShowProfileChanges in the default shared preferences, then
 * finishes and starts ProfileActivity.
 */
package com.valsaren.android.regular.user_profile.authorization;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.user_profile.BaseActivity;
import com.valsaren.android.regular.user_profile.page_openers.ChooseAvatarOpener;
import com.valsaren.android.regular.user_profile.page_openers.ProfileOpener;
import com.valsaren.android.regular.user_profile.profile.ProfileActivity;
import com.valsaren.android.regular.user_profile.profile.choose_avatar.ChooseAvatarActivity;

import org.jetbrains.annotations.NotNull;

public class CreateAccountActivity extends BaseActivity implements ProfileOpener, ChooseAvatarOpener {

    @NotNull
    @Override
    protected Fragment onCreateFirstFragment() {
        return CreateAccountFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void openProfilePage() {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the value is already false when ProfileActivity starts.
        PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext())
                .edit()
                .putBoolean(SettingsKeys.ShowProfileChanges.key(), false)
                .apply();
        finish();
        ProfileActivity.start(this);
    }

    @Override
    public void openChooseAvatarPage() {
        // This activity is not finished, so returning from the chooser comes back to this form.
        ChooseAvatarActivity.start(this);
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CreateAccountActivity.class);
    }
}
