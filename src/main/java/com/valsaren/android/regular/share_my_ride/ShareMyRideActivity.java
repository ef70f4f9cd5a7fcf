/*
 * Hosts ShareMyRideFragment as its first fragment and closes when the UI leaves regular mode. An
 * optional test flag from the intent turns the fragment's finish requests into no-ops, while a UI
 * mode change still closes the screen.
 */
package com.valsaren.android.regular.share_my_ride;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valsaren.android.UIMode;
import com.valsaren.android.base.SimpleActivity;

import org.jetbrains.annotations.NotNull;

public class ShareMyRideActivity extends SimpleActivity {

    private static final String TEST_EXTRA = "isTested";
    /**
     * When true, requestFinish does nothing, so the screen stays open; it is set only from the
     * intent extra in onCreate.
     */
    private boolean isTested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTested = getIntent().getBooleanExtra(TEST_EXTRA, false);
    }

    @Override
    protected
    @NotNull
    Fragment onCreateFirstFragment() {
        return ShareMyRideFragment.newInstance();
    }

    @Override
    protected void onChangeUiMode(UIMode uiMode) {
        super.onChangeUiMode(uiMode);

        // Leaving regular mode calls finish directly, so the test flag does not apply here.
        if (uiMode != UIMode.Regular) {
            finish();
        }
    }

    public void requestFinish() {
        if (!isTested) {
            super.finish();
        }
    }

    /**
     * Adds the test flag to the plain intent. start uses the plain intent, so isTested is false
     * there.
     */
    public static Intent createIntent(@NotNull Context context, boolean test) {
        Intent intent = createIntent(context);
        intent.putExtra(TEST_EXTRA, test);
        return intent;
    }

    public static Intent createIntent(@NotNull Context context) {
        return new Intent(context, ShareMyRideActivity.class);
    }

    public static void start(@NotNull Context context) {
        context.startActivity(createIntent(context));
    }
}
