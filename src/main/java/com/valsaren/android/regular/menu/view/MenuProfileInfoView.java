/*
 * Drives the profile panel at the top of the main menu. A ViewAnimator switches between a
 * signed-out child at index 0 and a signed-in child at index 1, following ProfileManager's login
 * state. onCreateView looks up the views, wires clicks and fills the panel straight away.
 * updateData can be called again later to refresh the avatar and name. Clicks on the sign-in
 * button or on the signed-in area are reported through OnButtonsClickListener; onDestroyView drops
 * all view references and listeners.
 */
package com.valsaren.android.regular.menu.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.rentanex.android.navmiiviews.controllers.StatusBarUtils;
import com.valsaren.android.R;
import com.valsaren.android.base.common.ViewBehavior;
import com.valsaren.android.base.user_profile.ProfileManager;
import com.valsaren.android.base.user_profile.UserProfileUtils;

import mivono.android.navigationsystem.userprofile.UserProfile;

public class MenuProfileInfoView  implements  ViewBehavior, View.OnClickListener{

    public static final int UNAUTHORIZED_MODE = 0;
    /**
     * Equal to 1; each mode is used directly as the ViewAnimator child index.
     */
    public static final int AUTHORIZED_MODE = UNAUTHORIZED_MODE + 1;

    private View view;
    private ImageView icon;
    private TextView username;
    private ViewAnimator modeSwitcher;
    private ViewGroup userAuthorized;
    private Button logIn;
    private OnButtonsClickListener listener;

    @Override
    public void onCreateView(View view) {
        this.view = view;
        StatusBarUtils.setStatusBarPadding(view);

        modeSwitcher = view.findViewById(R.id.mode_switcher);
        icon = view.findViewById(R.id.icon);
        username = view.findViewById(R.id.username);
        logIn = view.findViewById(R.id.signin);
        logIn.setOnClickListener(this);

        userAuthorized = view.findViewById(R.id.authorized);
        userAuthorized.setOnClickListener(this);

        // Fills the panel at once, so it is correct before any later refresh happens.
        updateData();
    }

    @Override
    public void onDestroyView() {
        view = null;
        listener = null;
        icon = null;
        username = null;
        modeSwitcher = null;
        logIn.setOnClickListener(null);
        logIn = null;
        userAuthorized.setOnClickListener(null);
        userAuthorized = null;
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Ignored after onDestroyView, because the switcher is null by then.
     */
    public void setMode(int mode) {
        if (modeSwitcher != null) {
            modeSwitcher.setDisplayedChild(mode);
        }
    }

    public void updateData() {
        boolean isAuthorized = ProfileManager.getInstance().isLoggedIn();

        if (isAuthorized) {
            // User authorized
            UserProfile userProfile = ProfileManager.getInstance().getUserProfile();

            // When logged in but with no profile loaded, this returns before setMode, so the
            // switcher keeps whatever mode it last showed.
            if (userProfile == null) {
                return;
            }

            // These null checks let updateData run harmlessly after onDestroyView.
            if (icon != null) {
                UserProfileUtils.loadAvatarTo(icon, userProfile);
            }

            if (username != null) {
                username.setText(userProfile.getDisplayName());
            }

        } else {
            // User unauthorized
            if (username != null) {
                // The signed-out name is the app label inserted into the MainMenu_ValsarenUser_new
                // format string.
                String valsarenUser = username.getContext().getString(R.string.app_label);
                username.setText(username.getContext().getString(R.string.MainMenu_ValsarenUser_new,
                        valsarenUser));
            }
        }
        setMode(isAuthorized ? AUTHORIZED_MODE : UNAUTHORIZED_MODE);
    }

    // region listener

    private void notifyOnLogInButtonClicked() {
        if (listener != null) {
            listener.onLogInButtonClicked();
        }
    }

    private void notifyOnProfileInfoClicked() {
        if (listener != null) {
            listener.onProfileInfoClicked();
        }
    }

    public interface OnButtonsClickListener {
        void onLogInButtonClicked();
        void onProfileInfoClicked();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any other view is ignored.
        switch (view.getId()) {
            case R.id.signin:
                notifyOnLogInButtonClicked();
                break;

            case R.id.authorized:
                notifyOnProfileInfoClicked();
                break;
        }

    }

    public void setOnButtonsClickListener(OnButtonsClickListener listener) {
        this.listener = listener;
    }

    // endregion listener
}
