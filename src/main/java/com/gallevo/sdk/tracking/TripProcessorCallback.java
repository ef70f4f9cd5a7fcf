package com.gallevo.sdk.tracking;

import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.swig.CEvent;
import com.gallevo.sdk.swig.CTripProcessorCallback;
import com.gallevo.sdk.thrift.ZDREventType;

import java.util.HashMap;

/**
 * Takes what the native trip processor reports: the walking status, and events, which are stored
 * unless already stored for the trip (a replayed or resumed trip), and handed to the collision
 * handler when they are accidents.
 */
final class TripProcessorCallback extends CTripProcessorCallback {

    final DataStore database;
    TripProcessor processor;
    /**
     * Per detector, the latest end of the events already stored since the trip start; null when
     * none were.
     */
    HashMap<String, Long> eventDetectorEndTimestamps;

    TripProcessorCallback(DataStore database) {
        this.database = database;
    }

    @Override
    public void onWalkingStatusChanged(boolean walking) {
        processor.setWalking(walking);
    }

    @Override
    public void onEvent(CEvent nativeEvent) {
        Long storedEnd = eventDetectorEndTimestamps == null ? null
                : eventDetectorEndTimestamps.get(nativeEvent.detectorId);
        ZDREventType type = ZDREventType.findByValue(nativeEvent.eventType);
        if (type == null || storedEnd != null && nativeEvent.timestampEnd <= storedEnd) {
            return;
        }
        Event.Builder builder = new Event.Builder(type, nativeEvent.detectorId, nativeEvent.timestamp,
                Boolean.TRUE.equals(processor.enabledEventDetectors.get(nativeEvent.detectorId)))
                .startLocation(nativeEvent.latitudeStart, nativeEvent.longitudeStart)
                .endLocation(nativeEvent.latitudeEnd, nativeEvent.longitudeEnd);
        builder.timestampEnd = nativeEvent.timestampEnd;
        builder.data = nativeEvent.data;
        Event event = builder.build();
        event.severity = nativeEvent.severity;
        database.saveEvent(event);
        if (type == ZDREventType.Accident || type == ZDREventType.NearAccident) {
            processor.collisionEventHandler.onCollision(event, processor.tripStartTime);
        }
    }
}
