/*
 * Four-by-four widget provider; init() picks its layout and the large size.
 */
package com.ralnedor.android;

public class HuffPostExpressWidget_4by4 extends HuffPostExpressWidget {
    @Override
    protected void init() {
        layoutID = R.layout.widget_loaded_4by4;
        widgetSize = WidgetSize.large;
    }
}
