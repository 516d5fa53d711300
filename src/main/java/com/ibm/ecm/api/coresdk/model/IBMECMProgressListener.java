/*
 * Callback for transfers; subclasses implement onProgress, which receives currentTimeMillis,
 * totalTimeMillis and progress as longs.
 */
package com.ibm.ecm.api.coresdk.model;

/**
 * Progress Listener
 * 
 *
 */
public abstract class IBMECMProgressListener
{
    public abstract void onProgress(long currentTimeMillis, long totalTimeMillis, long progress);
}
