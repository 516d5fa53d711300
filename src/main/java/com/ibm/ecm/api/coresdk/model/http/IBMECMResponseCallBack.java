package com.ibm.ecm.api.coresdk.model.http;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;

/**
 * The callback for receiving server responses
 */
public interface IBMECMResponseCallBack {
    /**
     * Exactly one of these is expected per submitted request; failure carries the same exception
     * that IBMECMResponse.getException reports for synchronous calls.
     */
    public void onFailure(IBMECMRuntimeException e);
    public void onSuccess(IBMECMResponse response);
}
