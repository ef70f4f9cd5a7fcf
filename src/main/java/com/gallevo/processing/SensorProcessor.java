package com.gallevo.processing;

import com.gallevo.sdk.swig.CTripProcessor;

/**
 * Hands sensor input to the native trip processor.
 */
public final class SensorProcessor {

    public final CTripProcessor processor;

    public SensorProcessor(CTripProcessor processor) {
        this.processor = processor;
    }

    /**
     * Called before each input is handed on. Inputs go to the processor as they come, so none is
     * waiting.
     */
    public void flush() {
    }
}
