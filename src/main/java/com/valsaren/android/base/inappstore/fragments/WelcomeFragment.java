/*
 * Shows the store welcome page, with a personal header when the user's name is known and a generic
 * header otherwise. newInstance copies the user's first name, last name and avatar into the
 * arguments. onCreate reads them back with empty-string defaults, and onCreateView picks the
 * header and the welcome text from those fields. The download button asks the base class to close
 * the dialog.
 */
package com.valsaren.android.base.inappstore.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.StatusBarUtils;
import com.valsaren.android.R;
import com.squareup.picasso.Picasso;

import mivono.android.navigationsystem.inappstore.UserInfo;

public class WelcomeFragment extends BaseFragment
{
	private static final String KEY_USER_FIRST_NAME = "user_first_name";
	private static final String KEY_USER_LAST_NAME = "user_last_name";
	private static final String KEY_USER_AVATAR = "user_avatar";

	/**
	 * onCreate overwrites these three fields from the arguments, and missing values become empty
	 * strings.
	 */
	private String mUserFirstName = "";
	private String mUserLastName = "";
	private String mUserAvatar = "";

	public static WelcomeFragment newInstance(UserInfo userInfo)
	{
		WelcomeFragment res = new WelcomeFragment();

		Bundle args = new Bundle();
		// With a null userInfo the bundle stays empty, and the page shows the unknown-user header.
		if( userInfo != null )
		{
			args.putSerializable(KEY_USER_FIRST_NAME, userInfo.getFirstName());
			args.putSerializable(KEY_USER_LAST_NAME, userInfo.getLastName());
			args.putSerializable(KEY_USER_AVATAR, userInfo.getAvatar());
		}

		res.setArguments(args);
		return res;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// getString returns the default for an absent key or a null value, so a missing name
		// becomes an empty string.
		mUserFirstName = getArguments().getString(KEY_USER_FIRST_NAME, "");
		mUserLastName = getArguments().getString(KEY_USER_LAST_NAME, "");
		mUserAvatar = getArguments().getString(KEY_USER_AVATAR, "");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View res = inflater.inflate(R.layout.fragment_inappstore_entry_welcome, container, false);
		StatusBarUtils.addStatusBarPadding(res.findViewById(R.id.welcome_page_container));

		final TextView tvWelcomeText = (TextView) res.findViewById(R.id.welcome_text_view);

		final View headerKnownUser = res.findViewById(R.id.header_known_user);
		final View headerUnknownUser = res.findViewById(R.id.header_unknown_user);

		// The user counts as known when at least one of the two names is non-empty.
		if( isKnownUser() )
		{
			headerKnownUser.setVisibility(View.VISIBLE);
			headerUnknownUser.setVisibility(View.GONE);
			tvWelcomeText.setText(getString(R.string.InAppStore_EntryDialog_WelcomeTextKnownUserHasMaps_new, getString(R.string.app_label)));
			TextView tvTitle = (TextView) res.findViewById(R.id.known_user_title_text_view);
			// The format string gets the first name, then the last name; a missing one appears as
			// an empty string.
			String formattedTitleText = String.format(getString(R.string.InAppStore_EntryDialog_TitleWithFullName),
													  mUserFirstName, mUserLastName);

			tvTitle.setText(formattedTitleText);

			// Without an avatar URL the image view keeps its layout image; with one, a failed load
			// shows avatar_male.
			if( !mUserAvatar.isEmpty() )
			{
				ImageView userImageView = (ImageView) res.findViewById(R.id.user_image_view);
				Picasso.with(getActivity()).load(mUserAvatar).error(R.drawable.avatar_male).into(userImageView);
			}
		}
		else
		{
			headerUnknownUser.setVisibility(View.VISIBLE);
			headerKnownUser.setVisibility(View.GONE);
			tvWelcomeText.setText(getString(R.string.InAppStore_EntryDialog_WelcomeTextUnknownUserNoMaps_new, getString(R.string.app_label)));
		}

		Button downloadButton = (Button) res.findViewById(R.id.download_maps_button);
		downloadButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onDialogCloseRequested();
			}
		});

		return res;

	}

	private boolean isKnownUser()
	{
		// A user with only a last name still counts as known.
		return !mUserFirstName.isEmpty() || !mUserLastName.isEmpty();
	}

}
