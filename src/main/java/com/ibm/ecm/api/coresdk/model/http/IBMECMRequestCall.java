package com.ibm.ecm.api.coresdk.model.http;

/**
 * Represents an asynchronous HTTP Request Call to IBM Content Management.
 */
public interface IBMECMRequestCall {
    /**
     * Cancels the request call. If the request has not yet been made this
     * call will make sure the request is not executed. If the request is in
     * process, the call will try to cancel all network connections. 
     */
    public void cancel();
    
    /**
     * Used to tell if the request has already been canceled or not.
     * @return True if the request has already been canceled, 
     * false if it has not yet been canceled.
     */
    public boolean isCanceled();
}
