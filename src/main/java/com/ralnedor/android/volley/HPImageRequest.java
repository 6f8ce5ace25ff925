/*
 * Volley's ImageRequest for a URL with a max width and height of 0, which keeps the decoded bitmap
 * at its full size, decoded as ARGB_8888 and with no listeners. The override lets code in this
 * package call parseNetworkResponse directly.
 */
package com.ralnedor.android.volley;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

/**
 * GET request for an image at its full size, parsed on the calling thread by HPVolley.
 */
public class HPImageRequest extends ImageRequest {

    public HPImageRequest(String url) {
        // With both size limits at 0, CENTER_INSIDE has no effect on the decode.
        super(url, null, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null);
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }
}
