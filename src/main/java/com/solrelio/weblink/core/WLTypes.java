package com.solrelio.weblink.core;

public final class WLTypes
{
    /**
     * 0xCA11 is port 51729, inside the 16-bit port range.
     */
    public final static int SERVER_DEFAULT_BROADCAST_PORT = 0xCA11;

    // Commands IDs
    public final static int FILL_RECTANGLE_COMMAND_ID = 0x0001;
    public static final int VIDEO_CONFIG_COMMAND_ID = 0x20;

    // Input Commands IDs
    public final static int MOUSE_COMMAND_ID = 0x0010;
    public final static int KEYBOARD_COMMAND_ID = 0x0011;
    public final static int BROWSER_COMMAND_ID = 0x0012;
    public final static int SHOW_KEYBOARD_COMMAND_ID = 0x0013;
    public final static int HIDE_KEYBOARD_COMMAND_ID = 0x0014;
    public final static int WAIT_INDICATOR_COMMAND_ID = 0x0015;
    /**
     * Command IDs share one space across all groups. Touch takes 0x0048, between SET_FPS and
     * SYNC_SESSION_TIME, so a new ID must be checked against every group, not just its own.
     */
    public static final int TOUCH_COMMAND_ID = 0x0048;

    // Scroll Commands IDs
    public final static int SETUP_SCROLL_COMMAND_ID = 0x0040;
    public final static int SCROLL_UPDATE_COMMAND_ID = 0x0041;

    // Session Commands IDs
    public final static int RECONNECT_COMMAND_ID = 0x0030;

    // Application Commands IDs
    public final static int SET_CURRENT_APP_COMMAND_ID = 0x0042;

    // Audio Commands IDs
    public final static int START_AUDIO_COMMAND_ID = 0x0043;
    public final static int STOP_AUDIO_COMMAND_ID = 0x0044;
    public final static int AUDIO_DATA_COMMAND_ID = 0x0045;
    public final static int PAUSE_AUDIO_COMMAND_ID = 0x0046;

    // Misc
    public final static int SET_FPS_COMMAND_ID = 0x0047;
    public final static int SYNC_SESSION_TIME = 0x0049;
    public final static int FRAME_DIAGNOSTIC_COMMAND = 0x004A;


    // Image Formats
    public final static short IMAGE_FORMAT_RGB32 = 4;
    public final static short IMAGE_FORMAT_ARGB32 = 5;
    public final static short IMAGE_FORMAT_ARGB32_PREMUL = 6;
    public final static short IMAGE_FORMAT_RGB16 = 7;

    /**
     * Every built-in command ID in this class is below 0x0100 (the highest is 0x004A), so IDs from
     * 256 upward can be given to custom commands without clashing.
     */
    public final static int FIRST_USER_COMMAND_ID = 0x0100;


    /**
     * No encoding is done. The image is sent "as is".
     */
    public static final int FRAME_ENCODING_NONE = 0;

    /**
     * The image data is encoded to standard YUV frame using I420 scheme.
     */
    public static final int FRAME_ENCODING_I420 = 1;
    /**
     * The default frame encoding scheme. This is currently set to {@link #FRAME_ENCODING_I420}.
     */
    public static final int FRAME_ENCODING_DEFAULT = FRAME_ENCODING_I420;
    /**
     * XOR frame encoding scheme.
     */
    public static final int FRAME_ENCODING_XOR = 4;
    /**
     * The image data is encoded with H.264 algorithm.
     */
    public static final int FRAME_ENCODING_H264 = 2;
    
}
