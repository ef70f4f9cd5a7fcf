/*
 * Hosts the sign-in screens. The activity starts with the choice fragment and acts as the page
 * manager its fragments call, swapping in the log-in, sign-up and password-restore fragments.
 * Leaving for account creation or for the profile finishes this activity before starting the next
 * one. The activity also closes itself when the UI mode stops being Regular.
 */
package com.valsaren.android.regular.user_profile.authorization;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.valsaren.android.UIMode;
import com.valsaren.android.regular.user_profile.BaseActivity;
import com.valsaren.android.regular.user_profile.page_openers.AuthorizationPageManager;
import com.valsaren.android.regular.user_profile.page_openers.ProfileOpener;
import com.valsaren.android.regular.user_profile.profile.ProfileActivity;

import org.jetbrains.annotations.NotNull;

public class AuthorizationActivity extends BaseActivity implements AuthorizationPageManager, ProfileOpener {

    @Override
    public void openFacebookLogInPage() {
    }

    @Override
    public void openValsarenLogInPage() {
        openFragment(LogInFragment.newInstance());
    }

    @Override
    public void openValsarenSignUpPage() {
        openFragment(SignUpFragment.newInstance());
    }

    @Override
    public void openRestorePasswordPage(String email) {
        openFragment(RestorePasswordFragment.newInstance(email));
    }

    @Override
    public void openCreateAccountPage() {
        // finish() only schedules the close, so this activity is still a valid Context for
        // starting the next one right after it.
        finish();
        CreateAccountActivity.start(this);
    }

    @Override
    public void openProfilePage() {
        finish();
        ProfileActivity.startAfterAuthotization(this);
    }

    @NotNull
    @Override
    protected Fragment onCreateFirstFragment() {
        return AuthorizationFragment.newInstance();
    }

    @Override
    protected void onChangeUiMode(UIMode newUIMode) {
        // Any mode other than Regular closes the whole sign-in flow; switching back to Regular
        // does nothing here.
        if (newUIMode != UIMode.Regular)
            finish();
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AuthorizationActivity.class);
    }
}
