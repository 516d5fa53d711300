package com.zalrenex.maas360.android.ipc.util;

/**
 * Whether a device setting meets the policy; sent as its ordinal.
 */
public enum CompliantStatus {
    /**
     * Sent as an ordinal, so reordering these constants changes their meaning.
     */
    COMPLIANT,
    NOT_COMPLIANT
}
