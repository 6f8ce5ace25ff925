/*
 * One-row headline widget provider; init() picks its layout and the headline size.
 */
package com.ralnedor.android;

public class HuffPostExpressWidget_4by1 extends HuffPostExpressWidget {
    @Override
    protected void init() {
        layoutID =  R.layout.widget_loaded_4by1 ;
        widgetSize = WidgetSize.headline;

    }
}
