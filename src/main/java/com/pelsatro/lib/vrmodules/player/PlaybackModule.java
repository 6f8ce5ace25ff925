/*
 * Plays an experience's video through a MediaPlayer, or draws its still image, into a Surface made
 * over the SurfaceTexture that the render pipeline passes to onSurfaceTexture. Whichever of the
 * media and the texture arrives second makes the connection. On each frame, onUpdate polls the
 * playback position and feeds it to the timed events and the seek bar. Every state change goes
 * through setState, which passes it to the Controls, the scroll controller and the com module when
 * they are present. The ready flag is true only between onPrepared and a stop, error, reset or new
 * play, and it guards every MediaPlayer call that needs a prepared player.
 */
package com.pelsatro.lib.vrmodules.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.vrtoolkit.cardboard.CardboardView;
import com.pelsatro.lib.activity.BaseVRModule;
import com.pelsatro.lib.activity.IDisplayModeListener;
import com.pelsatro.lib.activity.RIdString;
import com.pelsatro.lib.activity.VRPlayerActivity;
import com.pelsatro.lib.activity.ViewHelper;
import com.pelsatro.lib.data.IImageLoader;
import com.pelsatro.lib.data.model.VrExperience;
import com.pelsatro.lib.data.model.events.EventOnTimeInVideo;
import com.pelsatro.lib.graphics.cardboard.FrameListener;
import com.pelsatro.lib.graphics.cardboard.Pipeline;
import com.pelsatro.lib.graphics.cardboard.ScrollRotationController;
import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.vrmodules.com.ComVRModule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Plays the experience: its video through the MediaPlayer, or its image, into the texture of the
 * projection (the FrameListener side), with the 2D controls over it and the events timed in the
 * video.
 */
public class PlaybackModule extends BaseVRModule implements FrameListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Milliseconds the controls stay up after show before autoHide fades them; every show restarts
     * the count.
     */
    static final int CONTROLS_SHOW_MS = 3000;

    private final VRPlayerActivity activity;
    private final ControlsListener.Callback callback;
    private final ComVRModule comVRModule;
    /**
     * Main-thread handler that Controls uses to post and cancel autoHide, so the fade always runs
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VrExperience experience;
    private ScrollRotationController scrollController;
    /**
     * Set by play and null before it; only reset calls into it without checking ready first.
     */
    public MediaPlayer mediaPlayer;
    /** Playback position in milliseconds, where a new start of the same media begins. */
    public int position;
    /**
     * Set only by onPrepared and cleared by reset, stop, play and onError; togglePlay, seekTo,
     * onUpdate, onPause and onResume do nothing while it is false.
     */
    public boolean ready;
    /**
     * Stops trackInteraction from reopening the controls; explicit show calls still work.
     */
    private boolean interactive;
    /**
     * Set by onPause only when it actually paused a playing video, so onResume restarts exactly
     * what the pause stopped and leaves a user's own pause alone.
     */
    private boolean resumePlaying;
    private SurfaceTexture surfaceTexture;
    /**
     * Made over surfaceTexture in onSurfaceTexture and released in onRelease; while null, nothing
     * can be drawn or attached.
     */
    private Surface surface;
    /**
     * Non-null means image mode, where onSurfaceTexture draws the image instead of attaching the
     * player; reset and play clear it.
     */
    private Bitmap image;
    /** The 2D controls over the picture (the player's heads-up display). */
    public final Controls hud = new Controls();
    /**
     * Callers register events here; seekTo and onUpdate advance it with the position in seconds.
     */
    public final TimeEvents timeEvents = new TimeEvents();

    public PlaybackModule(VRPlayerActivity activity, VRContext vrContext, CardboardView cardboardView,
                          VrExperience experience) {
        // With no callback and no com module, the optional buttons get no listener and states
        // reach only the controls and the scroll controller.
        this(activity, vrContext, cardboardView, experience, null, null);
    }

    public PlaybackModule(VRPlayerActivity activity, VRContext vrContext, CardboardView cardboardView,
                          VrExperience experience, ControlsListener.Callback callback, ComVRModule comVRModule) {
        this.activity = activity;
        this.experience = experience;
        // callback and comVRModule may be null, and every use checks them first.
        this.callback = callback;
        this.comVRModule = comVRModule;
    }

    public final Controls getControls() {
        return hud;
    }

    /** The module is its own player: media player, readiness and the controls' visibility. */
    public final PlaybackModule getPlayer() {
        return this;
    }

    public final void setScrollController(ScrollRotationController scrollController) {
        this.scrollController = scrollController;
    }

    /** Shows the player loading until the first picture arrives. */
    public final void prepare() {
        setState(PlayerState.PlayState.Loading);
    }

    public final void attachControls() {
        hud.attach();
    }

    /** A touch keeps the controls up for another while. */
    public final void trackInteraction() {
        // Only restarts the timer of controls already showing; hidden controls stay hidden, and
        // nothing happens while interactive.
        if (!interactive && hud.visible) {
            hud.show(CONTROLS_SHOW_MS);
        }
    }

    public final void setExperience(VrExperience experience) {
        this.experience = experience;
    }

    /**
     * Zeroing position makes the next prepare start at the beginning; MediaPlayer.reset returns
     * the player to its idle state so a new data source can be set.
     */
    public final void reset() {
        position = 0;
        ready = false;
        image = null;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        setState(PlayerState.PlayState.Loading);
    }

    public final void stop() {
        // MediaPlayer.stop is legal only on a prepared player, hence the ready check; position is
        // kept, so a later play resumes there.
        if (ready) {
            mediaPlayer.stop();
        }
        ready = false;
        setState(PlayerState.PlayState.Idle);
    }

    /**
     * play does not zero position, so onPrepared seeks the new media to the old position unless
     * reset or onCompletion has cleared it.
     */
    public final void play(VrExperience experience, MediaPlayer player) {
        this.experience = experience;
        mediaPlayer = player;
        image = null;
        ready = false;
        // setDataSource is legal only in the idle state, so the player is reset first, whether it
        // was just created or already playing.
        player.reset();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(activity, Uri.parse(experience.getVideoElement().getUrl()));
            // With no surface yet, onSurfaceTexture attaches the player when the texture arrives.
            if (surface != null) {
                player.setSurface(surface);
            }
            // Preparation runs asynchronously and continues in onPrepared, or in onError on
            // failure.
            player.prepareAsync();
            setState(PlayerState.PlayState.Loading);
        } catch (IOException | RuntimeException e) {
            setState(PlayerState.PlayState.Error);
        }
    }

    /** Loads the experience's image and draws it into the source's texture. */
    public final void showImage(VrExperience experience, VideoSource source) {
        this.experience = experience;
        // The bitmap arrives through the image loader's callbacks. If the surface isn't there yet,
        // drawImage returns early and onSurfaceTexture draws the kept image later. The media
        // player and ready are left untouched.
        activity.getImageLoader().loadImage(experience.getVideoElement().getUrl(), IImageLoader.NO_RESCALE,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        image = bitmap;
                        drawImage();
                        setState(PlayerState.PlayState.Image);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setState(PlayerState.PlayState.Error);
                    }
                });
    }

    private void drawImage() {
        if (image == null || surface == null) {
            return;
        }
        // Sizing the texture's buffer to the bitmap gives it the image's own pixel dimensions,
        // e.g. a 4096x2048 bitmap gets a 4096x2048 buffer.
        surfaceTexture.setDefaultBufferSize(image.getWidth(), image.getHeight());
        Canvas canvas = surface.lockCanvas(null);
        // A null source rect takes the whole bitmap and the destination is the whole canvas, so
        // the image fills the texture.
        canvas.drawBitmap(image, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        // Posting the canvas queues the drawn frame to the SurfaceTexture.
        surface.unlockCanvasAndPost(canvas);
    }

    public final void togglePlay() {
        // Ignored until prepared, so a tap during loading does nothing.
        if (!ready) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setState(PlayerState.PlayState.Paused);
        } else {
            mediaPlayer.start();
            setState(PlayerState.PlayState.Playing);
        }
    }

    /**
     * Updates the events and the seek bar at once rather than at the next onUpdate, which runs
     * only while playing, so a seek while paused still fires or undoes events. A seek to 90500 ms
     * passes 90.5 s to the events.
     */
    public final void seekTo(int positionMs) {
        if (ready) {
            mediaPlayer.seekTo(positionMs);
            position = positionMs;
            timeEvents.update(positionMs / 1000f);
            hud.setProgress(positionMs);
        }
    }

    /**
     * Showing starts the 3 s timer; hiding is immediate, with no fade.
     */
    public final void setControlsVisible(boolean visible) {
        if (visible) {
            hud.show(CONTROLS_SHOW_MS);
        } else {
            hud.hide(false);
        }
    }

    /** While interactive (the carousel is open), touches don't bring the controls back. */
    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * The single place a state spreads out, so the controls, the scroll controller and the com
     * module always agree.
     */
    private void setState(PlayerState.PlayState state) {
        hud.setState(state);
        if (scrollController != null) {
            scrollController.playState = state;
        }
        if (comVRModule != null) {
            comVRModule.setPlayerState(state);
        }
    }

    /**
     * Called with each new texture, and a new Surface is made every time. A loaded image wins over
     * the player, so in image mode the video is never attached.
     */
    @Override
    public void onSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        surface = new Surface(surfaceTexture);
        if (image != null) {
            drawImage();
        } else if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onRelease() {
        if (surface != null) {
            // Nulling the released surface makes drawImage and later calls skip it; the
            // SurfaceTexture reference is kept.
            surface.release();
            surface = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        ready = true;
        // The seek bar's max is the duration in ms, so positions map onto it directly.
        hud.setDuration(player.getDuration());
        // Resumes from a saved position: 42000 seeks to 0:42 before starting, while 0 starts at
        // the beginning.
        if (position > 0) {
            player.seekTo(position);
        }
        player.start();
        setState(PlayerState.PlayState.Playing);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Zeroed so the next play starts over; the Completed state reopens the controls.
        position = 0;
        setState(PlayerState.PlayState.Completed);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        ready = false;
        setState(PlayerState.PlayState.Error);
        // Returning true marks the error as handled, so the MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onUpdate(Pipeline pipeline, float deltaInSeconds) {
        // Runs every frame but reads the position only while playing, so events fire and undo only
        // through playback or seekTo.
        if (ready && mediaPlayer.isPlaying()) {
            position = mediaPlayer.getCurrentPosition();
            timeEvents.update(position / 1000f);
            hud.setProgress(position);
        }
    }

    @Override
    public void onPause() {
        // Pauses only a video that is actually playing and remembers doing so.
        if (ready && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            resumePlaying = true;
        }
    }

    @Override
    public void onResume() {
        if (resumePlaying && ready) {
            mediaPlayer.start();
        }
        // Cleared either way, so a later resume doesn't restart a video the user paused in
        // between.
        resumePlaying = false;
    }

    /** The events timed in the video: each fires when playback passes its time, and undoes when playback goes back before it. */
    public static final class TimeEvents {
        private final ArrayList<TimedEvent> events = new ArrayList<TimedEvent>();
        /**
         * Starts at -1 so an event at 0 s still fires on the first update, since -1 < 0 <= time.
         */
        private float lastTime = -1f;

        public void register(TimedEvent event) {
            events.add(event);
        }

        /**
         * Resetting lastTime lets the next update fire everything from the start again.
         */
        public void clear() {
            events.clear();
            lastTime = -1f;
        }

        /**
         * Compares each event's time with the span since the last update. Moving forward from 4.0
         * to 5.2 fires an event at 5.0. Seeking back from 12 to 3 undoes an event at 5.0 but not
         * one at 3.0, which stays triggered. Events outside the span are left alone.
         */
        void update(float time) {
            // Iterates over a copy, so an event's trigger may register or clear events without
            // breaking the loop.
            for (TimedEvent event : new ArrayList<TimedEvent>(events)) {
                if (lastTime < event.getTime() && event.getTime() <= time) {
                    event.triggerTimeEvent();
                    // An EventOnTimeInVideo also records that it was triggered.
                    if (event instanceof EventOnTimeInVideo) {
                        ((EventOnTimeInVideo) event).setTriggered(true);
                    }
                } else if (time < event.getTime() && event.getTime() <= lastTime) {
                    event.triggerTimeEventInverse();
                }
            }
            // Stored after the loop so every event in one call is compared against the same span.
            lastTime = time;
        }
    }

    /** The player's 2D controls: play/pause, seek bar with times, loading spinner and the buttons the Callback serves. */
    public final class Controls implements IDisplayModeListener, SeekBar.OnSeekBarChangeListener {
        /**
         * Tracks show and hide calls, not the view's real visibility.
         */
        public boolean visible;
        /**
         * When false, show does nothing; hide still works.
         */
        public boolean enabled = true;
        /**
         * Kept so attach can apply a state that arrived before the views existed.
         */
        public PlayerState.PlayState state = PlayerState.PlayState.Idle;
        private ViewGroup root;
        private ViewGroup spinner;
        private View playPause;
        private SeekBar progress;
        private TextView currentTime;
        private TextView totalTime;
        /**
         * Posted by show and removed by both show and hide, so only the latest show's timer can
         * run.
         */
        private final Runnable autoHide = new Runnable() {
            @Override
            public void run() {
                hide(true);
            }
        };

        /**
         * Each view is optional: an id not in the layout leaves its field null, and every later
         * use skips it. Until this runs, show and hide change no views.
         */
        void attach() {
            root = activity.playerView.getViewGroup(RIdString.controlsRoot);
            spinner = activity.playerView.getViewGroup(RIdString.loadingSpinner);
            playPause = find(RIdString.playPause);
            progress = (SeekBar) find(RIdString.progress);
            currentTime = (TextView) find(RIdString.progressTimeCurrent);
            totalTime = (TextView) find(RIdString.progressTimeTotal);
            if (playPause != null) {
                playPause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        togglePlay();
                    }
                });
            }
            if (progress != null) {
                progress.setOnSeekBarChangeListener(this);
            }
            if (callback != null) {
                // One listener serves every optional button; buttons not in the layout are
                // skipped.
                ControlsListener listener = new ControlsListener(callback);
                for (RIdString.OptionalViewId id : new RIdString.OptionalViewId[]{RIdString.goggles,
                        RIdString.fullscreen, RIdString.autoScroll, RIdString.close, RIdString.resetPosition}) {
                    View button = find(id);
                    if (button != null) {
                        button.setOnClickListener(listener);
                    }
                }
            }
            // Reapplies the state recorded while unattached.
            setState(state);
        }

        private View find(RIdString.OptionalViewId id) {
            return ViewHelper.findViewByIdString(activity, activity.playerView, id);
        }

        public void show(int durationMs) {
            if (!enabled || root == null) {
                return;
            }
            visible = true;
            // Cancelling a running fade also drops its end action, so a hide that was underway
            // won't set the root to GONE after this show. Alpha returns to 1 because the fade may
            // have stopped midway.
            root.animate().cancel();
            root.setAlpha(1f);
            root.setVisibility(View.VISIBLE);
            // Removing before posting restarts the count from now: a show 2.5 s into the previous
            // timer gives a fresh 3 s.
            handler.removeCallbacks(autoHide);
            handler.postDelayed(autoHide, durationMs);
        }

        public void hide(boolean animate) {
            // Cleared before the null check, so the flag and the timer reset even when unattached.
            visible = false;
            handler.removeCallbacks(autoHide);
            if (root == null) {
                return;
            }
            if (animate) {
                // Fades over 300 ms, then removes the root from layout.
                root.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        root.setVisibility(View.GONE);
                    }
                });
            } else {
                root.setVisibility(View.GONE);
            }
        }

        /** Images have no playback to control. */
        public void setImageMode(boolean imageMode) {
            // In image mode only the playback controls leave the layout; the other buttons stay.
            int visibility = imageMode ? View.GONE : View.VISIBLE;
            for (View view : new View[]{playPause, progress, currentTime, totalTime}) {
                if (view != null) {
                    view.setVisibility(visibility);
                }
            }
        }

        void setState(PlayerState.PlayState state) {
            this.state = state;
            if (spinner != null) {
                // The spinner shows only while Loading.
                spinner.setVisibility(state == PlayerState.PlayState.Loading ? View.VISIBLE : View.GONE);
            }
            if (playPause != null) {
                // Activated only while Playing, so the button's drawable state follows playback.
                playPause.setActivated(state == PlayerState.PlayState.Playing);
            }
            // Paused or Completed brings the controls up for 3 s; show itself returns early when
            // disabled or unattached.
            if (state == PlayerState.PlayState.Paused || state == PlayerState.PlayState.Completed) {
                show(CONTROLS_SHOW_MS);
            }
        }

        void setDuration(int durationMs) {
            if (progress != null) {
                // The max is in ms, the same unit setProgress uses.
                progress.setMax(durationMs);
            }
            if (totalTime != null) {
                totalTime.setText(format(durationMs));
            }
        }

        void setProgress(int positionMs) {
            if (progress != null) {
                progress.setProgress(positionMs);
            }
            if (currentTime != null) {
                currentTime.setText(format(positionMs));
            }
        }

        private String format(int ms) {
            // Shows minutes and seconds with no hours: 125000 ms gives "2:05" and 3725000 ms gives
            // "62:05". Locale.US keeps the digits ASCII.
            return String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60);
        }

        /** The 2D controls can't be reached in VR, where they are hidden. */
        @Override
        public void onDisplayModeChanged(int displayMode) {
            if (displayMode == DisplayMode.VR) {
                // Hides at once; other modes leave the controls as they were.
                hide(false);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // setProgress calls from onUpdate also arrive here with fromUser false. Only drags
            // seek, so playback updates don't feed back into seekTo.
            if (fromUser) {
                seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
