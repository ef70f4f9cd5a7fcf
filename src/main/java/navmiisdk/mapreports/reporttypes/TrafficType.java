package navmiisdk.mapreports.reporttypes;

/**
 * How bad reported traffic is.
 */
public enum TrafficType {
    UNDEFINED, MODERATE, HEAVY, STANDSTILL;

    public int toInt() {
        return ordinal();
    }
}
