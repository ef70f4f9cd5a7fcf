package navmiisdk.mapreports.reporttypes;

/**
 * Which side of the road, seen from the reporting driver, a report is about.
 */
public enum RoadSide {
    MY_SIDE, OTHER_SIDE, BOTH_SIDES
}
