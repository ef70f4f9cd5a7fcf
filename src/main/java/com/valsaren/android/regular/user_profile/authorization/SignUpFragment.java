/*
 * Email sign-up form: it reads the name, the email and two password fields, checks them locally,
 * and only then asks the profile manager to create the account with the default avatar path. A
 * successful sign-up asks the page manager to open account creation, where the name and avatar are
 * set. A failure shows the server's message and leaves the form as it was filled in.
 */
package com.valsaren.android.regular.user_profile.authorization;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.user_profile.UserProfileUtils;

import mivono.android.navigationsystem.userprofile.RequestResult;

import rx.SingleSubscriber;
import rx.functions.Action0;

public class SignUpFragment extends AuthBaseFragment implements View.OnClickListener {

    private Button signUpButton;
    private TextView fullNameView;
    private TextView emailView;
    private TextView passwordView;
    private TextView verifyPasswordView;
    private SwitchCompat newsEnabledSwitch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        signUpButton = (Button) view.findViewById(R.id.sign_up);
        fullNameView = (TextView) view.findViewById(R.id.full_name);
        emailView = (TextView) view.findViewById(R.id.email);
        passwordView = (TextView) view.findViewById(R.id.password);
        verifyPasswordView = (TextView) view.findViewById(R.id.verify_password);
        newsEnabledSwitch = (SwitchCompat) view.findViewById(R.id.news_enabled);
        newsEnabledSwitch.setVisibility(View.GONE);
        newsEnabledSwitch.setChecked(false);

        signUpButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_up:
                signUp();
                break;
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_MyValsaren_SignIn);
    }

    private void signUp() {
        String fullName = fullNameView.getText().toString();
        String email = emailView.getText().toString();
        String password = passwordView.getText().toString();
        String verifiedPassword = verifyPasswordView.getText().toString();
        // Every new account starts with the default avatar; it can be changed later on the
        // create-account page.
        String photoPath = UserProfileUtils.DEFAULT_AVATAR_PATH;

        if (!verifyData(fullName, email, password, verifiedPassword))
            return;

        showLoadingDialog();
        // The full name is passed as both of the first two arguments, and the loading dialog is
        // hidden in doOnUnsubscribe when the subscription ends.
        addSubscription(getProfileManager().signUpWithEmail(fullName, fullName, email, password, photoPath)
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        hideLoadingDialog();
                    }
                })
                .subscribe(new SingleSubscriber<RequestResult>() {
                    @Override
                    public void onSuccess(RequestResult requestResult) {
                        // In AuthorizationActivity this finishes the sign-in flow and starts
                        // CreateAccountActivity.
                        getPageManager().openCreateAccountPage();
                    }

                    @Override
                    public void onError(Throwable error) {
                        showToast(error.getMessage());
                    }
                }));
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own toast. For example,
     * name "Ann", email "" and password "x" report only the invalid-email message. No email format
     * is checked here: any non-empty text passes.
     */
    private boolean verifyData(String fullName, String email, String password, String verifiedPassword) {
        if (TextUtils.isEmpty(fullName)) {
            showToast(R.string.Profile_EnterName);
            return false;
        }
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.Profile_InvalidEmail);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.Profile_EnterPassword);
            return false;
        }
        // The comparison is exact, case and whitespace included, so "abc" and "abc " do not match.
        if (!TextUtils.equals(password, verifiedPassword)) {
            showToast(R.string.Profile_PasswordDoesntMatch);
            return false;
        }
        return true;
    }

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }
}
