package navmiisdk.mapreports.reporttypes;

/**
 * The kind of a reported safety camera.
 */
public enum SafetyCameraType {
    FIXED, MOBILE, RED_LIGHT;

    public int toInt() {
        return ordinal();
    }
}
