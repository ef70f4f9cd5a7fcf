package com.valsaren.android.base.statistics.gallevo;

import com.gallevo.sdk.DriveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drives kept until they can be added to a logged-in profile. An estimated drive is added; its
 * analyzed report later replaces it (same driveId) and marks it analyzed.
 */
public class TripListDetails {

    private final List<DriveInfo> trips = new ArrayList<>();
    private final Set<String> analyzedDriveIds = new HashSet<>();

    public List<DriveInfo> getTrips() {
        return trips;
    }

    public void addTrip(DriveInfo driveInfo) {
        trips.add(driveInfo);
    }

    /**
     * A drive whose estimate was not kept is added.
     */
    public void updateTrip(DriveInfo driveInfo) {
        int index = indexOf(driveInfo.driveId);
        if (index == -1) {
            trips.add(driveInfo);
        } else {
            trips.set(index, driveInfo);
        }
        analyzedDriveIds.add(driveInfo.driveId);
    }

    public boolean isAnalyzed(DriveInfo driveInfo) {
        return analyzedDriveIds.contains(driveInfo.driveId);
    }

    public void clear() {
        trips.clear();
        analyzedDriveIds.clear();
    }

    private int indexOf(String driveId) {
        for (int i = 0; i < trips.size(); i++) {
            if (trips.get(i).driveId.equals(driveId)) {
                return i;
            }
        }
        return -1;
    }
}
