package navmiisdk.mapreports.reporttypes;

/**
 * Where a reported hazard is.
 */
public enum HazardType {
    ON_ROAD, SIDE_OF_ROAD, POTHOLE;

    public int toInt() {
        return ordinal();
    }
}
