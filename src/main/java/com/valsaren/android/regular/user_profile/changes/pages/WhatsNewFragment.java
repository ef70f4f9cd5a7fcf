/*
 * Middle page of the profile-changes pager. It fills three text views with single emoji characters
 * and forwards next-button clicks to a PagesClickListener. That listener is the host activity,
 * taken in onAttach and cleared in onDetach. In ProfileChangesActivity a click here moves the
 * pager to the following page.
 */
package com.valsaren.android.regular.user_profile.changes.pages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.valsaren.android.R;
import com.valsaren.android.regular.user_profile.changes.PagesClickListener;

public class WhatsNewFragment extends ValsarenFragment {

    /**
     * The host activity as a listener; it is non-null only while the fragment is attached.
     */
    private PagesClickListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile_changes_whats_new, container, false);

        root.findViewById(R.id.next_button).setOnClickListener(v -> {
            // Clicks after onDetach find a null listener and are ignored.
            if (listener != null) {
                listener.onNextPageClicked();
            }
        });

        TextView emoji100 = (TextView) root.findViewById(R.id.emoji_100);
        // The code point lies above U+FFFF, so toChars yields a two-char surrogate pair; the same
        // holds for the two views below.
        emoji100.setText(new String(Character.toChars(0x1F4AF)));

        TextView emojiLamp = (TextView) root.findViewById(R.id.emoji_lamp);
        emojiLamp.setText(new String(Character.toChars(0x1F4A1)));

        TextView emojiStrong = (TextView) root.findViewById(R.id.emoji_strong);
        emojiStrong.setText(new String(Character.toChars(0x1F4AA)));

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The Context overload's super call also invokes onAttach(Activity) on newer platforms, so
        // both overloads may run. Each one throws ClassCastException when the host does not
        // implement PagesClickListener.
        if (context instanceof PagesClickListener) {
            listener = (PagesClickListener) context;
        } else {
            throw new ClassCastException("Context doesn't implement PagesClickListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof PagesClickListener) {
            // Older platforms call only this overload, so the same check and assignment are
            // repeated here.
            listener = (PagesClickListener) activity;
        } else {
            throw new ClassCastException("Activity doesn't implement PagesClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops the button from calling into a host the fragment has left.
        listener = null;
    }

    public static WhatsNewFragment newInstance() {
        return new WhatsNewFragment();
    }
}
