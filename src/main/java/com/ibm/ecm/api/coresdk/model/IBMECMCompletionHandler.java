package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;

/**
 * Completion Handler
 *
 * @param <T> type of the result passed on completion
 */
public abstract class IBMECMCompletionHandler<T>
{
    /**
     * Subclasses must implement both callbacks; errors arrive as runtime exceptions.
     */
    public abstract void onError(IBMECMRuntimeException e);
    /**
     * The result type T matches the generic argument declared by the asynchronous caller.
     */
    public abstract void onCompleted(T responseObject);
}
