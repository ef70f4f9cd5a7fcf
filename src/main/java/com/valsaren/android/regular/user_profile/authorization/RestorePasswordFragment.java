/*
 * Password-restore page: it receives an email through its arguments, shows it for editing and,
 * when the button is pressed, sends it to the profile manager. Success shows a confirmation toast
 * and calls finishFragment. Failure only shows the error message and leaves the page open for
 * another try. The arguments bundle also serves as saved state for the email.
 */
package com.valsaren.android.regular.user_profile.authorization;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaren.android.R;

import mivono.android.navigationsystem.userprofile.RequestResult;

import rx.SingleSubscriber;
import rx.functions.Action0;

public class RestorePasswordFragment extends AuthBaseFragment implements View.OnClickListener {

    private static final String EMAIL_EXTRA = "email";
    private EditText emailView;
    private Button restoreButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments rather than savedInstanceState, because onSaveInstanceState
        // keeps the edited email there and a recreated fragment gets the same arguments back.
        final String email = getArguments().getString(EMAIL_EXTRA);
        View view = inflater.inflate(R.layout.fragment_restore_password, container, false);
        emailView = (EditText) view.findViewById(R.id.email);
        restoreButton = (Button) view.findViewById(R.id.restore_password);
        emailView.setText(email);
        restoreButton.setOnClickListener(this);

        TextView instructionTextView = (TextView) view.findViewById(R.id.restore_main_text);
        instructionTextView.setText(getString(R.string.Profile_EnterEmailForRestoring_new, getString(R.string.app_label)));

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writing the current text back into the arguments means a recreated fragment shows the
        // edited email, not the one first passed in.
        getArguments().putString(EMAIL_EXTRA, emailView.getText().toString());
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_CreateValsarenID_Password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.restore_password:
                showLoadingDialog();
                // The loading dialog is hidden in doOnUnsubscribe rather than in each callback, so
                // it also goes away when the subscription is released without a result.
                addSubscription(getProfileManager().restorePassword(emailView.getText().toString())
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                hideLoadingDialog();
                            }
                        })
                        .subscribe(new SingleSubscriber<RequestResult>() {
                            @Override
                            public void onSuccess(RequestResult requestResult) {
                                // The confirmation text takes the app label; it is shown before
                                // finishFragment, and a Toast stays on screen after the page
                                // closes.
                                Toast.makeText(
                                        getActivity(),
                                        getString(R.string.Profile_NewPasswordSent_new, getString(R.string.app_label)),
                                        Toast.LENGTH_SHORT).show();
                                finishFragment();
                            }

                            @Override
                            public void onError(Throwable error) {
                                showToast(error.getMessage());
                            }
                        })
                );
                break;
        }
    }

    public static RestorePasswordFragment newInstance(String email) {
        // The email, empty if none was typed on the log-in page, is stored under EMAIL_EXTRA so
        // onCreateView can read it.
        Bundle bundle = new Bundle();
        bundle.putString(EMAIL_EXTRA, email);
        RestorePasswordFragment fragment = new RestorePasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
