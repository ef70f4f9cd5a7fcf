/*
 * Password change form: it reads the old password, the new one and a repeat of the new one. A
 * mismatch between the two new entries is rejected locally with a toast and no request. Otherwise
 * it calls the profile manager's changePassword and shows a loading dialog while the request runs.
 * On success it shows a toast and closes itself through finishFragment; on error it shows the
 * error message and stays open. The subscription is handed to addSubscription from the base class.
 */
package com.valsaren.android.regular.user_profile.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaren.android.R;

import mivono.android.navigationsystem.userprofile.RequestResult;

import rx.SingleSubscriber;
import rx.functions.Action0;

public class ChangePasswordFragment extends ProfBaseFragment implements View.OnClickListener {

    private TextView oldPasswordView;
    private TextView newPasswordView;
    private TextView verifyPasswordView;
    private Button changePasswordButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_change_password, container, false);

        oldPasswordView = (TextView) root.findViewById(R.id.old_password);
        verifyPasswordView = (TextView) root.findViewById(R.id.verify_password);
        newPasswordView = (TextView) root.findViewById(R.id.new_password);

        changePasswordButton = (Button) root.findViewById(R.id.change_password);
        // The fragment is the click listener; onClick dispatches by view id.
        changePasswordButton.setOnClickListener(this);

        return root;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_CreateValsarenID_Password);
    }

    @Override
    public void onClick(View v) {
        // Only the change-password button is registered with this listener, so it is the only
        // case.
        switch (v.getId()) {
            case R.id.change_password:
                changePassword();
                break;
        }
    }

    private void changePassword() {
        final String oldPassword = oldPasswordView.getText().toString();
        final String newVerifyPassword = verifyPasswordView.getText().toString();
        final String newPassword = newPasswordView.getText().toString();

        // Only the new and repeated passwords are compared. Two empty strings match, and the old
        // password is not checked here, so these values reach changePassword as typed.
        if (!TextUtils.equals(newPassword, newVerifyPassword)) {
            Toast.makeText(getActivity(), R.string.Profile_PasswordDoesntMatch, Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is shown before subscribing and hidden in doOnUnsubscribe rather than in the
        // callbacks. This way it also closes if the subscription is cancelled before a result
        // arrives.
        showLoadingDialog();
        addSubscription(
                getProfileManager().changePassword(oldPassword, newPassword)
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                hideLoadingDialog();
                            }
                        })
                        .subscribe(new SingleSubscriber<RequestResult>() {
                            @Override
                            public void onSuccess(RequestResult value) {
                                showToast(R.string.Profile_PasswordChanged);
                                // Leaves the page only after the request succeeds.
                                finishFragment();
                            }

                            @Override
                            public void onError(Throwable error) {
                                // The error text is shown as-is and the fields keep their
                                // contents, so the user can retry.
                                showToast(error.getMessage());
                            }
                        }));
    }

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }
}
