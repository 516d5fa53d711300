package com.ibm.ecm.api.impl.cache;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * General purpose Cache for objects, optimized for multi-threaded usage.
 * 
 */
public class SynchronizedSmartCache<CachedType>
{
    /**
     * Stays false: the constructor ignores its useWeakRef argument, so entries always hold strong
     * references.
     */
    private boolean useWeakRef = false;
    private long timeout;
    private Map<String, CachedItem<CachedType>> cache;

    public SynchronizedSmartCache(int maxSize, long timeoutMs, boolean useLRU, boolean useWeakRef) {
        timeout = timeoutMs;
        // The synchronized wrapper makes each call atomic, but a get followed by a put is not
        // atomic as a pair; iterating keySet requires synchronizing on the map.
        cache = Collections.synchronizedMap(new LRUHashMap<CachedType>(maxSize, useLRU));
    }
    
    public CachedType get(String key)
    {
        return get(key, false);
    }

    public CachedType get(String key, boolean throwIfException)
    {
        CachedItem<CachedType> item = cache.get(key);
        // Expired entries, or entries whose weakly held item was collected with no exception
        // recorded, are evicted lazily on read and reported as absent.
        if (item != null && (item.isExpired(timeout) || (item.getItem() == null && item.getException() == null))) {
            cache.remove(key);
            item = null;
        }
        // When throwIfException is false, a cached exception is hidden and the item, often null,
        // is returned.
        if (throwIfException && item != null && item.getException() != null) throw item.getException();
        return (item != null ? item.getItem() : null);
    }
    
    public CachedType put(String key, CachedType object)
    {
        return put(key, object, null);
    }
    
    /**
     * Add this exception to the cache, 
     * adding an exception with this key will replace any item already in the cache.
     * 
     * @param key The key in the cache of the item, typically the item ID
     * @param exception The exception to cache 
     * @return the previous item, or null if there was none or it had expired
     */
    public CachedType put(String key, RuntimeException exception)
    {
        return put(key, null, exception);
    }

    /**
     * Add this item or exception to the cache, adding an exception with this key will replace any
     * item already in the cache.
     * 
     * @param key The key in the cache of the item, typically the item ID
     * @param object The object to cache
     * @param exception The exception to cache 
     * @return the previous item, or null if there was none or it had expired
     */
    public CachedType put(String key, CachedType object, RuntimeException exception)
    {
        CachedItem<CachedType> item = null;
        if (!useWeakRef) {
            item = new CachedItem<CachedType>(object, exception);
        } else {
            item = new WeakRefCachedItem<CachedType>(object, exception);
        }
        CachedItem<CachedType> item1 = cache.put(key, item);
        // An expired previous entry yields null, matching what get would have returned for it.
        return (item1 != null && !item1.isExpired(timeout) ? item1.getItem() : null);
    }
    
    public int size()
    {
        return cache.size();
    }

    public void clear()
    {
        cache.clear();
    }

    public void remove(String key)
    {
        cache.remove(key);
    }
    
    public boolean containsKey(String key)
    {
        // Does not check expiry, so it can report keys that get would treat as absent.
        return cache.containsKey(key);
    }
    
    public boolean containsValue(CachedItem<CachedType> key)
    {
        return cache.containsValue(key);
    }
    
    public Set<String> keySet() {
        return cache.keySet();
    }
}
