/*
 * Error value with a status code and a message. isNetworkError decides whether users see a generic
 * string resource or the raw message.
 */
package com.ralnedor.android.data;

import android.content.Context;

import com.ralnedor.android.R;

import java.io.Serializable;

public final class DataResponseError implements Serializable {
    public final int statusCode;
    public final String message;

    private boolean isNetworkError;

    public final String getUserFacingMessage(Context context)
    {
        final String userFacingMessage;
        if (isNetworkError)
        {
            userFacingMessage = context.getString(R.string.NetworkError_ExistingContentRefresh);
        }
        else
        {
            userFacingMessage = message;
        }

        return userFacingMessage;
    }

    public DataResponseError(final int statusCode, final String message)
    {
        // Any code other than 200 counts as a network error. For example, 404 returns the resource
        // string, while 200 returns message.
        isNetworkError = statusCode != 200;
        this.statusCode = statusCode;
        this.message = message;
    }

    public DataResponseError(final String message)
    {
        // With statusCode 0, the check below always marks this as a network error, so
        // getUserFacingMessage shows the resource string instead of message.
        statusCode = 0;
        this.message = message;
        isNetworkError = statusCode != 200;
    }
}
