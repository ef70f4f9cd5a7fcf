/*
 * Screen that shows the avatar picker fragment as its first page, with static helpers to start it.
 */
package com.valsaren.android.regular.user_profile.profile.choose_avatar;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.valsaren.android.regular.user_profile.BaseActivity;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts the avatar picker, which closes the screen once an avatar is chosen.
 */
public class ChooseAvatarActivity extends BaseActivity {

    @NotNull
    @Override
    protected Fragment onCreateFirstFragment() {
        return ChooseAvatarFragment.newInstance();
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    /**
     * Returns the bare intent for callers that start the screen themselves; start passes it to
     * startActivity.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ChooseAvatarActivity.class);
    }
}
