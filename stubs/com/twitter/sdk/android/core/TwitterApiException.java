// Stand-in for Twitter Kit: a request that the Twitter API answered with an error.
package com.twitter.sdk.android.core;

public class TwitterApiException extends TwitterException {
    private final int statusCode;
    private final int errorCode;
    private final String errorMessage;

    public TwitterApiException(int statusCode, int errorCode, String errorMessage) {
        super(errorMessage);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
