/*
 * Reads a text file from the app's assets into one string; a process-wide CssUtil instance holds a
 * cssString that starts empty.
 */
package com.ralnedor.android.utils;

import android.app.Application;

import com.fuzz.android.util.FZLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CssUtil
{
    public String cssString = "";

    public static CssUtil sInstance = new CssUtil();

    /**
     * Lines are joined with no separator, so an asset "a {" newline "}" comes back as "a {}". An
     * IOException while opening or reading is logged and gives null; the reader is closed in
     * finally, and a failure to close is only logged.
     */
    public static String getAsset(final Application context, final String assetFile) throws Exception
    {
        BufferedReader reader = null;
        try
        {
            final StringBuilder buf = new StringBuilder();
            final InputStream is = context.getAssets().open(assetFile);
            reader = new BufferedReader(new InputStreamReader(is));

            String str;
            while ((str = reader.readLine()) != null)
            {
                buf.append(str);
            }

            return buf.toString();
        }
        catch (final IOException e)
        {
            FZLog.e(CssUtil.class.getSimpleName(), "Error opening asset " + assetFile);
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (final IOException e)
                {
                    FZLog.e(CssUtil.class.getSimpleName(), "Error closing asset " + assetFile);
                }
            }
        }
        return null;
    }
}
