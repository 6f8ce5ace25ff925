/*
 * Operations for registering scene roots and gaze targets and for showing or hiding the reticle.
 */
package com.pelsatro.lib.graphics.interactive;

import com.pelsatro.lib.graphics.scene.Node;

public interface IReticleService {
    void addRootNode(Node node);
    void removeRootNode(Node node);
    void addTarget(IGazeTarget target);
    void setReticleViewState(boolean beginLoad);
    void showReticle();
    void showReticle(float gazeTimeInSec);
    void hideReticleForce();
}
