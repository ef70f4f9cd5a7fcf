/*
 * Keeps recent raw accelerometer and motion samples in two ring buffers. When a collision event
 * arrives, it writes the samples from ten seconds either side of it to the DataStore and marks
 * accident data as saved. It then broadcasts the event. Production Accident events go out as an
 * AccidentInfo through ReceiverDispatcher, NearAccident events go out through BroadcastRegistry,
 * and any other event type gets no broadcast.
 */
package com.gallevo.sdk.tracking;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.AccidentInfo;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.analysis.EventActions;
import com.gallevo.sdk.data.AccidentMotion;
import com.gallevo.sdk.data.AccidentRawAccelerometer;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.receiver.ReceiverDispatcher;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.storage.SdkComponents;
import com.gallevo.sdk.swig.CEventSeverity;
import com.gallevo.sdk.tasks.receivers.BroadcastRegistry;
import com.gallevo.sdk.thrift.ZDREventType;
import com.gallevo.sdk.utilities.EventUtils;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.RingBuffer;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

/**
 * Collision event handler that does ring buffering for accelerometer and motion data,
 * and saves data to DB on collision.
 */
public final class CollisionEventHandler {

    private DataStore db;
    private Context appContext;

    /**
     * Package-private so other classes in this package can push samples; getRange later selects
     * samples from these buffers by timestamp.
     */
    RingBuffer<AccidentRawAccelerometer> rawAccelBuffer =
            new RingBuffer<AccidentRawAccelerometer>(150, AccidentRawAccelerometer.class);
    RingBuffer<AccidentMotion> motionBuffer =
            new RingBuffer<AccidentMotion>(150, AccidentMotion.class);

    /**
     * Half-width of the saved window: 10 seconds converted to 10,000 ms.
     */
    private final static long accidentWindowMillis = TimeUnit.SECONDS.toMillis(10);

    public CollisionEventHandler(DataStore db, Context context) {
        this.db = db;
        this.appContext = context;
    }

    /**
     * Collision event handling. It saves the buffered accelerometer and motion data
     * around the collision as accident data.
     *
     * @param event The collision event.
     * @param sessionId start timestamp of the current trip, used as the drive id
     */
    public final void onCollision(Event event, long sessionId) {
        long collisionTimestamp = event.timestamp;
        // Save accelerometer and motion data.
        Logger2.log("CollisionEventHandler", "saveDataOnAccident",
                "Saving accident data");
        // For a collision at 50,000 ms the range asked for is 40,000 to 60,000 ms, so samples from
        // both before and after the impact are kept.
        Collection<AccidentRawAccelerometer> rawAccelList = this.rawAccelBuffer.getRange(
                collisionTimestamp - accidentWindowMillis,
                collisionTimestamp + accidentWindowMillis);
        for (AccidentRawAccelerometer point : rawAccelList) {
            this.db.saveAccidentData(point);
        }

        Collection<AccidentMotion> motionList = this.motionBuffer.getRange(
                collisionTimestamp - accidentWindowMillis,
                collisionTimestamp + accidentWindowMillis);
        for (AccidentMotion point : motionList) {
            this.db.saveAccidentData(point);
        }

        // The saved flag is set for every event type, before and regardless of which broadcast
        // branch runs below.
        this.db.setAccidentDataSaved(true);

        // Broadcast ACCIDENT data.
        if (event.eventType == ZDREventType.Accident && event.prod) {
            SdkComponents settings = SdkComponents.getInstance(this.appContext);

            // Broadcast acccident
            AccidentInfo accidentInfo = new AccidentInfo();
            // driveId is the trip start timestamp passed in as sessionId, written in decimal,
            // while accidentInfo.sessionId below comes from the stored settings, so the two fields
            // hold different values.
            accidentInfo.driveId = Long.valueOf(sessionId).toString();
            accidentInfo.location = new LocationPoint(event.latitudeStart, event.longitudeStart);
            accidentInfo.timestampMillis = event.timestamp;
            accidentInfo.sessionId = settings.getSessionId();
            accidentInfo.trackingId = settings.getTrackingId();
            accidentInfo.confidence = EventUtils.toConfidence(CEventSeverity.swigToEnum(event.severity));
            accidentInfo.accidentId = EventUtils.getAccidentId(event);
            final Intent intent = new Intent("com.gallevo.sdk.accident");
            intent.putExtra("data", accidentInfo);
            ReceiverDispatcher.dispatch(appContext, intent);
        } else if (event.eventType == ZDREventType.NearAccident) {
            // The action string comes from EventActions for this event type; the extras carry the
            // whole event, the trip start timestamp and the event's data payload.
            final Intent intent = new Intent(EventActions.getAction(event.eventType));
            intent.putExtra("DATA_POINT_EXTRA_KEY", event);
            intent.putExtra("EventTripStartTimestamp", sessionId);
            intent.putExtra("EVENT_DATA_EXTRA_KEY", event.data);
            BroadcastRegistry.getInstance(appContext).sendBroadcast(intent);
        }
    }
}
