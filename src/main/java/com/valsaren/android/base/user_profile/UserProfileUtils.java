/*
 * Helpers for showing user-profile data. An avatar is resolved to a file under the app's files
 * directory at assets/avatars/<relative path>, then loaded either as a Drawable or into an
 * ImageView through Picasso; logged-out users get a bundled default image instead. The class also
 * looks up avatar category titles by resource name, builds a users-page URI with query parameters,
 * normalises total-distance unit codes and picks the matching label.
 */
package com.valsaren.android.base.user_profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.valsaren.android.R;
import com.valsaren.components.units.ValueWithUnits;
import com.squareup.picasso.Picasso;

import mivono.android.navigationsystem.userprofile.UserProfile;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class UserProfileUtils {

    /**
     * Filled with the category name, so category "Happy" looks up the string resource named
     * "Avatars.Happy".
     */
    private static final String AVATAR_CATEGORY_TITLE_RES_NAME = "Avatars.%s";
    public static final float MAX_SCORE = 100.0f;
    /**
     * Relative to the avatars folder, so passing it to generateAbsoluteAvatarPath yields a path
     * ending in assets/avatars/Happy/1.png.
     */
    public static final String DEFAULT_AVATAR_PATH = "Happy" + File.separator + "1.png";
    private static final String AVATAR_PATH = "assets" + File.separator + "avatars";

    /**
     * userProfile must be non-null. A logged-in user gets the drawable at their avatar path
     * through ViewUtils; anyone else gets the default resource.
     */
    public static Drawable getAvatar(Context context,
                                     @NotNull UserProfile userProfile) {
        if (userProfile.isLoggedIn()) {
            return ViewUtils.getDrawableByPath(context, generateAbsoluteAvatarPath(context, userProfile.getAvatar()));
        } else {
            return ContextCompat.getDrawable(context, R.drawable.default_user_avatar);
        }
    }

    /**
     * Null arguments return silently. Picasso loads asynchronously, so the image appears after
     * this method returns.
     */
    public static void loadAvatarTo(ImageView imageView, UserProfile userProfile) {
        if (userProfile == null || imageView == null) {
            return;
        }
        Picasso picasso = Picasso.with(imageView.getContext());
        (userProfile.isLoggedIn() ?
                picasso.load(new File(generateAbsoluteAvatarPath(imageView.getContext(), userProfile.getAvatar()))) :
                picasso.load(R.drawable.default_user_avatar))
                .into(imageView);
    }

    public static String getAvatarsFolderPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + AVATAR_PATH;
    }

    public static String generateAbsoluteAvatarPath(Context context,
                                                    String path) {
        // For example, a files directory "/files" and path "Happy/1.png" give
        // "/files/assets/avatars/Happy/1.png". The path is appended as given, so a leading
        // separator produces a doubled one.
        return getAvatarsFolderPath(context) + File.separator + path;
    }

    public static int findAvatarCategoryTitleRes(Context context,
                                                 String category) {
        String titleName = String.format(AVATAR_CATEGORY_TITLE_RES_NAME, category);
        // getIdentifier returns 0 when no string resource has that name, so callers must check for
        // 0 before using the result.
        return context.getResources().getIdentifier(titleName, "string", context.getPackageName());
    }

    public static Uri generateUsersTableUri(UserProfile userProfile,
                                            String oauthToken,
                                            String locale) {
        // Without a profile the UserId parameter is sent empty rather than left out.
        String userId = userProfile != null ? userProfile.getIdentifier() : "";
        // appendQueryParameter encodes each value, so tokens or locales containing reserved
        // characters are escaped in the URI.
        return new Uri.Builder()
                .scheme("https")
                .authority("users.example")
                .path("Home/Users")
                .appendQueryParameter("UID", oauthToken)
                .appendQueryParameter("l", locale)
                .appendQueryParameter("UserId", userId)
                .appendQueryParameter("appID", "YOUR_APP_ID")
                .appendQueryParameter("ver", "2.0.15")
                .appendQueryParameter("p", "users")
                .build();
    }

    public static @StringRes
    int getTotalDistanceTextRes(ValueWithUnits valueWithUnits) {
        // Only unit code 3 selects the miles label; every other code, including unexpected ones,
        // falls back to the kilometres label.
        return valueWithUnits.getUnits() == 3 ?
                R.string.Profile_TotalMilesDriven :
                R.string.Profile_MyValsaren_TotalKilometresDrivenNew;
    }

    public static void processTotalDistance(ValueWithUnits valueWithUnits) {
        if (valueWithUnits == null) {
            return;
        }
        // Mutates the argument in place. Codes 2 and 4 become 3 and code 0 becomes 1, with the
        // value reset to "0" in each case; any other code keeps its unit and value. For example,
        // units 4 with value "12.5" becomes units 3 with value "0".
        if (valueWithUnits.getUnits() == 2 ||
                valueWithUnits.getUnits() == 4) {
            valueWithUnits.setUnits(3);
            valueWithUnits.setValue(String.valueOf(0));
        } else if (valueWithUnits.getUnits() == 0) {
            valueWithUnits.setUnits(1);
            valueWithUnits.setValue(String.valueOf(0));
        }
    }

    public static float calculateScore(double score) {
        // A plain narrowing cast with no scaling or clamping against MAX_SCORE, so 150.0 returns
        // 150.0f.
        return (float) score;
    }
}
