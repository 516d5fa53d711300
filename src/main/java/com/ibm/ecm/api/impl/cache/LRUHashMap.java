package com.ibm.ecm.api.impl.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Simple LRU Hash Map
 */
public class LRUHashMap<CachedType> extends LinkedHashMap<String, CachedItem<CachedType>>
{
    private int maxSize;
    
    public LRUHashMap(int maxSize, boolean useLRU) {
        // The third constructor argument turns on access order, so each get moves an entry to the
        // end; the useLRU parameter is not consulted.
        super(Math.max(maxSize, 0), 0.8f, true);  // access order, so the least recently used entry is evicted first
        this.maxSize = maxSize;
    }
    
    /**
     * Called by LinkedHashMap after every insertion; returning true drops the least recently
     * accessed entry. A maxSize of zero or less means no bound.
     */
    protected boolean removeEldestEntry(Map.Entry<String, CachedItem<CachedType>> oldestEntry)
    {
        return (size() > maxSize && maxSize > 0);
    }
}
