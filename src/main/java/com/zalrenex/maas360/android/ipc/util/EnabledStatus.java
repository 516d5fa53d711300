package com.zalrenex.maas360.android.ipc.util;

/**
 * Whether a device or policy feature is on; sent as its ordinal.
 */
public enum EnabledStatus {
    /**
     * Sent as an ordinal, so reordering these constants changes their meaning.
     */
    ENABLED,
    DISABLED
}
