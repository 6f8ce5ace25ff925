/*
 * Two-by-two widget provider; init() picks its layout and the small size.
 */
package com.ralnedor.android;

public class HuffPostExpressWidget_2by2 extends HuffPostExpressWidget {
    @Override
    protected void init() {
        layoutID = R.layout.widget_loaded_2by2;
        widgetSize = WidgetSize.small;
    }
}
