/*
 * Inflates the profile layout and routes taps on its four tappable views through one click
 * handler. It fills in the name, avatar and score each time the page resumes. Each tap becomes a
 * call on the base fragment's page manager, which decides which page opens. The colouring mode of
 * the score ring travels in the fragment's arguments, which newInstance sets.
 */
package com.valsaren.android.regular.user_profile.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.user_profile.UserProfileUtils;
import com.valsaren.android.regular.user_profile.ProfileProgressHelper;

import mivono.android.navigationsystem.userprofile.UserProfile;

/**
 * The signed-in user's page: avatar, display name and driver score, with the ways to the profile
 * settings, the trips and the users table. A tap on the avatar opens the avatar picker.
 */
public class ProfileFragment extends ProfBaseFragment implements View.OnClickListener {

    /**
     * Argument key that newInstance writes and onCreateView reads.
     */
    private static final String AUTOMATIC_COLORING_EXTRA = "automaticColoring";

    private ImageView avatarView;
    private TextView displayedNameView;
    private TextView scoreView;
    private ProfileProgressHelper profileProgressHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        displayedNameView = (TextView) view.findViewById(R.id.displayed_name);
        scoreView = (TextView) view.findViewById(R.id.score_value);
        profileProgressHelper = new ProfileProgressHelper(view);
        // getArguments() is read without a null check, so the fragment must be made through
        // newInstance. A missing key reads as false.
        profileProgressHelper.setAutomaticColoringEnabled(getArguments().getBoolean(AUTOMATIC_COLORING_EXTRA));

        avatarView.setOnClickListener(this);
        view.findViewById(R.id.edit_profile).setOnClickListener(this);
        view.findViewById(R.id.trips).setOnClickListener(this);
        view.findViewById(R.id.users_table).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserProfile profile = getUserProfile();
        // With no signed-in profile, the views keep their layout defaults.
        if (profile == null) {
            return;
        }
        displayedNameView.setText(profile.getDisplayName());
        UserProfileUtils.loadAvatarTo(avatarView, profile);
        // The computed score feeds both the text and the ring. For example, 73.6 shows as 74,
        // while the ring gets the unrounded 73.6 as a share of MAX_SCORE.
        float score = UserProfileUtils.calculateScore(profile.getStatistics().getScore());
        scoreView.setText(String.valueOf(Math.round(score)));
        profileProgressHelper.setProgress(score / UserProfileUtils.MAX_SCORE);
    }

    @Override
    public void onClick(View v) {
        // Views other than the four wired in onCreateView are ignored.
        switch (v.getId()) {
            case R.id.avatar:
                getPageManager().openChooseAvatarPage();
                break;
            case R.id.edit_profile:
                getPageManager().openEditProfilePage();
                break;
            case R.id.trips:
                getPageManager().openTripsPage();
                break;
            case R.id.users_table:
                getPageManager().openUsersTablePage();
                break;
        }
    }

    /**
     * @param automaticColoringEnabled whether the score ring takes the score's colour, or keeps the
     *                                 profile's colours
     */
    public static ProfileFragment newInstance(boolean automaticColoringEnabled) {
        // The flag goes in the arguments rather than a constructor parameter, so it survives the
        // system recreating the fragment.
        Bundle arguments = new Bundle();
        arguments.putBoolean(AUTOMATIC_COLORING_EXTRA, automaticColoringEnabled);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
