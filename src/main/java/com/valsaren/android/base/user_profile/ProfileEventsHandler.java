/*
 * Passes each UserProfileListener callback on, with its arguments unchanged, to the listeners
 * registered at the moment of the call, in the order they were added. Listeners join through
 * addListener and leave through removeListener. The handler keeps no state of its own beyond that
 * list.
 */
package com.valsaren.android.base.user_profile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mivono.android.navigationsystem.userprofile.LogInMethod;
import mivono.android.navigationsystem.userprofile.RequestResult;
import mivono.android.navigationsystem.userprofile.UserProfileListener;

/**
 * Registered once with the SDK's profile manager; repeats each event to the listeners of the
 * requests in flight.
 */
public class ProfileEventsHandler implements UserProfileListener {

    /**
     * A copy-on-write list means each loop walks a snapshot. A listener that removes itself, or
     * adds another, inside its callback does not break the loop or change who receives the current
     * event.
     */
    private final List<UserProfileListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Duplicates are not rejected. A listener added twice is called twice per event, and each
     * removeListener call takes out only one occurrence.
     */
    public void addListener(UserProfileListener listener) {
        listeners.add(listener);
    }

    public void removeListener(UserProfileListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onProfileChanged() {
        // Listeners run one after another on the thread that delivered the event. An exception
        // thrown by one leaves the loop, so the listeners after it miss that event; every method
        // below behaves the same way.
        for (UserProfileListener listener : listeners) {
            listener.onProfileChanged();
        }
    }

    @Override
    public void onLogInFinished(LogInMethod logInMethod, RequestResult requestResult) {
        for (UserProfileListener listener : listeners) {
            listener.onLogInFinished(logInMethod, requestResult);
        }
    }

    @Override
    public void onLogOutFinished(RequestResult requestResult) {
        for (UserProfileListener listener : listeners) {
            listener.onLogOutFinished(requestResult);
        }
    }

    @Override
    public void onSignUpFinished(LogInMethod logInMethod, RequestResult requestResult) {
        for (UserProfileListener listener : listeners) {
            listener.onSignUpFinished(logInMethod, requestResult);
        }
    }

    @Override
    public void onChangePasswordFinished(RequestResult requestResult) {
        for (UserProfileListener listener : listeners) {
            listener.onChangePasswordFinished(requestResult);
        }
    }

    @Override
    public void onRestorePasswordFinished(RequestResult requestResult) {
        for (UserProfileListener listener : listeners) {
            listener.onRestorePasswordFinished(requestResult);
        }
    }

    @Override
    public void onDeleteAccountFinished(RequestResult requestResult) {
        for (UserProfileListener listener : listeners) {
            listener.onDeleteAccountFinished(requestResult);
        }
    }

    @Override
    public void onProfileUpdateFinished(RequestResult requestResult) {
        for (UserProfileListener listener : listeners) {
            listener.onProfileUpdateFinished(requestResult);
        }
    }
}
