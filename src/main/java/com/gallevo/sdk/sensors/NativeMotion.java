package com.gallevo.sdk.sensors;

import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.swig.CMotion;

/**
 * A motion sample handed to the native detector.
 */
public class NativeMotion extends CMotion {

    public NativeMotion(Motion motion) {
        super(motion.accelerationX, motion.accelerationY, motion.accelerationZ, motion.timestamp);
    }
}
