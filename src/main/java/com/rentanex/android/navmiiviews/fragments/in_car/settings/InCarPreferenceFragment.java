/*
 * Settings page that lists Preference items made by a PreferenceBuilder in a PreferenceAdapter and
 * keeps rows in step with SharedPreferences. newInstance stores a builder and the preferences;
 * onCreate runs the onBuildPreference hook on the builder and passes the result of make() to
 * setItemList, which shows it after the first layout. Between onStart and onStop the adapter holds
 * the preferences and this page listens for changes, updating the row with the changed key. A
 * click on a PreferenceScreen starts an activity, shows a dialog or opens a nested page, in that
 * order of preference, and in one-click mode the page then closes.
 */
package com.rentanex.android.navmiiviews.fragments.in_car.settings;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.rentanex.android.navmiiviews.fragments.in_car.InCarBaseMenuFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.InCarMenuListFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.adapter.DividerDecoration;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceAdapter;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceBuilder;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.page.PreferencePage;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.Preference;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.PreferenceGroup;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.PreferenceScreen;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.tools.PreferenceViewType;
import com.rentanex.android.navmiiviews.views.in_car.main_menu.action_bar.ActionBarMainMenu;

import java.util.List;

public class InCarPreferenceFragment extends InCarMenuListFragment<PreferenceAdapter, List<Preference>> implements ActionBarMainMenu.OnActionBarListener, PreferenceAdapter.OnItemClickListener, SharedPreferences.OnSharedPreferenceChangeListener
{
    public static final String TAG = "InCarPreferenceFragment";
    /**
     * Supplied by newInstance or created lazily as an empty group; rebuildPreference discards it.
     */
    protected PreferenceBuilder mBuilder;
    /**
     * May be null, in which case the adapter gets null on start and no change listener is
     * registered.
     */
    protected SharedPreferences mSharedPreferences;

    private String mTitle;
    /**
     * When true, any item click closes this page after handling it.
     */
    private boolean mOneClickFragment = false;

    public void setTitle(String title)
    {
        // The title is stored because the action bar is shared and it has to be applied again in
        // onResume.
        mTitle = title;
        if (getActionBarController() != null)
        {
            getActionBarController().setTitle(mTitle);
        }
    }

    @Override
    public PreferenceAdapter onCreateAdapter()
    {
        final PreferenceAdapter adapter = new PreferenceAdapter(PreferenceViewType.values());

        // Item clicks come back to onItemClick here.
        adapter.setOnItemClickListener(this);

        return adapter;
    }

    /**
     * Does nothing before onCreate has built the adapter.
     */
    protected void rebuildPreference()
    {
        if (getAdapter() == null)
        {
            return;
        }

        // Dropping the builder makes the rebuild start from a fresh empty group, so a builder
        // given to newInstance is not reused.
        mBuilder = null;
        setItemList(createPreferenceBuilder().make());
    }

    PreferenceBuilder createPreferenceBuilder()
    {
        if (mBuilder == null)
        {
            mBuilder = new PreferenceGroup(null, 0);
        }

        // The hook runs on every call, whether the builder came from newInstance or was just
        // created.
        onBuildPreference(mBuilder);
        return mBuilder;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (getActionBarController() != null)
        {
            // Runs after the base onResume has already applied the preferences mode to the action
            // bar.
            getActionBarController().setTitle(mTitle);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (actionBarController != null && actionBarController.getActionBarRight() != null)
        {
            // When the bar has a right part, the adapter's old list is cleared; the items come
            // back through onDisplayItemList after layout.
            getAdapter().setPreferenceList(null);
        }
        return rootView;
    }

    @Override
    public String getFragmentBaseTag()
    {
        return TAG;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Decoration and item animator are added to each newly created list view.
        mListView.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.in_car_list_item_divider));
        mListView.setItemAnimator(new PreferenceItemAnimator());

    }

    @Override
    public void onDisplayItemList(List<Preference> preferenceList)
    {
        getAdapter().setPreferenceList(preferenceList);
        if (mSharedPreferences != null)
        {
            // Null preferences leave whatever the adapter already holds; the whole list is then
            // refreshed.
            getAdapter().setSharedPreference(mSharedPreferences);
        }
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has made the adapter; the built list is stored until the list
        // view is ready.
        setItemList(createPreferenceBuilder().make());
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (getAdapter() != null)
        {
            // The adapter gets the preferences, even null, for as long as the page is started.
            getAdapter().setSharedPreference(mSharedPreferences);
            if (mSharedPreferences != null)
                mSharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (getAdapter() != null)
        {
            // While stopped, the adapter has no preferences and changes are no longer delivered to
            // this page.
            getAdapter().setSharedPreference(null);
            if (mSharedPreferences != null)
                mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (getAdapter() != null)
        {
            // The adapter is told the page is closed only when the fragment itself is destroyed,
            // not on view teardown.
            getAdapter().notifyFragmentClosed();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (actionBarController != null && actionBarController.getActionBarRight() != null)
        {

        }
    }

    @Override
    protected String getPlaceholderText()
    {
        // No placeholder, so the status text keeps the text from the layout.
        return null;
    }

    @Override
    public ActionBarController.ActionBarModes getMode()
    {
        return ActionBarController.ActionBarModes.PREFERENCES;
    }

    public static InCarPreferenceFragment newInstance(PreferencePage preferencePage, final SharedPreferences sharedPreferences)
    {
        // The page only contributes its builder; everything else follows the builder overload.
        return newInstance(preferencePage.builder(), sharedPreferences);
    }

    public static InCarPreferenceFragment newInstance(PreferenceBuilder preferenceBuilder, final SharedPreferences sharedPreferences)
    {
        InCarPreferenceFragment inCarPreferenceFragment = new InCarPreferenceFragment();

        // Set straight on the new instance and read later by onCreate and onStart.
        inCarPreferenceFragment.mBuilder = preferenceBuilder;
        inCarPreferenceFragment.mSharedPreferences = sharedPreferences;

        return inCarPreferenceFragment;
    }

    public void setCloseFragmentAfterOneClickEnabled(boolean closeAfterOneClick)
    {
        mOneClickFragment = closeAfterOneClick;
    }

    public void onBuildPreference(PreferenceBuilder builder)
    {
    }

    @Override
    public void onItemClick(Preference pref)
    {
        // Only PreferenceScreen items navigate: an intent wins, then a dialog factory, then a
        // nested page; a null page means no navigation.
        if (pref instanceof PreferenceScreen)
        {
            final PreferenceScreen preferenceScreen = (PreferenceScreen) pref;
            final Intent intent = preferenceScreen.getStartingIntent(getActivity());
            if (intent != null)
            {
                startActivity(intent);
            }
            else if (preferenceScreen.getStartingDialogFactory() != null)
            {
                final DialogFragment dialog = preferenceScreen.getStartingDialogFactory().createScreen(pref.getSharedPreferences());
                // The dialog is added over the activity content and put on the back stack, so back
                // removes it.
                getFragmentManager().beginTransaction()
                        .add(android.R.id.content, dialog, dialog.getTag())
                        .addToBackStack(null).commit();
            }
            else
            {
                final InCarBaseMenuFragment nextFragment = preferenceScreen.createScreen(getActivity());
                if (nextFragment != null)
                {
                    // Goes through openFragment so this page's exit animation slides left.
                    openFragment(nextFragment);
                }
            }
        }
        if (mOneClickFragment)
        {
            closeCurrentFragment();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        if (getAdapter() != null)
        {
            // Only the row for the changed key is refreshed, and nothing happens while there is no
            // adapter.
            getAdapter().updateItemByKey(key);
        }
    }

}
