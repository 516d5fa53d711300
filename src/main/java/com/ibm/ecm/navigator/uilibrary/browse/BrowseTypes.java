package com.ibm.ecm.navigator.uilibrary.browse;

/**
 * List of all possible browse intents
 *
 */
public enum BrowseTypes {
    //Move or copy (saved as)
    MOVE,
    //Device
    ONDEVICE,
    /**
     * save in context
     */
    SELECT_SAVEIN_FOLDER;
}
