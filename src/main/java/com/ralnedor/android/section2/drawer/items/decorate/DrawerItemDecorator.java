/*
 * Pairs each kind of drawer row with a list view type id and a layout resource, and binds a
 * section to a row through decorate. Sections return the four shared instances from getDecorator.
 * The adapter inflates from getLayoutResId and reports getItemViewType, so recycled rows are
 * reused only for the same layout.
 */
package com.ralnedor.android.section2.drawer.items.decorate;

import com.ralnedor.android.R;
import com.ralnedor.android.api.util.CustomFont;
import com.ralnedor.android.section2.drawer.items.DrawerItemHolder;
import com.ralnedor.android.section2.drawer.items.DrawerSection;

public abstract class DrawerItemDecorator {
	/**
	 * The type ids 0 to 3 must be distinct and below NUM_DECORATORS. The adapter reports that
	 * constant as its view type count, and a list view requires each type to lie from 0 up to that
	 * count minus one.
	 */
	private static final int DEFAULT_ITEM_VIEW_TYPE = 1;
	private static final int MORE_ITEM_VIEW_TYPE = 3;
	private static final int PERSONAL_ITEM_VIEW_TYPE = 0;	
	private static final int SEPERATOR_ITEM_VIEW_TYPE = 2;
	
	/**
	 * Must be raised whenever a decorator with a new type id is added.
	 */
	public static final int NUM_DECORATORS = 4;

    public static final DrawerItemDecorator DEFAULT_DECORATOR = new DefaultDrawerItemDecorator(
            DrawerItemDecorator.DEFAULT_ITEM_VIEW_TYPE,
            R.layout.drawer_list_view_item);
	
	public static final DrawerItemDecorator MORE_DECORATOR = new DefaultDrawerItemDecorator(
			DrawerItemDecorator.MORE_ITEM_VIEW_TYPE,
			R.layout.drawer_list_view_item_more);

	public static final DrawerItemDecorator PERSONAL_DECORATOR = new DefaultDrawerItemDecorator(
			DrawerItemDecorator.PERSONAL_ITEM_VIEW_TYPE,
			R.layout.drawer_list_view_item_personal);
	
	public static final DrawerItemDecorator SEPERATOR_DECORATOR = new DefaultDrawerItemDecorator(
			DrawerItemDecorator.SEPERATOR_ITEM_VIEW_TYPE,
			R.layout.drawer_list_view_item_seperator);

	private final int typeId;

	private final int layoutResId;
	
	protected DrawerItemDecorator(final int typeId, final int layoutResId) {
		this.typeId = typeId;
		this.layoutResId = layoutResId;
	}

	public int getLayoutResId() {
		return layoutResId;
	}
	
	public int getItemViewType() {
		return this.typeId;
	}
	
	public abstract void decorate(final CustomFont fonts,
			final DrawerItemHolder holder, final DrawerSection section);
}
