/*
 * Dialog that asks whether to use toll roads, with yes and no ProgressButtons and a "remember my
 * choice" checkbox. A tap on either button, or the no button's timer running out, goes through
 * notifyClicked. That method may store the preference, reports the answer to the listener, clears
 * the listener and dismisses, so only the first answer is delivered. The preferences object, and
 * the content when given, are passed through newInstance rather than fragment arguments.
 */
package com.valsaren.android.in_car.hud.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.settings.MainSharedPreferences;
import com.rentanex.android.navmiiviews.views.progress_button.ProgressButton;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.contents_v2.ContentHolder;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.elements.RouteFreeTollRoadsContent;
import com.valsaren.android.base.hud.toll_roads.OnTollRoadsClickedListener;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

public class TollRoadsDialogFragment extends DialogFragment implements ContentHolder
{
    public static final String TAG = "TollRoadsDialogFragment";
    /**
     * Kept as a field, unlike the yes button, so that onDetach can clear its timer callback.
     */
    ProgressButton mNoButton;
    private CheckBox mCheckBox;
    private OnTollRoadsClickedListener mListener;
    private MainSharedPreferences mMainSharedPreferences;

    /**
     * The content that is associated with the dialog.
     */
    private RouteFreeTollRoadsContent content;

    /**
     * Creates a new TollRoadsDialogFragment.
     *
     * @return returns a new instance of TollRoadsDialogFragment
     */
    @NonNull
    public static TollRoadsDialogFragment newInstance(final MainSharedPreferences mainSharedPreferences)
    {
        TollRoadsDialogFragment fragment = new TollRoadsDialogFragment();
        fragment.mMainSharedPreferences = mainSharedPreferences;
        return fragment;
    }

    /**
     * Creates a new TollRoadsDialogFragment.
     *
     * @param content the content that is associated with the dialog.
     * @return returns a new instance of TollRoadsDialogFragment
     */
    @SuppressWarnings("unused")
    @NonNull
    public static TollRoadsDialogFragment newInstance(final RouteFreeTollRoadsContent content, final MainSharedPreferences mainSharedPreferences)
    {
        TollRoadsDialogFragment fragment = new TollRoadsDialogFragment();
        fragment.mMainSharedPreferences = mainSharedPreferences;
        fragment.content = content;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_in_car_offer_toll_roads, container, false);

        String message = getResources().getString(R.string.InCar_AvoidTollRoadsDialog_Title);
        // Each double line break in the title becomes a single space before the text is shown.
        message = message.replace("\n\n", " ");
        ((TextView) view.findViewById(R.id.toll_roads_info)).setText(message);

        final ProgressButton mYesButton = view.findViewById(R.id.yes);
        mNoButton = view.findViewById(R.id.no);
        // When the no button's timer finishes, the dialog answers "no" by itself.
        mNoButton.setOnProgressButtonTimerFinishedListener(() -> TollRoadsDialogFragment.this.notifyClicked(false));
        mNoButton.setOnClickListener(view1 -> notifyClicked(false));
        mYesButton.setOnClickListener(view1 -> notifyClicked(true));

        mCheckBox = view.findViewById(R.id.remember_my_choice);

        return view;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Stops the timer from calling back into a detached fragment. mNoButton is set only in
        // onCreateView, so this depends on that having run.
        mNoButton.setOnProgressButtonTimerFinishedListener(null);
    }

    public void setOnTollRoadsClickedListener(OnTollRoadsClickedListener listener)
    {
        mListener = listener;
    }

    private void notifyClicked(final boolean accepted)
    {
        // With no listener, a tap does nothing, not even a dismiss. After the first answer the
        // listener is null, so later taps and a late timer are ignored.
        if (mListener == null) return;
        // With the box checked, RememberTollRoadChoice is written as false. Nothing is written
        // when no preferences object was passed in.
        if (mCheckBox.isChecked() && mMainSharedPreferences != null)
            mMainSharedPreferences.edit().putBoolean(SettingsKeys.RememberTollRoadChoice.key(), false).apply();

        // Both listener methods receive null as their argument here.
        if (accepted)
            mListener.onTollRoadsPositiveClicked(null);
        else
            mListener.onTollRoadsNegativeClicked(null);
        // Clearing the listener before dismissing makes the answer one-shot.
        setOnTollRoadsClickedListener(null);
        dismiss();
    }

    @Override
    public ContentManager.Content getContent()
    {
        return content;
    }
}
