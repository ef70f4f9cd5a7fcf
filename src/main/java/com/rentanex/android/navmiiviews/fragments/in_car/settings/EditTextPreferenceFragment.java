/*
 * Settings page for editing a text preference that only supplies its base tag, its preferences
 * action bar mode and its layout to the base menu fragment.
 */
package com.rentanex.android.navmiiviews.fragments.in_car.settings;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.rentanex.android.navmiiviews.fragments.in_car.InCarBaseMenuFragment;

public class EditTextPreferenceFragment extends InCarBaseMenuFragment
{
    /**
     * Base for the fragment tag, which gets the controller's count appended, e.g.
     * "EditTextPreferenceFragment0" without a controller.
     */
    private static final String TAG = "EditTextPreferenceFragment";
    public static EditTextPreferenceFragment newInstance()
    {
        // Created with no arguments; the controllers are supplied later through init.
        EditTextPreferenceFragment editTextPreferenceFragment = new EditTextPreferenceFragment();


        return editTextPreferenceFragment;
    }

    @Override
    protected String getFragmentBaseTag()
    {
        return TAG;
    }

    @Override
    public ActionBarController.ActionBarModes getMode()
    {
        return ActionBarController.ActionBarModes.PREFERENCES;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_in_car_edit_text_preference;
    }
}
