package com.ibm.ecm.api.impl.cache;

/**
 * This is an object that wraps a cached item with a timestamp and exception to mark when it
 * was created and also to know when it expires
 */
public class CachedItem<CachedType>
{
    /**
     * Holds either a value, an exception, or both; the timestamp is set at construction and never
     * refreshed, so replacing an entry restarts its age.
     */
    private CachedType item = null;
    private RuntimeException exception = null;
    private long timestamp;
    
    public CachedItem(CachedType item)
    {
        this.item = item;
        this.timestamp = System.currentTimeMillis();
    }
    
    public CachedItem(CachedType item, RuntimeException exception)
    {
        this.item = item;
        this.exception = exception;
        this.timestamp = System.currentTimeMillis();
    }
    
    /**
     * A timeout of zero or less means the entry never expires, e.g. -1 from ObjectCache; with
     * 5000, an entry is expired once more than 5000 ms have passed.
     */
    public boolean isExpired(long timeout)
    {
        return (timeout > 0 && (System.currentTimeMillis() - timestamp) > timeout);
    }
    
    /**
     * @return the cached item, whether it has expired or not
     */
    public CachedType getItem() {
        return item;
    }
    
    /**
     * @return the cached item, throws the exception if it exists
     */
    public CachedType getItem(boolean throwIfException) {
        if (throwIfException) {
            throwIfException();
        }
        return getItem();
    }
    
    public RuntimeException getException() {
        return exception;
    }
    
    /**
     * Rethrows the cached exception itself, so its original stack trace is preserved.
     */
    public void throwIfException() {
        if (exception != null) throw exception;
        return;
    }
}
