/*
 * Supplies the circular HUD pager with one speedometer fragment per FragmentType. Each fragment is
 * created on request and recorded in a map keyed by type, so callers can later find the fragment
 * shown at a page position. getType maps pager positions onto the type list, including positions
 * one lap past its end, and getFragmentByPos combines that lookup with the map.
 */
package com.valsaren.android.regular.fullscreen.adapters;

import android.app.Fragment;
import android.app.FragmentManager;

import com.valsaren.android.regular.fullscreen.adapters.circular_viewpager.BaseCircularViewPagerAdapter;
import com.valsaren.android.regular.fullscreen.speedometers.fragments.HudClassicSpeedometerFragment;
import com.valsaren.android.regular.fullscreen.speedometers.fragments.HudModernBlueSpeedometerFragment;
import com.valsaren.android.regular.fullscreen.speedometers.fragments.HudModernRedSpeedometerFragment;
import com.valsaren.android.regular.fullscreen.speedometers.fragments.SimpleHudWithDirectionFragment;
import com.valsaren.android.regular.fullscreen.speedometers.fragments.SimpleHudWithSpeedFragment;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class FullscreenHudTabPagerAdapter extends BaseCircularViewPagerAdapter<FragmentType>
{
    /**
     * Keyed by type, so a fragment created again for the same type replaces the earlier entry. The
     * second constructor replaces this map with the caller's map, and the adapter then writes into
     * that same object.
     */
    private Map<FragmentType, Fragment> fragmentsList = new WeakHashMap<>();
    ArrayList<FragmentType> types;

    public FullscreenHudTabPagerAdapter(FragmentManager fm, ArrayList<FragmentType> types)
    {
        super(fm, types);
        this.types = types;
    }

    public FullscreenHudTabPagerAdapter(FragmentManager fm, ArrayList<FragmentType> types, Map<FragmentType, Fragment> fragmentsList)
    {
        super(fm, types);
        this.types = types;
        this.fragmentsList = fragmentsList;
    }

    @Override
    protected Fragment getFragmentForItem(FragmentType type)
    {
        // Any FragmentType constant without a case below ends in the RuntimeException.
        switch (type)
        {
            case SIMPLE_DIRECTION:
            {
                final SimpleHudWithDirectionFragment fragment = SimpleHudWithDirectionFragment.getNewInstance();
                fragmentsList.put(type, fragment);
                return fragment;
            }
            case SIMPLE_SPEED:
            {
                final SimpleHudWithSpeedFragment fragment = SimpleHudWithSpeedFragment.getNewInstance();
                fragmentsList.put(type, fragment);
                return fragment;
            }
            case CLASSIC_SPEEDOMETER:
            {
                final HudClassicSpeedometerFragment fragment = HudClassicSpeedometerFragment.getNewInstance();
                fragmentsList.put(type, fragment);
                return fragment;
            }
            case MODERN_RED:
            {
                final HudModernRedSpeedometerFragment fragment = HudModernRedSpeedometerFragment.getNewInstance();
                fragmentsList.put(type, fragment);
                return fragment;
            }
            case MODERN_BLUE:
            {
                final HudModernBlueSpeedometerFragment fragment = HudModernBlueSpeedometerFragment.getNewInstance();
                fragmentsList.put(type, fragment);
                return fragment;
            }
            default:
            {
                throw new RuntimeException("Fragment for type not found");
            }
        }
    }

    public Fragment getFragmentByPos(int pos)
    {
        // Returns null when the position maps to no type or when no fragment has been created for
        // that type yet.
        return fragmentsList.get(getType(pos));
    }

    public FragmentType getType(int pos)
    {
        // Example with 5 types: positions 0 to 4 map directly, 7 maps to index 2, and a negative
        // position gives null. Only one list length is subtracted, so a position of 10 or more
        // makes ArrayList.get throw IndexOutOfBoundsException.
        if (pos < types.size() && pos >= 0)
        {
            return types.get(pos);
        }
        else if (pos >= types.size())
        {
            return types.get(pos - types.size());
        }
        else
            return null;
    }

    public Map<FragmentType, Fragment> getFragmentsList()
    {
        // Returns the adapter's own map, not a copy, so changes made through it affect
        // getFragmentByPos.
        return fragmentsList;
    }
}
