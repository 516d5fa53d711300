package com.ibm.ecm.api.impl.cache;

import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;

import java.util.Map;

/**
 * Provides a few extra services to the API by means of an internal cache. This
 * means keeping a cache of repositories and item properties.
 */
public class ObjectCache
{
    /**
     * The timeouts below are -1, which CachedItem.isExpired treats as never expiring.
     */
    private static final long REPO_CACHE_MAX_SIZE = 100;
    private static final long REPO_CACHE_TIMEOUT_MS = -1; // set to -1 to never timeout
    private static final long ITEM_PROPERTY_CACHE_MAX_SIZE = 2000;
    private static final long ITEM_PROPERTY_CACHE_TIMEOUT_MS = -1; // set to -1 to never timeout


    /**
     * Built eagerly at class load, so IBMECMFactory must be able to supply override settings by
     * then.
     */
    private static final ObjectCache instance = new ObjectCache();

    
    // Synchronized LRU cache of repositories
    private final SynchronizedSmartCache<IBMECMRepository> repositoryCache;

    private final SynchronizedSmartCache<Object> itemSynchronizedPropertiesCache;
    
    /**
     * Private constructor
     */
    private ObjectCache()
    {
        // Override values must be Long instances; getOverrideValue casts them, and an Integer
        // would throw ClassCastException.
        @SuppressWarnings("rawtypes")
        Map overrideValues = IBMECMFactory.getInstance().getOverrideSettings();
        
        // LRU cache of repositories
        repositoryCache = new SynchronizedSmartCache<IBMECMRepository>(
                getOverrideValue(overrideValues, "item.property.cache.max.size", REPO_CACHE_MAX_SIZE).intValue(), 
                getOverrideValue(overrideValues, "repository.cache.timeout.ms", REPO_CACHE_TIMEOUT_MS),
                Boolean.TRUE, Boolean.FALSE);

        // LRU cache of item synchronized properties
        itemSynchronizedPropertiesCache = new SynchronizedSmartCache<Object>(
                getOverrideValue(overrideValues, "item.property.cache.max.size", ITEM_PROPERTY_CACHE_MAX_SIZE).intValue(), 
                getOverrideValue(overrideValues, "item.property.cache.timeout.ms", ITEM_PROPERTY_CACHE_TIMEOUT_MS),
                Boolean.TRUE, Boolean.FALSE);
    }
    
    /**
     * Returns the default when the key is absent or mapped to null.
     */
    public static Long getOverrideValue(
            @SuppressWarnings("rawtypes") Map values,
            String key, Long defaultValue) {
        Long returnValue = defaultValue;
        Long tVal = (Long) values.get(key);
        if (tVal != null) returnValue = tVal;
        return returnValue;
    }
    
    /**
     * Returns a singleton instance of the object cache. 
     * @return
     *      Singleton instance of the object cache.
     */
    public static ObjectCache getInstance()
    {
        return instance;
    }
    
    /**
     * Adds or updates the repository cache for the given repository. This will use the
     * desktop ID as part of the key if there is one for the repository as repositories 
     * do not have a key in a desktop.
     */
    public String addOrUpdateRepositoryCache(IBMECMRepository repo)
    {
        // Keys are "desktopId:repositoryId" when a desktop is present, otherwise the bare
        // repository id; lookups must build the same form.
        String key;
        if (repo.getDesktop() != null) {
            key = repo.getDesktop().getId() + ":" + repo.getId();
            repositoryCache.put(key, repo);
        } else {
            key = repo.getId();
            repositoryCache.put(key, repo);
        }

        return key;
    }
    
    /**
     * Retrieves a repository from the cache given the key. This should be the same key
     * returned from the addOrUpdateRepositoryCache
     */
    public IBMECMRepository getRepositoryFromCache(String key) {
        IBMECMRepository retVal = null;
        if (key != null) {
            retVal = repositoryCache.get(key);
        }
        return retVal;
    }
    
    /**
     * Retrieves a repository from the cache given the desktop and repository id. 
     * These parameters are used to construct the repository key.
     */
    public IBMECMRepository getRepositoryFromCache(String desktopId, String repositoryId)
    {
        IBMECMRepository retVal = null;
        if (repositoryId != null) {
            if (desktopId != null) {
                // Must match the key format built in addOrUpdateRepositoryCache.
                retVal = repositoryCache.get(desktopId + ":" + repositoryId);
            } else {
                retVal = repositoryCache.get(repositoryId);
            }
        }
        return retVal;
    }

    /**
     * A null value removes the entry instead of storing it, because SynchronizedSmartCache.get
     * treats an entry with neither item nor exception as stale.
     */
    public Object addOrUpdateItemPropertyInCache(String itemId, String key, Object value) {
        if (itemId != null && key != null) {
            // Property keys are scoped per item, e.g. item "A1" and key "name" give "A1:name".
            String keyCombined = itemId + ":" + key;
            if (value != null) {
                itemSynchronizedPropertiesCache.put(keyCombined, value);
            } else {
                itemSynchronizedPropertiesCache.remove(keyCombined);
            }
        }
        return value;
    }

    public Object getItemPropertyFromCache(String itemId, String key) {
        Object retVal = null;
        if (itemId != null && key != null) {
            String keyCombined = itemId + ":" + key;
            retVal = itemSynchronizedPropertiesCache.get(keyCombined);
        }
        return retVal;
    }
    
    public void flushAllItemCacheProperties() {
        itemSynchronizedPropertiesCache.clear();
    }
}
