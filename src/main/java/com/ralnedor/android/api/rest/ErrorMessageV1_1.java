/*
 * Read-only error block: hasErrors returns the status flag, with message and code describing it.
 */
package com.ralnedor.android.api.rest;

public class ErrorMessageV1_1 {
    private String message;
    private boolean status;
    private int code;
    
    public String getMessage() {
        return message;
    }

    public boolean hasErrors() {
        return status;
    }

    public int getCode() {
        return code;
    }
}
