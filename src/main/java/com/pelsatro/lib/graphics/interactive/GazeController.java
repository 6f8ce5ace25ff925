/*
 * Picks gaze targets by ray. findTarget gathers the directly added targets and every node's target
 * from the registered roots, then keeps the one nearest along the ray. In VR, updateHit moves the
 * GazeTracker to that target and onUpdate lets the tracker time the gaze. A touch is turned into
 * its own ray and clicks what it hits, and the reticle calls only set the public visibility and
 * gaze-time fields.
 */
package com.pelsatro.lib.graphics.interactive;

import android.view.MotionEvent;

import com.pelsatro.lib.activity.IDisplayModeListener;
import com.pelsatro.lib.graphics.cardboard.Pipeline;
import com.pelsatro.lib.graphics.cardboard.VRContext;
import com.pelsatro.lib.graphics.scene.Node;
import com.pelsatro.lib.graphics.scene.NodeTraverser;

import java.util.ArrayList;

/**
 * Finds what the gaze or a touch points at among the gaze targets of the registered scenes, and
 * clicks it: a tap outside VR, a long enough gaze in VR. The reticle itself is drawn by no one here
 * (the GL draw path is a stand-in); its state is kept.
 */
public final class GazeController implements IReticleService, IDisplayModeListener {
    /**
     * Built on the same pipeline as touchRay, so both read the same view and projection.
     */
    public final GazeRay gazeRay;
    public int frameCount;
    public final GazeTracker target = new GazeTracker();
    /**
     * Separate ray for touches, so a tap does not overwrite the gaze direction used by updateHit.
     */
    private final GazeRay touchRay;
    private final ArrayList<Node> rootNodes = new ArrayList<Node>();
    private final ArrayList<IGazeTarget> targets = new ArrayList<IGazeTarget>();
    private final NodeTraverser traverser = new NodeTraverser();
    private VRContext vrContext;
    private boolean vrMode;
    public boolean reticleVisible;
    public float reticleGazeTimeSec;

    public GazeController(Pipeline pipeline) {
        gazeRay = new GazeRay(pipeline);
        touchRay = new GazeRay(pipeline);
    }

    public void init(VRContext vrContext) {
        this.vrContext = vrContext;
    }

    /** Clicks the target under the gaze. */
    public boolean click() {
        // Uses the tracker's current target rather than a new ray test, so it clicks what the last
        // updateHit found.
        IGazeTarget hit = target.current;
        if (hit != null && hit.isClickable()) {
            hit.onClick();
            return true;
        }
        return false;
    }

    /** Clicks the target under the touch. */
    public boolean click(MotionEvent event) {
        Pipeline pipeline = gazeRay.pipeline;
        // Maps the touch to normalized device coordinates, flipping y since screen y grows
        // downward. On a 1000x800 screenPoint, a tap at (750, 200) gives x 0.5 and y 0.5.
        float x = 2f * event.getX() / gazeRay.screenPoint.x - 1f;
        float y = 1f - 2f * event.getY() / gazeRay.screenPoint.y;
        // Through the perspective back into the eye's space, then by the inverse (transposed)
        // rotation of the view into the scene's.
        float dx = x / pipeline.projectionMatrix[0];
        // projectionMatrix[0] and [5] are the perspective's x and y scales, so dividing undoes
        // them; at the default 90 degree field of view both are 1 for a square aspect.
        float dy = y / pipeline.projectionMatrix[5];
        float[] view = pipeline.viewMatrix;
        // Multiplies the eye-space ray (dx, dy, -1) by the view's rotation read across the
        // column-major rows, that is its transpose; the view's translation plays no part.
        touchRay.direction.set(view[0] * dx + view[1] * dy - view[2], view[4] * dx + view[5] * dy - view[6],
                view[8] * dx + view[9] * dy - view[10]);
        touchRay.direction.normalize();
        IGazeTarget hit = findTarget(touchRay);
        if (hit != null && hit.isClickable()) {
            hit.onClick();
            return true;
        }
        return false;
    }

    /** Points the tracker at the target under the gaze; false when there is none. */
    public boolean updateHit() {
        // A miss leaves the tracker on its previous target; the tracker's onGazeLost is what
        // clears it.
        IGazeTarget hit = findTarget(gazeRay);
        if (hit != null) {
            target.setCurrent(hit);
        }
        return hit != null;
    }

    private IGazeTarget findTarget(GazeRay ray) {
        IGazeTarget nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        // Copies the added targets before adding node targets, so the walk never grows the
        // registered list; a target reachable both ways is just tested twice.
        ArrayList<IGazeTarget> candidates = new ArrayList<IGazeTarget>(targets);
        for (Node root : rootNodes) {
            // The one traverser is reused for each root, so two findTarget calls must not overlap.
            traverser.beginTraverse(root);
            for (Node node = traverser.getNextNode(); node != null; node = traverser.getNextNode()) {
                if (node.getGazeTarget() != null) {
                    candidates.add(node.getGazeTarget());
                }
            }
        }
        for (IGazeTarget candidate : candidates) {
            float distance = candidate.getDistanceGazedAt(ray);
            // A negative distance means a miss. The strict less-than keeps the first of equally
            // near targets, with added targets ahead of scene ones.
            if (distance >= 0 && distance < nearestDistance) {
                nearest = candidate;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    public void onUpdate(Pipeline pipeline, float deltaTime) {
        // Gaze timing runs only in VR, so this class lets no gaze click fire outside it.
        if (vrMode) {
            target.update(deltaTime);
        }
    }

    public void onDraw(Pipeline pipeline) {
    }

    @Override
    public void onDisplayModeChanged(int displayMode) {
        // Any mode other than DisplayMode.VR turns gaze timing off.
        vrMode = displayMode == DisplayMode.VR;
    }

    @Override
    public void addRootNode(Node node) {
        rootNodes.add(node);
    }

    @Override
    public void removeRootNode(Node node) {
        // Removes only the first equal entry, so a root added twice is still walked once more.
        rootNodes.remove(node);
    }

    @Override
    public void addTarget(IGazeTarget gazeTarget) {
        targets.add(gazeTarget);
    }

    @Override
    public void setReticleViewState(boolean beginLoad) {
        // True shows the reticle and false hides it.
        reticleVisible = beginLoad;
    }

    @Override
    public void showReticle() {
        reticleVisible = true;
    }

    @Override
    public void showReticle(float gazeTimeInSec) {
        reticleVisible = true;
        reticleGazeTimeSec = gazeTimeInSec;
    }

    @Override
    public void hideReticleForce() {
        reticleVisible = false;
    }
}
