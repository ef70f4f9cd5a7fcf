package navmiisdk;

/**
 * The SDK calls meant for this application only: debugging switches, advertisement keys, POI
 * search by group and ride sharing.
 */
public interface ValsarenPrivateApi {

    void setApplicationVendorId(String vendorId);

    String getGoogleApiKey();

    String getAdvertisementKey(AdBannerType kind);

    void reloadColorScheme();

    void setIgnoreAlternativesForShortRoutes(boolean ignore);

    void setOfflineTrackingEnabled(boolean enabled);

    boolean isOfflineTrackingEnabled();

    void setNmeaEnabled(boolean enabled);

    boolean isNmeaEnabled();

    void setGpsFilterEnabled(boolean enabled);

    boolean isGpsFilterEnabled();

    void setSnappingDebugEnabled(boolean enabled);

    boolean isSnappingDebugEnabled();

    void startPoiSearch(PrivatePoiLookupCallback callback, String query, ValsarenControl.MapCoord location,
                        PoiGroup group, int limit, double radius);

    void startPoiSearchAlongTheRoute(PrivatePoiLookupCallback callback, String query, PoiGroup group, int limit,
                                     double distance);

    void shareMyRide(int rideId, String userId, boolean isMyRide, int pointsCount, ValsarenControl.MapCoord[] track,
                     ShareMyRideListener listener);

    enum AdBannerType {
        Small, Medium, Large, Download;

        public int ToInt() {
            return ordinal();
        }
    }

    /**
     * The groups of POIs a search by group looks for.
     */
    enum PoiGroup {
        Fuel, Parking, Food, CafeBar, Restaurant;

        public int ToInt() {
            return ordinal();
        }
    }

    /**
     * Receives the POIs of a search by group, then the end of the search.
     */
    abstract class PrivatePoiLookupCallback extends ValsarenControl.LookupCallback {
        public abstract void onPoiLookupItemAdded(ValsarenControl.PoiItem item);

        public abstract void onPoiLookupFinished();
    }

    /**
     * The server's answer to a shared ride: its token, the end points, and the seconds left.
     */
    class ShareMyRideResponse {
        public String trackingToken;
        public int eta;
        public int remaining;
        public ValsarenControl.MapCoord[] points;
    }

    abstract class ShareMyRideListener {
        private volatile boolean cancelled;

        public abstract void onResponse(ShareMyRideResponse response);

        public abstract void onFailure(String message);

        public void cancelOperation() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }
}
