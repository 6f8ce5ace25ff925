/*
 * Returns a new bitmap of the given size holding the source bitmap, stretched to fit, with its
 * corners clipped to an anti-aliased rounded rectangle. Both shorter overloads work out the
 * missing arguments and delegate to the four-argument roundCorners.
 */
package com.ralnedor.android.api.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapRounder {

    public static Bitmap roundCorners(Bitmap bitmap, float roundedCornerRadius, int width, int height) {
        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas dstCanvas = new Canvas(dest);

        RectF dstRect = new RectF(0, 0, width, height);

        // construct the mask
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.RED);
        // This rectangle is the mask. Only its alpha counts, because SRC_IN keeps the source's
        // colors wherever the destination is opaque.
        dstCanvas.drawRoundRect(dstRect, roundedCornerRadius, roundedCornerRadius, maskPaint);

        // mask in the source bitmap
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        maskPaint.setXfermode(new PorterDuffXfermode(mode));
        Drawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setBounds(0, 0, width, height);
        // On restore, the layer is composited back through maskPaint's SRC_IN mode, so bitmap
        // pixels survive only inside the rounded rectangle.
        dstCanvas.saveLayer(dstRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        bitmapDrawable.draw(dstCanvas);
        dstCanvas.restore();

        return dest;
    }

    public static Bitmap roundCornersByWidthRatio(Bitmap bitmap, float roundedCornerRatio, int width, int height) {
        // The radius is a fraction of the width: width 200 with ratio 10 gives a 20-pixel radius.
        float roundedCornerRadius = width / roundedCornerRatio;
        return roundCorners(bitmap, roundedCornerRadius, width, height);
    }

    public static Bitmap roundCorners(Bitmap bitmap, float roundedCornerRadius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        return roundCorners(bitmap, roundedCornerRadius, width, height);
    }
}
