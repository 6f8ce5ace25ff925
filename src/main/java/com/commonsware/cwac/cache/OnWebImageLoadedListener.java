package com.commonsware.cwac.cache;

import android.widget.ImageView;

/**
 * Supports user notification that the ImageView's contents have changed.
 * 
 */

public interface OnWebImageLoadedListener {
      /**
       * Provides notification that the ImageView's contents have changed.
       * 
       * @param imageView The ImageView recently updated.
       */
      void onWebImageLoaded(ImageView imageView);
}
