/*
 * Builds the sentences spoken for route events, using the speech locale from TTSHelper rather than
 * the app's UI locale. One method announces a traffic reroute, and the other gives a route
 * overview with distance and duration. Route 0 from ValsarenControl is always taken as the main
 * route. Durations come from formatTimePeriodForPronouncing, and every template string is loaded
 * through getString, which resolves resources in the given locale.
 */
package com.valsaren.android.base.common.tts;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

import java.util.Locale;

import navmiisdk.ValsarenControl;

public class SpeakerTextGenerator {

    /**
     * Chooses the "better" or "worse" template from hudData.getIsBetterRoute and fills it with the
     * changed minutes. When at least one route exists, the main route's duration is appended after
     * a space.
     */
    public static String getReroutingByTrafficSpeakerText(Context context, ValsarenControl valsarenControl, HudData hudData) {
        boolean isShorter = hudData.getIsBetterRoute();
        String minutes = hudData.getTimeChanged();
        Locale currentLocale = TTSHelper.getInstance().getCurrentLocale();

        String changeTime;
        if (isShorter) {
            changeTime = String.format(
                    getString(context, R.string.Speaker_EtaBecameBetter, currentLocale), minutes);
        } else {
            changeTime = String.format(
                    getString(context, R.string.Speaker_EtaBecameWorse, currentLocale), minutes);
        }

        if (valsarenControl.getRoutesCount() > 0) {
            ValsarenControl.RouteInfo mainRoute = valsarenControl.getRouteInfo(0);
            ValsarenControl.FormattedTimePeriod period = valsarenControl.formatTimePeriodForPronouncing(
                    mainRoute.routeTime, currentLocale.getLanguage(), true);
            // The duration template receives three arguments: the days value prefixed with ": ",
            // then the hours, then the minutes.
            String duration = String.format(
                    getString(context, R.string.Speaker_RouteDuration, currentLocale),
                    ": " + period.days, period.hours, period.minutes);
            changeTime += " " + duration;
        }

        return changeTime;
    }

    public static String getRouteOverviewSpeakerText(Context context, ValsarenControl valsarenControl) {
        int routesCount = valsarenControl.getRoutesCount();
        // Returns null when there are no routes, so callers must handle a missing overview.
        if (routesCount == 0) return null;
        ValsarenControl.RouteInfo mainRoute = valsarenControl.getRouteInfo(0);
        String routeDuration;
        String distanceStr;

        ValueWithUnits valueWithUnits = new ValueWithUnits();
        //noinspection deprecation
        UnitsFormatterProvider.getUnitsFormatterInstance()
                .formatDistance((int) mainRoute.length, valueWithUnits);
        Locale currentLocale = TTSHelper.getInstance().getCurrentLocale();

        // When the formatter yields a fraction glyph, the glyph is spoken with the localised word
        // for mile instead of the numeric value.
        if (TextUtils.equals(valueWithUnits.getValue(), "¾")
                || TextUtils.equals(valueWithUnits.getValue(), "½")
                || TextUtils.equals(valueWithUnits.getValue(), "¼")) {
            distanceStr = valueWithUnits.getValue() + " " + getString(context, R.string.mile, currentLocale);
        } else {
            double distance;
            // Values above 3 drop their decimals (12.7 becomes 12). Smaller values round to one
            // decimal: 2.46 × 10 = 24.6, which rounds to 25 and is divided by 10 in floating point
            // to give 2.5.
            if (valueWithUnits.getNumberValue() > 3) {
                distance = (int) valueWithUnits.getNumberValue();
            } else {
                distance = (double)
                        Math.round(valueWithUnits.getNumberValue() * 10)
                        / 10;
            }

            distanceStr = valsarenControl.formatDistance(distance,
                    ValsarenControl.DistanceUnits.FromInt(valueWithUnits.getNumberUnits()),
                    currentLocale.getLanguage(),
                    ValsarenControl.UnitFormatWidth.Wide);
        }

        ValsarenControl.FormattedTimePeriod period = valsarenControl.formatTimePeriodForPronouncing(
                mainRoute.routeTime, currentLocale.getLanguage(), true);
        routeDuration = String.format(
                getString(context, R.string.Speaker_RouteDuration, currentLocale),
                ": " + period.days, period.hours, period.minutes);

        // A single route produces the single-route sentence plus the duration. With several
        // routes, the route count sentence, the recommended route sentence and the duration are
        // joined with spaces.
        if (routesCount == 1) {
            String firstPronoun;
            firstPronoun = String.format(
                    getString(context, R.string.Speaker_SingleRouteInfo, currentLocale),
                    distanceStr);
            return firstPronoun + " " + routeDuration;
        } else {
            String firstPronoun;
            String secondPronoun;

            firstPronoun = String.format(
                    getString(context, R.string.Speaker_CalculatedRoutesCount, currentLocale),
                    routesCount);
            secondPronoun = String.format(
                    getString(context, R.string.Speaker_RecommendedRouteInfo, currentLocale),
                    distanceStr);
            return firstPronoun + " " + secondPronoun + " " + routeDuration;
        }
    }

    @NonNull
    public static String getString(Context context, @StringRes int id, Locale locale) {
        // API 17 and later resolve through a context built for the locale. Older versions
        // temporarily switch the shared Resources configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getStringByLocal(context, id, locale);
        } else {
            return getStringByLocaleOld(context, id, locale);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @NonNull
    private static String getStringByLocal(Context context, int id, Locale locale) {
        // Working on a copy leaves the app's own configuration untouched; only the derived context
        // uses the speech locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context = context.createConfigurationContext(configuration);
        return context.getResources().getString(id);
    }

    @NonNull
    private static String getStringByLocaleOld(Context context, int id, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // The original locale is saved so it can be restored right after the lookup and the rest
        // of the app keeps its own language.
        Locale savedLocale = configuration.locale;
        configuration.locale = locale;
        resources.updateConfiguration(configuration, null);

        String string = resources.getString(id);
        configuration.locale = savedLocale;
        resources.updateConfiguration(configuration, null);

        return string;
    }

}
