package com.gallevo.sdk.data;

/**
 * A motion sample kept around a collision.
 */
public class AccidentMotion extends Motion {

    public AccidentMotion(Motion motion) {
        super(motion);
    }
}
