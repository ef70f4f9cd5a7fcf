package navmiisdk.mapreports;

/**
 * Authorises map error reports with OpenStreetMap. This build has no OpenStreetMap consumer key, so
 * no token can be had: every request answers failure and the user stays unauthorised.
 */
public class OsmOAuthManager {
    private static final OsmOAuthManager instance = new OsmOAuthManager();

    public interface FirstTokenCallback {
        void onFinished(boolean success, String authorizationUrl);
    }

    public interface AccessTokenCallback {
        void onFinished(boolean success);
    }

    public static OsmOAuthManager getInstance() {
        return instance;
    }

    public boolean isAuthorized() {
        return false;
    }

    public void requestFirstToken(FirstTokenCallback callback) {
        callback.onFinished(false, null);
    }

    public void requestAccessToken(AccessTokenCallback callback) {
        callback.onFinished(false);
    }
}
