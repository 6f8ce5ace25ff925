/*
 * Runs the in-VR carousel of experiences that appears over the video player. It shows or hides the
 * carousel root, pauses or resumes the media player around it, and each frame steps card
 * animations and updates both scenes. Display-mode and player-state changes decide when the
 * carousel opens: in VR mode, completed playback either plays the next queued item or opens the
 * carousel. playbackPending ties a newly started load to its next Playing state, which closes the
 * carousel, or to a Completed or terminal state, which resets the controller. onUpdate and onDraw
 * use the node, scene and controller fields without null checks, so these must be assigned first.
 */
package com.pelsatro.lib.vrmodules.com;

import android.opengl.Matrix;

import com.pelsatro.lib.activity.BaseVRModule;
import com.pelsatro.lib.activity.IDisplayModeListener;
import com.pelsatro.lib.activity.VRPlayerActivity;
import com.pelsatro.lib.data.IDataAnalytics;
import com.pelsatro.lib.data.model.VrExperience;
import com.pelsatro.lib.graphics.cardboard.Pipeline;
import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.interactive.GazeController;
import com.pelsatro.lib.graphics.scene.Node;
import com.pelsatro.lib.graphics.scene.NodeHelper;
import com.pelsatro.lib.graphics.scene.Scene;
import com.pelsatro.lib.graphics.scene.collada.model.visualscene.VisualScene;
import com.pelsatro.lib.helpers.ColladaHelper;
import com.pelsatro.lib.vrmodules.buttons.ClickableButton;
import com.pelsatro.lib.vrmodules.overlay.ItemRegistry;
import com.pelsatro.lib.vrmodules.overlay.OverlayElement;
import com.pelsatro.lib.vrmodules.player.PlayerListener;
import com.pelsatro.lib.vrmodules.player.PlayerNodeController;
import com.pelsatro.lib.vrmodules.player.PlayerState;

import java.util.ArrayList;

/**
 * Controller class to interact with VR experience list.
 */
public class ComVRModule extends BaseVRModule implements PlayerListener {

    public final VRPlayerActivity activity;
    public final VRContext vrContext;
    public VisualScene mainScene = null;
    public VisualScene overlayScene = null;
    public ClickableButton nextTrigger;
    public ClickableButton previousTrigger;
    public Node fisheyeNode = null;
    public Node rootNode = null;
    public Node reticleNode = null;
    public ComNavigationNode playerHost;
    public Node mediaNode;
    public PlayerNodeController screenView;
    public CarouselController carouselController = null;
    public GazeController interactiveHandler;
    public ItemRegistry itemRegistry;
    /**
     * Holds the last mode passed to onDisplayModeChanged. setPlayerState reacts to Completed only
     * while this equals VR.
     */
    private int displayMode;
    /**
     * Holds the overlay elements hidden when the carousel was rotated into view; onHide restores
     * them.
     */
    private ArrayList<OverlayElement> cachedItems;
    /**
     * Set when a new item has been requested, and cleared once that item reaches Playing,
     * Completed or a terminal state.
     */
    private boolean playbackPending = false;
    private float[] matrix = new float[16];
    PlayerState.PlayState playerState = PlayerState.PlayState.Idle;
    /**
     * Records whether the media player was playing when the carousel opened. exitVrMode resumes
     * playback only in that case.
     */
    private boolean wasPlaying = false;
    private PlayerState.GazeTimer gazeTimer = new PlayerState.GazeTimer();
    /**
     * Set by enterVrMode so that the next onUpdate, which has the pipeline and its yaw, re-aims
     * rootNode.
     */
    private boolean rotationPending = false;
    private float startX = 0f;
    private float alpha = 1f;
    private float scale = 1f;
    /**
     * Both runnables are posted through runOnUiThread, so media player start and pause run on the
     * UI thread.
     */
    private final Runnable startPlayback = new Runnable() {
        @Override
        public void run() {
            activity.playbackModule.getPlayer().mediaPlayer.start();
        }
    };
    private final Runnable pausePlayback = new Runnable() {
        @Override
        public void run() {
            activity.playbackModule.getPlayer().mediaPlayer.pause();
        }
    };

    public ComVRModule(VRPlayerActivity activity, VRContext vrContext) {
        this.activity = activity;
        this.vrContext = vrContext;
    }

    /**
     * Lets the network response listener set the private flag. It always returns true.
     */
    static boolean markPlaybackPending(ComVRModule module) {
        module.playbackPending = true;
        return true;
    }

    @Override
    public void onUpdate(Pipeline pipeline, float time) {
        // Carousel bookkeeping runs only while the root is visible. The rotation step and the
        // scene updates below run on every frame.
        if (rootNode.visible) {
            CarouselController controller = carouselController;
            // apply a queued index once the carousel is no longer locked
            if (controller.pendingIndex >= 0 && !controller.locked) {
                controller.currentIndex = controller.pendingIndex;
                controller.placeCard(controller.currentIndex, controller.cards.get(0));
                controller.placeCard(controller.currentIndex + 1, controller.cards.get(1));
                controller.pendingIndex = -1;
            }
            // A new experience from onVrExperienceUpdated is bound to the item view here, during
            // the update pass.
            if (controller.experienceChanged) {
                controller.currentItem.refresh();
                controller.itemView.bind(controller.currentItem);
                controller.experienceChanged = false;
            }
            // While the countdown is positive and the carousel is not busy, each update advances.
            // When no advance is possible, the countdown is zeroed so auto-rotation stops.
            if (controller.autoRotateCountdown > 0 && !controller.carousel.busy) {
                if (controller.canAdvance()) {
                    controller.advance();
                } else {
                    controller.autoRotateCountdown = 0;
                }
            }
            Carousel carousel = controller.carousel;
            if (carousel.hasPendingItems) {
                // Queued items are refreshed while holding the list's lock, then the list and flag
                // are cleared. This way each queued item is refreshed once.
                synchronized (carousel.pendingItems) {
                    for (ExperienceItem item : carousel.pendingItems) {
                        item.refresh();
                    }
                    carousel.pendingItems.clear();
                    carousel.hasPendingItems = false;
                }
            }
            CarouselController cardController = carouselController;
            for (int i = 0; i < cardController.cards.size(); i++) {
                CarouselCard card = cardController.cards.get(i);
                // Only cards flagged updating get their move and fade animators stepped with the
                // frame time.
                if (card.updating) {
                    card.moveAnimator.update(time);
                    card.fadeAnimator.update(time);
                }
            }
        }
        if (rotationPending) {
            rotationPending = false;
            // The angle is the head yaw in degrees plus scrollAngle, negated. For example, yaw 30
            // and scroll 10 give -40 about local Z. The matrix is reset to identity first, so
            // rotations do not add up across openings.
            float yaw = (float) Math.toDegrees(pipeline.getYaw());
            yaw += pipeline.scrollAngle;
            yaw *= -1f;
            Matrix.setIdentityM(rootNode.getModelMatrix(), 0);
            rootNode.rotateLocal(yaw, 0, 0, 1);
            if (itemRegistry != null) {
                ItemRegistry registry = itemRegistry;
                // hide visible overlay elements and remember them for restoring
                registry.activeItems = new ArrayList<>();
                for (OverlayElement element : registry.items) {
                    if (element.isVisible()) {
                        registry.activeItems.add(element);
                        element.hide();
                    }
                }
                cachedItems = registry.activeItems;
            }
            // The media node is hidden only when playback has completed.
            if (playerState == PlayerState.PlayState.Completed) {
                setNodeEnabled(mediaNode, false);
            } else {
                setNodeEnabled(mediaNode, true);
            }
        }
        screenView.update(time);
        overlayScene.update(time);
        mainScene.update(time);
    }

    private static void setNodeEnabled(Node node, boolean enabled) {
        if (node != null) {
            node.visible = enabled;
        }
    }

    @Override
    public void onDraw(Pipeline pipeline) {
        overlayScene.draw(pipeline);
        mainScene.draw(pipeline);
    }

    public final void enterVrMode() {
        // Without a root node nothing has been built, so the method returns before touching any
        // other field.
        if (rootNode == null) {
            return;
        }
        // The fade-in setup runs only when the root goes from hidden to visible. The pause,
        // rotation, reticle and timer steps below run on every call.
        if (!rootNode.visible) {
            ColladaHelper.enter();
            if (VRPlayerActivity.getAnalyticsProvider() != null) {
                VRPlayerActivity.getAnalyticsProvider();
                IDataAnalytics.Event event = IDataAnalytics.Event.EnterCom;
            }
            activity.playbackModule.getPlayer().setControlsVisible(false);

            alpha = 1f;
            screenView.setTransform(startX, alpha, scale);

            CarouselController controller = carouselController;
            // Every card starts transparent and fades to alphaForIndex(i), which also becomes its
            // target scale.
            for (int i = 0; i < controller.cards.size(); i++) {
                CarouselCard card = controller.cards.get(i);
                float targetAlpha = CarouselController.alphaForIndex(i);
                card.setAlpha(0.0F);
                card.updating = true;
                card.targetScale = targetAlpha;
                new StringBuilder("mAlpha ").append(card.alpha);
                card.fadeAnimator.animate(card.alpha, targetAlpha, card.transform);
            }
            // Clearing busy lets auto-rotation in onUpdate run again.
            controller.carousel.busy = false;
        }
        // The playing state is read before the pause is posted, so exitVrMode can tell whether to
        // resume.
        wasPlaying = activity.playbackModule.getPlayer().mediaPlayer.isPlaying();
        activity.runOnUiThread(pausePlayback);
        rotationPending = true;
        rootNode.visible = true;
        fisheyeNode.visible = true;
        reticleNode.visible = true;
        activity.playbackModule.getPlayer().setInteractive(true);
        // The reticle is shown with an infinite value, and exitVrMode removes it with
        // hideReticleForce.
        vrContext.reticleService.showReticle(Float.POSITIVE_INFINITY);
        gazeTimer.start();
        CarouselController controller = carouselController;
        controller.carousel.session.wasPlaying = wasPlaying;
        controller.currentItem.state = ExperienceItem.State.SELECTED;
        controller.carousel.showItem(controller.currentItem);
    }

    public final void exitVrMode() {
        if (rootNode == null) {
            return;
        }
        // The fade-out runs only while the root is visible. The controller reset, reticle hide and
        // timer stop run on every call.
        if (rootNode.visible) {
            ColladaHelper.exit();
            activity.playbackModule.getPlayer().setControlsVisible(true);
            if (wasPlaying) {
                activity.runOnUiThread(startPlayback);
            }

            alpha = 0f;
            screenView.animateTransform(alpha, scale, true);
            CarouselController controller = carouselController;
            // Each card fades from its current alpha to 0, with a target scale of 0.
            for (int i = 0; i < controller.cards.size(); i++) {
                CarouselCard card = controller.cards.get(i);
                card.setAlpha(card.alpha);
                card.updating = true;
                card.targetScale = 0.0F;
                card.fadeAnimator.animate(card.alpha, 0.0F, card.transform);
            }
            // Setting busy keeps onUpdate from auto-advancing while the cards fade out.
            controller.carousel.busy = true;
        }
        carouselController.reset();
        vrContext.reticleService.hideReticleForce();
        gazeTimer.stop();
    }

    @Override
    public void onHide() {
        // Restores the overlay elements that the rotation step in onUpdate hid.
        if (cachedItems != null) {
            ItemRegistry.restoreItems(cachedItems);
        }
        // The fisheye node stays visible only when the current video's camera type is FISHEYE.
        if (!activity.currentExperience.getVideoElement().getCameraType().equals("FISHEYE")) {
            fisheyeNode.visible = false;
        }
        NodeHelper.setVisible(reticleNode, false);
    }

    @Override
    public void onDestroy() {
        vrContext.reticleService.removeRootNode(((Scene) mainScene).root);
    }

    @Override
    public void onDisplayModeChanged(int displayMode) {
        this.displayMode = displayMode;
        // The carousel opens only when VR mode starts after playback has completed and the player
        // is ready. Any other change, including VR mode during playback, exits.
        if (displayMode == IDisplayModeListener.DisplayMode.VR && playerState == PlayerState.PlayState.Completed
                && activity.playbackModule.getPlayer().ready) {
            enterVrMode();
        } else {
            exitVrMode();
        }
    }


    @Override
    public void onVrExperienceUpdated(VrExperience experience) {
        CarouselController controller = carouselController;
        // The new item gets index -1 and is disabled. The flag defers binding to the item view
        // until the next onUpdate.
        controller.currentItem = new ExperienceItem(experience, controller.carousel, -1);
        controller.currentItem.enabled = false;
        controller.carousel.currentItem = controller.currentItem;
        controller.experienceChanged = true;
    }

    public final void setPlayerState(PlayerState.PlayState state) {
        playerState = state;
        // In VR mode, a Completed state with a ready player plays the next queued item if one
        // exists, and otherwise opens the carousel.
        if (displayMode == IDisplayModeListener.DisplayMode.VR && state == PlayerState.PlayState.Completed) {
            if (activity.playbackModule.getPlayer().ready) {
                if (activity.playlistQueue.hasNext()) {
                    activity.playlistQueue.playNext();
                    playbackPending = true;
                    // For images, the recursive call with Playing sees the flag set just above, so
                    // it exits the carousel if visible and clears the flag.
                    if (activity.currentExperience.getVideoElement().getType().equals("VR360Image"))
                        setPlayerState(PlayerState.PlayState.Playing);
                } else {
                    enterVrMode();
                }
            }
        }
        if (playbackPending && state == PlayerState.PlayState.Playing) {
            if (isCarouselVisible()) {
                exitVrMode();
            }
            playbackPending = false;
        }
        // A pending load that ends as Completed or terminal resets the controller. This check
        // follows the queue branch in the same call, so a Completed state that started a non-image
        // next item also resets here and clears the flag.
        if (playbackPending && (state == PlayerState.PlayState.Completed || state.terminal)) {
            carouselController.reset();
            playbackPending = false;
        }
    }

    /**
     * Returns false when the root node has not been built yet.
     */
    public final boolean isCarouselVisible() {
        return rootNode != null && rootNode.visible;
    }
}
