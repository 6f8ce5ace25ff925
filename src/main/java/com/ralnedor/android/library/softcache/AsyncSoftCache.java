/*
 * Adds a load-on-miss layer to SoftCacheBase. forceGet reads the in-memory value, and when it is
 * absent, forceLoad asks the subclass's create for one, stores it, and forceGet reads it again.
 * The bus and the isAsyncFetch flag are kept for subclasses, which decide whether create fetches
 * inline or in the background and announce completion over the bus.
 */
package com.ralnedor.android.library.softcache;

import com.commonsware.cwac.bus.AbstractBus;
import com.commonsware.cwac.cache.DiskCachePolicy;
import com.ralnedor.android.library.common.HPLog;

import java.io.File;

public abstract class AsyncSoftCache<K,V,B extends AbstractBus<?,?,?>,M>
							  extends SoftCacheBase<K,V> {
	
	private static HPLog hpLog = new HPLog(AsyncSoftCache.class);
	
	protected boolean isAsyncFetch;
	protected B bus = null;
	
	public AsyncSoftCache(boolean isAsyncFetch, File root,
						  B bus, DiskCachePolicy policy, 
						  int cacheSize, V placeholder, boolean isAutoClean) {

		super(root, policy, cacheSize, placeholder, isAutoClean);
		this.isAsyncFetch = isAsyncFetch;
		this.bus = bus;
	}
	
	
	public void setAsyncFetchMode(boolean isAsyncFetch) {
		this.isAsyncFetch = isAsyncFetch;
	}
	
    /**
     * Only FORCE_AUTO and FORCE_MEMORY consult memory first; every other style goes straight to
     * forceLoad, so create sees the style and can read from disk or refetch.
     */
    public V forceGet(K key, M message, ForceStyle forceStyle) {
    	V value = null;
    	if (forceStyle == ForceStyle.FORCE_AUTO || forceStyle == ForceStyle.FORCE_MEMORY) {
    		value = super.get(key);
    	}
        if (value == null) {
        	forceLoad(key, message, forceStyle);
        	value = super.get(key);
        }
        if (value != null) {
            hpLog.a(!value.equals("null"), "value is null in asyncsoftcache.get");
        }
        return value;
    }
    public V forceGet(K key, M message) {
        return forceGet(key, message, ForceStyle.FORCE_AUTO);
    }
    public V forceGet(K key) {
        return forceGet(key, null);
    }
    /**
     * Returns true when the result is null or the placeholder, meaning no real value is ready yet.
     */
    public boolean forceLoad(K key, M message, ForceStyle forceStyle) {
        V value = create(key, message, forceStyle);
        if (value != null || value == placeholder) {
            super.put(key, value);
        }
        return (value == null || value == placeholder);
    }
    public boolean forceLoad(K key, ForceStyle forceStyle) {
    	return forceLoad(key, null, forceStyle);
    }

    protected abstract V create(K key, M message, ForceStyle forceStyle);
}
