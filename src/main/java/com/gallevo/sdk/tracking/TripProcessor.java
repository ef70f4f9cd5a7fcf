/*
 * Wraps the native trip processor so that a trip runs in a fixed order. Detectors are enabled
 * first, then enableComponentsAndStartTrip starts the classifiers and end detector and the native
 * trip. Fixes and motion then go in through processGps and feedMotion, and
 * endTripAndDisableComponents ends the trip and returns the detected trip type. The inherited
 * startTrip, endTrip and enableEventDetector overrides only log and refuse, so callers must use
 * the wrapper methods; those reach the native calls through super. The tripActive flag gates most
 * calls. The TripEndDetector and TransitDetector are updated in place from processGps, and the
 * callback created in create shares state with this object.
 */
package com.gallevo.sdk.tracking;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gallevo.processing.SensorProcessor;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.TripTypeConfig;
import com.gallevo.sdk.data.grid.Grid;
import com.gallevo.sdk.data.grid.GridFetchTask;
import com.gallevo.sdk.detectors.TransitDetector;
import com.gallevo.sdk.detectors.TransitGridCallback;
import com.gallevo.sdk.detectors.TripEndChecker;
import com.gallevo.sdk.detectors.TripEndDetector;
import com.gallevo.sdk.detectors.TripValidator;
import com.gallevo.sdk.sensors.NativeGps;
import com.gallevo.sdk.sensors.NativeMotion;
import com.gallevo.sdk.sensors.SensorProvider;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.storage.GridsTable;
import com.gallevo.sdk.storage.SdkComponents;
import com.gallevo.sdk.swig.CComponentEnableStatus;
import com.gallevo.sdk.swig.CGps;
import com.gallevo.sdk.swig.CLoggerConfig;
import com.gallevo.sdk.swig.CTripEndReason;
import com.gallevo.sdk.swig.CTripProcessor;
import com.gallevo.sdk.swig.CTripStartReason;
import com.gallevo.sdk.thrift.ZDRTripEndReason;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.thrift.ZDRTripType;
import com.gallevo.sdk.utilities.GeoUtils;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.SdkConfig;
import com.gallevo.sdk.utilities.ThreadChecker;
import com.gallevo.sdk.utilities.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Wraps the native trip processor. Most of the member functions need an active trip to be
 * in progress and only log an error otherwise.
 */
public final class TripProcessor extends CTripProcessor {
  /**
   * Maps each detector id enabled through this class to the persist flag it was given; a repeated
   * id keeps the latest flag.
   */
  HashMap<String, Boolean> enabledEventDetectors =
      new HashMap<String, Boolean>();
  private Context context;

  private TripProcessorCallback callback;
  private DataStore database;

  private ScheduledExecutorService executorService;

  CollisionEventHandler collisionEventHandler;
  SensorProcessor sensorProcessor;

  private TransitDetector tripTypeDetector;
  private TripEndDetector tripEndDetector;
  
  /**
   * Set only after the native trip has started.
   */
  long tripStartTime;
  private boolean walking;
  private boolean tripTypeClassifierStarted;
  private boolean bicyclingDetected;

  private boolean tripTrailEnabled;

  /**
   * Gate for most methods; false between trips and true from the end of
   * enableComponentsAndStartTrip until endTripAndDisableComponents.
   */
  boolean tripActive;

  /**
   * Detectors can only be enabled between trips, before enableComponentsAndStartTrip.
   */
  public void enableDetector(String detectorId, boolean persist) {
    if (!tripActive) {
      Logger2.log("TripProcessor", "enableEventDetector", "Enabling event detector with id: " + detectorId);
      // super is needed because this class's own enableEventDetector override refuses every call.
      super.enableEventDetector(detectorId);
      enabledEventDetectors.put(detectorId, persist);
    } else {
      maybeLogError("Cannot enable event during active trip");
    }
  }

  public void enableDetectorWithConfig(String detectorId, boolean persist, byte[] config) {
    if (!tripActive) {
      Logger2.log("TripProcessor", "enableEventDetector", "Enabling event detector with id: " + detectorId);
      super.enableEventDetector(detectorId, config);
      enabledEventDetectors.put(detectorId, persist);
    } else {
      maybeLogError("Cannot enable event during active trip");
    }
  }

  private TripProcessor(TripProcessorCallback callback, DataStore database,
      ScheduledExecutorService executorService, Context context) {
    // The callback goes to the native superclass before this object exists, so create sets its
    // back-reference afterwards.
    super(callback);
    this.callback = callback;

    setLoggerConfig(new CLoggerConfig(Logger2.getLogLevel(), SdkConfig.LOG_MODE));

    setSensors(new SensorProvider(context));

    collisionEventHandler = new CollisionEventHandler(database, context);

    sensorProcessor = new SensorProcessor(this);

    this.database = database;
    this.executorService = executorService;
    this.context = context;
  }

  static void maybeLogError(String message) {
    Logger2.log("TripProcessor", "maybeLogError", message);
  }

  /**
   * Factory that links the callback and processor both ways; the constructor is private, so this
   * is the way to build one.
   */
  public static TripProcessor create(
      @NonNull DataStore database, @NonNull ScheduledExecutorService executorService,
      @NonNull Context context) {
    TripProcessorCallback callback = new TripProcessorCallback(database);
    TripProcessor processor = new TripProcessor(callback, database, executorService, context);
    callback.processor = processor;
    return processor;
  }

  /**
   * Component setup runs before tripActive is set, because startTripTypeClassifier refuses to run
   * during an active trip.
   */
  public void enableComponentsAndStartTrip(long startTimestamp, @NonNull ZDRTripStartReason reason,
      @Nullable TripTypeConfig tripTypeConfig, boolean walkingEnabled,
      boolean tripTrailEnabled) {

    if (tripActive) {
      maybeLogError("An active trip in progress");
    } else {
      if (tripTypeConfig != null) {
        startTripTypeClassifier(startTimestamp, tripTypeConfig);
      }
      startTripEndDetector(startTimestamp, walkingEnabled);
      if (tripTrailEnabled) {
        enableTripTrailGenerator();
      }

      processTripStart(startTimestamp);

      // super.startTrip is used because the override on this class only logs.
      super.startTrip(startTimestamp, getStartTripReason(reason));
      this.tripStartTime = startTimestamp;
      this.tripActive = true;
      this.tripTrailEnabled = tripTrailEnabled;
    }
  }

  /**
   * Records, per event detector, the latest end timestamp of the events already stored since
   * the trip start.
   */
  private void processTripStart(long startTimestamp) {
    // Looks up events stored from the trip start up to now.
    List<Event> events = callback.database.getEvents(startTimestamp, TimeUtils.getTimestamp(), false);
    Logger2.log("JTripProcessorCallback", "processTripStart", "No. of events found in db: " + events.size());
    // With no events, the callback's existing map is left as it is.
    if (!events.isEmpty()) {
      callback.eventDetectorEndTimestamps = new HashMap<String, Long>(4);
      // Keeps the largest end per detector. Example: events A ending 100, A ending 80 and B ending
      // 50 give {A: 100, B: 50}.
      for (Event event : events) {
        long timestampEnd = event.timestampEnd;
        String eventDetectorId = event.eventDetectorId;
        Long previousTimestampEnd = callback.eventDetectorEndTimestamps.get(eventDetectorId);
        if (previousTimestampEnd != null) {
          timestampEnd = Math.max(previousTimestampEnd.longValue(), timestampEnd);
        }
        callback.eventDetectorEndTimestamps.put(eventDetectorId, timestampEnd);
      }
    }
  }

  @Override
  public void startTrip(long startTimestamp, CTripStartReason reason) {
    maybeLogError("Unexpected call to startTrip, use enableComponentsAndStartTrip instead");
  }

  /**
   * Every listed reason other than Manual maps to the native AUTO reason.
   */
  private static CTripStartReason getStartTripReason(@NonNull ZDRTripStartReason reason) {
    CTripStartReason cReason = null;
    switch (reason) {
      case Auto:
      case InvalidGeofence:
      case GeofenceBreach:
      case GoogleActivity:
      case NoActivityDisplacement:
      case NoPowerLocationDisplacement:
      case HighPowerLocationDisplacement:
      case SignificantLocation:
        cReason = CTripStartReason.AUTO;
        break;
      case Manual:
        cReason = CTripStartReason.MANUAL;
        break;
    }
    return cReason;
  }

  /**
   * Returns Drive when no active trip exists or no classifier was started.
   */
  public @NonNull ZDRTripType endTripAndDisableComponents(long endTimestamp,
      @Nullable GPS lastLocation, @NonNull ZDRTripEndReason reason) {
    ZDRTripType tripType = ZDRTripType.Drive;

    if (!tripActive) {
      maybeLogError("No active trip in progress");
    } else {
      // Buffered sensor samples are flushed into the native processor before the trip is ended.
      sensorProcessor.flush();
      super.endTrip(endTimestamp, (lastLocation == null) ? null : new NativeGps(lastLocation),
          getEndTripReason(reason));
      callback.eventDetectorEndTimestamps = null;
      // Cleared before stopTripTypeClassifier, which refuses to run while a trip is active.
      tripActive = false;
      if (tripTypeClassifierStarted) {
        tripType = stopTripTypeClassifier(lastLocation);
      }
      if (tripEndDetector != null) {
        stopTripEndDetector();
      }
      if (tripTrailEnabled) {
        disableTripTrailGenerator();
      }
      tripTrailEnabled = false;
    }

    return tripType;
  }

  /**
   * Null and every unmapped value fall back to OTHER. Example: DriveTimeout maps to TIMEOUT and
   * Teardown maps to OTHER.
   */
  private static CTripEndReason getEndTripReason(ZDRTripEndReason reason) {
    CTripEndReason cReason;
    if (reason == null) {
      cReason = CTripEndReason.OTHER;
    } else {
      switch (reason) {
        case ManualStop:
          cReason = CTripEndReason.MANUAL;
          break;
        case DriveTimeout:
          cReason = CTripEndReason.TIMEOUT;
          break;
        case WalkingDetector:
          cReason = CTripEndReason.WALKING;
          break;
        case AutoOff:
        case InvalidTrip:
        case ManualStart:
        case LowDisplacement:
        case WalkingActivity:
        case PartialTrip:
        case Teardown:
        case FalseDetection:
          cReason = CTripEndReason.OTHER;
          break;
        default:
          Logger2.log("CLibEnumUtil", "getCTripEndReason", "Incorrect trip end reason: " + reason);
          cReason = CTripEndReason.OTHER;
          break;
      }
    }
    return cReason;

  }

  @Override
  public void endTrip(long endTimestamp, CGps lastLocation, CTripEndReason reason) {
    maybeLogError("Unexpected call to endTrip, use endTripAndDisableComponents instead");
  }

  /**
   * Each fix goes to the native processor first, then to the trip end detector, then to the
   * transit detector.
   */
  public void processGps(GPS gps) {
    if (tripActive) {
      NativeGps nativeGps = (gps == null) ? null : new NativeGps(gps);
      // The flush runs before the fix, so earlier buffered samples reach the native processor
      // ahead of it.
      sensorProcessor.flush();
      sensorProcessor.processor.processGps(nativeGps);

      if (tripEndDetector != null) {
        TripEndDetector endDetector = tripEndDetector;
        if (!endDetector.started) {
          Logger2.log("TripEndDetector", "processGPS", "TripEndDetector.processGPS() called when not started");
        } else {
          TripValidator validator = endDetector.validator;
          Boolean validity;
          // A startTimestamp of -1 marks a validator with no start, and its stored validity is
          // reused unchanged.
          if (validator.startTimestamp != -1L) {
            // Inaccurate fixes are ignored, and the decision is final once taken
            if (gps.horizontalAccuracy > 65.0 || validator.decided) {
              validity = validator.validity;
            } else {
              // Example: with a start of 1,000,000 ms, a fix at 1,300,000 gives 300,000 ms
              // elapsed, which is below the 480,000 threshold, so no decision is made yet.
              validator.elapsedMillis = gps.timestamp - validator.startTimestamp;
              if (gps.estimatedSpeed >= 7.5) {
                validator.highSpeedPointCount++;
              }
              // The first accepted fix is the anchor, and maxDistance is the farthest later
              // accepted fix from it.
              if (validator.firstGps == null) {
                validator.firstGps = gps;
                validator.maxDistance = 0.0;
              } else {
                validator.maxDistance = Math.max(validator.maxDistance,
                    GeoUtils.distance(validator.firstGps.latitude, validator.firstGps.longitude,
                        gps.latitude, gps.longitude));
              }
              // Decide on the trip validity after 8 minutes
              if (validator.elapsedMillis >= 480000L) {
                validator.validity = validator.computeValidity();
                validator.decided = true;
              }
              validity = validator.validity;
            }
          } else {
            validity = validator.validity;
          }
          // A null validity, meaning not yet computed, keeps the current isValid, which starts as
          // true.
          if (validity != null) {
            endDetector.isValid = validity;
          }
          // The end checker receives every fix, including those the validator ignored.
          endDetector.endChecker.addGps(gps);
          endDetector.tripEndReached = endDetector.endChecker.isTripEndReached();
        }
      }

      if (tripTypeDetector != null) {
        TransitDetector transitDetector = tripTypeDetector;
        if (transitDetector.active) {
          // Fixes are buffered until the transit detector has its own processor to forward them
          // to.
          if (transitDetector.tripProcessor != null) {
            transitDetector.tripProcessor.processGps(gps);
          } else {
            transitDetector.gpsBuffer.add(gps);
          }
          Grid grid = new Grid(transitDetector.context, gps);
          // Each grid is looked up only once per trip; repeat fixes in the same grid do nothing
          // more.
          if (!transitDetector.visitedGrids.contains(grid)) {
            transitDetector.visitedGrids.add(grid);
            Grid.Callback gridCallback = new TransitGridCallback(transitDetector, grid, gps);
            GridsTable gridsTable = transitDetector.database.gridsTable;
            String sdkKey = SdkComponents.getInstance(transitDetector.context).getConfiguration().getSdkKey();
            ScheduledExecutorService gridExecutor = transitDetector.executorService;
            // Reuse a recently fetched grid from the database, else fetch it in the background
            Grid cachedGrid = gridsTable.findGrid(grid);
            // A stored grid fetched longer ago than GRID_VALIDITY_MILLIS counts as missing and is
            // fetched again.
            if (cachedGrid == null
                || cachedGrid.fetchTimestamp < TimeUtils.getTimestamp() - GridsTable.GRID_VALIDITY_MILLIS) {
              cachedGrid = null;
            } else {
              ContentValues values = new ContentValues();
              values.put("lastVisitTimestamp", Long.valueOf(grid.lastVisitTimestamp));
              String[] selectionArgs = GridsTable.getSelectionArgs(grid);
              // A cached grid that is still valid gets its stored row's last visit time refreshed.
              gridsTable.db.update("grids", values, "gridLat = ? AND gridLong = ?", selectionArgs);
            }
            if (cachedGrid != null) {
              grid.info = cachedGrid.info;
              gridCallback.onComplete(true);
              // A cached hit finishes the work for this fix without any network fetch.
              return;
            }
            ThreadChecker.checkThread();
            Context applicationContext = grid.context.getApplicationContext();
            // After the executor shuts down, missing grids are no longer fetched.
            if (!gridExecutor.isShutdown()) {
              gridExecutor.schedule(
                  new GridFetchTask(grid, sdkKey, gridsTable, applicationContext, gridCallback),
                  0L, TimeUnit.SECONDS);
            }
          }
        }
        return;
      }

    } else {
      maybeLogError("Cannot process gps, no active trip");
    }
  }

  public void feedMotion(Motion motion) {
    if (tripActive) {
      NativeMotion nativeMotion = (motion == null) ? null : new NativeMotion(motion);
      sensorProcessor.flush();
      sensorProcessor.processor.processMotion(nativeMotion);
    } else {
      maybeLogError("Cannot process motion, no active trip");     
    }

  }

  /**
   * Bicycle is added before Transit, so Bicycle wins when both detectors report. Drive is used
   * when neither does.
   */
  private ZDRTripType getTripType() {
    ZDRTripType tripType = ZDRTripType.Drive;

    if (!tripTypeClassifierStarted) {
      maybeLogError("Trip Type classifier is not started");
    } else {
      boolean isBicyclingTrip = false;
      boolean isTransitTrip = false;
      List<ZDRTripType> tripTypes = new ArrayList<ZDRTripType>(4);
      if (bicyclingDetected) {
        isBicyclingTrip = isBicyclingTrip();
        if (isBicyclingTrip) {
          tripTypes.add(ZDRTripType.Bicycle);
        }
      }

      if (tripTypeDetector != null) {
        isTransitTrip = tripTypeDetector.transitTrip;
        if (isTransitTrip) {
          tripTypes.add(ZDRTripType.Transit);
        }
      }

      Logger2.log("TripProcessor", "getTripType", "Bicycling detector status: %s", isBicyclingTrip);
      Logger2.log("TripProcessor", "getTripType", "Transit detector status: %s", isTransitTrip);

      tripType = tripTypes.isEmpty() ? ZDRTripType.Drive : tripTypes.get(0);
    }
    return tripType;
  }

  public boolean isWalking() {
    if (tripActive) {
      return walking;
    } else {
      maybeLogError("Error, no active trip");
      return false;
    }
  }

  /**
   * Returns true when no end detector ran for the trip; after the trip ends it holds the final
   * value set by stopTripEndDetector.
   */
  public boolean isTripValid() {
    if (tripEndDetector != null) {
      return tripEndDetector.isValid;
    } else {
      maybeLogError("Error, trip end detector was not started for this trip");
      return true;
    }

  }

  /**
   * Reads the flag last computed in processGps.
   */
  public boolean isTripEndReached() {
    if (tripEndDetector != null) {
      return tripEndDetector.tripEndReached;
    } else {
      maybeLogError("Error, trip end detector was not started for this trip");
      return false;
    }
  }

  @Override
  public CComponentEnableStatus enableEventDetector(String detectorId) {
    maybeLogError("Unexpected call to enableEventDetector for id: " + detectorId);
    return CComponentEnableStatus.ERR_OTHER;
  }

  @Override
  public CComponentEnableStatus enableEventDetector(String detectorId, byte[] configBytes) {
    maybeLogError("Unexpected call to enableEventDetector for id: " + detectorId);
    return CComponentEnableStatus.ERR_OTHER;
  }

  private void startWalkingDetection(long startTime) {
    enableWalkingDetector();
    // A fresh detector each trip, so no state carries over from an earlier trip.
    tripEndDetector = new TripEndDetector();
  }

  private void stopWalkingDetection() {
    disableWalkingDetector();
  }

  private void startTripTypeClassifier(long startTime, TripTypeConfig config) {
    if (tripActive) {
      maybeLogError("Cannot enable trip classifier during active drive");
    } else {
      if (tripTypeClassifierStarted) {
        maybeLogError("Cannot restart TripTypeClassifier on active instance");
      } else {
        if (config.bicyclingDetectorEnabled) {
          startBicyclingDetector();
        }

        if (config.transitDetectorEnabled) {
          // The transit detector exists only when enabled in the config; processGps and
          // getTripType skip it when it is null.
          tripTypeDetector = new TransitDetector(database, executorService, startTime, context);
        }

        tripTypeClassifierStarted = true;
      }
    }
  }

  private void startTripEndDetector(long startTime, boolean walkingEnabled) {
    // Cleared first, so a trip started without walking has no end detector and isTripValid returns
    // true for it.
    tripEndDetector = null;
    if (walkingEnabled) {
      // This call creates tripEndDetector, so it must run before the fields below are set.
      startWalkingDetection(startTime);
      tripEndDetector.validator = new TripValidator();
      TripValidator validator = tripEndDetector.validator;
      validator.reset();
      validator.startTimestamp = startTime;
      tripEndDetector.endChecker = new TripEndChecker(startTime);
      tripEndDetector.started = true;
      tripEndDetector.isValid = true;
    }
  }

  private void startBicyclingDetector() {
    enableBicyclingDetector();
    bicyclingDetected = true;
    Logger2.log("TripProcessor", "startTripTypeClassifier", "Bicycling detector enabled");
  }

  /**
   * Runs only after tripActive is cleared. It reads the trip type before disabling detectors and
   * then resets the classifier flags for the next trip.
   */
  private ZDRTripType stopTripTypeClassifier(GPS nullableGps) {
    ZDRTripType tripType = ZDRTripType.Drive;

    if (tripActive) {
      maybeLogError("Cannot processEnd trip classifier during active drive");
    } else {
      if (!tripTypeClassifierStarted) {
        maybeLogError("Cannot stop TripTypeClassifier without start");
      } else {
        if (tripTypeDetector != null) {
          tripTypeDetector.stopTripTypeDetectors(nullableGps);
        }

        tripType = getTripType();
        if (bicyclingDetected) {
          disableBicyclingDetector();
        }

        tripTypeClassifierStarted = false;
        bicyclingDetected = false;
        tripTypeDetector = null;
      }
    }
    return tripType;
  }

  private void stopTripEndDetector() {
    stopWalkingDetection();
    TripEndDetector endDetector = tripEndDetector;
    if (endDetector.started) {
      TripValidator validator = endDetector.validator;
      // Uses the decision taken during the trip, or computes one now from the fixes collected so
      // far when the trip ended before 8 minutes.
      boolean isValid = validator.decided ? validator.validity.booleanValue() : validator.computeValidity();
      validator.reset();
      endDetector.isValid = isValid;
      endDetector.validator = null;
      endDetector.endChecker = null;
      endDetector.started = false;
    }
  }

  @Override
  public boolean isCollisionInProcess() {
    if (tripActive) {
      return super.isCollisionInProcess();
    } else {
      maybeLogError("Cannot determine for inactive trip");
      return false;
    }
  }

  /**
   * Ignored between trips, so isWalking never reports a stale value from a finished trip.
   */
  void setWalking(boolean canDetect) {
  	if (tripActive) {
  		walking = canDetect;
  	} else {
  		maybeLogError("Cannot update walking status, no active trip");
  	}
  }
}
