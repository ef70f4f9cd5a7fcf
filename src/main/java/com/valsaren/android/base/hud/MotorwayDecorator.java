package com.valsaren.android.base.hud;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.valsaren.android.R;

/**
 * Maps country codes to motorway sign resources. Any code not listed gets the default style.
 */
public class MotorwayDecorator {

    /**
     * Get motorway sign background drawable res by CountryCode
     *
     * @param CountryCode 3-letter ISO3166 country code of the country
     * @return drawable resource
     */
    @DrawableRes
    public static int getMotorwayBackgroundDrawableRes(String CountryCode) {

        int res;

        // The code is upper-cased, so matching ignores case. A null code throws
        // NullPointerException here.
        switch (CountryCode.toUpperCase()) {
            case "USA":
                res = R.drawable.motorway_us_banner;
                break;

            case "GBR":
                res = R.drawable.motorway_uk_banner;
                break;

            // RUS and THA use the same banner.
            case "RUS":
            case "THA":
                res = R.drawable.motorway_ru_banner;
                break;

            default:
                res = R.drawable.motorway_eu_banner;
                break;
        }

        return res;
    }

    /**
     * Get motorway sign top background color res by CountryCode
     *
     * @param CountryCode 3-letter ISO3166 country code of the country
     * @return color resource
     */
    @ColorRes
    public static int getMotorwayBackgroundColorRes(String CountryCode) {

        int res;

        switch (CountryCode.toUpperCase()) {
            case "USA":
                res = R.color.green_dark_spring;
                break;

            case "GBR":
                res = R.color.blue_curious;
                break;

            case "RUS":
            case "THA":
                res = R.color.green_camarone;
                break;

            default:
                res = R.color.blue_cobalt;
                break;
        }

        return res;
    }

    /**
     * Get motorway sign bottom border color res by CountryCode
     *
     * @param CountryCode 3-letter ISO3166 country code of the country
     * @return color resource
     */
    @ColorRes
    public static int getMotorwayDividerColorRes(String CountryCode) {

        int res;

        // The divider colours are shared: GBR and the default use blue_curious, and RUS and THA
        // use USA's green_salem.
        switch (CountryCode.toUpperCase()) {
            case "USA":
                res = R.color.green_salem;
                break;

            case "GBR":
                res = R.color.blue_curious;
                break;

            case "RUS":
            case "THA":
                res = R.color.green_salem;
                break;

            default:
                res = R.color.blue_curious;
                break;
        }

        return res;
    }

    /**
     * Get exit number sign drawable res by CountryCode
     *
     * @param CountryCode 3-letter ISO3166 country code of the country
     * @return drawable resource
     */
    @DrawableRes
    public static int getMotorwayExitBackgroundDrawableRes(String CountryCode) {

        int res;

        // Only GBR has its own exit sign.
        switch (CountryCode.toUpperCase()) {
            case "GBR":
                res = R.drawable.motorway_exit_number_uk;
                break;

            default:
                res = R.drawable.motorway_exit_number;
                break;
        }

        return res;
    }
}
