package com.valsaren.components.speed_limits;

/**
 * Where a speed limit comes from: the car's driver assistance system, the map, or a speed camera.
 */
public enum SpeedLimitSource {
    ADAS,
    MAP,
    SPEED_CAMERA
}
