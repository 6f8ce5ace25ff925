/*
 * An interstitial ad view that builds an InterstitialAdController from its ad configuration and
 * passes the publisher's callback to it. Each constructor hands the application context to the
 * superclass and initializes the user-agent provider. The XML-attribute constructors also read a
 * declarative configuration. The callback field starts as a no-op object. setViewCallback replaces
 * it and pushes it to any live controller, and initController attaches whatever callback is
 * current to each new controller. destroy detaches the callback, stops the view and destroys the
 * controller, leaving adController null.
 */
package com.ralnedor.android.ads.interstitial;

import android.content.Context;
import android.util.AttributeSet;

import com.garvevo.mobilesdk.R;
import com.garvevo.mobilesdk.publisher.configuration.BaseAdConfiguration;
import com.garvevo.mobilesdk.publisher.configuration.DeclarativeConfiguration;
import com.garvevo.mobilesdk.publisher.controller.AdController;
import com.garvevo.mobilesdk.publisher.controller.InterstitialAdController;
import com.garvevo.mobilesdk.publisher.model.PlacementType;
import com.garvevo.mobilesdk.publisher.utils.UserAgentProvider;
import com.garvevo.mobilesdk.publisher.view.GarvevoViewCallback;
import com.garvevo.mobilesdk.publisher.view.BaseGarvevoContainer;

public class SafeGarveVoInterstitialView extends BaseGarvevoContainer {
   private static final PlacementType PLACEMENT_TYPE = PlacementType.INTERSTITIAL;

   /**
    * Default no-op callback, so a controller created before setViewCallback is called still
    * receives a callback object.
    */
   private GarveVoInterstitialAdCallback garvevoBannerViewCallback = new GarveVoInterstitialAdCallback() {
      @Override
      public final void onAdLoadSuccess() {
      }

      @Override
      public final void onAdLoadFailure() {
      }
   };

   protected InterstitialAdController adController;

   public SafeGarveVoInterstitialView(Context context) {
      // The superclass gets the application context, while init below receives the context exactly
      // as passed in.
      super(context.getApplicationContext(), PLACEMENT_TYPE);
      init(context);
   }

   public SafeGarveVoInterstitialView(Context context, AttributeSet attrs) {
      super(context.getApplicationContext(), attrs, PLACEMENT_TYPE);
      // Attributes are read before init, so any configuration parsed from XML is in place by the
      // time construction ends.
      loadConfigsFromAttributes(context, attrs, R.styleable.GarvevoBannerView);
      init(context);
   }

   public SafeGarveVoInterstitialView(Context context, AttributeSet attrs, int defStyle) {
      super(context.getApplicationContext(), attrs, defStyle, PLACEMENT_TYPE);
      loadConfigsFromAttributes(context, attrs, R.styleable.GarvevoBannerView);
      init(context);
   }

   private void init(Context context) {
      UserAgentProvider.init(context);
   }

   @Override
   protected void loadConfigsFromAttributes(Context context, AttributeSet attrs, int[] GarvevoBannerView) {
      // The styled attributes from the theme become a configuration. A null result skips
      // setAdConfiguration, leaving any configuration already set unchanged.
      BaseAdConfiguration configuration = DeclarativeConfiguration.getNewBannerConfiguration(
            context.getTheme().obtainStyledAttributes(attrs, GarvevoBannerView, 0, 0));
      if (configuration != null) {
         setAdConfiguration(configuration);
      }
   }

   public void setViewCallback(GarveVoInterstitialAdCallback callback) {
      try {
         validateConfiguration();
      } catch (IllegalStateException e) {
         // this may get hit when setting the ad callback before configuration
         // has been set.
      }
      // The callback is stored whether or not validation passed, so a controller created later by
      // initController still picks it up.
      garvevoBannerViewCallback = callback;
      if (adController != null) {
         adController.setAdViewInterstitialCallback(callback);
      }
   }

   @Override
   protected void initController(Context context, BaseAdConfiguration configuration) {
      // The old controller is destroyed before it is replaced, so at most one controller stays
      // live for this view.
      if (adController != null) {
         adController.destroy();
      }
      adController = new InterstitialAdController(context, configuration, monitors);
      adController.setAdViewInterstitialCallback(garvevoBannerViewCallback);
   }

   @Override
   protected AdController getAdController() {
      return adController;
   }

   @Override
   protected GarvevoViewCallback getCallback() {
      return garvevoBannerViewCallback;
   }

   public final void destroy() {
      // The field is cleared first. setViewCallback(null) below then also detaches the callback
      // from the controller.
      garvevoBannerViewCallback = null;
      if (adController != null) {
         setViewCallback(null);
         stop();
         // The isDestroyed check avoids destroying a controller twice. Nulling adController
         // afterwards makes a second destroy() call a no-op.
         if (!adController.isDestroyed()) {
            adController.destroy();
         }
         adController = null;
      }
   }

   @Override
   public void load() {
      super.load();
   }

   @Override
   public void setVisibility(int visibility) {
      super.setVisibility(visibility);
   }

   @Override
   public void setViewable(boolean viewable) {
      super.setViewable(viewable);
   }


}
