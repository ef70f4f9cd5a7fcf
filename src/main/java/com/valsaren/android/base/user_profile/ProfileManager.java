/*
 * Wraps the SDK's callback-based user-profile manager as RxJava Singles. Each request method
 * builds a cold Single whose OnProfileSubscribe adds a one-off listener to the shared
 * ProfileEventsHandler and then fires the SDK call. The SDK reports back through that handler,
 * which the constructor registered with the SDK manager, and the listener completes the Single
 * with the result. Every request then passes through ERROR_HANDLER, which adds a ten-second
 * timeout, turns any non-OK status into an error, logs errors and delivers on the Android main
 * thread. A single static instance is set by init; until then getInstance returns a
 * NullProfileManager.
 */
package com.valsaren.android.base.user_profile;

import android.support.annotation.Nullable;

import com.facebook.login.LoginManager;
import com.valsaren.android.base.common.logs.LOG;

import mivono.android.navigationsystem.userprofile.LogInMethod;
import mivono.android.navigationsystem.userprofile.RequestResult;
import mivono.android.navigationsystem.userprofile.StatusCode;
import mivono.android.navigationsystem.userprofile.TripsManager;
import mivono.android.navigationsystem.userprofile.UserProfile;
import mivono.android.navigationsystem.userprofile.UserProfileListener;
import mivono.android.navigationsystem.userprofile.UserProfileManager;

import java.util.concurrent.TimeUnit;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.MainThreadSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@SuppressWarnings("WeakerAccess")
public class ProfileManager {

    private static final String TAG = "ProfileManager";

    private static final int TIMEOUT_IN_SECONDS = 10;

    public static final String TIME_OUT_ERROR_MESSAGE = "Timeout";

    /**
     * Logs only the throwable's message under TAG; the stack trace is not passed to the log.
     */
    private static final Action1<Throwable> LOG_ERROR = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            LOG.E(TAG, throwable.getMessage());
        }
    };

    /**
     * Fallback for the timeout. On each subscription it builds a result with status ERROR_OTHER
     * and the TIME_OUT_ERROR_MESSAGE text, and emits it wrapped in an AuthRequestResult whose
     * first argument is 0.
     */
    @SuppressWarnings("Anonymous2MethodRef")
    private static final Single<AuthRequestResult> TIMEOUT_REQUEST_RESULT_GENERATOR = Single
            .create(new Single.OnSubscribe<AuthRequestResult>() {
                @Override
                public void call(SingleSubscriber<? super AuthRequestResult> singleSubscriber) {
                    RequestResult requestResult = new RequestResult() {
                        @Override
                        public StatusCode getStatusCode() {
                            return StatusCode.ERROR_OTHER;
                        }

                        @Override
                        public String getServerMessage() {
                            return TIME_OUT_ERROR_MESSAGE;
                        }
                    };
                    singleSubscriber.onSuccess(new AuthRequestResult(0, requestResult));
                }
            });

    /**
     * The status check sits after timeout, so it sees both the SDK result and the fallback emitted
     * on timeout. Because doOnSuccess throws, a result whose status is not OK reaches the
     * subscriber as onError carrying a RuntimeException with the server message.
     */
    private static final Single.Transformer<RequestResult, RequestResult> ERROR_HANDLER = new Single.Transformer<RequestResult, RequestResult>() {
        @Override
        public Single<RequestResult> call(Single<RequestResult> requestResultSingle) {
            // observeOn comes last, so success and error both reach the subscriber on the main
            // thread, while the status check and logging run on whatever thread the SDK or the
            // timeout scheduler used.
            return requestResultSingle.timeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS, TIMEOUT_REQUEST_RESULT_GENERATOR)
                    .doOnSuccess(new Action1<RequestResult>() {
                        @Override
                        public void call(RequestResult requestResult) {
                            if (requestResult.getStatusCode() != StatusCode.OK) {
                                throw new RuntimeException(requestResult.getServerMessage());
                            }
                        }
                    })
                    .doOnError(LOG_ERROR)
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    /**
     * Only init assigns this; getInstance never stores into it, so the NullProfileManager it
     * returns is a new object on each call.
     */
    private static ProfileManager instance;

    /**
     * One handler per manager, registered once with the SDK in the constructor. Per-request
     * listeners are added to and removed from this handler rather than the SDK itself.
     */
    private final ProfileEventsHandler eventsHandler = new ProfileEventsHandler();

    private final UserProfileManager sdkProfileManager;

    /**
     * Protected so that only init and subclasses create instances; a null SDK manager leaves the
     * handler unregistered.
     */
    protected ProfileManager(UserProfileManager sdkProfileManager) {
        this.sdkProfileManager = sdkProfileManager;
        if (sdkProfileManager != null) {
            sdkProfileManager.addUserProfileListener(eventsHandler);
        }
    }

    /**
     * init calls this on the previous instance, so its handler stops receiving SDK events before
     * the replacement registers its own.
     */
    private void release() {
        this.sdkProfileManager.removeUserProfileListener(eventsHandler);
    }

    public boolean isLoggedIn() {
        // Delegates to the SDK profile's own flag; NullProfileManager overrides it because the
        // field is null there.
        return sdkProfileManager.getUserProfile().isLoggedIn();
    }

    @Nullable
    public UserProfile getUserProfile() {
        return sdkProfileManager.getUserProfile();
    }

    @Nullable
    public TripsManager getTripsManager() {
        return sdkProfileManager.getTripsManager();
    }

    /**
     * These overloads register directly with the SDK manager and bypass eventsHandler, so the
     * listeners stay until removed explicitly; they do nothing when no SDK manager is present.
     */
    public void addUserProfileListener(ProfileListener listener) {
        if (sdkProfileManager != null) {
            sdkProfileManager.addUserProfileListener(listener);
        }
    }

    public void removeUserProfileListener(ProfileListener listener) {
        if (sdkProfileManager != null) {
            sdkProfileManager.removeUserProfileListener(listener);
        }
    }

    public void addUserProfileListener(UserProfileListener listener) {
        if (sdkProfileManager != null) {
            sdkProfileManager.addUserProfileListener(listener);
        }
    }

    public void removeUserProfileListener(UserProfileListener listener) {
        if (sdkProfileManager != null) {
            sdkProfileManager.removeUserProfileListener(listener);
        }
    }

    /**
     * Emits the result as it is; the status check happens later in ERROR_HANDLER.
     */
    private void processRequestResult(SingleSubscriber<? super RequestResult> subscriber,
                                       RequestResult requestResult) {
        subscriber.onSuccess(requestResult);
    }

    public Single<RequestResult> logInWithEmail(final String login,
                                                final String password) {
        // The Single is cold: the SDK log-in starts on each subscription, not when this method is
        // called, so subscribing twice sends two requests.
        return Single.create(new OnProfileSubscribe<RequestResult>() {
            @Override
            public void onCall() {
                sdkProfileManager.getUserProfile().logInWithEmail(login, password);
            }

            @Override
            public UserProfileListener onCreateListener(final SingleSubscriber<? super RequestResult> singleSubscriber) {
                // Completes on any log-in completion the handler forwards, whatever LogInMethod it
                // carries, so an email log-in Single can also be settled by a Facebook log-in
                // result.
                return new ProfileListener() {
                    @Override
                    public void onLogInFinished(LogInMethod method, RequestResult requestResult) {
                        super.onLogInFinished(method, requestResult);
                        processRequestResult(singleSubscriber, requestResult);
                    }
                };
            }
        }).compose(ERROR_HANDLER);
    }

    public Single<RequestResult> logInWithFacebook(final String facebookToken) {
        return Single.create(new OnProfileSubscribe<RequestResult>() {
            @Override
            public void onCall() {
                sdkProfileManager.getUserProfile().logInWithFacebook(facebookToken);
            }

            @Override
            public UserProfileListener onCreateListener(final SingleSubscriber<? super RequestResult> singleSubscriber) {
                return new ProfileListener() {
                    @Override
                    public void onLogInFinished(LogInMethod method, RequestResult requestResult) {
                        super.onLogInFinished(method, requestResult);
                        processRequestResult(singleSubscriber, requestResult);
                    }
                };
            }
        }).compose(ERROR_HANDLER);
    }

    /**
     * Shares onSignUpFinished with signUpWithEmail and ignores the LogInMethod argument, so the
     * listener cannot tell which sign-up finished.
     */
    public Single<RequestResult> signUpWithFacebook(final String facebookToken) {
        return Single.create(new OnProfileSubscribe<RequestResult>() {
            @Override
            public void onCall() {
                sdkProfileManager.getUserProfile().signUpWithFacebook(facebookToken);
            }

            @Override
            public UserProfileListener onCreateListener(final SingleSubscriber<? super RequestResult> singleSubscriber) {
                return new ProfileListener() {
                    @Override
                    public void onSignUpFinished(LogInMethod method, RequestResult requestResult) {
                        super.onSignUpFinished(method, requestResult);
                        processRequestResult(singleSubscriber, requestResult);
                    }
                };
            }
        }).compose(ERROR_HANDLER);
    }

    public Single<RequestResult> logOut() {
        return Single.create(new OnProfileSubscribe<RequestResult>() {
            @Override
            public void onCall() {
                sdkProfileManager.getUserProfile().logOut();
            }

            @Override
            public UserProfileListener onCreateListener(final SingleSubscriber<? super RequestResult> singleSubscriber) {
                return new ProfileListener() {
                    @Override
                    public void onLogOutFinished(RequestResult requestResult) {
                        super.onLogOutFinished(requestResult);
                        processRequestResult(singleSubscriber, requestResult);
                    }
                };
            }
        }).doOnSuccess(new Action1<RequestResult>() {
            @Override
            public void call(RequestResult requestResult) {
                LoginManager.getInstance().logOut();
            }
        }).compose(ERROR_HANDLER);
    }

    public Single<RequestResult> changePassword(final String oldPassword,
                                                final String newPassword) {
        return Single.create(new OnProfileSubscribe<RequestResult>() {
            @Override
            public void onCall() {
                sdkProfileManager.getUserProfile().changePassword(oldPassword, newPassword);
            }

            @Override
            public UserProfileListener onCreateListener(final SingleSubscriber<? super RequestResult> singleSubscriber) {
                return new ProfileListener() {
                    @Override
                    public void onChangePasswordFinished(RequestResult requestResult) {
                        super.onChangePasswordFinished(requestResult);
                        processRequestResult(singleSubscriber, requestResult);
                    }
                };
            }
        }).compose(ERROR_HANDLER);
    }

    public Single<RequestResult> deleteAccount(final String password) {
        return Single.create(new OnProfileSubscribe<RequestResult>() {
            @Override
            public void onCall() {
                sdkProfileManager.getUserProfile().deleteAccount(password);
            }

            @Override
            public UserProfileListener onCreateListener(final SingleSubscriber<? super RequestResult> singleSubscriber) {
                return new ProfileListener() {
                    @Override
                    public void onDeleteAccountFinished(RequestResult requestResult) {
                        super.onDeleteAccountFinished(requestResult);
                        processRequestResult(singleSubscriber, requestResult);
                    }
                };
            }
        }).compose(ERROR_HANDLER);
    }

    public Single<RequestResult> signUpWithEmail(final String fullName,
                                                 final String displayName,
                                                 final String email,
                                                 final String password,
                                                 final String avatar) {
        return Single.create(new OnProfileSubscribe<RequestResult>() {
            @Override
            public void onCall() {
                sdkProfileManager.getUserProfile()
                        .signUpWithEmail(fullName, displayName, email, password, avatar);
            }

            @Override
            public UserProfileListener onCreateListener(final SingleSubscriber<? super RequestResult> singleSubscriber) {
                return new ProfileListener() {
                    @Override
                    public void onSignUpFinished(LogInMethod method, RequestResult requestResult) {
                        super.onSignUpFinished(method, requestResult);
                        processRequestResult(singleSubscriber, requestResult);
                    }
                };
            }
        }).compose(ERROR_HANDLER);
    }

    public Single<RequestResult> restorePassword(final String email) {
        return Single.create(new OnProfileSubscribe<RequestResult>() {
            @Override
            public void onCall() {
                sdkProfileManager.getUserProfile().restorePassword(email);
            }

            @Override
            public UserProfileListener onCreateListener(final SingleSubscriber<? super RequestResult> singleSubscriber) {
                return new ProfileListener() {
                    @Override
                    public void onRestorePasswordFinished(RequestResult requestResult) {
                        super.onRestorePasswordFinished(requestResult);
                        processRequestResult(singleSubscriber, requestResult);
                    }
                };
            }
        }).compose(ERROR_HANDLER);
    }

    /**
     * True only after init has stored a real manager; a NullProfileManager also counts as not
     * initialised.
     */
    public static boolean isInit() {
        return instance != null && !(instance instanceof NullProfileManager);
    }

    /**
     * Each call before init allocates a new NullProfileManager. A caller that keeps that object
     * keeps getting failing requests after init runs, so callers must call getInstance again.
     */
    public static ProfileManager getInstance() {
        if (instance == null) {
            return new NullProfileManager();
        }
        return instance;
    }

    /**
     * Releasing the old instance first removes its handler from its SDK manager, so a repeated
     * init does not leave two handlers receiving events. Listeners added through
     * addUserProfileListener on the old instance stay registered with its SDK manager.
     */
    public static void init(UserProfileManager sdkProfileManager) {
        if (instance != null) {
            instance.release();
            instance = null;
        }
        instance = new ProfileManager(sdkProfileManager);
    }

    /**
     * The steps run in a fixed order: create the listener bound to the subscriber, register it,
     * attach the cleanup, and only then start the SDK call. Registering before onCall means a
     * result reported synchronously during onCall still reaches the listener.
     */
    private abstract class OnProfileSubscribe<T> implements Single.OnSubscribe<T> {
        @Override
        public void call(SingleSubscriber<? super T> singleSubscriber) {
            final UserProfileListener listener = onCreateListener(singleSubscriber);
            eventsHandler.addListener(listener);
            // MainThreadSubscription runs onUnsubscribe on the main thread, so removal from
            // eventsHandler happens there. This covers the caller unsubscribing and timeout
            // dropping the source.
            singleSubscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    eventsHandler.removeListener(listener);
                }
            });
            onCall();
        }

        /**
         * Starts the SDK request; it runs only after the listener is in place.
         */
        public abstract void onCall();

        /**
         * Returns the listener that completes the given subscriber when the matching SDK callback
         * arrives.
         */
        public abstract UserProfileListener onCreateListener(final SingleSubscriber<? super T> singleSubscriber);
    }
}
