/*
 * Holds one process-wide no-cache flag for ads, optionally read from a properties file on external
 * storage. init() reads the file at most once per process, because mInitialized is set after the
 * first call even when the file is missing or fails to load. setNoCache() can change the flag at
 * any time, and a later init() will not reread the file over it.
 */
package com.garrobex.mobile.core.ads;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

class AdConfig {
    
    private static final String TAG = AdConfig.class.getSimpleName();

    private static final String PROPERTY_DIR = "aol";
    private static final String PROPERTY_FILE_EXT = ".properties";

    /**
     * Set true by the first init() call whatever the file read's outcome, so a failed read is
     * never retried.
     */
    private static boolean mInitialized = false;

    /**
     * Stays false unless the file or setNoCache() sets it.
     */
    private static boolean mNoCache = false;

    public static void init(final String packageName) {
        if (!mInitialized) {
            initFromProperties(packageName);
        }
        mInitialized = true;
    }

    public static void setNoCache(final boolean noCache) {
        mNoCache = noCache;
    }

    public static boolean isNoCache() {
        return mNoCache;
    }

    // Reads <external storage>/aol/<packageName>.properties if it exists
    private static void initFromProperties(final String packageName) {
        FileInputStream fis = null;
        try {
            final File dir = Environment.getExternalStorageDirectory();
            final String filename = new StringBuilder(dir.getAbsolutePath()).append(File.separator)
                .append(PROPERTY_DIR)
                .append(File.separator)
                .append(packageName)
                .append(PROPERTY_FILE_EXT)
                .toString();

            final File propertyFile = new File(filename);
            // A missing file leaves the flag unchanged and logs nothing.
            if (propertyFile.exists()) {
                fis = new FileInputStream(propertyFile);
                final Properties props = new Properties();
                props.load(fis);
                
                Log.d(TAG, "Reading properties file: " + filename);
                processPropertiesFile(props);
            }
        } catch (IOException e) {
            // The path is rebuilt for the log message because the earlier filename is scoped to
            // the try block.
            final String filename = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(File.separator)
                .append(PROPERTY_DIR)
                .append(File.separator)
                .append(packageName)
                .append(PROPERTY_FILE_EXT)
                .toString();
            Log.d(TAG, "Filename:" + filename + " error:" + e.getMessage());
        } finally {
            // Closing in finally releases the stream whether or not load() threw.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) { 
                }
            }
        }

    }

    private static void processPropertiesFile(final Properties properties) {
        // Need to guard against our properties file not containing a property (not just setting it to blank)
        final String K_NO_CACHE = "ads.nocache";
        // containsKey means an absent key keeps the current value. parseBoolean yields true only
        // for "true" in any letter case, so "yes" or "1" gives false.
        if (properties.containsKey(K_NO_CACHE)) {
            final String v_ocache = properties.getProperty(K_NO_CACHE);
            mNoCache = Boolean.parseBoolean(v_ocache);
        }
    }
    
}
