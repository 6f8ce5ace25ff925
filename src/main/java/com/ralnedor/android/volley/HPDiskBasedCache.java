/*
 * Volley's DiskBasedCache unchanged, plus a static helper that reads a cache file's header off a
 * stream so the caller can go on to read the content after it. Fields are read one byte at a time,
 * numbers are assembled little-endian, and a stream that ends inside the header gives an
 * EOFException.
 */
package com.ralnedor.android.volley;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Volley disk cache of HPVolley; CacheHeader lets a cache file be read past its header.
 */
public class HPDiskBasedCache extends DiskBasedCache {

    public HPDiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }

    /**
     * The header DiskBasedCache writes before the content: magic, key, etag, four times and the
     * response headers; numbers little-endian, strings as their length then UTF-8 bytes.
     */
    public static class CacheHeader {

        /** Reads the stream past the header, one byte at a time so that nothing after it is taken. */
        public static void readHeader(InputStream is) throws IOException {
            // The 4-byte magic number, read but not checked.
            read(is, 4);
            // The key, then the etag.
            skipString(is);
            skipString(is);
            // Four 8-byte time fields.
            for (int i = 0; i < 4; i++) {
                read(is, 8);
            }
            // The 4-byte count of response headers; each one is stored as a name string and a
            // value string, hence 2 * headers strings.
            long headers = read(is, 4);
            for (long i = 0; i < 2 * headers; i++) {
                skipString(is);
            }
        }

        private static long read(InputStream is, int bytes) throws IOException {
            long n = 0;
            for (int i = 0; i < bytes; i++) {
                int b = is.read();
                // A stream ending inside a field throws instead of returning a partial number.
                if (b < 0) {
                    throw new EOFException();
                }
                // Byte i goes into bits 8i and up: bytes 0x01, 0x02 give 0x0201, which is 513.
                n |= (long) b << (8 * i);
            }
            return n;
        }

        private static void skipString(InputStream is) throws IOException {
            // The string's length is an 8-byte number; its bytes are read and dropped one at a
            // time.
            long length = read(is, 8);
            for (long i = 0; i < length; i++) {
                if (is.read() < 0) {
                    throw new EOFException();
                }
            }
        }
    }
}
