/*
 * Singleton that decodes three placeholder drawables (small, square, wide) once, when it is
 * constructed. It keeps each decoded bitmap alongside its resource id in package-visible fields,
 * so callers can share the bitmaps instead of decoding them again.
 */
package com.ralnedor.android.section2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.inject.Singleton;
import com.ralnedor.android.R;

import javax.inject.Inject;

@Singleton
public class PlaceholderBitmaps {
  final Bitmap small;
  final Bitmap square;
  final Bitmap wide;

  final int smallRes;
  final int squareRes;
  final int wideRes;
  @Inject public PlaceholderBitmaps(final Resources resources) {
    smallRes = R.drawable.placeholder_small;
    squareRes = R.drawable.placeholder_square;
    wideRes = R.drawable.placeholder_wide;

    small = BitmapFactory.decodeResource(resources, smallRes);
    square = BitmapFactory.decodeResource(resources, squareRes);
    wide = BitmapFactory.decodeResource(resources, wideRes);
  }
}
