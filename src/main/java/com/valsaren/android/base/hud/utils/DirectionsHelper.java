/*
 * Maps a navigation DirectionType, plus an exit number or turn angle, to Android resource ids for
 * the manoeuvre: a text string, a theme attribute, or a fixed black or white drawable. Each public
 * lookup is a switch over the direction type, and the roundabout types are handed on to helpers:
 * text by exit number and icons by angle. The icon paths first pass the angle through
 * UnitsFormatter.toNearestMultipleOf with DIRECTION_STEP. The helpers then turn angle /
 * DIRECTION_STEP into one of eleven icons from 30 to 330 degrees. All methods are static and keep
 * no state.
 */
package com.valsaren.android.base.hud.utils;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.valsaren.android.R;
import com.valsaren.components.units.UnitsFormatter;

import navmiisdk.ValsarenControl.DirectionType;

public class DirectionsHelper {

    /**
     * Width in degrees of each roundabout icon step. It is used both in the angle adjustment and
     * as the divisor that picks the icon, so changing it changes which switch cases the helpers
     * hit.
     */
    private static final int DIRECTION_STEP = 30;

    /**
     * Returns the localized instruction text for a direction. For roundabouts the text comes from
     * exitNumber, and for other types exitNumber is ignored.
     */
    public static String getDirectionString(Context context, DirectionType directionType,
                                            int exitNumber) {
        // A null context yields an empty string rather than an exception, so callers without a
        // context still get a non-null value.
        if (context == null) {
            return "";
        }
        // The lookup is split so callers that only need the id can use getDirectionStringRes
        // without a Context.
        int stringId = getDirectionStringRes(directionType, exitNumber);
        return context.getString(stringId);
    }

    /**
     * Picks the string resource id. A null directionType makes the switch throw
     * NullPointerException, as in every method here that switches on DirectionType.
     */
    @StringRes
    public static int getDirectionStringRes(DirectionType directionType, int exitNumber) {
        switch (directionType) {
            // None and Finish share the same text, and the default branch also falls back to it.
            case None:
                return R.string.Finish;
            case Start:
                return R.string.Start;
            case Finish:
                return R.string.Finish;
            case Continue:
            case Straight:
                return R.string.Continue;
            case BearLeft:
                return R.string.BearLeft;
            case BearRight:
                return R.string.BearRight;
            case KeepLeft:
                return R.string.KeepLeft;
            case KeepRight:
                return R.string.KeepRight;
            case TurnLeft:
                return R.string.TurnLeft;
            case TurnRight:
                return R.string.TurnRight;
            case UTurnLeft:
                return R.string.LH_UTURN;
            case UTurnRight:
                return R.string.RH_UTURN;
            case ExitLeft:
                return R.string.ExitLeft;
            case ExitRight:
                return R.string.ExitRight;
            case JoinLeft:
                return R.string.JoinLeft;
            case JoinRight:
                return R.string.JoinRight;
            // Both roundabout directions share one exit-number text, so the string does not show
            // the direction of travel, unlike the icon lookups, which split them.
            case RoundaboutClockwise:
            case RoundaboutAnticlockwise:
                // The exit number, not an angle, selects the text: exit 3 gives
                // Roundabout_Third_Exit.
                return getRoundAboutStringRes(exitNumber);
            case TakeFerry:
                return R.string.TakeFerry;
            case WaypointReached:
                return R.string.WaypointReached;
            // Types with no case here, such as ParkAndProceedByFoot, get the Finish text.
            default:
                return R.string.Finish;
        }
    }

    /**
     * Returns a theme attribute id, not a drawable, so the caller must resolve it against the
     * current theme to get the icon. The angle only affects the two roundabout types.
     */
    @AttrRes
    public static int getDirectionAttrRes(DirectionType directionType,
                                          int angle) {
        // The roundabout helpers divide this adjusted angle by DIRECTION_STEP; for example an
        // adjusted 90 gives index 3 and the 90-degree icon.
        angle = UnitsFormatter.toNearestMultipleOf(angle, DIRECTION_STEP);
        switch (directionType) {
            case None:
                return R.attr.directionFinish;
            case Start:
                return R.attr.directionStart;
            case Finish:
                return R.attr.directionFinish;
            case Continue:
            case Straight:
                return R.attr.directionContinue;
            case BearLeft:
                return R.attr.directionBearleft;
            case BearRight:
                return R.attr.directionBearright;
            case KeepLeft:
                return R.attr.directionKeepleft;
            case KeepRight:
                return R.attr.directionKeepright;
            case TurnLeft:
                return R.attr.directionTurnleft;
            case TurnRight:
                return R.attr.directionTurnright;
            case UTurnLeft:
                return R.attr.directionLhUturn;
            case UTurnRight:
                return R.attr.directionRhUturn;
            case ExitLeft:
                return R.attr.directionExitleft;
            case ExitRight:
                return R.attr.directionExitright;
            case JoinLeft:
                return R.attr.directionJoinleft;
            case JoinRight:
                return R.attr.directionJoinright;
            // Clockwise maps to the Rh attribute set and anticlockwise to the Lh set, each chosen
            // by angle.
            case RoundaboutClockwise:
                return getClockwiseAttrRes(angle);
            case RoundaboutAnticlockwise:
                return getAntiClockwiseAttrRes(angle);
            case TakeFerry:
                return R.attr.directionTakeferry;
            case WaypointReached:
                return R.attr.directionWaypointreached;
            // Unlike getDirectionStringRes, this type has its own entry here instead of taking the
            // default.
            case ParkAndProceedByFoot:
                return R.attr.parksndproceedbyfoot;
            default:
                return R.attr.directionFinish;
        }
    }

    /**
     * Same mapping as getDirectionAttrRes, but to fixed black drawables, so the result does not
     * depend on the theme.
     */
    @Deprecated
    @DrawableRes
    public static int getDirectionBlackDrawableRes(DirectionType directionType, int angle) {
        angle = UnitsFormatter.toNearestMultipleOf(angle, DIRECTION_STEP);
        switch (directionType) {
            case None:
                return R.drawable.direction_finish;
            case Start:
                return R.drawable.direction_start;
            case Finish:
                return R.drawable.direction_finish;
            case Continue:
            case Straight:
                return R.drawable.direction_continue;
            case BearLeft:
                return R.drawable.direction_bearleft;
            case BearRight:
                return R.drawable.direction_bearright;
            case KeepLeft:
                return R.drawable.direction_keepleft;
            case KeepRight:
                return R.drawable.direction_keepright;
            case TurnLeft:
                return R.drawable.direction_turnleft;
            case TurnRight:
                return R.drawable.direction_turnright;
            case UTurnLeft:
                return R.drawable.direction_lh_uturn;
            case UTurnRight:
                return R.drawable.direction_rh_uturn;
            case ExitLeft:
                return R.drawable.direction_exitleft;
            case ExitRight:
                return R.drawable.direction_exitright;
            case JoinLeft:
                return R.drawable.direction_joinleft;
            case JoinRight:
                return R.drawable.direction_joinright;
            // Clockwise uses the rh drawables and anticlockwise the lh drawables, chosen by the
            // adjusted angle.
            case RoundaboutClockwise:
                return getClockwiseBlackDrawableRes(angle);
            case RoundaboutAnticlockwise:
                return getAntiClockwiseBlackDrawableRes(angle);
            case TakeFerry:
                return R.drawable.direction_takeferry;
            case WaypointReached:
                return R.drawable.direction_waypointreached;
            case ParkAndProceedByFoot:
                return R.drawable.parksndproceedbyfoot;
            default:
                return R.drawable.direction_finish;
        }
    }

    /**
     * White counterpart of getDirectionBlackDrawableRes, with the same angle handling and the same
     * fallback to the Finish icon.
     */
    @Deprecated
    public static int getDirectionWhiteDrawableRes(DirectionType directionType, int angle) {
        angle = UnitsFormatter.toNearestMultipleOf(angle, DIRECTION_STEP);
        switch (directionType) {
            case None:
                return R.drawable.direction_white_finish;
            case Start:
                return R.drawable.direction_white_start;
            case Finish:
                return R.drawable.direction_white_finish;
            case Continue:
            case Straight:
                return R.drawable.direction_white_continue;
            case BearLeft:
                return R.drawable.direction_white_bearleft;
            case BearRight:
                return R.drawable.direction_white_bearright;
            case KeepLeft:
                return R.drawable.direction_white_keepleft;
            case KeepRight:
                return R.drawable.direction_white_keepright;
            case TurnLeft:
                return R.drawable.direction_white_turnleft;
            case TurnRight:
                return R.drawable.direction_white_turnright;
            case UTurnLeft:
                return R.drawable.direction_white_lh_uturn;
            case UTurnRight:
                return R.drawable.direction_white_rh_uturn;
            case ExitLeft:
                return R.drawable.direction_white_exitleft;
            case ExitRight:
                return R.drawable.direction_white_exitright;
            case JoinLeft:
                return R.drawable.direction_white_joinleft;
            case JoinRight:
                return R.drawable.direction_white_joinright;
            case RoundaboutClockwise:
                return getClockwiseWhiteDrawableRes(angle);
            case RoundaboutAnticlockwise:
                return getAntiClockwiseWhiteDrawableRes(angle);
            case TakeFerry:
                return R.drawable.direction_white_takeferry;
            case WaypointReached:
                return R.drawable.direction_white_waypointreached;
            // ParkAndProceedByFoot has no case in this method, so it takes the white Finish icon,
            // whereas the black lookup has a dedicated image.
            default:
                return R.drawable.direction_white_finish;
        }
    }

    /**
     * Maps a clockwise angle to one of eleven rh drawables by integer division by DIRECTION_STEP.
     */
    @Deprecated
    @DrawableRes
    private static int getClockwiseBlackDrawableRes(int angle) {
        // Example: angle 150 gives 150 / 30 = 5 and direction_rh_150; angle 300 gives 10 and
        // direction_rh_300.
        switch (angle / DIRECTION_STEP) {
            case 0:
            // Indices 0 and 1 share the 30-degree icon, so an angle of 0 shows as 30, because no
            // zero-degree case exists.
            case 1:
                return R.drawable.direction_rh_30;
            case 2:
                return R.drawable.direction_rh_60;
            case 3:
                return R.drawable.direction_rh_90;
            case 4:
                return R.drawable.direction_rh_120;
            case 5:
                return R.drawable.direction_rh_150;
            case 6:
                return R.drawable.direction_rh_180;
            case 7:
                return R.drawable.direction_rh_210;
            case 8:
                return R.drawable.direction_rh_240;
            case 9:
                return R.drawable.direction_rh_270;
            case 10:
                return R.drawable.direction_rh_300;
            case 11:
                return R.drawable.direction_rh_330;
            // An index of 12 or more (angle 360 and up) and any negative index, e.g. -30 / 30 =
            // -1, all land on the 330-degree icon.
            default:
                return R.drawable.direction_rh_330;
        }
    }

    /**
     * Mirror of getClockwiseBlackDrawableRes using the lh set, with the same index bounds: 0 and 1
     * give 30, and anything outside 0 to 11 gives 330.
     */
    @Deprecated
    @DrawableRes
    private static int getAntiClockwiseBlackDrawableRes(int angle) {
        switch (angle / DIRECTION_STEP) {
            case 0:
            case 1:
                return R.drawable.direction_lh_30;
            case 2:
                return R.drawable.direction_lh_60;
            case 3:
                return R.drawable.direction_lh_90;
            case 4:
                return R.drawable.direction_lh_120;
            case 5:
                return R.drawable.direction_lh_150;
            case 6:
                return R.drawable.direction_lh_180;
            case 7:
                return R.drawable.direction_lh_210;
            case 8:
                return R.drawable.direction_lh_240;
            case 9:
                return R.drawable.direction_lh_270;
            case 10:
                return R.drawable.direction_lh_300;
            case 11:
                return R.drawable.direction_lh_330;
            default:
                return R.drawable.direction_lh_330;
        }
    }

    /**
     * White rh drawables, with the same index rules as the black clockwise helper: 0 and 1 share
     * the 30-degree image, and out-of-range indices give 330.
     */
    @Deprecated
    @DrawableRes
    private static int getClockwiseWhiteDrawableRes(int angle) {
        switch (angle / DIRECTION_STEP) {
            case 0:
            case 1:
                return R.drawable.direction_white_rh_30;
            case 2:
                return R.drawable.direction_white_rh_60;
            case 3:
                return R.drawable.direction_white_rh_90;
            case 4:
                return R.drawable.direction_white_rh_120;
            case 5:
                return R.drawable.direction_white_rh_150;
            case 6:
                return R.drawable.direction_white_rh_180;
            case 7:
                return R.drawable.direction_white_rh_210;
            case 8:
                return R.drawable.direction_white_rh_240;
            case 9:
                return R.drawable.direction_white_rh_270;
            case 10:
                return R.drawable.direction_white_rh_300;
            case 11:
                return R.drawable.direction_white_rh_330;
            default:
                return R.drawable.direction_white_rh_330;
        }
    }

    /**
     * White lh drawables, with the same index rules as the black anticlockwise helper; e.g. angle
     * 180 gives index 6 and direction_white_lh_180.
     */
    @Deprecated
    @DrawableRes
    private static int getAntiClockwiseWhiteDrawableRes(int angle) {
        switch (angle / DIRECTION_STEP) {
            case 0:
            case 1:
                return R.drawable.direction_white_lh_30;
            case 2:
                return R.drawable.direction_white_lh_60;
            case 3:
                return R.drawable.direction_white_lh_90;
            case 4:
                return R.drawable.direction_white_lh_120;
            case 5:
                return R.drawable.direction_white_lh_150;
            case 6:
                return R.drawable.direction_white_lh_180;
            case 7:
                return R.drawable.direction_white_lh_210;
            case 8:
                return R.drawable.direction_white_lh_240;
            case 9:
                return R.drawable.direction_white_lh_270;
            case 10:
                return R.drawable.direction_white_lh_300;
            case 11:
                return R.drawable.direction_white_lh_330;
            default:
                return R.drawable.direction_white_lh_330;
        }
    }

    /**
     * Theme-attribute version of the clockwise lookup, used by getDirectionAttrRes; e.g. angle 270
     * gives index 9 and directionRh270.
     */
    @AttrRes
    private static int getClockwiseAttrRes(int angle) {
        // As in the drawable helpers, integer division truncates, so any angle from 30 up to 59
        // gives index 1 and the same result as index 0.
        switch (angle / DIRECTION_STEP) {
            case 0:
            case 1:
                return R.attr.directionRh30;
            case 2:
                return R.attr.directionRh60;
            case 3:
                return R.attr.directionRh90;
            case 4:
                return R.attr.directionRh120;
            case 5:
                return R.attr.directionRh150;
            case 6:
                return R.attr.directionRh180;
            case 7:
                return R.attr.directionRh210;
            case 8:
                return R.attr.directionRh240;
            case 9:
                return R.attr.directionRh270;
            case 10:
                return R.attr.directionRh300;
            case 11:
                return R.attr.directionRh330;
            default:
                return R.attr.directionRh330;
        }
    }

    /**
     * Anticlockwise attribute lookup; e.g. angle 60 gives index 2 and directionLh60, while 360
     * gives index 12 and falls to directionLh330.
     */
    @AttrRes
    private static int getAntiClockwiseAttrRes(int angle) {
        switch (angle / DIRECTION_STEP) {
            case 0:
            case 1:
                return R.attr.directionLh30;
            case 2:
                return R.attr.directionLh60;
            case 3:
                return R.attr.directionLh90;
            case 4:
                return R.attr.directionLh120;
            case 5:
                return R.attr.directionLh150;
            case 6:
                return R.attr.directionLh180;
            case 7:
                return R.attr.directionLh210;
            case 8:
                return R.attr.directionLh240;
            case 9:
                return R.attr.directionLh270;
            case 10:
                return R.attr.directionLh300;
            case 11:
                return R.attr.directionLh330;
            default:
                return R.attr.directionLh330;
        }
    }

    /**
     * Called from getDirectionStringRes for both roundabout types; exitNumber comes straight from
     * that caller without adjustment.
     */
    @StringRes
    public static int getRoundAboutStringRes(int exitNumber) {
        // exitNumber is 1-based: 1 is the first exit, and 10 is the highest with its own text. Any
        // other number, such as 0 for an exit not given, names no exit.
        switch (exitNumber) {
            case 1:
                return R.string.Roundabout_First_Exit;
            case 2:
                return R.string.Roundabout_Second_Exit;
            case 3:
                return R.string.Roundabout_Third_Exit;
            case 4:
                return R.string.Roundabout_Fourth_Exit;
            case 5:
                return R.string.Roundabout_Fifth_Exit;
            case 6:
                return R.string.Roundabout_Sixth_Exit;
            case 7:
                return R.string.Roundabout_Seventh_Exit;
            case 8:
                return R.string.Roundabout_Eighth_Exit;
            case 9:
                return R.string.Roundabout_Ninth_Exit;
            case 10:
                return R.string.Roundabout_Tenth_Exit;
            default:
                return R.string.Roundabout_Enter;
        }
    }
}
