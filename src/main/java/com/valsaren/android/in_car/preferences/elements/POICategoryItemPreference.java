/*
 * Backs one row of the POI category screen. The title comes from an optional name generator and
 * falls back to the category's own name. The icon is fetched from the settings each time the row
 * is bound. Reads and writes of the checked value skip stored preferences and go straight to the
 * settings object, keyed by the category id, so the row always reflects the current settings. The
 * list preference creates these rows and passes each one its shared name generator.
 */
package com.valsaren.android.in_car.preferences.elements;

import android.content.Context;

import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.CheckBoxPreference;
import com.rentanex.android.navmiiviews.views.in_car.preferences.CheckBoxPreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;
import com.valsaren.android.base.common.logs.LOG;

import navmiisdk.ValsarenSettings;
import navmiisdk.POICategory;

/**
 * Check box for one POI category. Its checked state is the category's displayed-on-map flag in
 * ValsarenSettings, looked up by category id.
 */
public class POICategoryItemPreference extends CheckBoxPreference
{

    private POICategory                                   mCategory;
    private ValsarenSettings                                mSettings;
    private Localizer                                     mLocalizer;
    private POICategoryListPreference.PoiCategoryNameGenerator mNameGenerator;


    public POICategoryItemPreference( ValsarenSettings settings, POICategory category )
    {
        // The base is built with null and -1; the checked value is instead routed to the settings
        // object by the getPersistedBoolean and persistBoolean overrides below.
        super( null, -1 );

        mCategory = category;
        mSettings = settings;
    }

    @Override
    public String getTitle( Context context )
    {

        // The localizer is created lazily on the first title request, because a Context is only
        // available here, and is reused on later calls.
        if ( mLocalizer == null )
        {
            mLocalizer = new Localizer( context );
        }

        // Without a generator set through setNameGenerator, the raw category name is shown.
        if ( mNameGenerator != null )
        {
            return mNameGenerator.generateName( mCategory, mLocalizer );
        } else
        {
            return mCategory.name;
        }
    }

    /**
     * Left empty because the value is read on demand through getPersistedBoolean, so nothing has
     * to be loaded up front.
     */
    @Override
    protected void onInitValue()
    {

    }

    @Override
    public void onBindView( PreferenceView view )
    {
        super.onBindView( view );

        // Any failure while casting the view or fetching the icon is logged with the category id
        // and swallowed, so the row keeps whatever the base binding set up.
        try
        {
            CheckBoxPreferenceView checkBoxPreferenceView = (CheckBoxPreferenceView) view;

            LOG.I( "POICategoryPreference",
                    "onBindView for category #" + Integer.toString( mCategory.id ) + " with name is " + mCategory.name );

            checkBoxPreferenceView.setIcon( mSettings.getPoiCategoryIcon( mCategory.id ) );

            LOG.I( "POICategoryPreference", "#" + Integer.toString( mCategory.id ) + ": OK" );
        } catch ( Exception e )
        {
            LOG.E( "POICategoryPreference", "#" + Integer.toString( mCategory.id ) + ": FAIL: " + e.getMessage() );
        }
    }

    @Override
    public boolean getPersistedBoolean( boolean defaultReturnValue )
    {
        // The default argument is ignored; the settings flag is the only source of the checked
        // state.
        return mSettings.getPoiCategoryDisplayedOnMap( mCategory.id );
    }

    public POICategory getCategory()
    {
        return mCategory;
    }

    @Override
    public boolean persistBoolean( boolean value )
    {
        mSettings.setPoiCategoryDisplayedOnMap( mCategory.id, value );

        // After the flag is written, listeners hear both that the data changed and what the new
        // value is; true is returned on every call.
        notifyDataChanged();
        notifyOnValueChanged( value );

        return true;
    }

    public void setNameGenerator( POICategoryListPreference.PoiCategoryNameGenerator nameGenerator )
    {
        mNameGenerator = nameGenerator;
    }
}
