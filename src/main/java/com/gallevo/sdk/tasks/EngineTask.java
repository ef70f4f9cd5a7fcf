package com.gallevo.sdk.tasks;

/**
 * Work for the SDK's worker thread; onComplete follows run there, whatever run did.
 */
public abstract class EngineTask implements Runnable {

    public abstract void onComplete();
}
