package com.valsaren.components.speed_limits;

/**
 * Which speed limits are shown.
 */
public enum SpeedLimitWarningMode {
    DISABLED,
    ADAS_AND_MAP,
    ADAS_ONLY
}
