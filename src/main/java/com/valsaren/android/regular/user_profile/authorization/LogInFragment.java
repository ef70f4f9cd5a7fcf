/*
 * Email and password log-in page. The log-in button sends both fields to the profile manager
 * behind the loading dialog and, on success, asks the page manager to open the profile. The
 * restore button opens the password-restore page filled in with whatever email has been typed.
 */
package com.valsaren.android.regular.user_profile.authorization;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valsaren.android.R;

import mivono.android.navigationsystem.userprofile.RequestResult;

import rx.SingleSubscriber;

public class LogInFragment extends AuthBaseFragment implements View.OnClickListener {

    private EditText emailView;
    private EditText passwordView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log_in, container, false);

        view.findViewById(R.id.log_in).setOnClickListener(this);
        view.findViewById(R.id.restore_password).setOnClickListener(this);
        emailView = (EditText) view.findViewById(R.id.email);
        passwordView = (EditText) view.findViewById(R.id.password);
        // Apply transformation method after the typeface change.
        passwordView.setTypeface(Typeface.DEFAULT);
        passwordView.setTransformationMethod(new PasswordTransformationMethod());

        return view;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_MyValsaren_LogIn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.log_in:
                showLoadingDialog();
                // The fields are passed to logInWithEmail as typed, with no local checks; any
                // rejection comes back through onError.
                addSubscription(getProfileManager().logInWithEmail(
                        emailView.getText().toString(),
                        passwordView.getText().toString())
                        .subscribe(new SingleSubscriber<RequestResult>() {
                            @Override
                            public void onSuccess(RequestResult requestResult) {
                                // The profile page is requested before the dialog is hidden; in
                                // AuthorizationActivity that request finishes the activity and
                                // starts ProfileActivity.
                                getPageManager().openProfilePage();
                                hideLoadingDialog();
                            }

                            @Override
                            public void onError(Throwable error) {
                                // An error whose message is exactly "Timeout" gets the localized
                                // timeout text. Any other message is shown as it is, and
                                // TextUtils.equals also copes with a null message.
                                if (TextUtils.equals(error.getMessage(), "Timeout")) {
                                    showToast(getString(R.string.Profile_TimeOut));
                                } else {
                                    showToast(error.getMessage());
                                }
                                hideLoadingDialog();
                            }
                        })
                );
                break;

            case R.id.restore_password:
                // The typed email, possibly empty, becomes the restore page's argument.
                getPageManager().openRestorePasswordPage(emailView.getText().toString());
                break;
        }
    }

    public static LogInFragment newInstance() {
        return new LogInFragment();
    }
}
