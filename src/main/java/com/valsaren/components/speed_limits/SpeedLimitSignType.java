package com.valsaren.components.speed_limits;

/**
 * The look of the speed limit sign: the US rectangle or the European red circle.
 */
public enum SpeedLimitSignType {
    US,
    EU
}
