package com.valsaren.android.base.common;

/**
 * A colour as hue (degrees), saturation and brightness (0 to 1), with its alpha (0 to 1).
 */
public final class HSVColor {

    public final float hue;
    public final float saturation;
    public final float brightness;
    public final float alpha;

    public HSVColor(float hue, float saturation, float brightness, float alpha) {
        this.hue = hue;
        this.saturation = saturation;
        this.brightness = brightness;
        this.alpha = alpha;
    }
}
