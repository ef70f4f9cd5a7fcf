package navmiisdk.mapreports.reporttypes;

/**
 * How long reported road works last.
 */
public enum RoadWorksType {
    SHORT_TERM, LONG_TERM, CLOSURE;

    public int toInt() {
        return ordinal();
    }
}
