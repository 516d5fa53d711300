package com.ibm.ecm.navigator.utils.internal.models;

import com.ibm.ecm.api.coresdk.model.IBMECMItem;

/**
 * The Decorator class to decorate supplementary re-usable values on the content items across the application.
 *
 */
public class IBMECMItemDecorator {

    private static final String SYNC_ITEM_ID = "syncItemId";
    private static final String IS_SYNC_ENABLED = "isSyncEnabled";

    /**
     * Static method to set the Sync Item ID on the item.
     * @param item on which to indicate as Sync Item ID
     * @param syncItemId the Sync Item ID to set on the item
     */
    public static void setSyncItemId(IBMECMItem item, String syncItemId) {
        item.setCacheProperty(SYNC_ITEM_ID, syncItemId);
    }

    /**
     * Static method to get a Sync Item ID from the specified item.
     * @param item on which to get sync item ID
     */
    public static String getSyncItemId(IBMECMItem item) {
        return getStringCacheProperty(SYNC_ITEM_ID, item);
    }

    /**
     * Static method to set the isSyncEnabled property on the item
     * This is more like a local property.
     * @param item on which to indicate as set Sync
     * @param syncEnabled flag indicating if the item is enabled for sync
     */
    public static void setIsSyncEnabled(IBMECMItem item, boolean syncEnabled ) {
        item.setCacheProperty(IS_SYNC_ENABLED, syncEnabled);
    }

    /**
     * Static method to determine if the item is rendered as an sync enabled item.
     * 
     * @param item {@link IBMECMItem} to be evaluated.
     * @return boolean indicating if the given {@link IBMECMItem} was sync enabled.
     */
    public static boolean isSyncEnabled(IBMECMItem item) {
        // A cached flag overrides the item's own sync setting; a null item reads as false.
        boolean ret = false;
        if (item != null) {
            Object obj = item.getCacheProperty(IS_SYNC_ENABLED);
            if ( obj != null ) {
                // The cached value must be a Boolean, as setIsSyncEnabled stores.
                ret = ((Boolean)obj).booleanValue();
            } else {
                ret = item.isSyncEnabled();
            }
        }
        return ret;
    }

    /**
     * Static helper method to get a boolean value from cache.
     * @param key
     * @param item
     */
    protected static boolean getBooleanCacheProperty(String key, IBMECMItem item) {
        // Null item or absent key reads as false; a non-Boolean value throws ClassCastException.
        if (item != null) {
            Object obj = item.getCacheProperty(key);
            if (obj != null) {
                return (Boolean) obj;
            }
        }
        return false;
    }

    /**
     * Static helper method to get a string value from cache.
     * @param key
     * @param item
     */
    protected static String getStringCacheProperty(String key, IBMECMItem item) {
        // Null item or absent key yields null; a non-String value throws ClassCastException.
        if (item != null) {
            Object obj = item.getCacheProperty(key);
            if (obj != null) {
                return (String) obj;
            }
        }
        return null;
    }
}
