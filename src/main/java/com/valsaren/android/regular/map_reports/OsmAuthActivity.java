/*
 * Runs an OpenStreetMap OAuth sign-in in a WebView as a three-state machine. In NONE it asks
 * OsmOAuthManager for a first token and an authorization URL; FIRST_TOKEN_RECEIVED loads that URL;
 * a redirect to the custom scheme moves to AUTHORIZED, which requests the access token and
 * finishes with RESULT_OK. The state and URL survive recreation through the saved-instance bundle.
 * Any failure shows a toast and a retry button that reruns the current state.
 */
package com.valsaren.android.regular.map_reports;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valsaren.android.R;

import navmiisdk.mapreports.OsmOAuthManager;

public class OsmAuthActivity extends Activity {

    private static final String KEY_AUTHORIZATION_URL = "authorization_url";
    private static final String KEY_STATE = "state";

    /**
     * Redirects whose scheme matches this value end the web part of the flow; only the scheme is
     * compared, so host and path do not matter.
     */
    private static final String VALSAREN_OSM_AUTH_SCHEME = "navmiiosm";

    private enum State {
        NONE,
        FIRST_TOKEN_RECEIVED,
        AUTHORIZED
    }

    private State state = State.NONE;
    private String authorizationUrl = "";

    private ProgressBar progressBar;
    private WebView webView;
    private Button retryButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_osm_auth);

        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new CustomWebViewClient());
        retryButton = findViewById(R.id.retry_button);
        // Retry repeats the step of the current state rather than restarting, so a failed
        // access-token request is retried without loading the authorization page again.
        retryButton.setOnClickListener(v -> {
            retryButton.setVisibility(View.GONE);
            handleCurrentState();
        });

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Started here rather than in onCreate so that the state restored by
        // onRestoreInstanceState, which runs between the two, is the one handled.
        handleCurrentState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_AUTHORIZATION_URL, authorizationUrl);
        outState.putSerializable(KEY_STATE, state);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        authorizationUrl = savedInstanceState.getString(KEY_AUTHORIZATION_URL, "");
        try {
            // A bundle value of another type falls back to NONE, which restarts the flow from the
            // first-token request.
            state = (State) savedInstanceState.getSerializable(KEY_STATE);
        } catch (ClassCastException e) {
            state = State.NONE;
        }
    }

    private void onError() {
        Toast.makeText(this, getString(R.string.OSM_Authorization_Failed), Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only a real change reruns handleCurrentState, so a second custom-scheme redirect while
     * already AUTHORIZED does not request the access token twice.
     */
    private void setState(State newState) {
        if (state != newState) {
            state = newState;
            handleCurrentState();
        }
    }

    private void handleCurrentState() {
        switch (state) {
            case NONE:
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The callback stores the URL before changing state, because the
                // FIRST_TOKEN_RECEIVED branch loads whatever authorizationUrl holds.
                OsmOAuthManager.getInstance().requestFirstToken((success, authorizationUrl) -> {
                    if (success) {
                        this.authorizationUrl = authorizationUrl;
                        setState(State.FIRST_TOKEN_RECEIVED);
                    } else {
                        onError();
                    }
                });
                break;
            case FIRST_TOKEN_RECEIVED:
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(authorizationUrl);
                break;
            case AUTHORIZED:
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                OsmOAuthManager.getInstance().requestAccessToken(success -> {
                    if (success) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        onError();
                    }
                });
                break;
        }
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.equals(Uri.parse(url).getScheme(), VALSAREN_OSM_AUTH_SCHEME)) {
                setState(State.AUTHORIZED);
                // Returning true stops the WebView from trying to load the custom-scheme URL
                // itself.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Once AUTHORIZED, the spinner stays visible while the access-token request runs, even
            // if a page finishes loading.
            if (state != State.AUTHORIZED) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onError();
        }
    }
}
