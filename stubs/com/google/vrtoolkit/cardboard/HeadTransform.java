// Stand-in for the Cardboard SDK's (com.google.vrtoolkit.cardboard) HeadTransform, which no registry
// serves: the head pose of a frame. This stand-in reads no head sensors, so the head looks straight
// ahead; the player turns the view by drag instead.
package com.google.vrtoolkit.cardboard;

import android.opengl.Matrix;

public class HeadTransform {
    public void getHeadView(float[] headView, int offset) {
        Matrix.setIdentityM(headView, offset);
    }
}
