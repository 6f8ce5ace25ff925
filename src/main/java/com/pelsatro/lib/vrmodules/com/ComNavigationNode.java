package com.pelsatro.lib.vrmodules.com;

import com.pelsatro.lib.graphics.scene.Node;

/**
 * Node of the carousel scene that hosts the player's own panel.
 */
public final class ComNavigationNode extends Node {
}
