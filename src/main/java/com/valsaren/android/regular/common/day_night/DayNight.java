/*
 * Three display modes (day, night and automatic), each giving a sort index, a drawable resource id
 * and a drawable loaded from that id with the caller's context. Declaration order (Night, Day,
 * Auto) differs from index order (Day 0, Night 1, Auto 2). DayNightSwitcher orders its cycle by
 * the index, so the index decides which mode follows which.
 */
package com.valsaren.android.regular.common.day_night;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import com.valsaren.android.R;

public enum DayNight {
    Night {
        @Override
        public int getIndex() {
            return 1;
        }

        @Override
        public Drawable getDrawable(Context context) {
            // Each constant loads its drawable the same way, through its own getDrawableId.
            return ContextCompat.getDrawable(context, getDrawableId());
        }

        @Override
        @DrawableRes
        public int getDrawableId() {
            return R.drawable.control_center_night;
        }
    },
    Day {
        @Override
        public int getIndex() {
            return 0;
        }

        @Override
        public Drawable getDrawable(Context context) {
            return ContextCompat.getDrawable(context, getDrawableId());
        }

        @Override
        @DrawableRes
        public int getDrawableId() {
            return R.drawable.control_center_day;
        }
    },
    Auto {
        @Override
        public int getIndex() {
            return 2;
        }

        @Override
        public Drawable getDrawable(Context context) {
            return ContextCompat.getDrawable(context, getDrawableId());
        }

        @Override
        @DrawableRes
        public int getDrawableId() {
            return R.drawable.control_center_auto;
        }
    };

    /**
     * Index values 0 to 2 set the cycling order, since DayNightSwitcher sorts by this value and
     * not by ordinal().
     */
    public abstract int getIndex();

    public abstract Drawable getDrawable(Context context);

    @DrawableRes
    public abstract int getDrawableId();
}
