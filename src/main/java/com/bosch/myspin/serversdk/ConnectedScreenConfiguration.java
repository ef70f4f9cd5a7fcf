/*
 * Carries display settings for a connected screen: four feature flags, a background color and
 * optional label, text and icon views, and can cross process boundaries as a Parcelable. Instances
 * come only from the nested Builder, whose setters fix the navigation bar and keyboard on and
 * touch and phone mode off whatever argument is passed, while the background color is taken as
 * given. writeToParcel and the Parcel constructor must write and read fields in exactly the same
 * order, or values land in the wrong fields after unparceling. equals and hashCode cover the same
 * eleven fields, so equal objects hash alike.
 */
package com.bosch.myspin.serversdk;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import java.math.BigInteger;
import java.util.Random;

/**
 * mySPIN's configuration settings. Object created using the {@link Builder} class, which implements
 * Builder pattern. Default values for properties:
 * <p>
 * <li><tt>"navigationBarEnabled"</tt> is true
 * <li><tt>"keyboardEnabled"</tt> is true
 * <li><tt>"touchEnabled"</tt> is false
 * <li><tt>"phoneModeEnabled"</tt> is false
 */
public class ConnectedScreenConfiguration implements Parcelable {

    /**
     * Opaque dark gray: alpha 0xff with red, green and blue each 0x45, i.e. 0xFF454545; it is the
     * starting backgroundColor of each configuration the Builder creates.
     */
    public static final int defaultBackgroundColor = Color.argb(0xff, 0x45, 0x45, 0x45);
    private boolean navigationBarEnabled;
    private boolean keyboardEnabled;
    private boolean phoneModeEnabled;
    private boolean touchEnabled;

    private int backgroundColor;

    @Nullable
    private String connectedModeLabel;
    @Nullable
    private String connectedModeText;
    @Nullable
    private String phoneModeDescriptionText;
    @Nullable
    private String changeToPhoneModeText;
    @Nullable
    private RemoteViews phoneModeIconView;
    @Nullable
    private RemoteViews connectedModeIconView;

    /**
     * Required by the Parcelable contract; the system uses it to rebuild instances from a Parcel
     * through the private Parcel constructor and to allocate typed arrays.
     */
    public static final Parcelable.Creator<ConnectedScreenConfiguration> CREATOR = new Parcelable.Creator<ConnectedScreenConfiguration>() {
        @Override
        public ConnectedScreenConfiguration createFromParcel(Parcel in) {
            return new ConnectedScreenConfiguration(in);
        }

        @Override
        public ConnectedScreenConfiguration[] newArray(int size) {
            return new ConnectedScreenConfiguration[size];
        }
    };

    /**
     * Do not create instance of ConnectedScreenConfiguration directly, use {@link Builder} instead.
     */
    private ConnectedScreenConfiguration() {
        // Only these two flags and the color need setting here; phoneModeEnabled and touchEnabled
        // start false and all strings and views start null by Java field defaults.
        navigationBarEnabled = true;
        keyboardEnabled = true;
        backgroundColor = defaultBackgroundColor;
    }

    private ConnectedScreenConfiguration(Parcel in) {
        // Reads the flags in the order writeToParcel writes them: navigation bar, phone mode,
        // keyboard, touch; this array must keep the same length of 4 that writeToParcel uses.
        boolean[] b = new boolean[4];

        in.readBooleanArray(b);
        this.navigationBarEnabled = b[0];
        this.phoneModeEnabled = b[1];
        this.keyboardEnabled = b[2];
        this.touchEnabled = b[3];

        // Object fields follow writeToParcel's order: label, connected icon, connected text, phone
        // description, phone icon, change-to-phone text, then the color last; RemoteViews's class
        // loader is passed so the icon views can be re-created.
        this.connectedModeLabel = in.readString();
        this.connectedModeIconView = in.readParcelable(RemoteViews.class.getClassLoader());
        this.connectedModeText = in.readString();
        this.phoneModeDescriptionText = in.readString();
        this.phoneModeIconView = in.readParcelable(RemoteViews.class.getClassLoader());
        this.changeToPhoneModeText = in.readString();
        this.backgroundColor = in.readInt();
    }

    public final boolean getNavigationBarEnabled() {
        return navigationBarEnabled;
    }

    public final boolean getKeyboardEnabled() {
        return keyboardEnabled;
    }

    public final boolean getPhoneModeEnabled() {
        return phoneModeEnabled;
    }

    public final boolean getTouchEnabled() {
        return touchEnabled;
    }

    @Nullable
    public final String getConnectedModeLabel() {
        return connectedModeLabel;
    }

    @Nullable
    public final String getConnectedModeText() {
        return connectedModeText;
    }

    @Nullable
    public final String getChangeToPhoneModeText() {
        return changeToPhoneModeText;
    }

    @Nullable
    public final String getPhoneModeDescriptionText() {
        return phoneModeDescriptionText;
    }

    @Nullable
    public final RemoteViews getPhoneModeIconView() {
        return phoneModeIconView;
    }

    @Nullable
    public final RemoteViews getConnectedModeIconView() {
        return connectedModeIconView;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Flag order here must stay in step with the Parcel constructor; adding a flag means
        // changing both places, including the array size of 4 there.
        boolean[] b = new boolean[]{
                navigationBarEnabled,
                phoneModeEnabled,
                keyboardEnabled,
                touchEnabled,
        };

        out.writeBooleanArray(b);

        out.writeString(connectedModeLabel);
        // Both branches write the field; a null view is written as a null marker that
        // readParcelable turns back into null on the other side.
        if (connectedModeIconView != null) {
            out.writeParcelable(connectedModeIconView, flags);
        } else {
            out.writeParcelable(null, flags);
        }

        out.writeString(connectedModeText);
        out.writeString(phoneModeDescriptionText);

        if (phoneModeIconView != null) {
            out.writeParcelable(phoneModeIconView, flags);
        } else {
            out.writeParcelable(null, flags);
        }

        out.writeString(changeToPhoneModeText);
        out.writeInt(backgroundColor);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so a subclass instance does not equal a base-class
        // instance even with the same field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ConnectedScreenConfiguration that = (ConnectedScreenConfiguration) o;

        if (navigationBarEnabled != that.navigationBarEnabled) return false;
        if (keyboardEnabled != that.keyboardEnabled) return false;
        if (phoneModeEnabled != that.phoneModeEnabled) return false;
        if (touchEnabled != that.touchEnabled) return false;
        if (backgroundColor != that.backgroundColor) return false;
        // Each nullable field counts as equal when both sides are null or the non-null side's
        // equals returns true; the views rely on RemoteViews's own equals.
        if (connectedModeLabel != null ? !connectedModeLabel.equals(that.connectedModeLabel)
                : that.connectedModeLabel != null) return false;
        if (connectedModeText != null ? !connectedModeText.equals(that.connectedModeText)
                : that.connectedModeText != null) return false;
        if (connectedModeIconView != null ? !connectedModeIconView.equals(that.connectedModeIconView)
                : that.connectedModeIconView != null) return false;
        if (phoneModeDescriptionText != null ? !phoneModeDescriptionText.equals(that.phoneModeDescriptionText)
                : that.phoneModeDescriptionText != null) return false;
        if (phoneModeIconView != null ? !phoneModeIconView.equals(that.phoneModeIconView)
                : that.phoneModeIconView != null) return false;
        return changeToPhoneModeText != null ? changeToPhoneModeText.equals(that.changeToPhoneModeText)
                : that.changeToPhoneModeText == null;

    }

    @Override
    public int hashCode() {
        // Usual 31-multiplier hash over the same fields as equals, with booleans as 1 or 0 and
        // nulls as 0; for a fresh Builder result the first steps give 1, 31, 961, then 29792 after
        // the keyboard flag, and later steps wrap around as plain int overflow.
        int result = navigationBarEnabled ? 1 : 0;
        result = 31 * result + (connectedModeLabel != null ? connectedModeLabel.hashCode() : 0);
        result = 31
                * result
                + (connectedModeText != null ? connectedModeText.hashCode() : 0);
        result = 31 * result + (keyboardEnabled ? 1 : 0);
        result = 31 * result + (phoneModeEnabled ? 1 : 0);
        result = 31 * result + (touchEnabled ? 1 : 0);
        result = 31
                * result
                + (connectedModeIconView != null ? connectedModeIconView.hashCode() : 0);
        result = 31
                * result
                + (phoneModeDescriptionText != null ? phoneModeDescriptionText.hashCode() : 0);
        result = 31 * result + (phoneModeIconView != null ? phoneModeIconView.hashCode() : 0);
        result = 31
                * result
                + (changeToPhoneModeText != null ? changeToPhoneModeText.hashCode() : 0);
        result = 31 * result + backgroundColor;
        return result;
    }

    /**
     * Builder for {@link ConnectedScreenConfiguration}.
     */
    public static class Builder {

        /**
         * The single instance being configured; build hands out this same object rather than a
         * copy, so setter calls made after build still change it.
         */
        private ConnectedScreenConfiguration configuration;

        public Builder() {
            configuration = new ConnectedScreenConfiguration();
        }

        /**
         * Enables navigation bar
         *
         * @param enabled ignored, the navigation bar is always enabled
         * @return this Builder
         */
        public final Builder setNavigationBarEnabled(final boolean enabled) {
            configuration.navigationBarEnabled = true;
            return this;
        }

        /**
         * Disables touch events
         *
         * @param disabled ignored, touch is always disabled
         * @return this Builder
         */
        public final Builder disableTouch(final boolean disabled) {
            configuration.touchEnabled = false;
            return this;
        }

        /**
         * Enables keyboard
         *
         * @param enabled ignored, the keyboard is always enabled
         * @return this Builder
         */
        public final Builder setKeyboardEnabled(final boolean enabled) {
            configuration.keyboardEnabled = true;
            return this;
        }

        /**
         * Disables phone mode
         *
         * @param disabled ignored, phone mode is always disabled
         * @return this Builder
         */
        public final Builder disablePhoneMode(final boolean disabled) {
            configuration.phoneModeEnabled = false;
            return this;
        }

        /**
         * Sets background color
         *
         * @param color background color
         * @return this Builder
         */
        public final Builder setBackgroundColor(final int color) {
            configuration.backgroundColor = color;
            return this;
        }

        /**
         * Create {@link ConnectedScreenConfiguration}.
         *
         * @return ConnectedScreenConfiguration
         */
        public final ConnectedScreenConfiguration build() {
            // Phone mode needs its icon view and both texts non-null and non-empty, otherwise no
            // configuration is produced; with phoneModeEnabled false the check is skipped and any
            // of these may be null.
            if (configuration.phoneModeEnabled
                    && (configuration.phoneModeIconView == null
                    || configuration.phoneModeDescriptionText == null
                    || (configuration.phoneModeDescriptionText.isEmpty())
                    || configuration.changeToPhoneModeText == null
                    || configuration.changeToPhoneModeText.isEmpty())) {
                throw new IllegalStateException(
                        "To configure the disconnect function it is necessary to provide: "
                                + "hint text (changeToPhoneModeText), description "
                                + "(phoneModeDescriptionText) and the remote view with the proper "
                                + "icon (phoneModeIconView).");
            }
            return configuration;
        }

        /**
         * Null-safe equality: two nulls are equal, a null and a non-null are not, otherwise a's
         * equals decides; for example (null, "x") gives false and ("x", "x") gives true.
         */
        public static boolean objectsEqual(Object a, Object b) {
            if (a == null) {
                return b == null;
            } else {
                return a.equals(b);
            }
        }

        public static String generateId() {
            // Appends a random 50-bit probable prime in base 36 to a fixed prefix, with a new
            // Random per call; such a prime lies between 2^49 and 2^50, which is above 36^9 and
            // below 36^10, so the suffix is always 10 characters.
            return "mySPIN:" + BigInteger.probablePrime(50, new Random()).toString(36);
        }
    }

}
