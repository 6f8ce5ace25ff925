// Stand-in for ExoPlayer 1.x's Cue, under the package the player SDK shaded it into
// (com.google.android.exoplayer_pelsatro), which no registry serves: only the type is named.
package com.google.android.exoplayer_pelsatro.text;

public class Cue {
}
