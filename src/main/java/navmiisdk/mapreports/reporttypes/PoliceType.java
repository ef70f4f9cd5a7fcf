package navmiisdk.mapreports.reporttypes;

/**
 * Whether reported police can be seen.
 */
public enum PoliceType {
    HIDDEN, VISIBLE;

    public int toInt() {
        return ordinal();
    }
}
