// Stand-in for Twitter Kit (com.twitter.sdk.android, served by no registry), written from its callers in this tree.
package com.twitter.sdk.android.core;

/** A failure answered by the service, with its error and HTTP status. */
public class TwitterApiException extends TwitterException {
    private final int errorCode;
    private final int statusCode;

    public TwitterApiException(String message, int errorCode, int statusCode) {
        super(message);
        this.errorCode = errorCode;
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
