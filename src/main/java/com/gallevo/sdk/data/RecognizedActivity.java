/*
 * Wraps a Play Services activity recognition result as an uploadable data point, storing its
 * detected activities as a JSON array of type and confidence pairs. fromActivityRecognitionResult
 * serializes a live result with Gson, and fromRecognizedActivity parses that JSON back into an
 * ActivityRecognitionResult. The confidence and most-probable lookups reparse the string on every
 * call. The JSON layout written through DetectedActivityProxy must keep the field names that the
 * parser reads.
 */
package com.gallevo.sdk.data;

import android.os.SystemClock;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.gson.Gson;
import com.gallevo.sdk.utilities.TimeUtils;
import com.gallevo.sdk.utilities.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
An instance of DataPoint2 class representing the activity recognition result.
 */
public class RecognizedActivity extends DataPoint2 {
  private static final String LOG_TAG = "RecognizedActivity";

  /**
   * Wall clock timestamp of when the activity was generated, computed from the
   * elapsed realtime reported with the result.
   */
  public long generatedAtTimestamp;

  /**
   * JSON representation of the detected activities contained within this data point.
   */
  public String activity;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    RecognizedActivity that = (RecognizedActivity) o;

    if (generatedAtTimestamp != that.generatedAtTimestamp) return false;
    return activity.equals(that.activity);
  }

  /**
   * Returns the stored confidence for the given type, 0 when the type is absent and -1 when the
   * JSON cannot be parsed, so callers can tell the cases apart.
   */
  private int getRequiredActivityConfidence(int activityType) {
    try {
      ActivityRecognitionResult result = RecognizedActivity.fromRecognizedActivity(this);
      for (DetectedActivity da: result.getProbableActivities()) {
        if (da.getType() == activityType) {
          return da.getConfidence();
        }
      }
      return 0;
    } catch (JSONException e) {
      Logger2.log(LOG_TAG, "getRequiredActivityConfidence",
                               "unable to extract activity recognition result: " + e.getMessage());
      return -1;
    }
  }

  public DetectedActivity getMostProbableActivity() {
    try {
      ActivityRecognitionResult result = RecognizedActivity.fromRecognizedActivity(this);
      // Takes index 0 of the list rebuilt in stored order, which is the order the original result
      // reported.
      return result.getProbableActivities().get(0);
    } catch (JSONException e) {
      Logger2.log(LOG_TAG, "getMostProbableActivity",
                               "unable to extract activity recognition result: " + e.getMessage());
      return null;
    }
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + activity.hashCode();
    result = 31 * result + (int) (generatedAtTimestamp ^ (generatedAtTimestamp >>> 32));
    return result;
  }

  @Override
  public int uploadSizeBytes() {
    return 100 + 28;
  }

  /**
   * Gson names the JSON keys after these fields, so renaming confidence or type breaks the getInt
   * calls in fromRecognizedActivity.
   */
  private static class DetectedActivityProxy {
    private static final String LOG_TAG = "DetectedActivityProxy";
    public int confidence;
    public int type;

    DetectedActivityProxy() {}
  }

  public static RecognizedActivity fromActivityRecognitionResult(ActivityRecognitionResult result) {
    List<DetectedActivityProxy> detectedActivities = new ArrayList<DetectedActivityProxy>();
    for (DetectedActivity da : result.getProbableActivities()) {
      DetectedActivityProxy dap = new DetectedActivityProxy();
      dap.type = da.getType();
      dap.confidence = da.getConfidence();
      detectedActivities.add(dap);
    }
    Gson gson = new Gson();
    String str = gson.toJson(detectedActivities);
    RecognizedActivity dp = new RecognizedActivity();
    // timestamp is the wall-clock time of conversion, while generatedAtTimestamp maps the result's
    // elapsed-realtime stamp to wall-clock time.
    dp.timestamp = TimeUtils.getTimestamp();
    dp.generatedAtTimestamp = TimeUtils.elapsedRealtimeToTimestamp(result.getElapsedRealtimeMillis());
    dp.activity = str;
    return dp;
  }

  public static ActivityRecognitionResult fromRecognizedActivity(
      RecognizedActivity ra) throws JSONException {
    // Throws JSONException when activity is not a JSON array or when an entry lacks an integer
    // confidence or type.
    JSONArray detectedActivities = new JSONArray(ra.activity);
    List<DetectedActivity> das = new ArrayList<DetectedActivity>();
    for (int i = 0; i < detectedActivities.length(); ++i) {
      JSONObject dap = detectedActivities.getJSONObject(i);
      int confidence = dap.getInt("confidence");
      int type = dap.getInt("type");
      DetectedActivity da = new DetectedActivity(type, confidence);
      das.add(da);
    }
    // Estimates the elapsed-realtime value by subtracting the point's age from the current uptime.
    // With uptime 5000 ms, now 10000 and timestamp 9000, it gives 4000; Math.max keeps the result
    // at least 1 when the point is older than the uptime.
    long elapsedRealtimeMillis =
        SystemClock.elapsedRealtime() - (System.currentTimeMillis() - ra.timestamp);
    return new ActivityRecognitionResult(das, ra.timestamp, Math.max(1L, elapsedRealtimeMillis));
  }

  public int getInVehicleConfidence() {
    return this.getRequiredActivityConfidence(DetectedActivity.IN_VEHICLE);
  }

  public int getTiltingConfidence() {
    return this.getRequiredActivityConfidence(DetectedActivity.TILTING);
  }
}
