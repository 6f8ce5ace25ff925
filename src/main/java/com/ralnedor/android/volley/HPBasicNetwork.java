/*
 * Hands the HttpStack straight to Volley's BasicNetwork and changes none of its behavior.
 */
package com.ralnedor.android.volley;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

/**
 * The Volley network of HPVolley, over an HttpStack.
 */
public class HPBasicNetwork extends BasicNetwork {

    public HPBasicNetwork(HttpStack stack) {
        super(stack);
    }
}
