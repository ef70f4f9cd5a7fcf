/*
 * Describes a settings entry that opens a screen of POI category check boxes topped by a single
 * check-all row. The categories are collected once, at construction. One constructor filters every
 * category in the settings through a condition, and the other takes an explicit array; both store
 * the result by id. Each time the entry is opened, a fresh screen is built with one item
 * preference per stored category, each given the name generator set beforehand. The check-all row
 * receives the list of those item rows.
 */
package com.valsaren.android.in_car.preferences.elements;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.InCarPreferenceFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceBuilder;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.ListPreference;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.PreferenceGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import navmiisdk.ValsarenSettings;
import navmiisdk.POICategory;

public class POICategoryListPreference extends ListPreference
{

    private ValsarenSettings                            mSettings;

    /**
     * Keyed by the category id as a string, so a later category with the same id replaces the
     * earlier one; HashMap iteration order means rows need not follow the settings order.
     */
    private Map<String, POICategory> mCategories = new HashMap<>();

    private PoiCategoryNameGenerator mNameGenerator;
    @StringRes
    private int mTitle;

    /**
     * Supplies the display name of each category row; it is handed to every item preference when
     * createScreen builds them.
     */
    public interface PoiCategoryNameGenerator
    {
        String generateName( POICategory category, Localizer localizer );
    }

    /**
     * Filter used by the first constructor: only categories for which it returns true are listed.
     */
    public interface PoiCategoryCondition
    {
        boolean isPerformed( POICategory category, ValsarenSettings settings );
    }

    public POICategoryListPreference( @StringRes int title, ValsarenSettings settings, @Nullable PoiCategoryCondition condition )
    {
        super( null, title, -1, -1 );

        setHintFormatter( "" );

        mSettings = settings;

        // A null condition is replaced by one that accepts every category, so all categories from
        // the settings are kept.
        if ( condition == null )
        {
            condition = new PoiCategoryCondition()
            {
                @Override
                public boolean isPerformed( POICategory category, ValsarenSettings settings )
                {
                    return true;
                }
            };
        }

        for ( POICategory category : mSettings.getPoiCategories() )
        {
            if ( condition.isPerformed( category, mSettings ) )
            {
                mCategories.put( String.valueOf( category.id ), category );
            }
        }

        mTitle = title;
    }

    public POICategoryListPreference( @StringRes int title, ValsarenSettings settings, POICategory[] categories )
    {
        super( null, title, -1, -1 );

        setHintFormatter( "" );

        mSettings = settings;
        // A null array leaves the map empty, and the screen then shows only the check-all row.
        if ( categories != null )
        {
            for ( POICategory category : categories )
            {
                mCategories.put( String.valueOf( category.id ), category );
            }
        }

        mTitle = title;
    }

    /**
     * Takes effect only for screens built after this call, because the generator is copied into
     * the items inside createScreen.
     */
    public void setNameGenerator( PoiCategoryNameGenerator nameGenerator )
    {
        mNameGenerator = nameGenerator;
    }

    @Override
    public Object getValue( Context context )
    {
        // The entry has no single value of its own; its state lives in the per-category flags.
        return null;
    }

    @Override
    public InCarPreferenceFragment createScreen( Context context )
    {
        PreferenceBuilder builder = PreferenceGroup.createBuilder();

        // The check-all row is added before any category row, so it sits at the top of the screen.
        POICategoryAllSetValueItemPreference checkAll = new POICategoryAllSetValueItemPreference( mSettings,
                mTitle );
        builder.add( checkAll );

        List<POICategoryItemPreference> preferences = new ArrayList<>();

        // New item preferences are built on every call, so each opened screen gets its own rows
        // that read the current settings.
        for ( POICategory category : mCategories.values() )
        {
            POICategoryItemPreference preference = new POICategoryItemPreference( mSettings, category );
            preference.setNameGenerator( mNameGenerator );

            preferences.add( preference );
            builder.add( preference );
        }

        // The check-all row gets its children only after all of them have been created and added.
        checkAll.setChildPreferences( preferences );

        InCarPreferenceFragment screen = InCarPreferenceFragment.newInstance( builder, getSharedPreferences() );
        screen.setTitle( getTitle( context ) );

        return screen;
    }
}
