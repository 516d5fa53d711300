package com.ibm.ecm.navigator.utils.internal.models;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;

import java.util.List;

/**
 * The Decorator class to decorate supplementary re-usable values on content items across the application.
 *
 */
public class IBMECMContentItemDecorator extends IBMECMItemDecorator {

    /**
     * These keys name entries in the item's local cache, not repository properties; the three
     * context flags are the ones carried over by mergeLocalCacheProperties.
     */
    private static final String IS_ON_ROOT_CONTEXT       = "localCacheKey_isOnRootContext";
    private static final String IS_FROM_SEARCH           = "localCacheKey_isFromSearchContext";
    private static final String IS_FROM_FAVORITE         = "localCacheKey_isFromFavoriteContext";
    private static final String SEARCH_CACHE_ITEMS       = "searchCacheItems";
    private static final String IS_ITEM_DELETED          = "isItemDeleted";
    private static final String TEAMSPACE_ID             = "teamspaceId";
    private static final String LAST_MODIFIED_Date       = "DateLastModified";
    private static final String MODIFIED_TIMESTAMP       = "modifiedTimestamp";
    private static final String COMMENT_COUNT            = "commentCount";
    private static final String FAV_PARENT               = "favoriteParent";
    private static final String IS_FAV_ENABLED           = "isFavoriteEnabled";
    private static final String IS_OFFLINE_ITEM          = "isOfflineItem";

    /**
     * Static method to cache Search items on a content item.
     * 
     * @param contentItem
     *            item on which to cache Search items
     * @param items
     *            Search items to cache
     */
    public static void cacheSearchItems(IBMECMItem contentItem, List<IBMECMItem> items) {
        // A null or empty list is ignored, so an earlier cached list stays in place rather than
        // being cleared.
        if (contentItem != null && items != null && items.size() > 0) { 
            contentItem.setCacheProperty(SEARCH_CACHE_ITEMS, items);
        }
    }

    /**
     * Static method to merge localCache properties between 2 {@link IBMECMItem}<p>
     * 
     * @param fromItem Source {@link IBMECMItem} to copy the properties from
     * @param intoItem Destination {@link IBMECMItem} to merge the properties into
     */
    public static void mergeLocalCacheProperties(IBMECMItem fromItem, IBMECMItem intoItem) {
        // All three flags are copied even when absent on the source, so a null from fromItem
        // overwrites any value on intoItem. Neither argument may be null.
        intoItem.setCacheProperty(IS_FROM_SEARCH, fromItem.getCacheProperty(IS_FROM_SEARCH));
        intoItem.setCacheProperty(IS_FROM_FAVORITE, fromItem.getCacheProperty(IS_FROM_FAVORITE));
        intoItem.setCacheProperty(IS_ON_ROOT_CONTEXT, fromItem.getCacheProperty(IS_ON_ROOT_CONTEXT));
    }

    /**
     * Static method to retrieve a List of Search items for a content item.
     * 
     * @param contentItem
     *            item from which to retrieve Search items
     * @return List<IBMECMItem> a List of Search row items for a content item
     */
    @SuppressWarnings("unchecked")
    public static List<IBMECMItem> getCacheSearchItems(IBMECMItem contentItem) {

        // Returns null when nothing was cached; the unchecked cast holds only while
        // cacheSearchItems is the sole writer of this key.
        return (List<IBMECMItem>) contentItem.getCacheProperty(SEARCH_CACHE_ITEMS);
    }

    /**
     * Static method to indicate the item has been deleted.
     * 
     * @param contentItem
     *            on which to indicate as deleted
     * @param isDeleted
     *            flag indicating if the item has been deleted
     */
    public static void setIsItemDeleted(IBMECMItem contentItem, boolean isDeleted) {
        contentItem.setCacheProperty(IS_ITEM_DELETED, isDeleted);
    }

    /**
     * static method to determine if the item has been deleted.
     * 
     * @param contentItem
     *            to evaluate the 'isItemDeleted' flag
     * @return boolean indicating if the item is deleted
     */
    public static boolean isItemDeleted(IBMECMItem contentItem) {
        // An item that was never flagged, or a null item, reads as not deleted.
        return getBooleanCacheProperty(IS_ITEM_DELETED, contentItem);
    }

    /**
     * Static method to set the isFavoriteEnabled property on the item
     * This is more like a local property.
     * @param contentItem on which to indicate as favorite
     * @param isFavoriteEnabled flag indicating if favorites are enabled for the item
     */
    public static void setIsFavoriteEnabled(IBMECMItem contentItem, boolean isFavoriteEnabled ) {
        // No getter is shown for this flag in this class.
        contentItem.setCacheProperty(IS_FAV_ENABLED, isFavoriteEnabled);
    }

    /**
     * Static method to determine if the item is rendered on root folder.
     * 
     * @param contentItem {@link IBMECMItem} to be evaluated.
     * @return boolean indicating if the given {@link IBMECMItem} was rendered on a Root folder.
     */
    public static boolean isOnRootContext(IBMECMItem contentItem) {
        // Unset or null reads as false, so only an explicit true marks the root context.
        return getBooleanCacheProperty(IS_ON_ROOT_CONTEXT, contentItem);
    }

    /**
     * Static method to specify if the given item is rendered on a Root folder.
     * 
     * @param contentItem {@link IBMECMItem} to specify the flag.
     * @param isOnRootContext boolean value to set
     */
    public static void setIsOnRootContext(IBMECMItem contentItem, boolean isOnRootContext) {
        contentItem.setCacheProperty(IS_ON_ROOT_CONTEXT, isOnRootContext);
    }

    /**
     * Static method to determine if the item is rendered from a Search context.
     * 
     * @param contentItem {@link IBMECMItem} to be evaluated.
     * @return boolean indicating if the given {@link IBMECMItem} was rendered from a Search context.
     */
    public static boolean isFromSearchContext(IBMECMItem contentItem) {
        return getBooleanCacheProperty(IS_FROM_SEARCH, contentItem);
    }

    /**
     * Static method to specify if the given item is rendered from a Search context.
     * 
     * @param contentItem {@link IBMECMItem} to set.
     * @param isFromSearchContext boolean value to set
     */
    public static void setIsFromSearchContext(IBMECMItem contentItem, boolean isFromSearchContext) {
        contentItem.setCacheProperty(IS_FROM_SEARCH, isFromSearchContext);
    }

    /**
     * Static method to determine if the item is rendered as an offline item.
     * 
     * @param contentItem {@link IBMECMContentItem} to be evaluated.
     * @return boolean indicating if the given {@link IBMECMContentItem} was rendered from a offline context.
     */
    public static boolean isOfflineItem(IBMECMContentItem contentItem) {
        // Reads the cached flag only; unlike isSyncEnabled it does not fall back to the item's own
        // value.
        return getBooleanCacheProperty(IS_OFFLINE_ITEM, contentItem);
    }

    /**
     * Static method to specify if the given item is rendered as an offline item.
     * 
     * @param contentItem {@link IBMECMContentItem} to set.
     * @param isOfflineItem boolean value to set
     */
    public static void setIsOfflineItem(IBMECMContentItem contentItem, boolean isOfflineItem) {
        contentItem.setCacheProperty(IS_OFFLINE_ITEM, isOfflineItem);
    }

    /**
     * Static method to specify if the given item is rendered from a Favorite context.
     * 
     * @param contentItem {@link IBMECMItem} to set.
     * @param isFromFavoriteContext boolean value to set
     */
    public static void setIsFromFavoriteContext(IBMECMItem contentItem, boolean isFromFavoriteContext) {
        contentItem.setCacheProperty(IS_FROM_FAVORITE, isFromFavoriteContext);
    }

    /**
     * Static method to determine if the item is rendered from a Favorite context.
     * 
     * @param contentItem {@link IBMECMItem} to be evaluated.
     * @return boolean indicating if the given {@link IBMECMItem} was rendered from a Favorite context.
     */
    public static boolean isFromFavoriteContext(IBMECMItem contentItem) {
        return getBooleanCacheProperty(IS_FROM_FAVORITE, contentItem);
    }

    /**
     * Static method to set the teamspace id on the item.
     * @param contentItem on which to indicate as Teamspace ID
     * @param teamspaceId the teamspace id to set on the item
     */
    public static void setTeamspaceId(IBMECMContentItem contentItem, String teamspaceId) {
        contentItem.setCacheProperty(TEAMSPACE_ID, teamspaceId);
    }

    /**
     * Static method to get a teamspace id from the specified item.
     * @param contentItem on which to get teamspace id
     */
    public static String getTeamspaceId(IBMECMContentItem contentItem) {
        // Returns null when no teamspace id was cached or the item is null.
        return getStringCacheProperty(TEAMSPACE_ID, contentItem);
    }

    /**
     * Static method to evaluate if the item is a teamspace.
     * @param contentItem on which to evaluate as a teamspace
     */
    public static boolean isTeamspace(IBMECMItem contentItem) {
        boolean ret = false;
        if (contentItem != null) {
            // Compares the class id exactly, so a different case does not match; a null class id
            // on a non-null item throws.
            ret = contentItem.getClassId().equals("ClbTeamspace");
        }
        return ret;
    }

    /**
     * Static method to retrieve last modified date from the item.
     * 
     * @param contentItem from which to retrieve the last modified date
     * @return String containing the last modified date
     */
    public static String getLastModifiedDate(IBMECMContentItem contentItem) {
        // Order sets precedence: DateLastModified wins over modifiedTimestamp when both are
        // present.
        String[] lastModifyPropKeys = new String[] {
                LAST_MODIFIED_Date,
                MODIFIED_TIMESTAMP
        };
        // The cast assumes the found value is a String; another type throws ClassCastException.
        return (String) getPropertyValue(contentItem, lastModifyPropKeys);
    }

    /**
     * Static method to set the comment count on the item.
     * 
     * @param contentItem on which to set the comment count
     */
    public static void setCommentCount(IBMECMContentItem contentItem, Integer commentCount) {
        contentItem.setCacheProperty(COMMENT_COUNT, commentCount);
    }

    /**
     * Static method to get the comment count from the item.
     * 
     * @param contentItem from which to get the comment count
     */
    public static Integer getCommentCount(IBMECMContentItem contentItem) {
        // -1 means no count was cached or the item is null, which keeps it apart from a real count
        // of zero.
        Integer retVal = -1;
        if (contentItem != null) {
            Object obj = contentItem.getCacheProperty(COMMENT_COUNT);
            if (obj != null) {
                retVal = (Integer)obj;
            }
        }
        return retVal;
    }

    /**
     * Static method to set the favorite parent on the item.
     * @param contentItem on which to set the favorite parent
     */
    public static void setFavoriteParent(IBMECMItem contentItem, IBMECMFavorite fav) {
        contentItem.setCacheProperty(FAV_PARENT, fav);
    }

    /**
     * Static method to get the favorite parent from the item.
     * 
     * @param contentItem from which to get the favorite parent
     */
    public static IBMECMFavorite getFavoriteParent(IBMECMItem contentItem) {
        // Returns null when no favorite parent was set; contentItem must not be null.
        return (IBMECMFavorite)contentItem.getCacheProperty(FAV_PARENT);
    }

    /**
     * Static method to retrieve File Name from the item.
     * 
     * @param contentItem from which to retrieve the File Name
     */
    public static String getFileName(IBMECMContentItem contentItem) {
        // The "filename" property takes precedence; the item's own file name is used only when
        // that property is absent or has a null value.
        return getPropertyValue(contentItem, "filename") != null 
                ? (String)getPropertyValue(contentItem, "filename") 
                  : contentItem.getFileName();
    }

    /**
     * Helper method to get the value of a property from the item.
     * @param contentItem
     * @param propertyId
     */
    protected static Object getPropertyValue(IBMECMContentItem contentItem, String propertyId) {
        // Null item, null property collection or missing property all yield null.
        Object ret = null;
        if (contentItem != null) {
            IBMECMItemProperties props = contentItem.getProperties();
            if (props != null) {
                IBMECMItemProperty prop = props.get(propertyId);
                if (prop != null) {
                    ret = prop.getValue();
                }
            }
        }
        return ret;
    }

    /**
     * Helper method to find first non null value of the first matched property from the
     * given list of properties id.
     * 
     * @param contentItem underlying {@link IBMECMContentItem}
     * @param propertyIds of the properties looking for
     * @return Object properties' value
     */
    protected static Object getPropertyValue(IBMECMContentItem contentItem, String[] propertyIds) {
        Object ret = null;
        // Null or empty ids are skipped, and the first present property ends the search even when
        // its value is null, so a later id is not tried after a null value.
        if (contentItem != null && propertyIds != null) {
            // Unlike the single-id overload, a null property collection is not guarded here.
            IBMECMItemProperties props = contentItem.getProperties();
            for (String prop : propertyIds) {
                if (prop != null && prop.length() > 0) {
                    if (props.isPropertyPresent(prop)) {
                        IBMECMItemProperty property = props.get(prop);
                        if (property != null) {
                            ret = property.getValue();
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }
}
