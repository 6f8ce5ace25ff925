/*
 * Turns an encoded export into text by Base64.DEFAULT decoding and then reading the bytes as
 * UTF-8.
 */
package com.ralnedor.android.api.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads a settings export. No writer of the export is in the program and its cipher is not known,
 * so the export is taken as Base64 of the UTF-8 JSON text.
 */
public class EncryptUtil {

    public static String decryptBase64(String encoded) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
