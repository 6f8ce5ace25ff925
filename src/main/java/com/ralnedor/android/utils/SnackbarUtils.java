/*
 * Restyles a Snackbar before it is shown: background colour, message typeface, colour and gravity,
 * and action text colour. It also installs an empty callback in place of any callback the snackbar
 * already had.
 */
package com.ralnedor.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.SnackbarContentLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnedor.android.R;

public final class SnackbarUtils {

	public static void setParams(final Context context, final Snackbar snackbar) {
		((ViewGroup)snackbar.getView()).setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar_background));

		// The message view is looked up by id inside the snackbar view and is cast to TextView.
		TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
		textView.setTypeface(FontUtils.getOrCreateTypeFace(context.getAssets(), "Roboto-Regular"));
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		final int snackbarActionColor = Color.parseColor("#00a994");
		// Reaches the action button through the snackbar view's first child, which must be a
		// SnackbarContentLayout or the cast throws ClassCastException.
		TextView actionButton = (TextView) ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
		actionButton.setTextColor(snackbarActionColor);

		// The anonymous callback overrides no method, so showing and dismissing trigger no extra
		// handling.
		Snackbar.Callback snackbarCallback = new Snackbar.Callback() {
		};
		//this will remove default callback
		snackbar.setCallback(snackbarCallback);
	}

	public interface SnackbarDismissedCallback {
	}
}
