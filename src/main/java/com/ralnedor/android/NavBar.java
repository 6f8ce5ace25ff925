/*
 * Builds one horizontally scrolling row of text buttons from the shared vertical list and keeps at
 * most one vertical highlighted. Construction and resetNavBar both run fill, which rebuilds the
 * buttons and then calls paint; setChecked moves the highlight and repaints. The checked vertical
 * is a field, so it survives a rebuild and is highlighted again if its button comes back.
 */
package com.ralnedor.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Vertical;
import com.ralnedor.android.library.feedapp.VerticalList;

/**
 * The bar of verticals above the list and the article: one button a vertical, in the current
 * order and the vertical's colour, only the favourites unless the setting shows all. A tap tells
 * the listener the vertical's type. One bar serves every screen; resetNavBar() rebuilds its
 * buttons after the edition, the order or the favourites change.
 */
public class NavBar extends HorizontalScrollView {
	/**
	 * Created lazily by getNavBar and null until then, which makes resetNavBar do nothing before
	 * the first call.
	 */
	private static NavBar navBar = null;

	private final LinearLayout buttons;
	private Common.OnEventListener onNavBarListener = null;
	private Vertical.VerticalType checked = null;

	/**
	 * Later calls return the same bar whatever context they pass, so every button keeps the
	 * context of the first caller.
	 */
	public static NavBar getNavBar(Context context) {
		if (navBar == null) {
			navBar = new NavBar(context);
		}
		return navBar;
	}

	public static void resetNavBar() {
		if (navBar != null) {
			navBar.fill();
		}
	}

	private NavBar(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		buttons = new LinearLayout(context);
		addView(buttons);
		fill();
	}

	private void fill() {
		// Old buttons are removed first so that a rebuild never shows a vertical twice; the
		// listener and the checked vertical are fields and are left as they are.
		buttons.removeAllViews();
		for (final Vertical.VerticalType vt : VerticalList.verticalSequence) {
			Vertical vertical = VerticalList.get(vt);
			// With the all-verticals setting off, only favourites get a button, still in sequence
			// order: for a sequence A, B, C where only C is a favourite, the bar shows just C.
			if (!AppHuffPost.settings.isNavBarAllVerticals && !vertical.isFavorite) {
				continue;
			}
			TextView button = new TextView(getContext());
			button.setText(vertical.displayNameShort);
			// The tag holds the type so that paint can look the vertical up again for each child.
			button.setTag(vt);
			button.setGravity(Gravity.CENTER);
			button.setPadding(Common.dp(12), Common.dp(8), Common.dp(12), Common.dp(8));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The highlight changes before the listener is told, so the listener already
					// sees the bar showing the new choice.
					setChecked(vt, true);
					if (onNavBarListener != null) {
						onNavBarListener.onNotified(vt);
					}
				}
			});
			buttons.addView(button);
		}
		paint();
	}

	public void setOnNavBarListener(Common.OnEventListener onNavBarListener) {
		this.onNavBarListener = onNavBarListener;
	}

	public void setChecked(Vertical.VerticalType vt, boolean isChecked) {
		// Checking always sets vt; unchecking clears the highlight only when vt is the current
		// one, so setChecked(B, false) while A is checked leaves A highlighted.
		checked = isChecked ? vt : (checked == vt ? null : checked);
		paint();
	}

	/** The checked vertical shows white with its colour as text, the others the other way round. */
	private void paint() {
		for (int i = 0; i < buttons.getChildCount(); i++) {
			TextView button = (TextView) buttons.getChildAt(i);
			Vertical vertical = VerticalList.get((Vertical.VerticalType) button.getTag());
			// isSwitchNavBarColor picks the light colour instead of the dark one; either way, that
			// same colour is the background when the button is unchecked and the text colour when
			// it is checked.
			int color = vertical.isSwitchNavBarColor ? vertical.colorLight : vertical.colorDark;
			boolean isChecked = vertical.verticalType == checked;
			button.setBackgroundColor(isChecked ? Color.WHITE : color);
			button.setTextColor(isChecked ? color : Color.WHITE);
		}
	}
}
