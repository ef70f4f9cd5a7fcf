/*
 * Pairs a settings check's errors with its warnings; both lists are stored exactly as passed.
 */
package com.gallevo.sdk;

import java.util.List;

/**
 * The outcome of a settings check.
 */
public class GallevoSettings {

    public final List<GallevoSettingError> errors;
    public final List<GallevoSettingWarning> warnings;

    public GallevoSettings(List<GallevoSettingError> errors, List<GallevoSettingWarning> warnings) {
        this.errors = errors;
        this.warnings = warnings;
    }
}
