/*
 * Holds one native ad state per list position named in a MillennialMediaNativePayload and loads a
 * Facebook native ad for each. setResponse takes the latest payload: it discards stored states
 * when the payload changes or becomes null, toggles the refresh strategy and requests an async
 * fetch. The fetcher creates missing states, starts loading unloaded ads, and re-fires the
 * listener of ads that have already loaded. That listener reaches back through a weak reference to
 * onSuccess, which publishes the whole stored sparse array. Broadcasts are scoped per instance by
 * uniqueId.
 */
package com.ralnedor.android.ads.millennialmedia;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.base.SerializableSparseArray;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.data.IDataStore;
import com.ralnedor.android.data.SimpleRefreshStrategy;
import com.millennialmedia.MMException;

import java.lang.ref.WeakReference;

public class MillennialMediaNativeAdDataController
      extends DataController<SerializableSparseArray<MillennialMediaNativeAdDataController.NativeAdState>> {

   public static final String INTENT_FILTER = "Filter:MillennialMediaNativeAdDataController";

   private final String uniqueId;
   private MillennialMediaNativePayload payload;

   public MillennialMediaNativeAdDataController(Context context, String uniqueId) {
      // The storage key includes uniqueId, so separate instances keep separate data.
      super(context, "MillennialMediaNativeAdDataController:" + uniqueId, false);
      this.uniqueId = uniqueId;

      // Stored data is a SerializableSparseArray of states keyed by position, held in the
      // SparseArrayDataStore defined below.
      setDataStore(new SparseArrayDataStore<NativeAdState>());
      setRefreshStrategy(new SimpleRefreshStrategy());
   }


   public void setResponse(MillennialMediaNativePayload pl) {
      if (pl == null) {
         // Stored data is cleared only when there is a payload or at least one stored state,
         // avoiding redundant clears.
         if ((payload != null) || (getStoredData().size() > 0)) {
            payload = null;
            clearStoredData();
         }
         setState(State.EMPTY);
         ((SimpleRefreshStrategy) getRefreshStrategy()).shouldRefresh = false;
      } else {
         // Payload equality compares only positions and placementId. An equal payload keeps the
         // existing states, so ads already loaded are reused, and a fetch is still requested.
         if (payload == null || !payload.equals(pl)) {
            payload = pl;
            clearStoredData();
         }
         ((SimpleRefreshStrategy) getRefreshStrategy()).shouldRefresh = true;
         requestDataAsync();
      }
   }

   /**
    * Called from the ad listener. It passes the current stored array to the superclass as the
    * successful result.
    */
   protected void onSuccess() {
      super.onSuccess(getStoredData());
   }

   @Override
   protected DataFetcher<SerializableSparseArray<NativeAdState>> createDataFetcher() {
      return new DataFetcher<SerializableSparseArray<NativeAdState>>(getCallback()) {
         @Override
         public void call() {
            // With no payload the fetch ends without touching stored data or reporting a result.
            if (payload == null) {
               return;
            }
            // Positions come from a LinkedHashSet, so each position is visited once in first-seen
            // order.
            for (Integer position : payload.positions) {
               FZLog.d(MillennialMediaNativeAdDataController.class.getSimpleName(), "Position: " + position);
               SerializableSparseArray<NativeAdState> array = getStoredData();
               try {

                  NativeAdState nativeAdState = array.get(position);
                  // A position with no state gets a new state. Every state created here is of type
                  // FACEBOOK and uses the payload's placementId.
                  if (nativeAdState == null) {
                     nativeAdState = new FacebookNativeAdState(MillennialMediaNativeAdDataController.this,
                           new com.facebook.ads.NativeAd(GlobalContext.getContext(), payload.placementId),
                           NativeAdState.Type.FACEBOOK);

                     // The state is stored before loading starts, so a later fetch finds it and
                     // does not create a second ad for the same position.
                     array.put(position, nativeAdState);
                  }
                  // preloading
                  if (!nativeAdState.isAdLoaded()) {
                     // Any error thrown while starting a load is swallowed, so one failing
                     // position does not stop the loop over the others.
                     try {
                        switch (nativeAdState.type) {
                           case NativeAdState.Type.MILLENNIAL_MEDIA:
                              ((com.millennialmedia.NativeAd) nativeAdState.nativeAd).load(GlobalContext.getContext(),
                                    null);
                              break;
                           case NativeAdState.Type.FACEBOOK:
                              ((com.facebook.ads.NativeAd) nativeAdState.nativeAd).loadAd();

                              break;
                           default:
                              break;
                        }
                     } catch (final Throwable e) {
                        // noop;
                     }

                  } else {
                     // For an ad that has already loaded, its listener is invoked directly, which
                     // calls onSuccess again without reloading.
                     switch (nativeAdState.type) {
                        case NativeAdState.Type.MILLENNIAL_MEDIA:
                           ((com.millennialmedia.NativeAd.NativeListener) nativeAdState.providerListener).onLoaded(
                                 (com.millennialmedia.NativeAd) nativeAdState.nativeAd);
                           break;
                        case NativeAdState.Type.FACEBOOK:
                           ((AdListener) nativeAdState.providerListener).onAdLoaded((Ad) nativeAdState.nativeAd);
                           break;
                        default:
                           break;
                     }
                  }
               } catch (MMException e) {
                  // An MMException escaping this position is logged, and the loop moves on to the
                  // next position.
                  FZLog.throwable(MillennialMediaNativeAdDataController.class.getSimpleName(), e);
               }
            }
         }

      };
   }

   @Override
   protected String getKeyForIntent(String status) {
      return super.getKeyForIntent(status);
   }

   @Override
   protected String getIntentFilterString() {
      // For example, uniqueId "feed" gives "Filter:MillennialMediaNativeAdDataController:feed".
      return INTENT_FILTER + ":" + uniqueId;
   }

   @Override
   public boolean isEmpty(SerializableSparseArray<NativeAdState> data) {
      // Data counts as non-empty only if at least one slot holds a non-null state. For example,
      // two keys that both map to null give true.
      boolean isEmpty = data == null || data.size() == 0;
      if (!isEmpty) {
         isEmpty = true;

         int size = data.size();
         for (int i = 0; i < size; i++) {
            if (data.valueAt(i) != null) {
               isEmpty = false;
               break;
            }
         }
      }
      return isEmpty;
   }

   /**
    * store and restore replace the held array reference, while clear empties the current array in
    * place.
    */
   private static final class SparseArrayDataStore<T extends NativeAdState> implements IDataStore {
      private SerializableSparseArray<T> sparseArray;

      public SparseArrayDataStore() {
         this.sparseArray = new SerializableSparseArray<T>();
      }

      @SuppressWarnings("unchecked")
      @Override
      public final void store(Object data) {
         sparseArray = (SerializableSparseArray<T>) data;
      }

      @SuppressWarnings("unchecked")
      @Override
      public final void restore(Object data) {
         sparseArray = (SerializableSparseArray<T>) data;
      }

      @Override
      public final Object get() {
         return sparseArray;
      }

      @Override
      public final void clear() {
         sparseArray.clear();
      }
   }

   /**
    * T is the provider's ad object and E is its listener. type chooses which provider classes the
    * code casts to.
    */
   public abstract static class NativeAdState<T, E> {
      public T nativeAd;
      public int type;
      E providerListener;

      public NativeAdState(T nativeAd, int type) {
         this.nativeAd = nativeAd;
         this.type = type;
      }

      public final boolean isAdLoaded() {
         // result starts as true, so a state with an unknown type counts as loaded. The fetcher
         // then takes the loaded branch, whose default case does nothing.
         boolean result = true;
         switch (type) {
            case Type.MILLENNIAL_MEDIA:
               result = ((com.millennialmedia.NativeAd) nativeAd).isReady();
               break;
            case Type.FACEBOOK:
               result = ((com.facebook.ads.NativeAd) nativeAd).isAdLoaded();
               break;
            default:
               break;
         }
         return result;
      }

      public static final class Type {
         /**
          * Type codes stored in NativeAdState.type and switched on by isAdLoaded, the fetcher and
          * FacebookNativeAdState.
          */
         public static final int MILLENNIAL_MEDIA = 0x1;
         public static final int FACEBOOK = 0x2;

         protected Type() {
         }
      }
   }

   public static final class FacebookNativeAdState extends NativeAdState<com.facebook.ads.NativeAd, AdListener> {

      /**
       * The controller is held only weakly. onAdLoaded skips the callback once the controller has
       * been collected.
       */
      WeakReference<MillennialMediaNativeAdDataController> millennialMediaNativeAdDataControllerWeakReference;

      public FacebookNativeAdState(MillennialMediaNativeAdDataController controller,
            com.facebook.ads.NativeAd nativeAd, int type) {
         super(nativeAd, type);

         this.millennialMediaNativeAdDataControllerWeakReference = new WeakReference<MillennialMediaNativeAdDataController>(
               controller);

         // Create the listener ONCE and store the reference for future use
         providerListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
               FZLog.e(MillennialMediaNativeAdDataController.class.getSimpleName(),
                     "Error: " + adError.getErrorCode() + ", " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
               FZLog.e(MillennialMediaNativeAdDataController.class.getSimpleName(), "Successfully loaded ad");
               // The reference is dereferenced twice, so the controller could be collected between
               // the check and the call.
               if (millennialMediaNativeAdDataControllerWeakReference.get() != null) {
                  millennialMediaNativeAdDataControllerWeakReference.get().onSuccess();
               }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
         };
         // With type FACEBOOK, the shared listener is registered on the Facebook ad, so both a
         // real load and a direct re-fire from the fetcher reach onAdLoaded.
         switch (type) {
            case NativeAdState.Type.MILLENNIAL_MEDIA:
               ((com.millennialmedia.NativeAd) (Object) this.nativeAd)
                     .setListener((com.millennialmedia.NativeAd.NativeListener) (Object) providerListener);
               break;
            case NativeAdState.Type.FACEBOOK:
               this.nativeAd.setAdListener((AdListener) providerListener);
               break;
            default:
               break;
         }


      }
   }
}
