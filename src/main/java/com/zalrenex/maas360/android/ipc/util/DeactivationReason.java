package com.zalrenex.maas360.android.ipc.util;

/**
 * Reason given when the SDK is deactivated. CONTAINER_BLOCKED requires reactivation.
 */
public enum DeactivationReason {
    /**
     * MDM Control is removed by the user
     */
    REMOVED_MDM_CONTROL,
    /**
     * MDM control is silently removed. Container of the client app is blocked
     * and SDK needs be reactivated.
     */
    CONTAINER_BLOCKED
}
