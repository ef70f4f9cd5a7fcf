/*
 * Hosts the help screen: it starts with a new HelpFragment as its first fragment and closes itself
 * as soon as the UI mode switches away from Regular.
 */
package com.valsaren.android.regular.help;

import android.app.Fragment;

import com.valsaren.android.UIMode;
import com.valsaren.android.base.SimpleActivity;

import org.jetbrains.annotations.NotNull;

public class HelpActivity extends SimpleActivity {
    public static final String HELP_ACTION = "help";
    public static final int HELP_ID = 12301;

    /**
     * Codes that HelpFragment returns under the HELP_ACTION extra key, one for each tutorial row.
     */
    public static final int ACTION_SLIDE_UP = 1;
    public static final int ACTION_SLIDE_ACROSS = 2;
    public static final int ACTION_CONTROL = 3;
    public static final int ACTION_MAIN_MENU = 4;
    public static final int ACTION_HUD = 5;
    public static final int ACTION_SPEEDOS = 6;

    @NotNull
    @Override
    protected Fragment onCreateFirstFragment() {
        return HelpFragment.newInstance();
    }

    @Override
    protected void onChangeUiMode(UIMode uiMode) {
        super.onChangeUiMode(uiMode);

        // Close activity if ui mode is not regular
        if (uiMode != UIMode.Regular) {
            finish();
        }
    }
}
