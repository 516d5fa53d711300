package com.zalrenex.maas360.android.utilities;

/**
 * Class which contains the constants indicating the type of a document.
 * 
 */
public enum DOCUMENT_TYPE {

    /* Non-terminal types */
    DIR, SITE, LIST, LIST_ITEM,

    /* Terminal types */
    HEADER, FILE, DUMMY, SOURCE,

    ROOT_SITE;

    public static DOCUMENT_TYPE getEnumFromInt(final int value) {
        // The value is an ordinal. Anything outside 0 to 8 throws ArrayIndexOutOfBoundsException,
        // and reordering the constants changes the mapping.
        return DOCUMENT_TYPE.values()[value];
    }

}
