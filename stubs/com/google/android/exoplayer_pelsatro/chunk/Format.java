// Stand-in for ExoPlayer 1.x's Format, under the package the player SDK shaded it into
// (com.google.android.exoplayer_pelsatro), which no registry serves: only the type is named.
package com.google.android.exoplayer_pelsatro.chunk;

public class Format {
}
