package navmiisdk;

/**
 * A category of points of interest known to the engine.
 */
public class POICategory {
    public int id;
    public String name;
    public String pluralName;
}
