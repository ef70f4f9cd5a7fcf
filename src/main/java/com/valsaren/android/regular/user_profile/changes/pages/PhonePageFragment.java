/*
 * Single pager page that inflates its layout and fills one text view from a string resource,
 * passing two emoji characters as format arguments.
 */
package com.valsaren.android.regular.user_profile.changes.pages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.valsaren.android.R;

public class PhonePageFragment extends ValsarenFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile_changes_phone, container, false);

        TextView changesText = (TextView) root.findViewById(R.id.changes_text);
        // Each code point lies above U+FFFF, so Character.toChars returns a surrogate pair and
        // each String holds two chars; both are passed as the resource's format arguments.
        changesText.setText(getString(R.string.Profile_DriverScore_Content_Title,
                new String(Character.toChars(0x1F3B5)), new String(Character.toChars(0x1F3B6))));

        return root;
    }

    public static PhonePageFragment newInstance() {
        return new PhonePageFragment();
    }
}
