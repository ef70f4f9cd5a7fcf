package mivono.android.navigationsystem;

import java.util.Locale;

/**
 * The user's language and country, named as the engine expects ("en-US").
 */
class Culture {
    private final String name;

    private Culture(String name) {
        this.name = name;
    }

    static Culture getCurrentCulture() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return new Culture(country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country);
    }

    String getName() {
        return name;
    }
}
