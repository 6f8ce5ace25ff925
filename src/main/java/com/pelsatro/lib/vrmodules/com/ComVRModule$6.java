/*
 * Handles a failed request by resetting the carousel controller and showing a long toast that says
 * the video could not load. The error details are not used.
 */
package com.pelsatro.lib.vrmodules.com;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelsatro.lib.vrmodules.input.ToastMaker;

final class ComVRModule$6
    implements com.android.volley.Response.ErrorListener
{

    final ComVRModule module;

    @Override
    public void onErrorResponse(VolleyError error)
    {
        module.carouselController.reset();
        ToastMaker.makeText(module.vrContext, "Could not load video", Toast.LENGTH_LONG).show();
        return;
    }

    ComVRModule$6(ComVRModule module)
    {
        this.module = module;
    }
}
