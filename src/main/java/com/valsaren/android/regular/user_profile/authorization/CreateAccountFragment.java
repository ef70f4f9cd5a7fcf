/*
 * Form for a new account's display name and avatar, editing the profile object returned by
 * getUserProfile. The name is copied from the profile into the field on resume and back into the
 * profile on pause, so what was typed is kept when leaving for the avatar chooser or for the
 * profile. Done and the avatar tap reach the host activity through its opener interfaces.
 */
package com.valsaren.android.regular.user_profile.authorization;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valsaren.android.R;
import com.valsaren.android.base.SimpleActivity;
import com.valsaren.android.base.user_profile.UserProfileUtils;
import com.valsaren.android.regular.user_profile.BaseFragment;
import com.valsaren.android.regular.user_profile.page_openers.ChooseAvatarOpener;
import com.valsaren.android.regular.user_profile.page_openers.ProfileOpener;

public class CreateAccountFragment extends BaseFragment implements View.OnClickListener {

    private ImageView avatarView;
    private EditText displayedNameView;
    private Button doneButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_account, container, false);
        doneButton = (Button) view.findViewById(R.id.done);
        displayedNameView = (EditText) view.findViewById(R.id.displayed_name);
        avatarView = (ImageView) view.findViewById(R.id.avatar);

        doneButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // With no profile nothing is stored, and the typed name is lost.
        if (getUserProfile() == null)
            return;

        getUserProfile().setDisplayName(displayedNameView.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserProfile() != null)
            displayedNameView.setText(getUserProfile().getDisplayName());

        // Called even when the profile is null; that case is left to loadAvatarTo.
        UserProfileUtils.loadAvatarTo(avatarView, getUserProfile());

        ((SimpleActivity) getActivity()).setHasBackButton(false);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_CreateValsarenID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The host must implement ProfileOpener and ChooseAvatarOpener, and onResume also
            // casts it to SimpleActivity. CreateAccountActivity implements both opener interfaces;
            // any host that does not fits these casts fails with ClassCastException.
            case R.id.done:
                ((ProfileOpener) getActivity()).openProfilePage();
                break;

            case R.id.avatar:
                ((ChooseAvatarOpener) getActivity()).openChooseAvatarPage();
                break;
        }
    }

    public static CreateAccountFragment newInstance() {
        return new CreateAccountFragment();
    }
}
