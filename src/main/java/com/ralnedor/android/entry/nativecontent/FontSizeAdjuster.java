package com.ralnedor.android.entry.nativecontent;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.Preferences;
import com.ralnedor.android.utils.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;

import net.nightwhistler.htmlspanner.spans.LineHeightSpan;

/**
 * A class to handle dynamically adjusting the font sizes in a specific
 * view hierarchy, based on the user's current font preference setting
 */
public final class FontSizeAdjuster {
  /**
   * Keyed by the TextView's hashCode; the size recorded the first time a view is seen is kept on
   * later calls.
   */
  HashMap<Integer, Float> initialFontSizes = new HashMap<>();

  /**
   * Applies the current font size preference to all TextViews in a specific view hierarchy
   *
   * @param contentListItemType type of item that the outer view represents
   * @param rootView            top level view in the view hierarchy to drill down into
   */
  public final void adjust(EntryContentApiResponse.ContentListItemType contentListItemType, View rootView) {
    // Posted to AsyncUtils.handler instead of run inline, so the hierarchy is walked when the
    // handler runs, not when adjust is called.
    AsyncUtils.handler.post(new SafeRunnable() {
      @Override
      public final void safeRun() throws Throwable {
        for (View child : getAllChildren(rootView)) {
          if (child instanceof TextView) {
            TextView textView = (TextView) child;
            if (initialFontSizes.get(textView.hashCode()) == null) {
              initialFontSizes.put(textView.hashCode(), textView.getTextSize());
            }
            // Spans added by earlier adjust calls are carried over in this copy, so they can
            // still be found and removed before it is set back on the view.
            Spannable span = new SpannableString(textView.getText());
            // Only the adjuster's own span subclasses are stripped; plain RelativeSizeSpan or
            // LineHeightSpan spans from other sources stay in place.
            for (FontSizeAdjusterLineHeight lineHeight : span.getSpans(0, span.length(), FontSizeAdjusterLineHeight.class)) {
              span.removeSpan(lineHeight);
            }
            for (FontSizeAdjusterRelativeSizeSpan relativeSizeSpan : span.getSpans(0, span.length(), FontSizeAdjusterRelativeSizeSpan.class)) {
              span.removeSpan(relativeSizeSpan);
            }
            switch (Preferences.sInstance.getFontSize()) {
              case Preferences.FontSize.NORMAL:
                // The spans of earlier calls were stripped above, so NORMAL adds none.
                break;
              case Preferences.FontSize.LARGE:
                //NOTE: the AUTHOR and RECIRC_ITEM styles only use percentage based changes,
                //      other styles use line height and percentage changes.
                switch (contentListItemType) {
                  case AUTHOR:
                  case RECIRC_ITEM:
                    span.setSpan(new FontSizeAdjusterRelativeSizeSpan(1.3f), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                  default:
                    // Line height and scale come in pairs: 21 with 1.5x here, 23 with 2.0x for
                    // XLARGE. For example, 16px text at 1.5x renders at 24px.
                    span.setSpan(new FontSizeAdjusterLineHeight(21), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new FontSizeAdjusterRelativeSizeSpan(1.5f), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
                break;
              case Preferences.FontSize.XLARGE:
                //NOTE: the AUTHOR and RECIRC_ITEM styles only use percentage based changes,
                //      other styles use line height and percentage changes.
                switch (contentListItemType) {
                  case AUTHOR:
                  case RECIRC_ITEM:
                    span.setSpan(new FontSizeAdjusterRelativeSizeSpan(1.5f), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                  default:
                    span.setSpan(new FontSizeAdjusterLineHeight(23), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new FontSizeAdjusterRelativeSizeSpan(2.0f), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
                break;
            }
            textView.setText(span);
          }
        }
      }
    });
  }

  /**
   * Recursively gets all the children of a view, including the current view
   *
   * @param v view to get the children of
   * @return {@link ArrayList} of child {@link View}s
   */
  final ArrayList<View> getAllChildren(View v) {

    // A view that is not a ViewGroup comes back as a one-element list holding itself, so leaf
    // views are included in the result.
    if (!(v instanceof ViewGroup)) {
      ArrayList<View> viewArrayList = new ArrayList<View>();
      viewArrayList.add(v);
      return viewArrayList;
    }

    ArrayList<View> result = new ArrayList<View>();

    ViewGroup vg = (ViewGroup) v;
    for (int i = 0; i < vg.getChildCount(); i++) {

      View child = vg.getChildAt(i);

      ArrayList<View> viewArrayList = new ArrayList<View>();
      viewArrayList.add(v);
      viewArrayList.addAll(getAllChildren(child));

      result.addAll(viewArrayList);
    }
    return result;
  }

  /**
   * These subclasses exist so each adjust call can pick out this class's earlier spans by type.
   * RelativeSizeSpan is Parcelable, which is why the CREATOR lint check is suppressed.
   */
  @SuppressLint("ParcelCreator")
  private class FontSizeAdjusterRelativeSizeSpan extends RelativeSizeSpan {
    public FontSizeAdjusterRelativeSizeSpan(float proportion) {
      super(proportion);
    }
  }

  private class FontSizeAdjusterLineHeight extends LineHeightSpan {
    public FontSizeAdjusterLineHeight(int lineHeight) {
      super(lineHeight);
    }
  }
}
