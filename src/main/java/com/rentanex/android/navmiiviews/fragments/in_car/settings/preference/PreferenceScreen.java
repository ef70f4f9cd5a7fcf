/*
 * A clickable row that leads elsewhere: to an in-car menu fragment built by a ScreenFactory, to an
 * Intent or activity class, or to a dialog factory. It holds no value of its own. createScreen
 * passes this row's SharedPreferences to the factory and copies its title onto a resulting
 * InCarPreferenceFragment. The static createScreenFactory helpers build factories that open an
 * InCarPreferenceFragment from a builder or a page.
 */
package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.fragments.in_car.InCarBaseMenuFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.InCarPreferenceFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceBuilder;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.ScreenFactory;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.page.PreferencePage;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.tools.PreferenceViewType;
import com.rentanex.android.navmiiviews.views.in_car.preferences.ItemPreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;

public class PreferenceScreen extends Preference {

    private ScreenFactory<InCarBaseMenuFragment> mFactory;

    /**
     * The three targets below are set independently, and no setter clears the others.
     */
    private Intent mStartingIntent;
    private Class<?> mStartingActivityClass;
    private ScreenFactory<DialogFragment> startingDialogFactory;

    public PreferenceScreen(@StringRes int title){
        super(null, title);
    }

    public PreferenceScreen(String id, @StringRes int title){
        super(id, title);
    }

    /**
     * Assumes an ItemPreferenceView for the ITEM type, then shows the next-page arrow icon.
     */
    @Override
    protected void onBindView(PreferenceView preferenceView){
        ItemPreferenceView itemPreferenceView = (ItemPreferenceView) preferenceView;
        itemPreferenceView.setActionIcon(R.drawable.in_car_settings_next_page);
    }

    @Override
    protected void onInitValue(){
    }

    @Override
    public Object getValue(Context context){
        return null;
    }

    public void setChildrenPage(PreferencePage preferencePage){
        setScreenFactory(preferencePage.screenFactory());
    }

    public void setScreenFactory(ScreenFactory<InCarBaseMenuFragment> screenFactory){
        mFactory = screenFactory;
    }

    /**
     * Returns null when no factory is set. The store passed to the factory may itself be null if
     * none was assigned.
     */
    @Nullable
    public InCarBaseMenuFragment createScreen(Context context){
        if( mFactory == null ){
            return null;
        }
        InCarBaseMenuFragment menuFragment = mFactory.createScreen(getSharedPreferences());
        // Only preference fragments get the title. Other fragment types are returned as the
        // factory built them.
        if( menuFragment != null && menuFragment instanceof InCarPreferenceFragment ){
            ((InCarPreferenceFragment) menuFragment).setTitle(getTitle(context));
        }
        return menuFragment;
    }

    public PreferenceViewType getViewType(){
        return PreferenceViewType.ITEM;
    }

    /**
     * An explicit Intent wins over an activity class. For a class, a new Intent is built on each
     * call; with neither set, the result is null.
     */
    @Nullable
    public Intent getStartingIntent(Context context){
        if( mStartingIntent != null ){
            return mStartingIntent;
        }
        if( mStartingActivityClass != null ){
            return new Intent(context, mStartingActivityClass);
        }
        return null;
    }

    @Nullable
    public ScreenFactory<DialogFragment> getStartingDialogFactory(){
        return startingDialogFactory;
    }

    /**Use {@link #createScreenFactory(PreferencePage)}*/
    @Deprecated
    public static ScreenFactory<InCarBaseMenuFragment> createScreenFactory(final PreferenceBuilder preferenceBuilder){
        return new ScreenFactory<InCarBaseMenuFragment>(){
            @Override
            public InCarBaseMenuFragment createScreen(SharedPreferences sharedPreferences){
                return InCarPreferenceFragment.newInstance(preferenceBuilder, sharedPreferences);
            }
        };
    }

    public static ScreenFactory<InCarBaseMenuFragment> createScreenFactory(final PreferencePage preferencePage){
        return new ScreenFactory<InCarBaseMenuFragment>(){
            @Override
            public InCarBaseMenuFragment createScreen(SharedPreferences sharedPreferences){
                // page.builder() is called anew each time a screen is created, not when the
                // factory is made.
                return InCarPreferenceFragment.newInstance(preferencePage.builder(), sharedPreferences);
            }
        };
    }

    public void setStartingScreen(Intent intent){
        mStartingIntent = intent;
    }

    public void setStartingScreen(ScreenFactory<DialogFragment> factory){
        startingDialogFactory = factory;
    }

    public void setStartingScreen(Class<?> activityClass){
        mStartingActivityClass = activityClass;
    }
}
