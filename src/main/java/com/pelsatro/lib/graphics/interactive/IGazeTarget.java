/*
 * Contract for objects the gaze can hit, click, enter or leave.
 */
package com.pelsatro.lib.graphics.interactive;

public interface IGazeTarget {
    float getDistanceGazedAt(GazeRay gazeRay);
    void onClick();
    boolean isClickable();
    boolean isRepeatable();
    void onGazeEnter();
    void onGazeLeave();
}
