/*
 * Caches web images as BitmapDrawables in memory and in per-URL files under cacheRoot, and binds
 * them to ImageViews and RemoteViews. On a miss, create returns the placeholder and, in async
 * mode, starts AsyncFetchImageTask, which downloads the image, stores it, and sends the request's
 * bus message. A view still showing the placeholder registers a bus receiver under the URL, and
 * when the message arrives the receiver reads the now cached drawable and sets it. Each ImageView
 * keeps its current receiver in its tag, so a reused view can unregister the older one.
 */
package com.ralnedor.android.library.softcache;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.commonsware.cwac.bus.AbstractBus;
import com.commonsware.cwac.bus.SimpleBus;
import com.commonsware.cwac.cache.DiskCachePolicy;
import com.commonsware.cwac.cache.OnWebImageLoadedListener;
import com.commonsware.cwac.task.AsyncTaskEx;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.common.WebFetch;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

public class BitmapSoftCache extends 
        AsyncSoftCache<String, BitmapDrawable, SimpleBus, Bundle> {
	
	
	private static HPLog hpLog = new HPLog(BitmapSoftCache.class);

    /**
     * Optional callback, called after an image is set when the caller passes fCallBack true.
     */
    private OnWebImageLoadedListener onWebImageLoadedListener = null;

    public BitmapSoftCache(boolean isAsyncFetch, File root,
    					   SimpleBus bus, DiskCachePolicy policy, 
    					   int cacheSize, BitmapDrawable placeholder) {
    	super(isAsyncFetch, root, bus, policy, cacheSize, placeholder, true);
    }
    
    @Override 
    public File getCacheFile(String url) {
        // Each URL maps to one file under cacheRoot, named by md5 of the URL; create, fetchImage
        // and deteleCache all locate the file through this method.
        return new File(cacheRoot, md5(url));
    }
    
    public void setOnWebImageLoadedListener(OnWebImageLoadedListener onWebImageLoadedListener) {
        this.onWebImageLoadedListener = onWebImageLoadedListener;
    }
    
    /**
     * Sets whatever bitmap is cached now. If that is the placeholder, it registers a receiver that
     * sets the bitmap again when the message for this URL arrives. The receiver compares the URL
     * carried in the message under the SimpleBus key, since other URLs' messages may reach it.
     */
    public void handleRemoteImageView(final RemoteViews remoteViews, final int imageViewID, final String url, final String tag, final boolean fCallBack){

        final BitmapDrawable d = forceGet(url);
        remoteViews.setImageViewBitmap(imageViewID, d.getBitmap());
        
        if (d == placeholder) {
            
            final AbstractBus<Bundle, String, SimpleBus.IntentMatchStrategy>.Receiver<Bundle> receiver = 
            		bus.new Receiver<Bundle>() {
				@Override 
				public void onReceive(Bundle message) {
                            if (url.equals(message.getString("com.commonsware.cwac.bus.SimpleBus.KEY")) == false) 
                            return;
                            
                            remoteViews.setImageViewBitmap(imageViewID, forceGet(url).getBitmap());
                }
            };
			bus.register(url, receiver, tag);
        }
    }

    public void handleImageView(final ImageView image, final String url, final String tag, final boolean fCallBack){

        hpLog.a(url != null, "handleImageView url is null");
        if (url == null) {
        	image.setImageDrawable(placeholder);
        } else {
            // May return the placeholder, in which case create has already started the fetch.
            final Drawable d = forceGet(url);   	
            try {	
    	    	image.setImageDrawable(d);
            } catch (OutOfMemoryError e) {
                hpLog.e(e);
            }

    		if (d == placeholder) { // have not downloaded yet
			
				// The tag holds the receiver from an earlier call on this view. Unregistering it
				// stops a finished download for an old URL from overwriting a recycled view.
				@SuppressWarnings("unchecked")
				AbstractBus<Bundle, String, SimpleBus.IntentMatchStrategy>.Receiver<Bundle> oldReceiver =
						(AbstractBus<Bundle, String, SimpleBus.IntentMatchStrategy>.Receiver<Bundle>) image.getTag();
				
				if (oldReceiver != null){
				    bus.unregister(oldReceiver);
				}
			
				final AbstractBus<Bundle, String, SimpleBus.IntentMatchStrategy>.Receiver<Bundle> receiver = 
						bus.new Receiver<Bundle>() {
					@Override 
					public void onReceive(final Bundle message) {
            			((Activity) image.getContext()).runOnUiThread(new Runnable() {
            				@Override 
            				public void run() {
                                if (url.equals(message.getString("com.commonsware.cwac.bus.SimpleBus.KEY")) == false) {
                                	return;
                                }
                                
            					try {
            						image.setImageDrawable(forceGet(url));
						            if (fCallBack && onWebImageLoadedListener != null) {	
                                           onWebImageLoadedListener.onWebImageLoaded(image);
						            }
                                } catch (OutOfMemoryError e) {
                                    hpLog.e(e);
                                }
	        			}
					});
                }
            };
            // Stored so the next call on this view can unregister it.
            image.setTag(receiver);
			bus.register(url, receiver, tag);
			
    		} else {
			
				// The real image is already present, so the callback fires at once instead of from
				// a receiver.
				if (fCallBack && onWebImageLoadedListener != null) {	
					onWebImageLoadedListener.onWebImageLoaded(image);
				}
		
			}
        }
    }


	
	/**
	 * A variant driven by the cache status. On CACHE_NONE it registers a receiver and starts the
	 * fetch. On CACHE_FETCHING it only swaps in a new receiver. On any other status it sets the
	 * cached image directly. Its receivers unregister themselves and clear the tag.
	 */
	@Deprecated
    public void handleImageView2(final ImageView image, final String url, final String tag, final boolean fCallBack){

        if (url == null) {
			((Activity) image.getContext()).runOnUiThread(new Runnable() {
				@Override 
				public void run() {
		        	image.setImageDrawable(placeholder);
                    if (fCallBack && onWebImageLoadedListener != null) {	
                        onWebImageLoadedListener.onWebImageLoaded(image);
                    }
				}
			});
        } else {
            
            CacheStatus status = getStatus(url);
			
            // The receiver is registered before forceGet starts the fetch, so a quickly completed
            // background fetch cannot send its message before anyone is listening.
            if ( status == CacheStatus.CACHE_NONE ) {
			
				AbstractBus<Bundle, String, SimpleBus.IntentMatchStrategy>.Receiver<Bundle> receiver = 
						bus.new Receiver<Bundle>() {
							
							private final AbstractBus<Bundle, String, SimpleBus.IntentMatchStrategy>.Receiver<Bundle> self = this;
							
					@Override 
					public void onReceive(final Bundle message) {
            			((Activity) image.getContext()).runOnUiThread(new Runnable() {
            				@Override 
            				public void run() {
                                if (url.equals(message.getString("com.commonsware.cwac.bus.SimpleBus.KEY")) == false) {
                                	return;
                                }
                                BitmapDrawable bd = forceGet(url);
                                hpLog.i("handleimageview: step 3: Async Received and set drawable " + image.hashCode() + " " + bd.hashCode() + url);
                                
                                // remove the receiver from the bus
                                @SuppressWarnings("unchecked")
                                AbstractBus<Bundle, String, SimpleBus.IntentMatchStrategy>.Receiver<Bundle> receiver =
                                        (AbstractBus<Bundle, String, SimpleBus.IntentMatchStrategy>.Receiver<Bundle>) image.getTag();
                                bus.unregister(receiver);
                                image.setTag(null);
                                
                   					if (fCallBack && onWebImageLoadedListener != null) {	
                                            onWebImageLoadedListener.onWebImageLoaded(image);
                                    } 
	        			}
					});
                }
            };
            bus.register(url, receiver, tag);
            // kept on the view so it can be unregistered from the bus later
            image.setTag(receiver);
            
            Drawable d = forceGet(url);// this may be placeholder
            hpLog.i("handleimageview: step 1: set image placeholder " + image.hashCode() + " " + d.hashCode() + url);

        	hpLog.a(d == placeholder, "handleImageview: d!=placeholder");
        	
        	hpLog.a(d != null, "handleimage drawable is null 1");
            image.setImageDrawable(d);
			
            } else if (status == CacheStatus.CACHE_FETCHING) {
            	
				AbstractBus<Bundle, String, SimpleBus.IntentMatchStrategy>.Receiver<Bundle> receiver = 
						bus.new Receiver<Bundle>() {
					@Override 
					public void onReceive(final Bundle message) {
            			((Activity) image.getContext()).runOnUiThread(new Runnable() {
            				@Override 
            				public void run() {
                                if (url.equals(message.getString("com.commonsware.cwac.bus.SimpleBus.KEY")) == false) {
                                	return;
                                }
                                
                                BitmapDrawable bd = forceGet(url);
                                hpLog.i("handleimageview: step 3: Async Received and set drawable " + image.hashCode() + " " + bd.hashCode() + url);
                                image.setImageDrawable(bd);
                                // remove the receiver from the bus
                                @SuppressWarnings("unchecked")
                                AbstractBus<Bundle, String, SimpleBus.IntentMatchStrategy>.Receiver<Bundle> receiver =
                                        (AbstractBus<Bundle, String, SimpleBus.IntentMatchStrategy>.Receiver<Bundle>) image.getTag();
                                bus.unregister(receiver);
                                image.setTag(null);
                                
        							if (fCallBack && onWebImageLoadedListener != null) {
                                            onWebImageLoadedListener.onWebImageLoaded(image);
                                    }
	        			}
					});
                }
            };
            // No new fetch is started here; the earlier request's message will wake this receiver.
            bus.unregister((AbstractBus<Bundle, String, SimpleBus.IntentMatchStrategy>.Receiver<Bundle>) image.getTag());
            bus.register(url, receiver, tag);
            image.setTag(receiver);
            hpLog.i("handleImageView: step 2: cache is fetching, return " + image.hashCode() + " " + url);
        } else {
            Drawable d = forceGet(url);
            hpLog.i("handleimageview: step 4:" + image.hashCode() + " " + d.hashCode() + " get from " + status.toString() + " and set drawable " + url);
            hpLog.a((d!=null && d!=placeholder), "handleimage drawable is null 2");
        	image.setImageDrawable(d);
            if (fCallBack && onWebImageLoadedListener != null) 
                    onWebImageLoadedListener.onWebImageLoaded(image);        	
        }
        
        }
    }

    public void handleImageView(final ImageView image, final String url, final String tag){
    	handleImageView(image, url, tag, false);
    }

    /**
     * Starts from the placeholder. If the file exists, FORCE_AUTO and FORCE_DISK decode it,
     * FORCE_FETCH deletes it and refetches, and any other style returns the placeholder without
     * fetching. A missing file triggers a fetch. A file-access error is logged, and any fetch
     * decided before the error still goes ahead.
     */
    @Override
    protected BitmapDrawable create(String key, Bundle message, ForceStyle forceStyle) {
    	boolean isFetchAsync = false;
    	File cache = null; 
    	BitmapDrawable drawable = placeholder;
    	hpLog.a(cacheRoot != null, "cacheroot is null");
		try { 
	    	cache = getCacheFile(key);
			if (cache.exists()) { 
				if (forceStyle == ForceStyle.FORCE_AUTO || forceStyle == ForceStyle.FORCE_DISK) { 
					drawable = new BitmapDrawable(cache.getAbsolutePath());
				} else if (forceStyle == ForceStyle.FORCE_FETCH) { 
					hpLog.i("create: deleted old cache " + key);
					isFetchAsync = true;
					cache.delete();
				}
			} else { 
				isFetchAsync = true;
			}
		} catch (Throwable t) { 
			hpLog.e(t);
		}
	    if (isFetchAsync) {
	        if (message == null) {
	        	// A message is created from the key when the caller gave none, so completion can
	        	// still be announced.
	        	message = bus.createMessage(key);
	        }
	        
	        if (isAsyncFetch) {
	        	// The async path returns the placeholder now. The argument order (message, URL,
	        	// file) matches the indexes 0, 1 and 2 read in doInBackground.
	        	new AsyncFetchImageTask().execute(message, key, cache);
	        } else {
	        	// The inline path returns the decoded image, or null when the download fails.
	        	drawable = fetchImage(key, cache);
	        }
	    }
        return drawable;
    }
    
    /**
     * Downloads the bytes, writes them to the disk file only while the cache system is valid,
     * decodes the drawable from the in-memory bytes and puts it in memory. It returns null when no
     * bytes come back or any Throwable occurs. It is used both inline and from the background
     * task.
     */
    public BitmapDrawable fetchImage(String url, File cache) {
		BitmapDrawable drawable;
    	try {
    		byte b[] = WebFetch.fetchImageBytes(url);
			if (b == null) {
				drawable = null;
			} else { 
				if (BitmapSoftCache.this.isCacheSystemValid()) {
					WebFetch.saveBytes(b, cache);
				}
				drawable = new BitmapDrawable(new ByteArrayInputStream(b));
				put(url, drawable);
			}
		} catch (Throwable t) { 
			hpLog.w(t);
			drawable = null;
		}
    	return drawable;
    }
    
    /**
     * Removes both the disk file and the memory entry for each URL; null URLs are skipped.
     */
    public void deteleCache(final ArrayList<String> urls) {
    	File filecache;
    	for (final String url : urls) {
    		if (url !=null) {
	    		filecache = getCacheFile(url);
	    	    filecache.delete();
	    	    remove(url);
    		}
    	}
    }

    public void deteleCache(final String url) {
    	File filecache;
    	if (url !=null) {
    		filecache = getCacheFile(url);
    	    filecache.delete();
    	    remove(url);
		}
    }

    /**
     * Drops only the memory entries and keeps the files, so a later FORCE_AUTO create decodes from
     * disk instead of downloading.
     */
    public void releaseCache(final ArrayList<String> urls) {
    	for (final String url : urls) {
    		if (url !=null) {
    			remove(url);
    		}
    	}
    }
    
    /**
     * Runs fetchImage off the UI thread and then broadcasts the message so receivers read the
     * freshly stored value. fetchImage handles its own failures, so the message is sent after a
     * failed download too.
     */
    class AsyncFetchImageTask extends AsyncTaskEx<Object, Void, Void> {
        @Override
		protected Void doInBackground(Object ... o) {
        	final String url = o[1].toString();
			final File cache = (File) o[2]; 
	    	try {
	    		fetchImage(url, cache);
				Bundle message = (Bundle) o[0];
	            if (message != null) {
	            	bus.send(message);
	            }
			} catch (Throwable t) { 
				hpLog.w(t);
			}
			return null;
        }
    }
}
