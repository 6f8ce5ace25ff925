/*
 * Checked exception for API failures. The cause-only constructor uses initCause, so getMessage
 * stays null rather than repeating the cause.
 */
package com.ralnedor.android.api.rest;

public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;

    public ApiException() {
        super();
    }

    public ApiException(Throwable cause) {
        initCause(cause);
    }

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause, String message) {
        this(message);
        initCause(cause);
    }

}
