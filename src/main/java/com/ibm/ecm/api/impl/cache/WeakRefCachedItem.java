package com.ibm.ecm.api.impl.cache;

import java.lang.ref.WeakReference;

/**
 * Cached item that stores a weak reference to the actual object.
 */
public class WeakRefCachedItem<CachedType> extends CachedItem<CachedType>
{
        /**
         * The item may be garbage-collected at any time, after which getItem returns null.
         */
        private WeakReference<CachedType> ref;

        public WeakRefCachedItem(CachedType item, RuntimeException exception)
        {
            // The base class receives null so that no strong reference to the item is kept.
            super(null, exception);
            ref = new WeakReference<CachedType>(item);
        }
        
        public CachedType getItem() {
            return ref.get();
        }
}
