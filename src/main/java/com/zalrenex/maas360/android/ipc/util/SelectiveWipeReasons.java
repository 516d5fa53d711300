package com.zalrenex.maas360.android.ipc.util;

/**
 * Selective Wipe Reasons
 */
public enum SelectiveWipeReasons {
    /**
     * Wipe performed by admin
     */
    ADMIN_ACTION,
    /**
     * Wipe performed by MDM
     */
    MDM_OOC,
    /**
     * Wipe performed by Out of Compliance Action
     */
    PERSONA_OOC,
    /**
     * Wipe performed by timebomb
     */
    TIMEBOMB,
    /**
     * Wipe performed by failed PIN attempt
     */
    WRONG_PIN;
}
