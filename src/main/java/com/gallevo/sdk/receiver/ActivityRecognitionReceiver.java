package com.gallevo.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.tasks.Engine;
import com.google.android.gms.location.ActivityRecognitionResult;

/**
 * Gets the activity updates the engine asked Play services for and hands them to the engine.
 */
public class ActivityRecognitionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Engine engine = Engine.getInstance(context);
        if (engine != null && ActivityRecognitionResult.hasResult(intent)) {
            engine.onActivity(RecognizedActivity.fromActivityRecognitionResult(
                    ActivityRecognitionResult.extractResult(intent)));
        }
    }
}
