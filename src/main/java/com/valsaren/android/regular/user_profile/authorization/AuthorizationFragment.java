/*
 * First sign-in page: it offers email sign-up behind an agreement dialog, email log-in and
 * Facebook log-in, and shows the stored profile's total distance. The Facebook button's result
 * comes back through onActivityResult into the wrapper, whose login stream yields an access token.
 * The token is first tried as a log-in and, if that fails, as a new sign-up; either success asks
 * the page manager to open the profile. Requests are kept through addSubscription and are
 * bracketed by the loading dialog.
 */
package com.valsaren.android.regular.user_profile.authorization;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.valsaren.android.R;
import com.valsaren.android.base.FacebookWrapper;
import com.valsaren.android.base.user_profile.UserProfileUtils;
import com.valsaren.android.regular.hud.dialogs.RegularUserAgreementDialog;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

import mivono.android.navigationsystem.userprofile.RequestResult;
import mivono.android.navigationsystem.userprofile.UserProfile;
import mivono.android.navigationsystem.userprofile.UserStatistics;

import rx.Observer;
import rx.SingleSubscriber;
import rx.functions.Func1;

public class AuthorizationFragment extends AuthBaseFragment implements View.OnClickListener, RegularUserAgreementDialog.AgreementDialogListener {

    private static final String AGREEMENT_DIALOG_TAG = "agreementDialog";
    /**
     * One formatting buffer is shared by every instance: formatDistance fills it and onResume
     * reads it straight back, so its contents only mean something right after that call.
     */
    private static final ValueWithUnits DISTANCE_WITH_UNITS_VALUE = new ValueWithUnits();
    private View valsarenLogInView;
    private LoginButton facebookLogInButton;
    private TextView totalDistanceValueView;
    private TextView totalDistanceTextView;
    private Button valsarenSignUpButton;
    private FacebookWrapper facebookWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrapper is created and its login stream subscribed here, before any view exists, so
        // the subscription is in place when a Facebook result arrives through onActivityResult.
        facebookWrapper = new FacebookWrapper();
        addSubscription(facebookWrapper.loginCallback()
                .map(new Func1<LoginResult, String>() {
                    @Override
                    public String call(LoginResult loginResult) {
                        // A null result becomes an empty token, which logInWithFacebook turns into
                        // a server-response error toast instead of a request.
                        if (loginResult == null)
                            return "";
                        return loginResult.getAccessToken().getToken();
                    }
                })
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error on the Facebook stream only shows its message; no request is
                        // made.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(String token) {
                        logInWithFacebook(token);
                    }
                }));
    }

    private void logInWithFacebook(String token) {
        // An empty token, for example from a null login result, is reported and never reaches the
        // profile manager.
        if (TextUtils.isEmpty(token)) {
            showToast(R.string.Global_Notifications_ErrorInServerResponse);
            return;
        }

        showLoadingDialog();
        // doOnEach hides the loading dialog before the result is handled, so the sign-up that an
        // error starts shows it again.
        addSubscription(getProfileManager().logInWithFacebook(token)
                .doOnEach(notification -> hideLoadingDialog())
                .subscribe(new SingleSubscriber<RequestResult>() {
                    @Override
                    public void onSuccess(RequestResult value) {
                        getPageManager().openProfilePage();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Any log-in error, whatever its cause, falls through to a sign-up with
                        // the same token.
                        signUpWithFacebook(token);
                    }
                })
        );
    }

    /**
     * Reached from a failed Facebook log-in; the empty check repeats the one there.
     */
    private void signUpWithFacebook(String token) {
        if (TextUtils.isEmpty(token)) {
            showToast(R.string.Global_Notifications_ErrorInServerResponse);
            return;
        }

        showLoadingDialog();
        // The loading dialog shown again here is hidden in doOnUnsubscribe, once the subscription
        // is unsubscribed, rather than in each callback.
        addSubscription(getProfileManager().signUpWithFacebook(token)
                .doOnUnsubscribe(() -> hideLoadingDialog())
                .subscribe(new SingleSubscriber<RequestResult>() {
                    @Override
                    public void onSuccess(RequestResult value) {
                        getPageManager().openProfilePage();
                    }

                    @Override
                    public void onError(Throwable error) {
                        showToast(error.getMessage());
                        // After a failed sign-up the message is shown and the wrapper's logOut is
                        // called, since neither a log-in nor a sign-up succeeded with this token.
                        facebookWrapper.logOut();
                    }
                })
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because the button is bound to this fragment, the Facebook login reports back here;
        // forwarding the result lets the wrapper deliver the outcome on loginCallback.
        facebookWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_authorization, container, false);
        valsarenSignUpButton = (Button) view.findViewById(R.id.valsaren_sign_up);
        valsarenLogInView = view.findViewById(R.id.valsaren_log_in);
        facebookLogInButton = (LoginButton) view.findViewById(R.id.facebook_log_in);
        totalDistanceValueView = (TextView) view.findViewById(R.id.total_distance_value);
        totalDistanceTextView = (TextView) view.findViewById(R.id.total_distance_text);
        TextView valsarenLogInTextView = (TextView) view.findViewById(R.id.valsaren_log_in_text);
        // Both texts take the app label as their format argument.
        valsarenLogInTextView.setText(getString(R.string.Profile_MyValsaren_AlreadyValsarenDriver_new, getString(R.string.app_label)));
        TextView descriptionTextView = (TextView) view.findViewById(R.id.description_text);
        descriptionTextView.setText(getString(R.string.Profile_MyValsaren_EntryText_new, getString(R.string.app_label)));

        valsarenSignUpButton.setOnClickListener(this);
        valsarenLogInView.setOnClickListener(this);

        // Use the login behavior preferred for this device.
        facebookLogInButton.setLoginBehavior(FacebookWrapper.getPreferredLoginBehavior(getActivity()));
        // setFragment makes the button start the Facebook login from this fragment, so the result
        // is delivered to this fragment's onActivityResult.
        facebookLogInButton.setFragment(this);
        facebookLogInButton.setReadPermissions(FacebookWrapper.REQUIRED_PERMISSIONS);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume, so the title is right whenever this page becomes visible
        // again.
        getActivity().setTitle(getString(R.string.Profile_MyValsaren_new, getString(R.string.app_label)));

        UserProfile profile = getProfileManager().getUserProfile();
        // Without a stored profile the distance views keep their layout text, and the Facebook
        // log-out check below is skipped too.
        if (profile == null)
            return;

        UserStatistics statistics = profile.getStatistics();
        // The total distance is multiplied by 1000 and rounded to an int before formatting; for
        // example 12.3456 becomes 12346. processTotalDistance then adjusts the same buffer before
        // both views read it.
        UnitsFormatterProvider.getUnitsFormatterInstance().formatDistance(
                (int) Math.round(statistics.getTotalDistance() * 1000), // TODO: remove magic
                DISTANCE_WITH_UNITS_VALUE);
        UserProfileUtils.processTotalDistance(DISTANCE_WITH_UNITS_VALUE);
        totalDistanceValueView.setText(DISTANCE_WITH_UNITS_VALUE.getValue());
        totalDistanceTextView.setText(UserProfileUtils.getTotalDistanceTextRes(DISTANCE_WITH_UNITS_VALUE));

        // Runs only when a profile exists but the profile manager reports no log-in.
        if (!getProfileManager().isLoggedIn())
            LoginManager.getInstance().logOut(); // Log out from Facebook.
    }

    @Override
    public void onStart() {
        super.onStart();

        // The agreement dialog may have been restored from before this fragment was recreated, so
        // it is found by tag and its listener is pointed at this instance again.
        Fragment dialogFragment = getFragmentManager().findFragmentByTag(AGREEMENT_DIALOG_TAG);
        if (dialogFragment != null)
            ((RegularUserAgreementDialog) dialogFragment).setListener(this);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_MyValsaren_new, getString(R.string.app_label));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.valsaren_sign_up:
                // Sign-up is not opened directly: the agreement dialog comes first, and
                // onAgreeClick opens the sign-up page.
                RegularUserAgreementDialog dialog = RegularUserAgreementDialog.newInstance(AGREEMENT_DIALOG_TAG);
                dialog.setListener(this);
                dialog.show(getFragmentManager(), AGREEMENT_DIALOG_TAG);
                break;

            case R.id.valsaren_log_in:
                getPageManager().openValsarenLogInPage();
                break;

            case R.id.facebook_log_in:
                getPageManager().openFacebookLogInPage();
                break;
        }
    }

    public static AuthorizationFragment newInstance() {
        return new AuthorizationFragment();
    }

    @Override
    public void onAgreeClick(String fragmentTag) {
        // Agreeing in the dialog is the path from the sign-up button to the sign-up form.
        getPageManager().openValsarenSignUpPage();
    }

    @Override
    public void onSeeAgreementClick(String fragmentTag) {
        // Opens the agreement text at a fixed web address in whatever app handles ACTION_VIEW for
        // it.
        startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://agreements.example/ios/disclaimer/no/eula_no.html")));
    }
}
