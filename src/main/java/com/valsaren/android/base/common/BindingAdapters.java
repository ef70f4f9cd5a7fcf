/*
 * Binding adapters for the navigation HUD screens, used from data-binding layouts through "bind:"
 * attributes. Most of them take a distance, speed or time string and put a RelativeSizeSpan on
 * each character, so the number and the unit text show at different sizes. Some also pick colours
 * from the day/night state or from resource ids. The rest switch view visibility or images from
 * booleans, strings or enum values. All methods are static and stateless, apart from reading
 * DayNightManager, BaseHudController.hasRoute and AdvertManager.
 */
package com.valsaren.android.base.common;

import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.valsaren.android.R;
import com.valsaren.android.base.common.ads.AdvertManager;
import com.valsaren.android.base.hud.controllers.BaseHudController;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.regular.common.day_night.DayNightManager;
import com.valsaren.android.regular.common.day_night.DayPeriod;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;
import com.valsaren.components.views.AutoResizeTextView;
import com.squareup.picasso.Picasso;

import navmiisdk.ValsarenControl;

@SuppressWarnings("ALL")
public class BindingAdapters {

    @BindingAdapter("bind:imageId")
    public static void loadImage(ImageView imageView, @DrawableRes int id){
        imageView.setImageResource(id);
    }

    @BindingAdapter("bind:imageBackgroundId")
    public static void loadImageBackground(View view, @DrawableRes int drawableResId) {
        // View.setBackground exists only from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(ContextCompat.getDrawable(view.getContext(), drawableResId));
        } else {
            view.setBackgroundDrawable(ContextCompat.getDrawable(view.getContext(), drawableResId));
        }
    }

    @BindingAdapter("bind:imageBackgroundColorId")
    public static void loadImageBackgroundColor(View view, @ColorRes int drawableResId){
        // The argument is a colour resource id, not a colour value; ContextCompat resolves it
        // against the view's context.
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), drawableResId));
    }


    @BindingAdapter("bind:motorwayNumberVisibility")
    public static void setMotorwayExitVisibility(View view, String text){
        // Null and "" count as no text. INVISIBLE keeps the view's space in the layout, unlike the
        // top-banner adapter below.
        if (text != null && !text.equals("")){
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @BindingAdapter("bind:topBannerRoadNumberVisibility")
    public static void setTopBannerRoadNumberVisibility(View view, String text) {
        // Uses the same emptiness test as the motorway adapter but sets GONE, so the layout
        // collapses when there is no road number.
        if (text != null && !text.equals(""))
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }

    @BindingAdapter("bind:backgroundColorBindable")
    public static void setBackgroundColor(View view, @ColorRes int drawableResId){
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(ContextCompat.getDrawable(view.getContext(), drawableResId));
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(ContextCompat.getDrawable(view.getContext(), drawableResId));
        }
    }

    @BindingAdapter("bind:textColor")
    public static void setTextColor(TextView view, @ColorRes int drawableResId){
        // Expects a colour resource id; passing an already resolved colour int here would be
        // looked up as a resource.
        view.setTextColor(ContextCompat.getColor(view.getContext(), drawableResId));
    }

//    TOP BAR

    @BindingAdapter("bind:topBarDistanceToDirection")
    public static void setDistanceToDirectionTopBar(TextView textView, CharSequence text) {
        // The spans are rebuilt only when the characters change. TextUtils.equals compares
        // content, so the current Spanned text matches an equal plain string. text must be
        // non-null, because toString() is called on it first.
        if (!TextUtils.equals(textView.getText(), text.toString())){
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            int textEnColor;
            int textUnits;
            // At night the numbers and the units share one night colour. By day the numbers are
            // black and the units get a separate colour.
            if (DayNightManager.getInstance().isNight()){
                textEnColor = ContextCompat.getColor(textView.getContext(), R.color.regular_top_nav_bar_text_color_night);
                textUnits = textEnColor;
            } else {
                textEnColor = Color.BLACK;
                textUnits = ContextCompat.getColor(textView.getContext(), R.color.regular_top_nav_bar_font_color_units);
            }

            // Every character gets its own span pair. For "1.5 mi", '1', '.' and '5' become 2.5x
            // in the number colour, and ' ', 'm' and 'i' become 1.3x in the units colour.
            for (int i = 0; i < stringBuilder.length(); i++){
                if (Character.isDigit(stringBuilder.charAt(i)) || stringBuilder.charAt(i) == ',' ||
                        stringBuilder.charAt(i) == '¾' || stringBuilder.charAt(i) == '½' ||
                        stringBuilder.charAt(i) == '¼' || stringBuilder.charAt(i) == '.') {
                    stringBuilder.setSpan(new RelativeSizeSpan(2.5f), i, i + 1, 0);
                    stringBuilder.setSpan(new ForegroundColorSpan(textEnColor), i, i+1, 0);
                } else {
                    stringBuilder.setSpan(new RelativeSizeSpan(1.3f), i, i + 1, 0);
                    stringBuilder.setSpan(new ForegroundColorSpan(textUnits), i, i+1, 0);
                }
            }
            textView.setText(stringBuilder);
        }
    }

    @BindingAdapter("bind:topBarArrivalTime")
    public static void setArrivalTime(TextView view, CharSequence text){
        // With null text the view keeps what it already shows.
        if (text == null)
            return;
        if (!TextUtils.equals(view.getText(), text.toString())){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            for (int i = 0; i < spannableStringBuilder.length(); i++){
                // Digits, ':', ',' and '-' keep full size, and every other character is halved.
                // For "14:35 pm", the space, 'p' and 'm' are shrunk to 0.5x.
                if (!Character.isDigit(spannableStringBuilder.charAt(i)) &&
                        spannableStringBuilder.charAt(i) != ':' &&
                        spannableStringBuilder.charAt(i) != ',' &&
                        spannableStringBuilder.charAt(i) != '-') {
                    spannableStringBuilder.setSpan(new RelativeSizeSpan(0.5f), i, i + 1, 0);
                }
            }
            view.setText(spannableStringBuilder);
        }
    }

    @BindingAdapter("bind:topBarArrivalTimeWithCalc")
    public static void setArrivalTime(TextView view, HudData hudData){
        CharSequence text;
        // While recalculating, "--:--" is shown; ':' and '-' are in the full-size set, so the
        // placeholder stays at normal size.
        if (hudData.getShowRecalculating()) {
            text = "--:--";
        } else {
            text = hudData.getArrivalTime();
        }
        if (!TextUtils.equals(view.getText(), text.toString())){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            for (int i = 0; i < spannableStringBuilder.length(); i++){
                if (!Character.isDigit(spannableStringBuilder.charAt(i)) &&
                        spannableStringBuilder.charAt(i) != ':' &&
                        spannableStringBuilder.charAt(i) != ',' &&
                        spannableStringBuilder.charAt(i) != '-') {
                    spannableStringBuilder.setSpan(new RelativeSizeSpan(0.5f), i, i + 1, 0);
                }
            }
            view.setText(spannableStringBuilder);
        }
    }

    @BindingAdapter("bind:topBarTimeSaved")
    public static void setNewArrivalTime(TextView view, CharSequence arrivalTime) {
        if (arrivalTime == null)
            return;

        // No unchanged-text check here, so the spans are rebuilt on every call. For "+5 min", '+'
        // and '5' become 2.0x, and the space and the letters stay at 1.0x.
        SpannableStringBuilder newTimeString = new SpannableStringBuilder(arrivalTime);
        for (int i = 0; i < newTimeString.length(); i++) {
            if (!Character.isDigit(newTimeString.charAt(i)) && newTimeString.charAt(i) != ':' &&
                    newTimeString.charAt(i) != ',' && newTimeString.charAt(i) != '+') {
                newTimeString.setSpan(new RelativeSizeSpan(1.0f), i, i + 1, 0);
            } else {
                newTimeString.setSpan(new RelativeSizeSpan(2.0f), i, i + 1, 0);
            }
        }
        view.setText(newTimeString);
    }

    @BindingAdapter("bind:shouldBeItalic")
    public static void setNextStreetTextItalic(TextView view, boolean shouldBeItalic){
        if (shouldBeItalic){
            // A null typeface with a style applies that style to the default font family.
            view.setTypeface(null, Typeface.ITALIC);
        } else {
            view.setTypeface(null, Typeface.NORMAL);
        }
    }


    @BindingAdapter("bind:bindAttrImage")
    public static void setBindAttrImage(ImageView v, int res) {
        // The value bound is not used as a drawable directly: DayPeriod.getResId maps it, using
        // the view's context, to the id that loadImage sets.
        loadImage(v, DayPeriod.getResId(v.getContext(), res));
    }


    @BindingAdapter("bind:motorwayDistanceToDirection")
    public static void setMotorwayDistanceToDirection(TextView textView, CharSequence text) {
        if (text == null){
            return;
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);

        for (int i = 0; i < stringBuilder.length(); i++){
            // Unlike the top bar, '.' is not in the large set. For "2.5 mi", '2' and '5' become
            // 2.5x, and '.', ' ', 'm' and 'i' become 1.5x.
            if (Character.isDigit(stringBuilder.charAt(i)) || stringBuilder.charAt(i) == ',' ||
                        stringBuilder.charAt(i) == '¾' || stringBuilder.charAt(i) == '½' ||
                        stringBuilder.charAt(i) == '¼') {
                stringBuilder.setSpan(new RelativeSizeSpan(2.5f), i, i + 1, 0);
            } else {
                stringBuilder.setSpan(new RelativeSizeSpan(1.5f), i, i + 1, 0);
            }
        }
        textView.setText(stringBuilder);
    }


    @BindingAdapter("bind:setVisibilityETA")
    public static void setVisibilityETA(TextView v, boolean show){
        if (show){
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.INVISIBLE);
        }
    }

    @BindingAdapter("bind:fullscreenTextWithSmallChars")
    public static void setTextWithSmallChars(TextView textView, String text){
        if (text == null){
            return;
        }

        SpannableStringBuilder stringBuilder;

        // The static route flag is checked after the null check. Without a route, a bold "  --  "
        // placeholder is shown, whatever text was passed.
        if (!BaseHudController.hasRoute) {
            stringBuilder = new SpannableStringBuilder("  --  ");
            stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, stringBuilder.length(), 34);
        } else {
            stringBuilder = new SpannableStringBuilder(text);
            for (int i = 0; i < stringBuilder.length(); i++){
                // Digits, ',', '.' and the fraction glyphs keep full size, and units shrink to
                // 0.6x, so "12.5 km" shows " km" smaller.
                if (!Character.isDigit(stringBuilder.charAt(i)) &&
                        stringBuilder.charAt(i) != ',' && stringBuilder.charAt(i) != '.' &&
                        stringBuilder.charAt(i) != '¾' && stringBuilder.charAt(i) != '½' &&
                        stringBuilder.charAt(i) != '¼') {
                    stringBuilder.setSpan(new RelativeSizeSpan(0.6f), i, i + 1, 0);
                }
            }
        }
        textView.setText(stringBuilder);
    }

    @BindingAdapter("bind:typeTimeChanged")
    public static void setTypeTimeChanged(TextView textView, boolean show){
        // true selects the time-saved string and false the time-added string. The matching
        // background adapters below use green for true and red for false.
        if (show){
            textView.setText(textView.getResources().getString(R.string.Hud_TimeSaved));
        } else {
            textView.setText(textView.getResources().getString(R.string.Hud_TimeAdded));
        }
    }

    @BindingAdapter("bind:typeTimeChangedBackgroundLeft")
    public static void setTypeTimeChangedBackgroundLeft(View view, boolean show){
        if (!show) {
            // The left and right parts use different shades of the same red or green, chosen by
            // the same flag.
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.red_fire_engine));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.green_jade));
        }
    }

    @BindingAdapter("bind:typeTimeChangedBackgroundRight")
    public static void setTypeTimeChangedBackgroundRight(View view, boolean show){
        if (!show) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.red_salmon));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.green_medium_spring));
        }
    }

    @BindingAdapter("bind:TextWithSmallChars")
    public static void setTextWithSmallChar(TextView textView, CharSequence arrivalTime){
        if (arrivalTime == null)
            return;

        SpannableStringBuilder newTimeString = new SpannableStringBuilder(arrivalTime);
        for (int i = 0; i < newTimeString.length(); i++){
            // Same rule as the fullscreen small-char adapter, with ':' also kept full size and no
            // route check, so times such as "08:45" keep the colon large.
            if (!Character.isDigit(newTimeString.charAt(i)) &&
                newTimeString.charAt(i) != ',' && newTimeString.charAt(i) != '.' &&
                newTimeString.charAt(i) != '¾' && newTimeString.charAt(i) != '½' &&
                newTimeString.charAt(i) != '¼' && newTimeString.charAt(i) != ':'){
                newTimeString.setSpan(new RelativeSizeSpan(0.6f), i, i+1, 0);
            }
        }
        textView.setText(newTimeString);
    }

    @BindingAdapter("bind:fullscreenBottomBarLeftSide")
    public static void setLeftSideText(TextView view, FullscreenHudData data){
        CharSequence text;
        // With a route, either the ETA is shown as given, or the time to destination is shown all
        // in green with its non-numeric characters halved. Without a route, a bold " -- " at 1.2x
        // is shown.
        if (data.getHasRoute()){
            if (data.getShowETA()) {
                text = data.getArrivalTime();
            } else {
                SpannableStringBuilder spannableStringBuilder;
                spannableStringBuilder = new SpannableStringBuilder(data.getTimeToDestination());
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(view.getContext(), R.color.fullscreen_hud_green)), 0, spannableStringBuilder.length(), 0);
                for (int i = 0; i < spannableStringBuilder.length(); i++){
                    if (!Character.isDigit(spannableStringBuilder.charAt(i)) && spannableStringBuilder.charAt(i) != ',' &&
                            spannableStringBuilder.charAt(i) != '¾' && spannableStringBuilder.charAt(i) != '½' &&
                            spannableStringBuilder.charAt(i) != '¼') {
                        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.5f), i, i + 1, 0);
                    }
                }
                text = spannableStringBuilder;
            }
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(" -- ");
            spannableStringBuilder.setSpan(new RelativeSizeSpan(1.2f), 0, spannableStringBuilder.length(), 18);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length(), 34);
            text = spannableStringBuilder;
        }
        view.setText(text);
    }



    @BindingAdapter("bind:fullscreenHudBottomRightText")
    public static void setFullscreenHudBottomRightText(TextView view, FullscreenHudData data){
        SpannableStringBuilder spannableStringBuilder;
        // Without a route, "--  --" is split: chars 0–1 become 1.2x, and chars 2–5 (two spaces and
        // "--") become 0.8x, all bold.
        if (data.getHasRoute()){
            spannableStringBuilder = new SpannableStringBuilder(data.getDistanceToDestination());
            for (int i = 0; i < spannableStringBuilder.length(); i++){
                if (!Character.isDigit(spannableStringBuilder.charAt(i)) && spannableStringBuilder.charAt(i) != ',' &&
                        spannableStringBuilder.charAt(i) != '¾' && spannableStringBuilder.charAt(i) != '½' &&
                        spannableStringBuilder.charAt(i) != '¼') {
                    spannableStringBuilder.setSpan(new RelativeSizeSpan(0.6f), i, i + 1, 0);
                }
            }
        } else {
            spannableStringBuilder = new SpannableStringBuilder("--  --");
            spannableStringBuilder.setSpan(new RelativeSizeSpan(1.2f), 0, 2, 18);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), 2, spannableStringBuilder.length(), 18);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length(), 34);
        }
        view.setText(spannableStringBuilder);
    }

    @BindingAdapter("bind:fullscreenHudWithDirectionDistance")
    public static void setFullscreenHudDistanceToDirection(TextView textView, CharSequence text){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        for (int i = 0; i < stringBuilder.length(); i++){
            // Numbers and fraction glyphs keep full size, and every other character, '.' included,
            // drops to 0.6x; for "1.2 mi", '.', ' ', 'm' and 'i' shrink.
            if (!Character.isDigit(stringBuilder.charAt(i)) && stringBuilder.charAt(i) != ',' &&
                        stringBuilder.charAt(i) != '¾' && stringBuilder.charAt(i) != '½' &&
                        stringBuilder.charAt(i) != '¼') {
                stringBuilder.setSpan(new RelativeSizeSpan(0.6f), i, i + 1, 0);
            }
        }
        textView.setText(stringBuilder);
    }


    @BindingAdapter("bind:fullscreenHudWithDirectionSpeed")
    public static void setFullscreenHudSpeedWithUnits(TextView textView, CharSequence text){
        SpannableStringBuilder string = new SpannableStringBuilder(text);
        for (int i = 0; i < string.length(); i++){
            // Same sizing as the direction distance, applied to a speed string such as "30 mph",
            // where " mph" shrinks to 0.6x.
            if (!Character.isDigit(string.charAt(i)) &&
                    string.charAt(i) != ',' &&
                    string.charAt(i) != '¾' && string.charAt(i) != '½' &&
                    string.charAt(i) != '¼') {
                string.setSpan(new RelativeSizeSpan(0.6f), i, i + 1, 0);
            }
        }
        textView.setText(string);
    }


    @BindingAdapter("bind:fullscreenHudSpeed")
    public static void setFullscreenHudSpeed(TextView textView, CharSequence text) {
        textView.setText(text);
    }

    @BindingAdapter("bind:fullscreenHudSpeedColor")
    public static void setFullscreenHudSpeedColor(TextView textView, boolean speedLimit) {
        // true turns the speed yellow and false white. Both are set explicitly, so a recycled view
        // never keeps the previous colour.
        if (speedLimit) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.fullscreen_hud_yellow));
        } else {
            textView.setTextColor(Color.WHITE);
        }
    }

    @BindingAdapter("bind:viewVisibility")
    public static void setLayoutVisibility(View view, boolean show){
        // INVISIBLE, not GONE, when hidden, so the surrounding layout keeps its positions.
        if (show){
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @BindingAdapter("bind:safetyCameraAlertDistance")
    public static void setSafetyCameraAlertDistance(TextView textView, CharSequence text) {
        if (text == null)
            return;

        SpannableStringBuilder string = new SpannableStringBuilder(text);

        for (int i = 0; i < string.length(); i++){
            // Same 0.6x unit shrink as the fullscreen distance adapters, but null text is ignored
            // and the previous value is kept.
            if (!Character.isDigit(string.charAt(i)) && string.charAt(i) != ',' &&
                    string.charAt(i) != '¾' && string.charAt(i) != '½' &&
                    string.charAt(i) != '¼') {
                string.setSpan(new RelativeSizeSpan(0.6f), i, i + 1, 0);
            }
        }
        textView.setText(string);
    }


    @BindingAdapter("bind:inCarRouteOverviewTextView")
    public static void setInCarRouteOverviewTextView(TextView textView, CharSequence text){
        if (text == null)
            return;
        SpannableStringBuilder string = new SpannableStringBuilder(text);
        int color = ContextCompat.getColor(textView.getContext(), R.color.white);

        for (int i = 0; i < string.length(); i++){
            // Characters other than digits, ',' and ':' shrink to 0.6x and turn white. ':' turns
            // white at full size, and digits and commas keep the view's own colour. For "1:20 h",
            // ':', ' ' and 'h' are white.
            if (!Character.isDigit(string.charAt(i)) && string.charAt(i) != ',' && string.charAt(i) != ':') {
                string.setSpan(new RelativeSizeSpan(0.6f), i, i + 1, 0);
                string.setSpan(new ForegroundColorSpan(color), i, i + 1, 0);
            }
            if (string.charAt(i) == ':'){
                string.setSpan(new ForegroundColorSpan(color), i, i + 1, 0);
            }
        }
        textView.setText(string);
    }

    @BindingAdapter("bind:flagPath")
    public static void setFlagPath(ImageView imageView, String path){
        // Null or empty paths leave the current image in place; Picasso loads the path
        // asynchronously into the view.
        if (TextUtils.isEmpty(path))
            return;
        Picasso.with(imageView.getContext()).load(path).into(imageView);
    }

    @BindingAdapter("bind:visibilityByText")
    public static void setVisibilityByText(TextView textView, String text){
        if (TextUtils.isEmpty(text)){
            // Visibility is changed only when it differs, so repeated binds with the same text do
            // not touch the view.
            if (textView.getVisibility() != View.GONE){
                textView.setVisibility(View.GONE);
            }
        } else {
            if (textView.getVisibility() != View.VISIBLE){
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    @BindingAdapter("bind:stringId")
    public static void setTextByStringRes(TextView imageView, @StringRes int resId){
        // Ids of zero or below are skipped, so an unset int binding leaves the existing text
        // unchanged.
        if (resId <= 0)
            return;
        CharSequence text = imageView.getContext().getString(resId);
        imageView.setText(text);
    }

    @BindingAdapter("bind:cameraImage")
    public static void setCameraImage(ImageView imageView, ValsarenControl.SafetyCameraType type){
        int image;
        // Redlight and RedlightSpeed share one icon. Any other camera type falls through to the
        // generic safety camera image.
        switch (type){
            case Fixed:
                image = R.drawable.fullscreen_camera_fixed;
                break;
            case Average:
                image = R.drawable.fullscreen_camera_average;
                break;
            case Mobile:
                image = R.drawable.fullscreen_camera_mobile;
                break;
            case Redlight:
            case RedlightSpeed:
                image = R.drawable.fullscreen_camera_redlight;
                break;
            default:
                image = R.drawable.fullscreen_hud_safetycam;
                break;
        }
        imageView.setImageResource(image);
    }

    @BindingAdapter("bind:showAdvert")
    public static void setAdvertVisibility(NativeExpressAdView view, int visibility) {
        // The advert shows only if AdvertManager allows adverts, VISIBLE is requested and the ad
        // view is loaded. Otherwise an INVISIBLE request keeps the space, unless the view is
        // already GONE. Any other case collapses it, so a GONE view stays GONE.
        if (AdvertManager.getInstance().shouldShowAdvert() && visibility == View.VISIBLE
                && AdvertManager.IsLoaded(view)) {
            view.setVisibility(View.VISIBLE);
        } else {
            if (visibility == View.INVISIBLE && view.getVisibility() != View.GONE)
                view.setVisibility(View.INVISIBLE);
            else
                view.setVisibility(View.GONE);
        }
    }

    @BindingAdapter("bind:nextStreet")
    public static void setNextStreet(AutoResizeTextView view, CharSequence text) {
        // A non-empty equal text is skipped. Empty text still goes on, so the view is set to GONE
        // even when it already showed "".
        if (!TextUtils.isEmpty(view.getText()) && TextUtils.equals(view.getText(), text)) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            view.setText("");
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
