package com.valsaren.android.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Facebook log-in over the Facebook SDK's LoginManager, whose LoginButton starts it. The results
 * that the host forwards through onActivityResult come out of loginCallback: a log-in as its
 * result, a cancelled or failed one as null, so that the stream goes on for the next log-in.
 */
public class FacebookWrapper {

    public static final List<String> REQUIRED_PERMISSIONS = Arrays.asList("public_profile", "email");

    private static final String FACEBOOK_APP_PACKAGE = "com.facebook.katana";

    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private final PublishSubject<LoginResult> loginResults = PublishSubject.create();

    public FacebookWrapper() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginResults.onNext(loginResult);
            }

            @Override
            public void onCancel() {
                loginResults.onNext(null);
            }

            @Override
            public void onError(FacebookException error) {
                loginResults.onNext(null);
            }
        });
    }

    public Observable<LoginResult> loginCallback() {
        return loginResults;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Through Facebook's app where it is installed, else through the web.
     */
    public static LoginBehavior getPreferredLoginBehavior(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(FACEBOOK_APP_PACKAGE, 0);
            return LoginBehavior.NATIVE_WITH_FALLBACK;
        } catch (PackageManager.NameNotFoundException e) {
            return LoginBehavior.WEB_ONLY;
        }
    }
}
