/*
 * Removes repeated issue types from a settings object in place.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.GallevoSettingError;
import com.gallevo.sdk.GallevoSettingWarning;
import com.gallevo.sdk.GallevoSettings;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class SettingsUtils {

    private SettingsUtils() {
    }

    /**
     * Drops an issue that is already an error from the warnings, and repeated issues.
     */
    public static void processSettings(GallevoSettings settings) {
        // One set spans both loops, so errors are kept first and win. Example: errors [A, A] and
        // warnings [A, B] become errors [A] and warnings [B].
        Set<Object> seen = new HashSet<Object>();
        for (Iterator<GallevoSettingError> it = settings.errors.iterator(); it.hasNext(); ) {
            if (!seen.add(it.next().issueType)) {
                it.remove();
            }
        }
        for (Iterator<GallevoSettingWarning> it = settings.warnings.iterator(); it.hasNext(); ) {
            if (!seen.add(it.next().issueType)) {
                it.remove();
            }
        }
    }
}
