/*
 * Builds a scene that holds one projection node. The node's mesh is chosen from the experience's
 * camera type and textured by a MaterialTexVideo tied to the PlaybackModule. onUpdate and onDraw
 * pass each frame to that scene once it exists. The scene is built on the first experience update
 * and rebuilt only when experienceChanged is set. The module owns a MediaPlayer and releases it,
 * with the material, in onDestroy.
 */
package com.pelsatro.lib.vrmodules.vrplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;

import com.google.vrtoolkit.cardboard.CardboardView;
import com.pelsatro.lib.activity.BaseVRModule;
import com.pelsatro.lib.data.model.Vr360PlayerElement;
import com.pelsatro.lib.data.model.VrExperience;
import com.pelsatro.lib.graphics.cardboard.Pipeline;
import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.material.MaterialTexVideo;
import com.pelsatro.lib.graphics.model.Mesh;
import com.pelsatro.lib.graphics.model.Rectangle;
import com.pelsatro.lib.graphics.model.Sphere;
import com.pelsatro.lib.graphics.scene.Geometry;
import com.pelsatro.lib.graphics.scene.Node;
import com.pelsatro.lib.graphics.scene.Scene;
import com.pelsatro.lib.vrmodules.player.PlaybackModule;

/**
 * Shows the experience's picture around the viewer: the media player's video (or the image) on a
 * projection shaped by the camera type (sphere, dome or flat screen).
 */
public final class VRPlayerModule extends BaseVRModule {
    /** How the video material maps the picture: see MaterialTexVideo.setDisplayMode. */
    public static final class DisplayMode {
        public static final int DEFAULT = 0;
        /** Top half to the left eye, bottom half to the right. */
        public static final int STEREO = 1;
        /** A screen that stays in front of the viewer. */
        public static final int NEAR_SCREEN = 2;
        public static final int STANDARD = 3;

        private DisplayMode() {
        }
    }

    /**
     * The sphere radius, and also the flat screen's height and distance: the 2D screen is about
     * 17.78 by 10 units, at distance -10.
     */
    static final float RADIUS = 10f;

    private final VRContext vrContext;
    /**
     * One material is shared by every projection built; build resets its display mode each time,
     * so the last build's mode applies.
     */
    private final MaterialTexVideo mediaProjection;
    /**
     * Created with the module and released in onDestroy.
     */
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public final ProjectionBuilder projectionBuilder = new ProjectionBuilder();
    /**
     * Set from outside to force a rebuild at the next onVrExperienceUpdated, which clears it.
     */
    public boolean experienceChanged;
    public Node projection;
    public Scene scene;

    public VRPlayerModule(VRContext vrContext, Activity activity, CardboardView cardboardView, PlaybackModule playbackModule,
                          Pipeline pipeline, VrExperience experience, Handler handler) {
        this.vrContext = vrContext;
        mediaProjection = new MaterialTexVideo(vrContext, playbackModule, pipeline, handler);
        // A null experience leaves element null, so build falls back to the equirectangular
        // sphere.
        projectionBuilder.element = experience == null ? null : experience.getVideoElement();
    }

    public MaterialTexVideo getMediaProjection() {
        return mediaProjection;
    }

    /** The welcome video plays on a full sphere. */
    public void prepareWelcomeVideo() {
        projectionBuilder.element = null;
    }

    @Override
    public void onVrExperienceUpdated(VrExperience experience) {
        // Builds when there is no scene yet, and after that only when experienceChanged is set;
        // other updates keep the current projection.
        if (experienceChanged || scene == null) {
            experienceChanged = false;
            projectionBuilder.element = experience.getVideoElement();
            // The old projection and scene are replaced by fresh ones.
            projection = projectionBuilder.build();
            scene = new Scene();
            scene.addNodeToRoot(projection);
        }
    }

    @Override
    public void onUpdate(Pipeline pipeline, float deltaInSeconds) {
        if (scene != null) {
            scene.update(deltaInSeconds);
        }
    }

    @Override
    public void onDraw(Pipeline pipeline) {
        if (scene != null) {
            scene.draw(pipeline);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the shared material and the module's own player.
        mediaProjection.release();
        mediaPlayer.release();
    }

    /** Builds the projection node for a player element's camera type. */
    public final class ProjectionBuilder {
        public Vr360PlayerElement element;

        public Node build() {
            // The fallback also guarantees a non-null string, since a switch on a null String
            // throws NullPointerException.
            String cameraType = element == null || element.getCameraType() == null
                    ? Vr360PlayerElement.DISTORTION_METHOD_EQUIRECTANGULAR : element.getCameraType();
            Mesh mesh;
            int displayMode = DisplayMode.DEFAULT;
            switch (cameraType) {
                case Vr360PlayerElement.DISTORTION_METHOD_2D:
                    // A 16:9 screen whose width is RADIUS * 16 / 9 and whose height is RADIUS.
                    mesh = new Rectangle.Builder().setWidth(RADIUS * 16f / 9f).setHeight(RADIUS).setDistance(-RADIUS).build();
                    displayMode = DisplayMode.NEAR_SCREEN;
                    break;
                case Vr360PlayerElement.DISTORTION_METHOD_KODAK_SP360_DOME:
                    // Both domes use fisheye mapping and differ only in the latitude span: 0.75π
                    // here and π/2 for the 180 dome.
                    mesh = new Sphere.Builder().setRadius(RADIUS).setLatSpan(Math.PI * 0.75).setFisheyeTextureMapping()
                            .build(vrContext.appContext, cameraType);
                    break;
                case Vr360PlayerElement.DISTORTION_METHOD_180_DOME:
                    mesh = new Sphere.Builder().setRadius(RADIUS).setLatSpan(Math.PI / 2).setFisheyeTextureMapping()
                            .build(vrContext.appContext, cameraType);
                    break;
                default:
                    // The default covers equirectangular and every unknown type with a sphere of
                    // 30 latitude and 40 longitude lines; only the stereo type switches to STEREO.
                    mesh = new Sphere.Builder().setRadius(RADIUS).setLatLines(30).setLonLines(40)
                            .setEquiRectangularTextureMapping().build(vrContext.appContext, cameraType);
                    if (Vr360PlayerElement.DISTORTION_METHOD_EQUIRECTANGULAR_STEREO.equals(cameraType)) {
                        displayMode = DisplayMode.STEREO;
                    }
            }
            mediaProjection.setDisplayMode(false, displayMode);
            Node node = new Node(new Geometry(mesh, mediaProjection));
            if (element != null && element.getCameraPovAngle() != null) {
                // The POV angle turns the node about the y axis.
                node.rotateLocal(element.getCameraPovAngle(), 0f, 1f, 0f);
            }
            // "down" flips the node 180 about the x axis; putting the literal first means a null
            // orientation simply fails the test.
            if (element != null && "down".equals(element.getDomeOrientation())) {
                node.rotateLocal(180f, 1f, 0f, 0f);
            }
            return node;
        }
    }
}
