/*
 * Runs a Cardboard-based 360 player. onCreate wires the display-mode manager and the optional ad
 * module. setVRPlayerView, or setWelcomeVideo, then attaches a VRRenderer to the CardboardView and
 * creates the playback, gaze and scroll controllers, and onSurfaceCreated builds the media module,
 * the com navigation scene and the overlay modules before starting playback on the UI thread. Each
 * frame, onUpdate and onDraw forward to the gaze controller and to moduleContainer, whose module
 * order is fixed at the end of onSurfaceCreated. Touches go through gesture and scale detectors
 * into the scroll controller, the gaze controller and the renderer's field of view. Ads enter as
 * playlist entries placed ahead of the content.
 */
package com.pelsatro.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelsatro.lib.helpers.ColladaHelper;
import com.pelsatro.lib.data.IDataAnalytics;
import com.pelsatro.lib.data.IDataProvider;
import com.pelsatro.lib.data.IImageLoader;
import com.pelsatro.lib.data.ShareExperienceManager;
import com.pelsatro.lib.data.UserAgentString;
import com.pelsatro.lib.data.VolleyDataProvider;
import com.pelsatro.lib.data.VolleyImageLoader;
import com.pelsatro.lib.data.model.MetaData;
import com.pelsatro.lib.data.model.PlaylistEntry;
import com.pelsatro.lib.data.model.Vr360PlayerElement;
import com.pelsatro.lib.data.model.VrExperience;
import com.pelsatro.lib.data.model.VrExperienceLoader;
import com.pelsatro.lib.data.model.behaviors.BaseBehavior;
import com.pelsatro.lib.data.model.events.EventOnTimeInVideo;
import com.pelsatro.lib.graphics.cardboard.Pipeline;
import com.pelsatro.lib.graphics.cardboard.ScrollRotationController;
import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.cardboard.VRRenderer;
import com.pelsatro.lib.graphics.interactive.GazeController;
import com.pelsatro.lib.graphics.interactive.GazeRay;
import com.pelsatro.lib.graphics.material.BaseMeshMaterial;
import com.pelsatro.lib.graphics.material.programs.BaseGLProgram;
import com.pelsatro.lib.graphics.material.programs.GLProgramCache;
import com.pelsatro.lib.graphics.scene.Node;
import com.pelsatro.lib.graphics.scene.NodeHelper;
import com.pelsatro.lib.graphics.scene.Scene;
import com.pelsatro.lib.graphics.scene.collada.sax.ColladaLoader;
import com.pelsatro.lib.vrmodules.buttons.ButtonModule;
import com.pelsatro.lib.vrmodules.buttons.ClickableButton;
import com.pelsatro.lib.vrmodules.ads.AdVideoPlayerModule;
import com.pelsatro.lib.vrmodules.overlay.ItemRegistry;
import com.pelsatro.lib.vrmodules.overlay.OverlayElement;
import com.pelsatro.lib.vrmodules.overlay.OverlayResources;
import com.pelsatro.lib.vrmodules.overlay.ToastModule;
import com.pelsatro.lib.vrmodules.com.CarouselController;
import com.pelsatro.lib.vrmodules.com.ComPageController;
import com.pelsatro.lib.vrmodules.com.ComVRModule;
import com.pelsatro.lib.vrmodules.com.ComVRModule$1;
import com.pelsatro.lib.vrmodules.com.ComVRModule$2;
import com.pelsatro.lib.vrmodules.com.ComVRModule$7;
import com.pelsatro.lib.vrmodules.vrplayer.VRPlayerModule;
import com.pelsatro.lib.vrmodules.input.InputModule;
import com.pelsatro.lib.vrmodules.player.ComPanelTransition;
import com.pelsatro.lib.vrmodules.player.ControlsListener;
import com.pelsatro.lib.vrmodules.player.PlaybackManager;
import com.pelsatro.lib.vrmodules.player.PlaybackModule;
import com.pelsatro.lib.vrmodules.player.PlayerState;
import com.pelsatro.lib.vrmodules.player.SceneModule;
import com.pelsatro.lib.widget.IAndroidPayProvider;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.vrtoolkit.cardboard.CardboardActivity;
import com.google.vrtoolkit.cardboard.CardboardDeviceParams;
import com.google.vrtoolkit.cardboard.CardboardView;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import timber.log.Timber;

/**
 * The activity is passed as both constructor arguments of VRRenderer and supplies the surface,
 * update and draw callbacks marked as overrides below.
 */
public class VRPlayerActivity extends CardboardActivity implements VRRenderer.GazeTimed {

	private static String TAG = VRPlayerActivity.class.getSimpleName();

	/**
	 * Static, so every instance of the activity shares one cookie store; setVRPlayerView installs
	 * it as the process default only when some other handler is the default.
	 */
	private static final CookieManager cookieManager = new CookieManager();

	static {
		// ACCEPT_ORIGINAL_SERVER is the java.net policy that keeps only cookies whose domain
		// matches the server that sent them.
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
	}

	private static IAndroidPayProvider androidPayProvider = new IAndroidPayProvider() {
	};
	
	/**
	 * An anonymous instance with no overridden members; getAnalyticsProvider hands out this shared
	 * static object.
	 */
	private static IDataAnalytics analyticsProvider = new IDataAnalytics() {
	};
	
	/**
	 * Static, so a link set through setLinkOutUrl on one instance is what onVrToastFinish opens on
	 * any instance.
	 */
	public static String DONATE_URL = "";

	/**
	 * Chooses the welcome-video branch of onSurfaceCreated, which expects setWelcomeVideo to have
	 * run; the other branch expects setVRPlayerView.
	 */
	protected boolean mShowWelcomeScreen = false;

	// Zoom
	private float zoomLevel = 1.0f;
	/**
	 * zoomLevel is a fraction of a 90 degree field of view, clamped to 0.25..1 by ScaleListener;
	 * the reset action puts it back to defaultZoom.
	 */
	private float defaultZoom = 1.0f;

	private VRRenderer renderer = null;
	private CardboardView cardboardView;
	public VRPlayerView playerView;

	/**
	 * Receives the lifecycle, experience-change and per-frame calls of every module; it is also
	 * registered with displayModeManager in onCreate, so it hears display-mode changes.
	 */
	public VRModuleContainer moduleContainer = new VRModuleContainer();

	public PlaybackModule playbackModule;

	public ControlsOrientationTracker orientationTracker;

	VRPlayerModule vrPlayerModule;

	public VrExperience currentExperience;

	private int pendingTransition = 0;

	/**
	 * Created during field initialisation, so it is bound to the thread that constructs the
	 * activity; VRPlayerModule receives it.
	 */
	private Handler handler = new Handler();

	/**
	 * Set once in onSurfaceCreated; until then setNewVideo only swaps data and does not restart
	 * playback.
	 */
	private boolean surfaceReady = false;

	private IDataProvider dataProvider = null;
	private IImageLoader imageLoader = null;

	private GazeController gazeController;

	private ComVRModule comVRModule;

	public SceneModule sceneModule = null;
	
	/**
	 * The ad flags: adsActive marks an ad as playing, adsFinished is true when no ads were
	 * requested or once an ad URL has arrived or ads were stopped, and mAdsEnabled stays true
	 * until stopAds.
	 */
	public boolean adsActive = false;
	protected AdVideoPlayerModule mAdVideoPlayerModule = null;
	public boolean adsFinished = false;
	protected boolean mAdsEnabled = false;
	public boolean isAdSkippable = false;

	/**
	 * Set only at the end of the non-welcome branch of onSurfaceCreated, after all modules exist;
	 * setNewVideo uses it before broadcasting an experience change to the modules.
	 */
	private boolean surfaceSetUp = false;

	public boolean triggerOut = false;
	/**
	 * Keeps setRenderer from being called a second time when setVRPlayerView or setWelcomeVideo
	 * runs again.
	 */
	boolean rendererStarted = false;
	
	private VRContext vrContext;

	protected ShareExperienceManager mShareExperienceManager;
	
	public boolean loadTimerRunning = false;
	/**
	 * Seconds accumulated from onUpdate's deltaTime while loadTimerRunning is true; setNewVideo
	 * zeroes it when it starts the timer.
	 */
	public float loadTime = 0f;

	/**
	 * The playback manager
	 */
	public PlaybackManager playlistQueue;
	
	private ItemRegistry overlayModule;
	private LayoutInflater layoutInflater;
	private VrExperience adExperience;
	
	private ImmersiveModeManager immersiveModeManager;
	
	public DisplayModeManager displayModeManager;
	
	private int defaultMode = 1;
	
	ScrollRotationController scrollController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The display-mode manager is built first and gets the immersive manager and module
		// container as listeners before any other component registers.
		super.onCreate(savedInstanceState);
		
		UserAgentString.setDynamicInfo(getApplicationContext());
		
		immersiveModeManager = new ImmersiveModeManager(this);
		displayModeManager = new DisplayModeManager(getWindow());
		displayModeManager.register(immersiveModeManager);
		displayModeManager.register(moduleContainer);
		
		// getDataProvider here creates the shared VolleyDataProvider on first use; getImageLoader
		// later reuses its request queue.
		tapSequenceServerSelect = new TapSequenceServerSelect(this, getDataProvider());
		//Get the time default values loaded up from assets
		Utilities.TimeService.initTimeService(this);
		

		// Initialize the reticle size service
		Utilities.ReticleSizeService.initReticleSizeService();

		// Initialize the configuration settings
		Configurations.init(this);

		// Set/control volume with hardware buttons by default
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// vrContext must exist before the ad module below, which takes its application context.
		vrContext = new VRContext(this);
		
		if (getIntent().getBooleanExtra("vrMode", false)) {
			// This only records the request; it takes effect when onSurfaceCreated marks the
			// manager ready and applies requestedDisplayMode.
			displayModeManager.requestDisplayMode(IDisplayModeListener.RequestDisplayMode.VR);
		}
		
		// If the intent has ads enabled, create the module
		boolean adsRequested = false;
		// A string extra rather than a boolean: only a case-insensitive "true" enables ads, and a
		// missing extra or any other value leaves them off.
		String adsEnabled = getIntent().getStringExtra("adsEnabled");
		if ("true".equalsIgnoreCase(adsEnabled)) {
			adsRequested = true;
		}
		else if ("false".equalsIgnoreCase(adsEnabled)) {

		}
		
		if (adsRequested)
		{
			mAdsEnabled = true;
			mAdVideoPlayerModule = new AdVideoPlayerModule(vrContext.appContext, this);
			moduleContainer.addModule(mAdVideoPlayerModule);
		}
		else
		{
			// With no ads, the ad phase counts as finished from the start.
			adsFinished = true;
		}
		mShareExperienceManager = new ShareExperienceManager(this);

		layoutInflater = (LayoutInflater) vrContext.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/*
	 * Sets up the VR player view.
	 * 
	 * {@param playerView} the view that hosts the cardboard view
	 * 
	 * this method initializes all the VR player parts and variables
	 */
	public void setVRPlayerView(VRPlayerView playerView) {

		// instantiate the currentExperience
		this.currentExperience = VrExperienceLoader
				.ParseVrExperience(getIntent().getStringExtra(
						"VR_EXPERIENCE_EXTRA"));
		
		// The queue is created even when parsing fails; the parsed experience becomes its only
		// entry when it is non-null.
		playlistQueue = new PlaybackManager(this);
		if (currentExperience != null) {
			PlaylistEntry entry = new PlaylistEntry();
			entry.setVrExperience(currentExperience);
			entry.setUuid(currentExperience.getUuid());
			playlistQueue.playlist.add(entry);
		}

		mShareExperienceManager.setExperience(currentExperience);
		
		// verify The experience
		boolean experienceVerified = false;
		if (currentExperience == null) {
			Timber.e("Error no Data was passed to VrPlayerActivity");
		} else {
			// Requests ads before the video-element check below, so a request can go out even when
			// the activity then finishes. The module is registered as both error and loaded
			// listener only the first time its adsLoader is created.
			if (mAdsEnabled)
			{
				// Request the ads for the configured ad tag
				AdVideoPlayerModule adModule = this.mAdVideoPlayerModule;
				adModule.adDisplayContainer = adModule.sdkFactory.createAdDisplayContainer();
				if (adModule.adsLoader == null) {
					adModule.adsLoader = adModule.sdkFactory.createAdsLoader(adModule.context, adModule.sdkFactory.createImaSdkSettings(), adModule.adDisplayContainer);
					adModule.adsLoader.addAdErrorListener(adModule);
					adModule.adsLoader.addAdsLoadedListener(adModule);
				}
				String adTagUrl = adModule.adTagUrl;
				adModule.adDisplayContainer.setPlayer(adModule.videoPlayer);
				adModule.adDisplayContainer.setAdContainer(adModule.videoPlayer.adContainer);
				AdsRequest request = adModule.sdkFactory.createAdsRequest();
				request.setAdTagUrl(adTagUrl);
				adModule.adsLoader.requestAds(request);
				adModule.timeoutTimer = adModule.new TimeoutTimer();
				// Cancelling before start lets the timeout restart cleanly from zero.
				adModule.timeoutTimer.cancel();
				adModule.timeoutTimer.start();
			}
			experienceVerified = true;
		}

		// test that the verified experience is not null and its videoElement
		// isnt null
		if (!experienceVerified || currentExperience.getVideoElement() == null) {
			// finish() does not return early; the else branch is what keeps the rest of the setup
			// from running for a missing experience or video element.
			Timber.e("Failed to load vr experience");
			Toast.makeText(this, "Error could not load Vr Experience",
					Toast.LENGTH_SHORT).show();
			this.finish();
		} else {

			// set the playerview
			this.playerView = playerView;
			cardboardView = playerView.getCardboardView(this);
			// Turns off the Cardboard view's GL state restoration around each frame.
			cardboardView.setRestoreGLStateEnabled(false);

			// The manager needs the view to read and switch VR mode (see setVrToggled) and to mark
			// VR as initialised in onResume.
			displayModeManager.cardboardView = cardboardView;
			// instantiate the renderer
			renderer = new VRRenderer(this, this);
			displayModeManager.register(renderer);
			// set the render to the cardboard
			if (!rendererStarted) {
				cardboardView.setRenderer(renderer);
				rendererStarted = true;
			}
			// Hands the view to the CardboardActivity base class.
			this.setCardboardView(cardboardView);
			// start outside of VR mode
			cardboardView.setVRModeEnabled(false);
			// set options for cardboard
			cardboardView.setVignetteEnabled(false);
			cardboardView.setSettingsButtonEnabled(false);
			cardboardView.setAlignmentMarkerEnabled(false);

			// headset profile configuration
			SharedPreferences preferences = getSharedPreferences(VRPlayerPreferences.SHARED_PREF_SETTINGS,
					Context.MODE_PRIVATE);
			String model;
			// The stored headset name defaults to the first configured model name, or to an empty
			// string when none is configured; model stays null when no preferences object is
			// returned.
			if (preferences == null) {
				model = null;
			} else {
				HeadsetConfig config = HeadsetConfig.getInstance(getApplicationContext());
				model = preferences.getString(
						VRPlayerPreferences.HEADSET_CONFIG,
						config.modelNames.length > 0 ? config.modelNames[0] : "");
			}
			
			HeadsetConfig headsetConfig = HeadsetConfig.getInstance(getApplicationContext());
			getApplicationContext();
			String paramsUrl = headsetConfig.configUrls.get(model);
			// A name with no configured URL is only logged, and the device keeps its current
			// parameters.
			if (TextUtils.isEmpty(paramsUrl)) {
				Timber.e("No headset for name " + model);
			} else if (!paramsUrl.equals("CARDBOARD_CONFIG")) {
				cardboardView.updateCardboardDeviceParams(paramsUrl.equals("BUILTIN_CARDBOARD_V1_DEVICE_PARAMS_URL")
						? CardboardDeviceParams.cardboardV1DeviceParams()
						: CardboardDeviceParams.createFromUri(Uri.parse(paramsUrl)));
			}

			moduleContainer.addModule(new InputModule(vrContext));
			
			ColladaHelper.init(this);

			// Built before playbackModule because it is a constructor argument; onSurfaceCreated
			// fills in its scenes later.
			comVRModule = new ComVRModule(this, vrContext);
			
			// create the playbackModule with the needed params
			playbackModule = new PlaybackModule(this, vrContext, cardboardView, currentExperience, controlsListener, comVRModule);
			displayModeManager.register(playbackModule.getControls());

			// gazeController becomes the vrContext reticle service; onSurfaceCreated casts that
			// service back to GazeController for the com module.
			gazeController = new GazeController(renderer.pipeline);
			vrContext.reticleService = gazeController;
			displayModeManager.register(gazeController);

			//Implement our scrollable classes and our generic renderer.
			scrollController = new ScrollRotationController(renderer.pipeline);
			renderer.scrollController = scrollController;
			displayModeManager.register(scrollController);
			
			playbackModule.setScrollController(scrollController);
			playbackModule.prepare();
			final ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
			final GestureDetector gestureDetector = new GestureDetector(this, gestureListener);
			//Need to configure an onTouchEvent from the cardboard view now that we have a renderer 
			cardboardView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// An ACTION_UP that follows an onScroll counts as a single drag interaction;
					// dragged is then cleared so the next plain tap is not counted again.
					if(event.getAction() == MotionEvent.ACTION_UP && dragged)
					{
						dragged = false;
						IDataAnalytics.Event analyticsEvent = IDataAnalytics.Event.VRViewDrag;
						playbackModule.trackInteraction();
					}
					// Every event goes to all three consumers in turn, and returning true keeps
					// the whole gesture stream coming to this listener.
					tapSequenceServerSelect.onTouchEvent(event);
					gestureDetector.onTouchEvent(event);
					scaleGestureDetector.onTouchEvent(event);
					return true;
				}
			});

			// Comparing first avoids replacing the process default on every setup.
			if (CookieHandler.getDefault() != cookieManager) {
				CookieHandler.setDefault(cookieManager);
			}

			// add modules to the container
			moduleContainer.addModule(playbackModule);

			// Attached after playbackModule is in the container, and scrollController listens to
			// orientation changes through it.
			orientationTracker = new ControlsOrientationTracker(getApplicationContext(), this.playerView);
			playbackModule.attachControls();
			displayModeManager.register(orientationTracker);
			orientationTracker.addListener(scrollController);
		}
		
	}
	
	boolean dragged = false;
	ControlsListener.Callback controlsListener = new ControlsListener.Callback() {

		@Override
		public void setVrToggled() {
			DisplayModeManager manager = displayModeManager;
			// Flips VR mode based on the view's current mode.
			manager.enableVrMode(!manager.cardboardView.getVRMode());
		}

		@Override
		public void onFullScreenClicked() {
			DisplayModeManager manager = displayModeManager;
			manager.setFullscreen(!manager.fullscreen);
		}

		@Override
		public boolean onAutoScrollClicked() {
			// Flips autoScroll and returns the new value, which onUpdate reads each frame.
			return (scrollController.autoScroll = !scrollController.autoScroll);
		}

		@Override
		public void onCloseClicked() {
			finish();
		}

		@Override
		public void onResetPositionClicked() {
			// Resets the scroll rotation, the pinch zoom level and the field of view together, so
			// the next pinch starts again from defaultZoom.
			scrollController.resetPosition();
			zoomLevel = defaultZoom;
			renderer.setFieldOfView(VRRenderer.DEFAULT_FIELD_OF_VIEW);
		}
	};

	private int pendingCount = 0;
	
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) 
		{
			// Taps do nothing in VR mode.
			if (!cardboardView.getVRMode())
			{
				boolean gazeClicked = false;
				Pipeline pipeline = renderer.pipeline;
				// Gaze clicks are tried only after the pipeline has an eye, viewport, projection
				// and state. Before that, a tap falls through to toggling the controls.
				if (pipeline.eye != null && pipeline.eye.getViewport() != null && pipeline.projectionMatrix != null && pipeline.state != null)
				{
					// A null event makes the controller click without a screen position; otherwise
					// it uses the tap location.
					if (e == null)
					{
						gazeClicked = gazeController.click();
					}
					else
					{
						gazeClicked = gazeController.click(e);
					}
				}
				// A tap that hits no gaze target counts as an interaction and toggles the playback
				// controls between hidden and shown.
				if (!gazeClicked)
				{
					IDataAnalytics.Event analyticsEvent = IDataAnalytics.Event.VRViewClick;
					playbackModule.trackInteraction();
					if (!cardboardView.getVRMode() || !comVRModule.isCarouselVisible())
					{
						if (playbackModule.getControls().visible)
						{
							playbackModule.getControls().hide(true);
						}
						else
						{
							playbackModule.getControls().show(3000);
						}
					}
				}
			}
			return true;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
		{
			// Only rotationX changes; rotationY is passed through unchanged. The drag axis and
			// sign depend on the display mode and on screenRotation 0..3.
			if (scrollController != null)
			{
				ScrollRotationController controller = scrollController;
				// The scroll direction depends on the display mode and the screen rotation
				if (controller.displayMode == IDisplayModeListener.DisplayMode.VR)
				{
					switch (controller.screenRotation) {
						case 0:
							// Example: in VR at rotation 0 with scrollSpeed 0.1 and distanceY 20,
							// rotationX falls by 2; outside VR at rotation 0 the same drag along X
							// raises it by 2.
							controller.rotationX -= controller.scrollSpeed * distanceY;
							controller.rotationTarget.setScrollRotation(controller.rotationX, controller.rotationY);
							break;
						case 1:
							controller.rotationX -= controller.scrollSpeed * distanceX;
							controller.rotationTarget.setScrollRotation(controller.rotationX, controller.rotationY);
							break;
						case 2:
							controller.rotationX += controller.scrollSpeed * distanceY;
							controller.rotationTarget.setScrollRotation(controller.rotationX, controller.rotationY);
							break;
						case 3:
							controller.rotationX += controller.scrollSpeed * distanceX;
							controller.rotationTarget.setScrollRotation(controller.rotationX, controller.rotationY);
							break;
						default:
							break;
					}
				}
				else
				{
					switch (controller.screenRotation) {
						case 0:
							controller.rotationX += controller.scrollSpeed * distanceX;
							controller.rotationTarget.setScrollRotation(controller.rotationX, controller.rotationY);
							break;
						case 1:
							controller.rotationX -= controller.scrollSpeed * distanceY;
							controller.rotationTarget.setScrollRotation(controller.rotationX, controller.rotationY);
							break;
						case 2:
							controller.rotationX += -1.0f * (controller.scrollSpeed * distanceX);
							controller.rotationTarget.setScrollRotation(controller.rotationX, controller.rotationY);
							break;
						case 3:
							controller.rotationX += controller.scrollSpeed * distanceY;
							controller.rotationTarget.setScrollRotation(controller.rotationX, controller.rotationY);
							break;
						default:
							break;
					}
				}
				// Set even when screenRotation matches no case, so the touch-up still records a
				// drag.
				dragged = true;
			}
			// Returning false reports the scroll as not consumed.
			return false;
		}
	};
	
	TapSequenceServerSelect tapSequenceServerSelect;
	private final class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Dividing by the scale factor makes spreading fingers (factor above 1) shrink the
			// field of view, which zooms in. Example: zoomLevel 1 and factor 1.25 give 0.8, so the
			// field of view is 72 degrees.
			zoomLevel = zoomLevel / detector.getScaleFactor();
			if (zoomLevel < 0.25f)
				zoomLevel = 0.25f;
			if (zoomLevel > 1f)
				zoomLevel = 1f;

			// With the clamp above, the field of view stays between 22.5 and 90 degrees.
			renderer.setFieldOfView(zoomLevel * 90.0f);
			return true;
		}
	}

	/**
	 * Switches the player to a new experience.
	 */
	public void setNewVideo(VrExperience experience) {

		// Reset the overlay module state
		if (overlayModule != null) {
			// Deactivates the overlays of the previous experience before the data changes.
			overlayModule.active = false;
		}
		
		// Change experience data
		currentExperience = experience;

		// Update the shared experience
		mShareExperienceManager.setExperience(currentExperience);

		// Images take the else branch, which uses vrPlayerModule directly; both branches therefore
		// need onSurfaceCreated to have created that module.
		if(!currentExperience.getVideoElement().getType().equals("VR360Image")) {
			// Restart playback once the surface is ready
			if (surfaceReady) {
				// The module is flagged as changed and playback is reset only when the surface
				// exists; before that, setting currentExperience is enough, because
				// onSurfaceCreated reads it.
				vrPlayerModule.experienceChanged = true;
				playbackModule.setExperience(currentExperience);
				playbackModule.reset();

				if(currentExperience.getVideoElement().getType().equals("VR360VideoAd")) {
					// An ad reruns onResume, which points playbackModule at the current media
					// player and renotifies display-mode listeners.
					onResume();
				} else {
					// The load timer starts only if it is not already counting, so a running
					// measurement is not zeroed.
					if (!loadTimerRunning) {
						loadTime = 0;
						loadTimerRunning = true;
						new StringBuilder("starting load time timer!").append(loadTime);
					}
				}
				playbackModule.play(currentExperience, vrPlayerModule.mediaPlayer);
			}

			playbackModule.setScrollController(scrollController);

			// Notify module container of experience change
			onVrExperienceUpdated();

			// Modules are notified only after onSurfaceCreated finished adding them.
			if (surfaceSetUp) {
				moduleContainer.onVrExperienceUpdated(currentExperience);
			}

			// Time events of the previous experience are dropped before the new ones are
			// registered.
			playbackModule.timeEvents.clear();

			for (EventOnTimeInVideo event : currentExperience.getVideoElement().getOnTimeInVideoList()) {
				playbackModule.timeEvents.register(event);
			}
		} else {
			// The image path shows the still on the media projection, switches the scroll
			// controller to image mode (which enables auto-scroll in onUpdate) and forces
			// fullscreen.
			vrPlayerModule.experienceChanged = true;
			vrPlayerModule.onVrExperienceUpdated(currentExperience);
			playbackModule.showImage(currentExperience, vrPlayerModule.getMediaProjection());
			scrollController.playState = PlayerState.PlayState.Image;
			playbackModule.getControls().setImageMode(true);
			displayModeManager.setFullscreen(true);
		}
	}
	
	/**
	 * Callback for when an ad is loaded.
	 * 
	 * @param adUrl The url for the ad
	 * @return This is always true
	 */
	public final boolean onAdLoaded(String adUrl)
	{
		// A null URL means no ad. Ads are stopped and the next playlist entry plays, and the
		// display mode goes back to 0 and is renotified.
		if (adUrl == null) 
		{
			stopAds();
			playlistQueue.playNext();
			displayModeManager.currentDisplayMode = 0;
			displayModeManager.notifyDisplayModeChange();
		} 
		else 
		{
			adsActive = true;
			// Builds a one-element experience of type "VR360VideoAd"; playAd and setNewVideo
			// recognise ads by that type string.
			Vr360PlayerElement playerElement = new Vr360PlayerElement();
			playerElement.setUrl(adUrl);
			playerElement.setCameraType("2D");
			playerElement.setDomeOrientation("up");
			playerElement.setCameraOrientation(new Float(0.0f));
			playerElement.setType("VR360VideoAd");
			MetaData adMetaData = new MetaData();
			adMetaData.addElement(playerElement);
			
			adExperience = new VrExperience();
			adExperience.setMetaData(adMetaData);
			
			adsFinished = true;
			// Queue the ad in front of the content
			PlaylistEntry entry = new PlaylistEntry();
			entry.setVrExperience(adExperience);
			entry.setUuid(adExperience.getUuid());
			// addFirst puts the ad ahead of the content entry, so the next playNext plays the ad
			// first.
			playlistQueue.playlist.addFirst(entry);
		}
		return true;
	}
	
	/**
	 * Needs mAdVideoPlayerModule, which exists only when onCreate saw ads requested; it also
	 * clears mAdsEnabled, so onDestroy no longer releases the module.
	 */
	public final void stopAds() 
	{
		mAdsEnabled = false;
		adsActive = false;
		adsFinished = true;
		AdVideoPlayerModule adModule = this.mAdVideoPlayerModule;
		adModule.videoPlayer.stopAd();
		adModule.cleanUpAd();
	}
	
	public final void redirectToWebPage(String link) 
	{
		// First disable the toast so it doesn't show
		for(OverlayElement overlayElement:overlayModule.elements)
		{
			if(overlayElement instanceof ToastModule) 
			{
				ToastModule toastModule = (ToastModule) overlayElement;
				toastModule.expanded = false;
				toastModule.icon.setTexture(toastModule.expanded ? toastModule.expandedTexture : toastModule.collapsedTexture);
				toastModule.hide();
				for(OverlayElement subElement:toastModule.children)
				{
					subElement.hide();
				}
			}
		}
		
		// Check the url is valid and redirect to it
		if (URLUtil.isHttpUrl(link) || URLUtil.isHttpsUrl(link)) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(link));
			startActivity(i);
		}
	}

	/**
	 * Stops playback and takes over the new intent.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		// Playback stops and rewinds to zero, and the intent is only stored; its experience is
		// read when setVRPlayerView next calls getIntent.
		if (playbackModule != null) {
			playbackModule.stop();
			playbackModule.position = 0;
		}
	
		this.setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// screenParams is reset to null on every resume and on each configuration change.
		if (renderer != null)
			renderer.screenParams = null; 


		if (this.displayModeManager.cardboardView != null) {
			this.displayModeManager.vrInitialized = true;
		}
		immersiveModeManager.updateSystemUiVisibility();
		// Before KitKat, a listener on the decor view handles system UI visibility changes through
		// SystemUiVisibilityListener.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Handler h = new Handler();
			this.immersiveModeManager.activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this.immersiveModeManager, h));
		}
		
		if (orientationTracker != null) {
			orientationTracker.onResume();
		}
		if (vrPlayerModule != null) {
			// Repoints playbackModule at the media player that vrPlayerModule currently holds.
			playbackModule.mediaPlayer = vrPlayerModule.mediaPlayer;
		}

		moduleContainer.onResume();
		
		// Notified after the modules resume, so they can all react to the current mode.
		displayModeManager.notifyDisplayModeChange();
	}

	@Override
	public void onPause() {
		super.onPause();

		if (playbackModule != null) {
			new StringBuilder("ON PAUSE ").append(playbackModule.getControls().state);
		}

		moduleContainer.onPause();
		

		// Stop sensors.
		if (orientationTracker != null) {
			// Stops the orientation sensors while paused; onResume starts them again through
			// orientationTracker.onResume.
			orientationTracker.stopTracking();
		}
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();

		if (playlistQueue != null)
		{
			playlistQueue.playlist.clear();
		}
		
		moduleContainer.onDestroy();

		// Remove GlPrograms
		GLProgramCache programCache = vrContext.programCache;
		// Releases every cached GL program and empties the cache.
		for (BaseGLProgram program : programCache.programs.values())
		{
			program.release();
		}
		programCache.programs.clear();

		if (renderer != null) 
		{
			renderer.setFieldOfView(VRRenderer.DEFAULT_FIELD_OF_VIEW);
		}
		
		if (playbackModule != null)
		{
			playbackModule.timeEvents.clear();
		}
		
		// Only while ads are still enabled; once stopAds has run, the ad module is neither
		// released nor told the content is complete.
		if(mAdsEnabled)
		{
			mAdVideoPlayerModule.release();
			//Tell the SDK that our content video is completed, so it can play any post-rolls
			if (mAdVideoPlayerModule.adsLoader != null) {
				mAdVideoPlayerModule.adsLoader.contentComplete();
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Immersive UI is reapplied when focus comes back.
		if (hasFocus) {
			immersiveModeManager.updateSystemUiVisibility();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Unlike onResume, this assumes the renderer exists.
		renderer.screenParams = null;
		
		displayModeManager.notifyDisplayModeChange();
	}

	// ----------- VR EVENTS -----------

	/**
	 * Sets up the player for the welcome video.
	 */
	public void setWelcomeVideo(VRPlayerView playerView,
			VrExperience videoSourceUrl) {
		// Repeats the renderer and controller setup of setVRPlayerView without parsing the intent,
		// configuring the headset, adding the input module or a touch listener. It pairs with
		// mShowWelcomeScreen set to true.
		this.playerView = playerView;
		this.currentExperience = videoSourceUrl;
		
		
		
		cardboardView = playerView.getCardboardView(this);
		cardboardView.setRestoreGLStateEnabled(false);

		displayModeManager.cardboardView = cardboardView;
		// instantiate the renderer
		renderer = new VRRenderer(this, this);
		displayModeManager.register(renderer);
		// set the render to the cardboard
		if (!rendererStarted) {
			cardboardView.setRenderer(renderer);
			rendererStarted = true;
		}
		this.setCardboardView(cardboardView);
		// start outside of VR mode
		cardboardView.setVRModeEnabled(false);
		// set options for cardboard
		cardboardView.setVignetteEnabled(false);
		cardboardView.setSettingsButtonEnabled(false);
		cardboardView.setAlignmentMarkerEnabled(false);

		// create the playbackModule with the needed params

		playbackModule = new PlaybackModule(this, vrContext, cardboardView, currentExperience);
		// The HUD is disabled for the welcome video.
		playbackModule.hud.enabled = false;

		gazeController = new GazeController(renderer.pipeline);
		vrContext.reticleService = gazeController;
		displayModeManager.register(gazeController);
		
		//Implement our scrollable classes and our generic renderer.
		scrollController = new ScrollRotationController(renderer.pipeline);
		renderer.scrollController = scrollController;
		displayModeManager.register(scrollController);
		playbackModule.setScrollController(scrollController);

		orientationTracker = new ControlsOrientationTracker(getApplicationContext(), this.playerView);
		playbackModule.attachControls();
		displayModeManager.register(orientationTracker);
		orientationTracker.addListener(scrollController);
		

		playbackModule.setScrollController(scrollController);

	}

	/**
	 * Builds the scene and the modules once the GL surface exists.
	 */
	@Override
	public void onSurfaceCreated() {
		// The welcome branch builds a scene whose only root node is the media projection and shows
		// the still image on it; no com, button or overlay modules are created.
		if (mShowWelcomeScreen) {
			
			
			gazeController.init(vrContext);
			this.vrPlayerModule = new VRPlayerModule(vrContext, this,
					cardboardView, playbackModule, renderer.pipeline,
					currentExperience, this.handler);
			moduleContainer.addModule(vrPlayerModule);
			playbackModule.mediaPlayer = vrPlayerModule.mediaPlayer;
			
			// surfaceReady lets later setNewVideo calls restart playback.
			if (!surfaceReady){
				surfaceReady = true;
			}

			VRPlayerModule module = vrPlayerModule;
			module.prepareWelcomeVideo();
			module.projection = module.projectionBuilder.build();
			module.scene = new Scene();
			
			module.scene.addNodeToRoot(module.projection);
			
			// runOnUiThread runs the task immediately when already on the UI thread and posts it
			// otherwise.
			runOnUiThread(new Runnable() {
				public void run() {
					playbackModule.showImage(currentExperience, vrPlayerModule.getMediaProjection());
				}
			});
		} else {
			// Captured as final so the UI-thread task below can choose between image and video.
			final String type = currentExperience.getVideoElement().getType();
			IImageLoader imager = getImageLoader();
			gazeController.init(vrContext);
			vrPlayerModule = new VRPlayerModule(vrContext, this,
					cardboardView, playbackModule, renderer.pipeline,
					currentExperience, this.handler);
			vrPlayerModule.getMediaProjection().setDisplayMode(false, VRPlayerModule.DisplayMode.STANDARD);
			moduleContainer.addModule(vrPlayerModule);
			playbackModule.mediaPlayer = vrPlayerModule.mediaPlayer;
			sceneModule = new SceneModule(this, vrContext);

			// Load the com navigation and floor scenes
			ComVRModule comModule = comVRModule;
			// Relies on setVRPlayerView having made gazeController the reticle service.
			comModule.interactiveHandler = (GazeController) comModule.vrContext.reticleService;
			comModule.mainScene = ColladaLoader.loadFromAssets(comModule.vrContext.appContext, "models/ComNavigation.DAE")
					.getDefaultScene(comModule.vrContext);
			// When the com scene fails to load, the module is still added below, but without
			// nodes, buttons or a carousel.
			if (comModule.mainScene == null) {
				Timber.e("Failed to load Com scene");
			} else {
				comModule.rootNode = comModule.mainScene.root.getNode(RIdString.comParent);
				comModule.carouselController = new CarouselController(comModule.vrContext,
						comModule.mainScene.root.findNode(RIdString.vidsParent));
				// The carousel starts on page 0.
				comModule.carouselController.setPage(0);
				ComPageController pageController = new ComPageController(comModule.vrContext, comModule, comModule.mainScene,
						comModule.activity.getDataProvider(), comModule.activity.getImageLoader(), comModule.carouselController);
				comModule.mainScene.preloadTexturesGlThread();
				comModule.overlayScene = ColladaLoader.loadFromAssets(comModule.vrContext.appContext, "models/Floor.DAE")
						.getDefaultScene(comModule.vrContext);
				if (comModule.overlayScene == null) {
					Timber.e("Failed to load Floor scene");
					// If the floor scene is missing, an empty node stands in for it. If the scene
					// loads but has no FLOOR node, fisheyeNode stays null.
					comModule.fisheyeNode = new Node();
				} else {
					comModule.fisheyeNode = comModule.overlayScene.root.findNode(RIdString.floor);
					if (comModule.fisheyeNode != null) {
						// The floor node is visible only for camera type "SP360".
						if (!comModule.activity.currentExperience.getVideoElement().getCameraType().equals("SP360")) {
							comModule.fisheyeNode.visible = false;
						} else {
							comModule.fisheyeNode.visible = true;
						}
					}
				}
				// The close button is optional, while the next and previous buttons are built from
				// nodes looked up under rootNode.
				Node closeButtonNode = comModule.mainScene.root.findNode(RIdString.btnCloseCom);
				if (closeButtonNode != null) {
					new ClickableButton(comModule.vrContext.appContext, closeButtonNode,
							"assets:///images/close_com.png", "assets:///images/close_com_over.png",
							Utilities.TimeService.getTime(Utilities.TimeService.TimeType.ExitCom),
							new ComVRModule$7(comModule));
				}
				// Registers the com scene root with the reticle service.
				comModule.vrContext.reticleService.addRootNode(comModule.mainScene.root);
				comModule.nextTrigger = new ClickableButton(comModule.vrContext.appContext,
						comModule.rootNode.findNode(RIdString.btnNextPage),
						"assets:///images/next_page.png", "assets:///images/next_page_over.png",
						Utilities.TimeService.getTime(Utilities.TimeService.TimeType.NextPage),
						new ComVRModule$1(comModule));
				comModule.previousTrigger = new ClickableButton(comModule.vrContext.appContext,
						comModule.rootNode.findNode(RIdString.btnPrevPage),
						"assets:///images/next_page.png", "assets:///images/next_page_over.png",
						Utilities.TimeService.getTime(Utilities.TimeService.TimeType.PrevPage),
						new ComVRModule$2(comModule));
				NodeHelper.hideNode(comModule.mainScene, RIdString.currentVidFrame);
				NodeHelper.hideNode(comModule.mainScene, RIdString.flooradsParent);
				NodeHelper.setBlendOn(comModule.overlayScene, RIdString.floor);
				NodeHelper.setBlendOn(comModule.mainScene, RIdString.comUiBg);
				NodeHelper.setBlendOn(comModule.mainScene, RIdString.btnPrevPage);
				NodeHelper.setBlendOn(comModule.mainScene, RIdString.btnNextPage);
				NodeHelper.setBlendOn(comModule.mainScene, RIdString.btnCloseCom);
				NodeHelper.setBlendOn(comModule.mainScene, RIdString.currentVidThumb);
				// Draw the buttons last
				comModule.rootNode.moveChildToEndOfList(RIdString.btnPrevPage);
				comModule.rootNode.moveChildToEndOfList(RIdString.btnNextPage);
				comModule.rootNode.moveChildToEndOfList(RIdString.btnCloseCom);
				ComPanelTransition panelTransition = new ComPanelTransition(comModule);
				comModule.screenView = panelTransition;
				panelTransition.panel = comModule.rootNode;
				// The page controller is off while the transition attaches to the panel and is
				// turned back on afterwards.
				pageController.setEnabled(false);
				panelTransition.attach(comModule.rootNode);
				pageController.setEnabled(true);
				panelTransition.setFloorMaterial(NodeHelper.findFirstMaterial(comModule.fisheyeNode, BaseMeshMaterial.class));
				NodeHelper.setVisible(comModule.mainScene.root.findNode(RIdString.pageCounterNode), false);
				Node highlight = comModule.mainScene.root.findNode(RIdString.currentVidThumb);
				NodeHelper.setVisible(highlight, false);
				comModule.reticleNode = highlight;
				// The com panel starts hidden.
				comModule.rootNode.visible = false;
			}
			
			moduleContainer.addModule(comVRModule);

			ButtonModule buttonModule = new ButtonModule(this, vrContext, playbackModule.getControls(), controlsListener);
			moduleContainer.addModule(buttonModule);

			OverlayResources r = new OverlayResources(this.getApplicationContext());
			overlayModule = new ItemRegistry(this, vrContext, imager, r);
			moduleContainer.addModule(overlayModule);
			this.comVRModule.itemRegistry = overlayModule;
			
			// Each call moves that module class to the end, so after these five calls they sit
			// last in exactly this order, after the VR player and button modules.
			moduleContainer.moveModuleToEndOfList(PlaybackModule.class);
			moduleContainer.moveModuleToEndOfList(ItemRegistry.class);
			moduleContainer.moveModuleToEndOfList(ComVRModule.class);
			moduleContainer.moveModuleToEndOfList(InputModule.class);
			moduleContainer.moveModuleToEndOfList(AdVideoPlayerModule.class);
			// With ads enabled, the experience-change broadcast and playback below do not happen
			// here.
			if (!mAdsEnabled) {
				moduleContainer.onVrExperienceUpdated(currentExperience);
			}

			for (EventOnTimeInVideo event : currentExperience.getVideoElement().getOnTimeInVideoList()) {
				playbackModule.timeEvents.register(event);
			}
			
			// Remove all behaviors
			BaseBehavior.clearAllBehaviors();
			
			if (!surfaceReady) {
				surfaceReady = true;
			}
			
			runOnUiThread(new Runnable() {
				public void run() {
					// The manager is marked ready only now, then the mode requested earlier (for
					// example VR from the intent extra) is applied.
					VRPlayerActivity.this.displayModeManager.currentDisplayMode = 0;
					
					// Enable display mode listeners
					DisplayModeManager manager = VRPlayerActivity.this.displayModeManager;
					manager.ready = true;
					manager.applyRequestedMode(manager.requestedDisplayMode);
					
					// Without ads, an image is shown and auto-scroll switches to image mode; a
					// video plays the next playlist entry if there is one, or the current
					// experience. With ads, nothing starts here.
					if(type.equals("VR360Image")) {
						if(!mAdsEnabled) {
							playbackModule.showImage(currentExperience, vrPlayerModule.getMediaProjection());
							scrollController.playState = PlayerState.PlayState.Image;
						}
					}
					else if(!mAdsEnabled)
					{
						playbackModule.onResume();
						if (playlistQueue.hasNext())
						{
							playlistQueue.playNext();
						}
						else
						{
							playbackModule.play(currentExperience, vrPlayerModule.mediaPlayer);
						}
					}
				}
			});

			// Set on this thread right after posting, so it can become true before the UI task
			// runs.
			surfaceSetUp = true;
		}
	}


	@Override
	public void onSurfaceChanged(int width, int height) {
		GazeRay gazeRay = gazeController.gazeRay;
		PointF point = new PointF(width, height);
		// Stores the surface width and height as the gaze ray's screen point.
		gazeRay.screenPoint.set(point);
	}

	@Override
	public void onDraw(Pipeline pipeline) {
		// Modules draw first and the gaze controller draws after them.
		moduleContainer.onDraw(pipeline);

		gazeController.onDraw(pipeline);
	}

	@Override
	public void onUpdate(Pipeline pipeline, float deltaTime) {
		
		// Auto scroll images outside of VR mode
		ScrollRotationController controller = scrollController;
		// Auto-scroll applies only outside VR and in image mode. All four rotations add the same
		// step, and it is not scaled by deltaTime, so its speed follows the frame rate. Example:
		// autoScrollSpeed 0.5 and scrollSpeed 0.2 add 0.1 to rotationX each frame.
		if (controller.autoScroll && controller.displayMode != IDisplayModeListener.DisplayMode.VR
				&& controller.playState == PlayerState.PlayState.Image)
		{
			switch (controller.screenRotation) {
				case 0:
					controller.rotationX += controller.autoScrollSpeed * controller.scrollSpeed;
					controller.rotationTarget.setScrollRotation(controller.rotationX, controller.rotationY);
					break;
				case 1:
					controller.rotationX += controller.autoScrollSpeed * controller.scrollSpeed;
					controller.rotationTarget.setScrollRotation(controller.rotationX, controller.rotationY);
					break;
				case 2:
					controller.rotationX += controller.autoScrollSpeed * controller.scrollSpeed;
					controller.rotationTarget.setScrollRotation(controller.rotationX, controller.rotationY);
					break;
				case 3:
					controller.rotationX += controller.autoScrollSpeed * controller.scrollSpeed;
					controller.rotationTarget.setScrollRotation(controller.rotationX, controller.rotationY);
					break;
				default:
					break;
			}
		}
		gazeController.onUpdate(pipeline, deltaTime);
		
		moduleContainer.onUpdate(pipeline, deltaTime);
		
		// Update the gaze direction every third frame
		GazeController gaze = gazeController;
		// Post-increment means frames 0, 3, 6 and so on update the hit test.
		if (gaze.frameCount++ % 3 == 0) {
			synchronized (gaze) {
				GazeRay gazeRay = gaze.gazeRay;
				float[] view = gazeRay.pipeline.viewMatrix;
				// In the column-major view matrix, elements 2, 6 and 10 form the camera's z axis
				// in world space; negating it gives the viewing direction.
				gazeRay.direction.set(-view[2], -view[6], -view[10]);
				// A hit marks the target as gazed. A target that was gazed and is no longer hit
				// gets onGazeLost.
				if (gaze.updateHit()) {
					gaze.target.gazed = true;
				} else if (gaze.target.gazed) {
					gaze.target.onGazeLost();
				}
			}
		}
		
		// Accumulates load time only while setNewVideo's timer is running.
		if (loadTimerRunning) {
			loadTime += deltaTime;
		}
	}

	@Override
	public void onSurfaceDestroyed() {

	}

	@Override
	public void onCardboardTrigger() {
		Timber.i("onCardboardTrigger");
	}

	/**
	 * Returns the image loader, reusing the Volley request queue of the
	 * data provider when there is one.
	 * 
	 * return IImageLoader
	 */
	public IImageLoader getImageLoader() {
		if (imageLoader == null) {
			// Built once on first call. It reuses the request queue of a VolleyDataProvider, or
			// opens a new Volley queue for any other provider.
			RequestQueue requestQueue = getDataProvider() instanceof VolleyDataProvider ? 
					((VolleyDataProvider)getDataProvider()).requestQueue : 
						Volley.newRequestQueue(getApplicationContext());
			imageLoader = new VolleyImageLoader(this.getApplicationContext(),
					requestQueue, getDataProvider());
		}
		return this.imageLoader;
	}

	/**
	 * Hook called when the experience changes.
	 */
	public void onVrExperienceUpdated()
	{
		
	}

	/**
	 * Leaves VR mode and opens the link-out page.
	 */
	public void onVrToastFinish() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Flips the current VR mode, then opens DONATE_URL, subject to the http/https
				// check in redirectToWebPage.
				controlsListener.setVrToggled();
				redirectToWebPage(DONATE_URL);
			}
		});
	}
	
	public void setIsAdSkippable(boolean isAdSkippable)
	{
		this.isAdSkippable = isAdSkippable;
	}
	
	public void setLinkOutUrl(String donateUrl) {
		DONATE_URL = donateUrl;
	}

	public void setTriggerOut(boolean bool) {
		triggerOut = bool;
	}
	
	/** 
	 * 	method for the ad event 
	 * */
	public final void showAds()
	{
		// Marks an ad as active only while ads are enabled.
		if(mAdsEnabled)
		{
			adsActive = true;
		}
	}
	
	/**
	 * Plays the next queued ad, or stops the ads and removes the ad view.
	 */
	
	public final void playAd()
	{
		// Looks at the head of the playlist without removing it: an ad entry there is played
		// through playNext, and otherwise ads stop and the ad view leaves the player view, which
		// needs mAdVideoPlayerModule.
		VrExperience exp = playlistQueue.playlist.isEmpty() ? null : playlistQueue.playlist.peek().getVrExperience(); 
		if(exp != null && exp.getVideoElement().getType().equals("VR360VideoAd"))
		{
			playlistQueue.playNext();
		}
		else
		{
			stopAds();
			playerView.removeView(mAdVideoPlayerModule.adView);
		}
	}

	public static IDataAnalytics getAnalyticsProvider() {
		return analyticsProvider;
	}

	public final void addOrientationListener(ControlsOrientationTracker.Listener listener) 
	{
		if (orientationTracker != null)
		{
			orientationTracker.addListener(listener);
		}
	}
	
	public final AdVideoPlayerModule getAdVideoPlayerModule()
	{
		return mAdVideoPlayerModule;
	}
	
	public final boolean getAdsEnabled()
	{
		return mAdsEnabled;
	}
	
	public IDataProvider getDataProvider()
	{
		if (dataProvider == null)
		{
			// Created once on first use, normally through the onCreate call that builds
			// tapSequenceServerSelect.
			dataProvider = new VolleyDataProvider(this, "nodcn");
		}
		
		return dataProvider;
	}

	public final ShareExperienceManager getShareExperienceManager() 
	{
		return mShareExperienceManager;
	}
}
