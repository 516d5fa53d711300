package com.ibm.ecm.navigator.uilibrary.browse;

/**
 * List of all the actions
 *
 */

public enum BrowseActionTypes {
    SHARE,
    SYNC,
    MOVE,
    PROPERTIES,
    DELETE,
    EXPORT,
    ADD,
    CHECKIN,
    SELECT_MULTIPLE,
    /**
     * Distinct from SHARE; this constant is the Android platform share action.
     */
    ANDROID_SHARE, //android share
    FAVORITES,
    PRINT,
    SELECT_SAVEIN_FOLDER
}
