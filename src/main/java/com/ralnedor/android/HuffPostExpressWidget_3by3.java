/*
 * Three-by-three widget provider; init() picks its layout and the medium size.
 */
package com.ralnedor.android;

public class HuffPostExpressWidget_3by3 extends HuffPostExpressWidget {
    @Override
    protected void init() {
        layoutID = R.layout.widget_loaded_3by3;
        widgetSize = WidgetSize.medium;
    }
}
