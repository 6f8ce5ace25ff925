/*
 * Holds a single flag; nothing in this class writes it, so it stays false unless a deserializer
 * sets it.
 */
package com.ralnedor.android.push;

/**
 * The push backend's answer to a registration.
 */
public class HPRegistrationResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "success: " + success;
    }
}
