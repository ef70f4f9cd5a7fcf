package com.valsaren.android.regular.menu.misc;

import android.graphics.Typeface;

import java.util.EnumMap;
import java.util.Map;

/**
 * The typefaces the phone UI sets on its texts by name. Both are families of the system's own
 * Roboto, so no font file ships with the app; each is made once and kept.
 */
public class TypeFacesUtils {

    public enum Font {
        RobotoItalic("sans-serif", Typeface.ITALIC),
        SansSerifLight("sans-serif-light", Typeface.NORMAL);

        private final String family;
        private final int style;

        Font(String family, int style) {
            this.family = family;
            this.style = style;
        }
    }

    private static final Map<Font, Typeface> sTypefaces = new EnumMap<>(Font.class);

    public static synchronized Typeface getFont(Font font) {
        Typeface typeface = sTypefaces.get(font);
        if (typeface == null) {
            typeface = Typeface.create(font.family, font.style);
            sTypefaces.put(font, typeface);
        }
        return typeface;
    }
}
