// Stand-in for the Cardboard SDK's (com.google.vrtoolkit.cardboard) Eye, which no registry serves:
// the per-eye parameters the renderer hands to each frame. Only the type is used so far.
package com.google.vrtoolkit.cardboard;

public class Eye {
}
