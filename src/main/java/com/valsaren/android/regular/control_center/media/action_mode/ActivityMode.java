package com.valsaren.android.regular.control_center.media.action_mode;

/**
 * Mode of a media list: rows are opened or played in Default, selected in Edit.
 */
public enum ActivityMode {
    Default,
    Edit
}
