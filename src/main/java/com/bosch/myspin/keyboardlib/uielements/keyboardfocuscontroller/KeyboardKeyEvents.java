package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

/**
 * Helper class for handling keys for hardware triggered input
 */
public class KeyboardKeyEvents {
    public static final int ACTION_PRESS = 0;
    public static final int ACTION_RELEASE = 1;
    public static final int ACTION_LONG_PRESS = 1010;
    public static final int ACTION_CLICK = 1011;

    public static final int KEYCODE_KNOB_TICK_CCW = 1000;
    public static final int KEYCODE_KNOB_TICK_CW = 1001;
    public static final int KEYCODE_PREVIOUS = 1002;
    public static final int KEYCODE_NEXT = 1003;

    public static final int ACTION_ABORT = 2000;

    /**
     * Type of input capability
     */
    public static class Capability {
        /** No input supported */
        public static final int NONE = 0x00;
        /** Supports knob input */
        public static final int KNOB = 0x01;
        /** Supports 2 way arrow buttons */
        public static final int ARROW_2_WAY = 0x02;
        /** Supports 4 way arrow buttons */
        public static final int ARROW_4_WAY = 0x04;

        /**
         * Get the flags as human readable string
         * @param capability flags
         * @return human readable string
         */
        @SuppressWarnings("unused")
        public static String asString(final int capability) {
            // Zero must be caught here, because with no bits set the result would stay empty and
            // the method would throw below.
            if (capability == NONE) {
                return "None";
            }
            String result = "";
            if ((capability & KNOB) == KNOB) {
                result += "Knob; ";
            }
            if ((capability & ARROW_2_WAY) == ARROW_2_WAY) {
                result += "2-Way-Arrow; ";
            }
            if ((capability & ARROW_4_WAY) == ARROW_4_WAY) {
                result += "4-Way-Arrow; ";
            }

            // This is reached only when no known bit is set, for example 0x08. Mixed values such
            // as 0x09 still return "Knob" and ignore the unknown bit.
            if (result.isEmpty()) {
                throw new IllegalArgumentException("Unknown or unhandled capability provided: " + capability);
            }
            // remove last `; `
            return result.substring(0, result.length() - 2);
        }
    }
}
