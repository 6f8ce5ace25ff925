// Stand-in for the Cardboard SDK's (com.google.vrtoolkit.cardboard) CardboardView, which no registry
// serves. The real view is a GL surface drawn on its own thread with lens distortion; this one is a
// plain View that, while resumed, calls its StereoRenderer on the UI thread about 60 times a second:
// once per frame, then once per eye (one eye, or left and right halves of the view in VR mode).
package com.google.vrtoolkit.cardboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CardboardView extends View {
    public interface StereoRenderer {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        void onNewFrame(HeadTransform headTransform);

        void onDrawEye(Eye eye);

        void onRendererShutdown();
    }

    private static final long FRAME_MS = 16;

    private StereoRenderer renderer;
    private boolean vrMode;
    private boolean running;
    private boolean surfaceCreated;
    private int surfaceWidth = -1;
    private int surfaceHeight = -1;
    private CardboardDeviceParams deviceParams = CardboardDeviceParams.cardboardV1DeviceParams();
    private final HeadTransform headTransform = new HeadTransform();
    private final Eye monocular = new Eye(Eye.Type.MONOCULAR);
    private final Eye left = new Eye(Eye.Type.LEFT);
    private final Eye right = new Eye(Eye.Type.RIGHT);
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                drawFrame();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public CardboardView(Context context) {
        super(context);
    }

    public CardboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(StereoRenderer renderer) {
        this.renderer = renderer;
    }

    /** The stand-in draws through no GL state of its own, so there is none to restore. */
    public void setRestoreGLStateEnabled(boolean enabled) {
    }

    public void setVRModeEnabled(boolean enabled) {
        vrMode = enabled;
    }

    public boolean getVRMode() {
        return vrMode;
    }

    public void setVignetteEnabled(boolean enabled) {
    }

    /**
     * Ignored here; the SDK's view shows a settings button over the picture when this is on.
     */
    public void setSettingsButtonEnabled(boolean enabled) {
    }

    /**
     * Ignored here; the SDK's view draws a marker line between the two eyes' halves when this is
     * on.
     */
    public void setAlignmentMarkerEnabled(boolean enabled) {
    }

    public boolean updateCardboardDeviceParams(CardboardDeviceParams params) {
        if (params == null) {
            return false;
        }
        deviceParams = params;
        return true;
    }

    public CardboardDeviceParams getCardboardDeviceParams() {
        return deviceParams;
    }

    public void onResume() {
        if (!running) {
            running = true;
            post(frame);
        }
    }

    public void onPause() {
        running = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        onPause();
        if (surfaceCreated && renderer != null) {
            renderer.onRendererShutdown();
            surfaceCreated = false;
        }
        super.onDetachedFromWindow();
    }

    private void drawFrame() {
        if (renderer == null) {
            return;
        }
        if (!surfaceCreated) {
            surfaceCreated = true;
            renderer.onSurfaceCreated();
        }
        if (surfaceWidth != getWidth() || surfaceHeight != getHeight()) {
            surfaceWidth = getWidth();
            surfaceHeight = getHeight();
            renderer.onSurfaceChanged(surfaceWidth, surfaceHeight);
        }
        renderer.onNewFrame(headTransform);
        if (vrMode) {
            left.getViewport().setViewport(0, 0, surfaceWidth / 2, surfaceHeight);
            right.getViewport().setViewport(surfaceWidth / 2, 0, surfaceWidth - surfaceWidth / 2, surfaceHeight);
            renderer.onDrawEye(left);
            renderer.onDrawEye(right);
        } else {
            monocular.getViewport().setViewport(0, 0, surfaceWidth, surfaceHeight);
            renderer.onDrawEye(monocular);
        }
    }
}
