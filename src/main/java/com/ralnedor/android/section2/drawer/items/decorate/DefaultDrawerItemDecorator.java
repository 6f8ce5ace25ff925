/*
 * Binds a section's name to the row title with a fixed size of 18, the regular sans font and no
 * ellipsizing. All four shared decorators use this class and differ only in type and layout.
 */
package com.ralnedor.android.section2.drawer.items.decorate;

import android.widget.TextView;

import com.ralnedor.android.api.util.CustomFont;
import com.ralnedor.android.section2.drawer.items.DrawerItemHolder;
import com.ralnedor.android.section2.drawer.items.DrawerSection;

public class DefaultDrawerItemDecorator extends DrawerItemDecorator {
	public DefaultDrawerItemDecorator(int typeId, int layoutResId) {
		super(typeId, layoutResId);
	}

	@Override
	public void decorate(final CustomFont fonts,
			final DrawerItemHolder holder, final DrawerSection section) {
		final TextView title = holder.txtTitle;
		
		// findViewById gives null when the inflated layout has no txtSection view, and then the
		// row is left as inflated.
		if (title != null) {
			title.setTag(section);
			final String name = section.getName();

			title.setTextSize(18);

			fonts.setFont(title, CustomFont.FontType.BENTONSANS_REGULAR);
			title.setText(name);
			title.setEllipsize(null);
		}

	}
}
