package com.zalrenex.maas360sdk.exception;

/**
 * Generic Exception to indicate that request to check for SSO cookies failed.
 *
 */
public class MaaS360SDKSSOCheckException extends Exception {
    /**
     * Wraps the underlying failure as the cause, so its stack trace is kept.
     */
    public MaaS360SDKSSOCheckException(Exception e) {
        super(e);
    }

    /**
     * Used when there is no underlying exception, only a description of the failure.
     */
    public MaaS360SDKSSOCheckException(String detailMessage) {
        super(detailMessage);
    }
}
