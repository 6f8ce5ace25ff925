package com.pelsatro.lib.graphics.cardboard;

/**
 * Render state that the renderer hands to the per-eye Pipeline; VRPlayerActivity draws a frame only
 * once it is set.
 */
public final class PipelineState {
}
