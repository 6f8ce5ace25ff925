package com.garrobex.mobile.core.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.adwhirl.AdWhirlLayout;
import com.garrobex.mobile.core.util.StringUtil;

import org.ormma.view.OrmmaView;

public class AdView extends FrameLayout implements OrmmaView.OrmmaViewListener {

	private AdController mAdController;

	private boolean mControllerHasEnabledView=false;
	boolean mMovedToContent = false;
	boolean mReducedScroll=false;
	private int	mSavedScrollHeight;
	


	String mPlacementIDPortrait;
	String mPlacementIDLandscape;
	String mPositionID;
	String mMoveToContentViewTag;
	
	
	// Optional ad tag properties 
	int mRefreshTime; 
	int mDuration;
	private final int INFINITE_DURATION=0;
	
	//Optional Placement Properties
	int mPageViewStart;
	int mPageViewFrequency;
	
	private ViewGroup mOriginalParent;	
	private FrameLayout mScroll;
	private String mControllerID;
	 Context mContext;
	
	private AdWhirlLayout mPortraitAd;
	private AdWhirlLayout mLandscapeAd;
	private AdWhirlLayout mCurrentAd;
	
	private int mAdHeight;

	
	
	private boolean mDeadAd = true;
	
	public static final int DENSITY_DEFAULT_AD_HEIGHT = 50;
	private static final int DENSITY_HIGH_AD_HEIGHT = 75;
	
	private static Handler MessageHandler = null;

	/**
	 * @return the current adwhirl view for this placement for the current rotation.
	 */
	AdWhirlLayout getAdForCurrentRotation(){
		AdWhirlLayout ad = null;
		int orientation = this.getResources().getConfiguration().orientation;
		
			if(orientation == Configuration.ORIENTATION_PORTRAIT){
				AdController.AdLogger("AdView", "Returning Portrait Placement view");
				ad = mPortraitAd;
			}else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
				AdController.AdLogger("AdView", "Returning Landscape Placement view");
				ad = mLandscapeAd;
			}else if(orientation == Configuration.ORIENTATION_SQUARE){
				AdController.AdLogger("AdView", "Square Orientation, Returning as Portrait");
				ad = mPortraitAd;
			}else{
				AdController.AdLogger("AdView", "Unknown Orientation, Returning as Portrait");
				ad = mPortraitAd;
			}
		
		return ad;
	}
	
	/**
	 * @param ad The adWhirl layout cache object for the current rotation. 
	 */
	private void fetchCacheAndDisplayAd(AdWhirlLayout ad){
		int orientation = this.getResources().getConfiguration().orientation;
		
		// This uses the same orientation mapping as getAdForCurrentRotation: square and unknown
		// orientations share the portrait slot.
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			mPortraitAd = ad;
		}else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			mLandscapeAd = ad;
		}else if(orientation == Configuration.ORIENTATION_SQUARE){
			mPortraitAd = ad;
		}else{
			mPortraitAd = ad;
		}	
		
		mCurrentAd = ad;
		// The fetched ad reaches the screen later, when onReady posts setChildViewRunnable.
		mCurrentAd.fetchAd();
	}
	
	void displayAdForRotationFromCache(){
		int orientation = this.getResources().getConfiguration().orientation;
		
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			mCurrentAd = mPortraitAd;
		}else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			mCurrentAd = mLandscapeAd;
		}else if(orientation == Configuration.ORIENTATION_SQUARE){
			mCurrentAd = mPortraitAd;
		}else{
			mCurrentAd = mPortraitAd;
		}		
		
		// mCurrentAd may be null if this orientation was never fetched. The runnable then only
		// removes the children.
		MessageHandler.postDelayed(setChildViewRunnable,750);
	}
	
	int mMaxPortraitWidth;


	int mMaxPortraitHeight;

	int mLandscapeWidth;

	int mLandscapeHeight;
	
	AdController.ViewManifestUpdated mManifestUpdated = new AdController.ViewManifestUpdated() {
		
		@Override
		public void manifestUpdated(boolean viewEnabled) {
			AdController.AdLogger("Ads", "manifestUpdated called, viewEnabled =  " + viewEnabled + printViewInfo());
			
			if(viewEnabled){
				
				// Only the first enable shows the view. Height 0 keeps it from taking space until
				// an ad arrives through onReady.
				if(mControllerHasEnabledView == false){
					//becoming visible -- allow onReady to be called
					mControllerHasEnabledView = true;
					setVisibility(View.VISIBLE);
					setFocusable(true);
				
					ViewGroup.LayoutParams params = getLayoutParams();
					params.height = DENSITY_HIGH_AD_HEIGHT;
					params.height = 0;
					setLayoutParams(params);
					
					removeAllViews();
				}
				
				
			}else{
				if(mControllerHasEnabledView){
					AdController.AdLogger ("Ads", "** AdView " + printViewInfo() + " was enabled by controller, but now it disabled it");
					setVisibility(View.GONE);
					mControllerHasEnabledView = false;
					
					// The scroll height is restored before hiding so the content regains the space
					// the ad took.
					restoreScrollState();
					hideAd();
					
				}else{
					AdController.AdLogger ("Ads", "** Controller did not enable this ad view " + printViewInfo());
					mControllerHasEnabledView = false;
				}
			}
			
		}
	};
	
	
	void manifestReady(){
		
		// The adapter is reset before both cached ads are dropped, so the next fetch starts fresh.
		if(mCurrentAd != null){
			mCurrentAd.resetAdapter();
		}
		
		mCurrentAd = null;
		mPortraitAd = null;
		mLandscapeAd = null;
	}
	
	void setBackgroundColorFromManifest(String requestedColor){
		long backgroundColor = 0xFF555555;
		if(requestedColor.equalsIgnoreCase("black")){
			backgroundColor = 0xFF000000;
		}else if(requestedColor.equalsIgnoreCase("darkGray")){
			backgroundColor = 0xFF555555;
		}else if(requestedColor.equalsIgnoreCase("lightGray")){
			backgroundColor = 0xFFAAAAAA;
		}else if(requestedColor.equalsIgnoreCase("white")){
			backgroundColor = 0xFFFFFFFF;
		}else if(requestedColor.equalsIgnoreCase("gray")){
			backgroundColor = 0xFF808080;
		}else if(requestedColor.equalsIgnoreCase("red")){
			backgroundColor = 0xFFFF0000;
		}else if(requestedColor.equalsIgnoreCase("green")){
			backgroundColor = 0xFF00FF00;
		}else if(requestedColor.equalsIgnoreCase("blue")){
			backgroundColor = 0xFF0000FF;
		}else if(requestedColor.equalsIgnoreCase("cyan")){
			backgroundColor = 0xFF00FFFF;
		}else if(requestedColor.equalsIgnoreCase("yellow")){
			backgroundColor = 0xFFFFFF00;
		}else if(requestedColor.equalsIgnoreCase("magenta")){
			backgroundColor = 0xFFFF00FF;
		}else if(requestedColor.equalsIgnoreCase("orange")){
			backgroundColor = 0xFFFF8000;
		}else if(requestedColor.equalsIgnoreCase("purple")){
			backgroundColor = 0xFF800080;
		}else if(requestedColor.equalsIgnoreCase("brown")){
			backgroundColor = 0xFF996633;
		}else if(requestedColor.equalsIgnoreCase("clear")){
			backgroundColor = 0x00000000;
		}else if(requestedColor.startsWith("#")){
			
			if( (requestedColor.length() == 9)||(requestedColor.length() == 7) ){
				try{
					//we have either an RGBA or an RGB value
				String hexVal = requestedColor.substring(1);
				
				// The value is parsed as a long because eight hex digits can exceed a signed int.
				// The cast before setBackgroundColor keeps the low 32 bits. Bad hex digits throw,
				// and the method returns with the background unchanged.
				backgroundColor = Long.parseLong(hexVal, 16);
				
				
					if(requestedColor.length() == 9){
						//RGBA hex color -- move the trailing alpha byte to the top to get ARGB
						long alpha = backgroundColor & 0xFF;
						backgroundColor = backgroundColor >>> 8;
						backgroundColor = backgroundColor | (alpha<<24);
					}else{
						//add the alpha value of 255
						backgroundColor = backgroundColor | (255L<<24);
					}	
				}catch(Exception ex){
					ex.printStackTrace();
					return;
				}
			}else{
				// A "#" value without 7 or 9 characters keeps the dark gray default, as does any
				// name not listed above. requestedColor must not be null.
				AdController.AdLogger("Ads", "Invalid specified background color, using the default");
			}
		}
		this.setBackgroundColor((int)backgroundColor);
	}
	
	public AdView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		int attrCount = attrs.getAttributeCount();
		
		// Attributes are read from last to first, so if a name appears twice, the earlier value is
		// the one kept. Names are matched ignoring case.
		for(int i = (attrCount-1); i!=-1; --i){
			String attrName = attrs.getAttributeName(i);
				
			if(attrName.equalsIgnoreCase("controllerID")){
				String controllerID = attrs.getAttributeValue(i);
				this.mControllerID = controllerID;
			}else if(attrName.equalsIgnoreCase("positionID")){
				String positionID = attrs.getAttributeValue(i);
				this.mPositionID=positionID;
			}else if(attrName.equalsIgnoreCase("scrollID")){
				attrs.getAttributeResourceValue(i, -1);
			}
			
		}
		
		construct(context);
	
	}
	
	
	public AdView(Context context) {
		super(context);
		construct(context);
	}
	
	public AdView(Context context, String controllerID, String positionID){
		super(context);
		this.mControllerID=controllerID;
		this.mPositionID=positionID;
		construct(context);
	}

	
	private void construct(Context context){
		mContext = context;
		
		if(AdController.MasterPowerSwitch){
			
			WindowManager mWinMgr = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);				
			DisplayMetrics metrics = new DisplayMetrics();
		    mWinMgr.getDefaultDisplay().getMetrics(metrics);
		    int densityDpi = metrics.densityDpi;
		    
		    mAdHeight = DENSITY_DEFAULT_AD_HEIGHT;
		    
		    // Screens above 160 dpi get the 75 px ad height; all others get 50 px.
		    if(densityDpi > 160){
		    	mAdHeight = DENSITY_HIGH_AD_HEIGHT;
		    }
		    
			// The handler is static and shared by every AdView. It binds to the looper of the
			// thread that builds the first instance. With MasterPowerSwitch off, it and all
			// runnables stay null.
			if(MessageHandler == null){
				MessageHandler = new Handler();
			}
			
			
				AdController.AdLogger("Ads", "*** Init'ing view" + printViewInfo());
			
		
			mRefreshCallback = new Runnable(){
			
				@Override
				public void run() {
					AdController.AdLogger("Ads", "Refresh timer expired -- calling asyncFetchAds");
					mAdController.asyncFetchAd(AdView.this);	
				}
			
			};
			
			setChildViewRunnable = new Runnable(){
			
				@Override
				public void run() {
					AdController.AdLogger("Ads", "Ad arrived, setting up view");
					
					// Children are cleared first so the view never holds more than one ad.
					removeAllViews();
					if(mCurrentAd != null){
						setAdWhirlDimensions();
						addView(mCurrentAd);
						setVisibility(View.VISIBLE);
	
						int height = getImageBitmapHeight();
						
						// An ad already in content must not shrink the scroll view again.
						if(mMovedToContent == false){
							setScrollHeight(height, 0);
						}
						setDurationAndRefreshTimers();	
					}
					
				}
			
			};
		
		
			mAdController =  AdFactory.INSTANCE.get(mControllerID);
			
			// initialize the animation runnables
			animateOut = new AnimateOut();
			animateOutOfFlow = new RefreshOutOfContent();
		
			Runnable attachToController = new Runnable() {
				@Override
				public void run() {
						mAdController.attach(mContext.getPackageName(), AdView.this);
				}
			};
			
		
			// Attaching is posted rather than called, so the controller only sees this view after
			// construction has returned.
			MessageHandler.post(attachToController);
		
			this.setBackgroundColor(0xFF00FF00);
		}
	}


	private int getImageBitmapHeight() {
		return mAdHeight;
	}
	
	
	
	private void hideAd(){
		ViewGroup.LayoutParams params = getLayoutParams();
		// Layout params are null while the view is detached; in that case only the children are
		// removed.
		if(params != null){
			params.height = 0;
			params.width = -1; //MATCH_PARENT
			setLayoutParams(params);
		}
		removeAllViews();
	}
	
	
	boolean isAdDead(){
		return this.mDeadAd;
	}
	
	boolean isDisplayingAd(){
		return this.isShown() && this.mCurrentAd != null;
	}
	
	void  resetAdOnRotation(){
		cancelRunnables();
		
		hideAd();
		
		// Only an expanded ad is removed from the cache. A normal ad stays cached for
		// displayAdForRotationFromCache to reuse.
		if(mCurrentAd != null){
			if(mCurrentAd.isExpanded()){
				//ad has been expanded, roll it up 
					mCurrentAd.resetAdapter();
				
				if(mCurrentAd == mPortraitAd){
					mPortraitAd = null;
				}else if(mCurrentAd == mLandscapeAd){
					mLandscapeAd = null;
				}
				mCurrentAd = null;
			}
		}
		
		//need to restore the scroll view delayed
		MessageHandler.postDelayed(new Runnable(){

			@Override
			public void run() {
				restoreScrollState();
			}
			
		}, 500);
	}
	
	

	/**
	 * @return the current placement id for the view depending on the current rotation.
	 * Portrait: mPlacementIDPortrait , Landscape: mPlacementIDLandscape
	 */
	
	String getPlacementIDForCurrentRotation(){
		int orientation = this.getResources().getConfiguration().orientation;
		
		String placementID = null;
		
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			AdController.AdLogger("AdView", "Returning Portrait Placement ID :" + mPlacementIDPortrait);
			if(!StringUtil.isNullOrEmpty(this.mPlacementIDPortrait)){
				placementID = this.mPlacementIDPortrait;
			}
			
		}else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			AdController.AdLogger("AdView", "Returning Landscape Placement ID : " + mPlacementIDLandscape);
			if(!StringUtil.isNullOrEmpty(this.mPlacementIDLandscape)){
				placementID = this.mPlacementIDLandscape;
			}	
			
		}else if(orientation == Configuration.ORIENTATION_SQUARE){
			AdController.AdLogger("AdView", "Square Orientation, Returning as Portrait :" + mPlacementIDPortrait);
			if(!StringUtil.isNullOrEmpty(this.mPlacementIDPortrait)){
				placementID = this.mPlacementIDPortrait;
			}
			
		}else{
			AdController.AdLogger("AdView", "Unknown Orientation, Returning as Portrait : " + mPlacementIDPortrait);
			if(!StringUtil.isNullOrEmpty(this.mPlacementIDPortrait)){
				placementID = this.mPlacementIDPortrait;
			}    		    		
		}
		
		return placementID;
	}
	
	/**
	 * Puts the current ad into this view once it is ready and starts the duration/refresh timers.
	 */
	private  Runnable setChildViewRunnable;

	/** This runnable is called when the refresh timer expires and asks the AdController to fetch a new ad.**/
	private  Runnable mRefreshCallback;
	
	/**
	 * Runnable used to remove an ad from the view after it's expired 
	 */
	private AnimateOut animateOut;
	
	/**
	 * Refresh runnable for when the ad is out of the content flow.
	 */
	private RefreshOutOfContent animateOutOfFlow;
	
	
	/**
	 * When an ad's duration expires, it is hidden or moved into the content flow, and the refresh is scheduled.
	 */
	private class AnimateOut implements Runnable{

		@Override
		public void run() {
			AdView thisView = AdView.this;
			
			AdController.AdLogger("Ads", "AnimateOut running " + printViewInfo());
			
			boolean visible = thisView.isShown();
			// A hidden view is cleared but schedules no refresh and is not marked dead.
			if(visible == false){
				//we are hidden already
				AdController.AdLogger("Ads", "Not visible, exiting");
				thisView.hideAd();
			}else{
				// Without a move-to-content tag, the scroll height is restored before hiding so
				// the content reclaims the space.
				if(thisView.mMoveToContentViewTag == null){
					thisView.restoreScrollState();
					thisView.hideAd();
				}else{
					
					AdController.AdLogger("ads", "AnimateOut -- putting ad inflow " + printViewInfo());
					
					AdView.this.moveToContent();
				}
				
				// With no refresh time, the ad is marked dead and later fetchAd calls do nothing
				// until resetForPageView.
				if(thisView.mRefreshTime > 0){
					MessageHandler.postDelayed(animateOutOfFlow, mRefreshTime);
				}else{
					mDeadAd = true;
				}
			}
		}
		
	}
	
	public interface OnAdCompletedListener{
		public void adCompleted(boolean moveToContent);
	}
	
	private OnAdCompletedListener mAdCompletedListener = null;
	
	
	/**
	 * Moves the ad back out of the content flow, restores the scroll view and requests a refresh.
	 */
	private class RefreshOutOfContent implements Runnable{

		@Override
		public void run() {
			
			AdView thisView = AdView.this;
	        AdController.AdLogger("Ads", "RefreshOutOfContent " + printViewInfo());

			
			
	        //shrink the container back down if we had an ad to share
			thisView.reverseMoveToContentAndResetScrollState();
		
			AdController.AdLogger("Ads", "RefreshOutOfContent posting Refresh");
			MessageHandler.post(mRefreshCallback);
		}
		
	}
	
	
	/**
	 * Drop an ad into our content view and adjust scroll view bounds to fit
	 */
	
	void moveToContent(){
		final String moveToContentTag = this.mMoveToContentViewTag; 
		
		// Only an ad that has shrunk the scroll view is moved in-flow. The scroll height is
		// restored first so the content regains the ad's space.
		if(mReducedScroll == true){
			//this ad has taken some space away from the original scroll height. We need to do the following:
			restoreScrollState();
			
			//1 . Put the ad into the inflow container
			AdController.AdLogger("Ads", "MovingToContent " + printViewInfo());
			// The in-flow container is looked up by tag under the grandparent. The view carrying
			// that tag must be an AdMoveToContentContainer. If it is missing, the ad stays where
			// it is.
			AdMoveToContentContainer parent = (AdMoveToContentContainer) ((ViewGroup)this.getParent().getParent()).findViewWithTag(moveToContentTag);
			
			if(parent == null){
				Log.v("AOL Ads", "Container for inflow ad not found.");
				return;
			}
			
			// The original parent is recorded only once, so
			// reverseMoveToContentAndResetScrollState can always put the view back where it
			// started.
			if(null == mOriginalParent){
				mOriginalParent = (ViewGroup) this.getParent();
			}
			
			if(null != mOriginalParent){
				mOriginalParent.removeView(AdView.this);
			}
			
			parent.addAd(this);
			parent.setVisibility(View.VISIBLE);
			mMovedToContent = true;
			AdController.AdLogger("Ads", "MovingToContent Done"); 
		}	
	}
	
	void reverseMoveToContentAndResetScrollState(){
		restoreScrollState();
		
		if(mMovedToContent == true){
			AdController.AdLogger("Ads", "reverseMoveToContent " + printViewInfo());
			// While mMovedToContent is true, the parent is the in-flow container.
			AdMoveToContentContainer currentParent = (AdMoveToContentContainer)this.getParent();
			
			if(currentParent == null){
				AdController.AdLogger("Ads", "Not attached"); 
				//we're not attached -- no-op
			}else{
				
				AdController.AdLogger("Ads","\t Removing" + printViewInfo()); 
				currentParent.removeAd();
				AdController.AdLogger("Ads","\t Removed"); 
				
				//close the ad container
				ViewGroup.LayoutParams params = getLayoutParams();
				params.height = 0;
				params.width = -1; //MATCH_PARENT
				setLayoutParams(params);
				
				mOriginalParent.addView(AdView.this);
				
				mMovedToContent = false;
				AdController.AdLogger("Ads", "reverseMoveToContent Added -- Done"); 
				
			}
		}
	}
	
	void restoreScrollState(){	
		if(getScroll() != null){
			// Restoring only when reduced makes repeat calls harmless.
			if(mReducedScroll == true){
				AdController.AdLogger("Ads", "Restoring ScrollState height to " + mSavedScrollHeight);
				ViewGroup.LayoutParams sparams = getScroll().getLayoutParams();
				sparams.height = mSavedScrollHeight;
				getScroll().setLayoutParams(sparams);
				mReducedScroll = false;
			}
		}
	}
	
	void saveScrollState(){
		if(getScroll() != null){
			// This may record MATCH_PARENT or WRAP_CONTENT rather than pixels. setScroll must be
			// called before any reduction, or the reduced height gets saved.
			mSavedScrollHeight = getScroll().getLayoutParams().height;
			AdController.AdLogger("Ads", "Saving ScrollState height as " + mSavedScrollHeight);
		}
	}
	
	FrameLayout getScroll(){
		return mScroll;
	}
	
	
	/**
	 * This method resizes the scroll view
	 * @param height requested height for the Ad.
	 * @param offset the current height of the ad view.
	 */
	private void setScrollHeight(int height, int offset){
		if(height != offset) {
			getLayoutParams();
			int diff = height - offset;
			if(getScroll() != null){
				ViewGroup.LayoutParams scrollParams = getScroll().getLayoutParams();
				int scrollHeight = ((ViewGroup)getScroll().getParent()).getHeight();
				int childHeight = getScroll().getChildAt(0).getHeight();
				AdController.AdLogger("ads", "scroll height is : " + scrollHeight + " child height is: " + childHeight);
				// Before layout the parent height is 0. Falling back to the child height makes the
				// comparison below true, so the scroll is still reduced.
				scrollHeight = scrollHeight<= 0? childHeight:scrollHeight; 
				if(childHeight >= scrollHeight){
					AdController.AdLogger("Ads", "** reducing scroll height");
					mReducedScroll = true;
					// Example: parent height 800, child 1000, ad height 75 and offset 0 give diff
					// 75, so the scroll height becomes 725. The scroll only shrinks when its
					// content at least fills the parent, and it must already have a child at index
					// 0.
					scrollHeight = scrollHeight - diff;
					scrollParams.height = scrollHeight;
					this.getScroll().setLayoutParams(scrollParams);
				} else {
					mReducedScroll = false;
				}
			}
		}
	}


	
	public void setScroll(FrameLayout scrollView){
		mScroll = scrollView;
		saveScrollState();
	}
	
	/**
	 * This function checks whether or not there is a timed ad and sets up the 
	 * duration or refresh runnables.
	 */
	public void setDurationAndRefreshTimers() {
		// In-flow ads get their refresh only after moving to content. Before that, a finite
		// duration schedules AnimateOut. An infinite-duration in-flow ad that has not moved
		// schedules nothing.
		if(!StringUtil.isNullOrEmpty(this.mMoveToContentViewTag)){
			//we're doing in-flow, so check to see if we've moved to content. If we have -- set the refresh time
			if(mMovedToContent == true){
				if(mRefreshTime > 0){
					MessageHandler.postDelayed(animateOutOfFlow, mRefreshTime);
				}
			}else{
				//ad not moved to content. if it's NOT an infinite duration ad -- set the animate out alarm
					if(mDuration != INFINITE_DURATION){
						MessageHandler.postDelayed(animateOut, mDuration);
					}
				
			}	
			
		}else{
			//we're not in-flow, proceed with duration hide, and refresh actions
			//if theres a duration, post it to the message queue
			if(mDuration != INFINITE_DURATION){ 
				MessageHandler.postDelayed(animateOut, mDuration);
			}else{
				//no duration, check refresh_time
				if(mRefreshTime > 0){
					MessageHandler.postDelayed(mRefreshCallback, mRefreshTime);					
				}
			}
		}
	
	}
	
	/**
	 * Resets the state of the page, typically used on AdView reset.
	 */
	
	void resetForPageView(){
		adReset();
		
		mPortraitAd = null;
		mLandscapeAd = null;
		
		mCurrentAd = null;
		// Clearing the dead flag lets fetchAd work again.
		mDeadAd = false;
	}
	
	
	// method to shutdown the AdView
	private void adReset(){
	
		cancelRunnables();
		reverseMoveToContentAndResetScrollState();
	}


	//cancels pending timers and moves the ad back out of the content flow
	public void onStop(){
		adReset();
	}
	
	//resets the view and marks the ad as dead when the view is no longer visible
	public void onInvisible(){
		AdController.AdLogger("Ads", "onInvisible called " + printViewInfo());
		adReset();
		// Marking the ad dead makes fetchAd ignore requests until resetForPageView.
		mDeadAd = true;
	}

	/**
	 * Each AdView owns its own runnable objects, so removing them from the shared handler cancels
	 * only this view's timers.
	 */
	private void cancelRunnables() {
		MessageHandler.removeCallbacks(setChildViewRunnable);
		MessageHandler.removeCallbacks(animateOut);
		MessageHandler.removeCallbacks(mRefreshCallback);
		MessageHandler.removeCallbacks(animateOutOfFlow);
	}
	
	/** 
	 * 
	 * @param placementId - the placement id to request the ad for 
	 */
	void fetchAd(String placementId){
		// A dead ad ignores fetch requests.
		if(mDeadAd == false){
			this.cancelRunnables();
			final AdWhirlLayout adWhirlView = new AdWhirlLayout(mContext, placementId, this.mAdController, this);
	
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	        adWhirlView.setLayoutParams(params);
	        
	        DisplayMetrics metrics = new DisplayMetrics();
			WindowManager winMgr = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = winMgr.getDefaultDisplay();
			display.getMetrics(metrics);
			
			if(metrics.density > 1.0f){
				adWhirlView.setDensity(metrics.density);
				
			}
			
			// These are the current display pixels, whatever the orientation.
			this.mMaxPortraitWidth = metrics.widthPixels;
			this.mMaxPortraitHeight = metrics.heightPixels;
	
			adWhirlView.setRequestedPortraitDimensions(mMaxPortraitWidth, mMaxPortraitHeight);
	        fetchCacheAndDisplayAd(adWhirlView);	
		}
	
	}

	@Override
	public void handleRequest(String url) {
		//Ormma view listener	
	}

	@Override
	public boolean onEventFired() {
		// Ormma view listener
		return false;
	}

	@Override
	public boolean onExpand() {
		//Ormma view listener -- called when the ad expands
		cancelRunnables();
		return false;
	}

	@Override
	public boolean onExpandClose() {
		//Ormma view listener -- called when ad closes
		if(mCurrentAd != null){
			setDurationAndRefreshTimers();
		}
		return false;
	}

	@Override
	public boolean onReady() {
		// Posting keeps view changes on the shared handler's thread.
		MessageHandler.post(setChildViewRunnable);
		return true;
	}

	@Override
	public boolean onResize() {
		//Ormma view listener
		return false;
	}

	@Override
	public boolean onResizeClose() {
		//Ormma view listener
		return false;
	}


	String printViewInfo(){
		// The hash code tells AdView instances apart in the logs.
		int hashCode = this.hashCode();
		return " AdView (" + hashCode + ", " + mControllerID + "," + mPositionID + ")";
	}


	


	/**
	 * mCurrentAd must be non-null and this view attached. The container takes the ad's height, and
	 * the ad is centered at its own width.
	 */
	public void setAdWhirlDimensions(){
		//size the ad container to the ad - 
		int adHeight = mCurrentAd.getAdHeight();
		
		WindowManager mWinMgr = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);				
		DisplayMetrics metrics = new DisplayMetrics();
		mWinMgr.getDefaultDisplay().getMetrics(metrics);
		
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = LayoutParams.FILL_PARENT;
		params.height = adHeight;
		setLayoutParams(params);
		
		FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams)mCurrentAd.getLayoutParams();
		frame.width = mCurrentAd.getAdWidth();
		frame.height = adHeight;
		frame.gravity = Gravity.CENTER;
		
		mCurrentAd.setLayoutParams(frame);
		
	}


}
