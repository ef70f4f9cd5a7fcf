/*
 * Stand-in for the profile server that the engine library "NavigationSystem" signs users in to, a
 * sign-in service that can't be had: a Robolectric shadow of UserProfile's server requests. It keeps
 * the accounts of the run in memory, by e-mail: a sign-up registers the e-mail and password (an
 * e-mail already registered is refused) and signs in; a log-in succeeds only with the registered
 * password; a restore answers "sent" for a known e-mail and "unknown" otherwise; profile updates,
 * password changes and deletions need the session and the password where the request carries one.
 * An account keeps its trip recorder setting, on for a new account (as the app's background
 * recording is by default), and hands it over at each log-in.
 * Facebook tokens can't be checked without Facebook's servers, so Facebook requests are refused.
 * Each test runs its own application, and a new application meets a server without accounts.
 */
package mivono.android.navigationsystem.userprofile;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@Implements(UserProfile.class)
public class ShadowUserProfile {
    public static final String EMAIL_TAKEN = "This e-mail is already registered";
    public static final String WRONG_LOG_IN = "Wrong e-mail or password";
    public static final String UNKNOWN_EMAIL = "No account is registered with this e-mail";
    public static final String WRONG_PASSWORD = "Wrong password";
    public static final String NOT_LOGGED_IN = "Not logged in";
    public static final String FACEBOOK_UNAVAILABLE = "Facebook log-in is not available";
    public static final String PASSWORD_SENT = "A new password has been sent";

    private static Server server;

    @RealObject
    private UserProfile profile;

    /** The server as one application's run sees it. */
    private static final class Server {
        final Application application = RuntimeEnvironment.getApplication();
        final Map<String, Account> accounts = new HashMap<>();
        Account session;
    }

    private static class Account {
        final String identifier = UUID.randomUUID().toString();
        final long dateCreated = System.currentTimeMillis();
        String email;
        String password;
        String fullName;
        String displayName;
        String avatar;
        boolean tripRecorderEnabled = true;
    }

    private static Server server() {
        if (server == null || server.application != RuntimeEnvironment.getApplication()) {
            server = new Server();
        }
        return server;
    }

    @Implementation
    protected RequestResult nativeSignUpWithEmail(String fullName, String displayName, String email,
                                                  String password, String avatar) {
        if (server().accounts.containsKey(email)) {
            return error(EMAIL_TAKEN);
        }
        Account account = new Account();
        account.email = email;
        account.password = password;
        account.fullName = fullName;
        account.displayName = displayName;
        account.avatar = avatar;
        server().accounts.put(email, account);
        return signIn(account);
    }

    @Implementation
    protected RequestResult nativeLogInWithEmail(String email, String password) {
        Account account = server().accounts.get(email);
        if (account == null || !account.password.equals(password)) {
            return error(WRONG_LOG_IN);
        }
        return signIn(account);
    }

    @Implementation
    protected RequestResult nativeLogInWithFacebook(String facebookToken) {
        return error(FACEBOOK_UNAVAILABLE);
    }

    @Implementation
    protected RequestResult nativeSignUpWithFacebook(String facebookToken) {
        return error(FACEBOOK_UNAVAILABLE);
    }

    @Implementation
    protected RequestResult nativeLogOut() {
        server().session = null;
        return ok("");
    }

    @Implementation
    protected RequestResult nativeUpdate(String fullName, String displayName, String avatar,
                                         boolean tripRecorderEnabled) {
        Account account = server().session;
        if (account == null) {
            return error(NOT_LOGGED_IN);
        }
        account.fullName = fullName;
        account.displayName = displayName;
        account.avatar = avatar;
        account.tripRecorderEnabled = tripRecorderEnabled;
        return ok("");
    }

    @Implementation
    protected RequestResult nativeChangePassword(String oldPassword, String newPassword) {
        Account account = server().session;
        if (account == null) {
            return error(NOT_LOGGED_IN);
        }
        if (!account.password.equals(oldPassword)) {
            return error(WRONG_PASSWORD);
        }
        account.password = newPassword;
        return ok("");
    }

    @Implementation
    protected RequestResult nativeRestorePassword(String email) {
        return server().accounts.containsKey(email) ? ok(PASSWORD_SENT) : error(UNKNOWN_EMAIL);
    }

    @Implementation
    protected RequestResult nativeDeleteAccount(String password) {
        Account account = server().session;
        if (account == null) {
            return error(NOT_LOGGED_IN);
        }
        if (!account.password.equals(password)) {
            return error(WRONG_PASSWORD);
        }
        server().accounts.remove(account.email);
        server().session = null;
        return ok("");
    }

    /** Opens a session for the account and hands the account to the profile, as the engine does. */
    private RequestResult signIn(Account account) {
        server().session = account;
        profile.onLoggedIn(account.identifier, UUID.randomUUID().toString(), account.email, account.fullName,
                account.displayName, account.avatar, account.dateCreated, account.tripRecorderEnabled);
        return ok("");
    }

    private static RequestResult ok(String message) {
        return new UserProfile.Result(StatusCode.OK, message);
    }

    private static RequestResult error(String message) {
        return new UserProfile.Result(StatusCode.ERROR_OTHER, message);
    }
}
