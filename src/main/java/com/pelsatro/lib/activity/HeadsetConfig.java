package com.pelsatro.lib.activity;

import android.content.Context;
import android.net.Uri;

import com.google.vrtoolkit.cardboard.CardboardDeviceParams;

import java.util.LinkedHashMap;
import java.util.Set;

import timber.log.Timber;

/**
 * Contains information about the headset types
 */
public final class HeadsetConfig
{
  String[] modelNames;
  /**
   * Keeps resource order. A duplicate name replaces the URL but keeps its first position.
   */
  LinkedHashMap<String, String> configUrls = new LinkedHashMap<String, String>();

  private HeadsetConfig(Context context)
  {
    // A missing array gives id 0. getStringArray then throws, and modelNames stays empty.
    int configArrayId = context.getResources().getIdentifier("headset_configs", "array", context.getPackageName());
    try
    {
      // Read the configs from the app's string-array resource
      String[] headsetConfigs = context.getResources().getStringArray(configArrayId);
      for (String config : headsetConfigs)
      {
        // Entries of the form <headset_name>:<config_params> name the headset explicitly
        int urlOffset = config.indexOf(':');
        if (urlOffset >= 0)
        {
          configUrls.put(config.substring(0, urlOffset), "http://google.com/cardboard/cfg?p=" + config.substring(urlOffset + 1));
        }
        else
        {
          // Entries with only the parameters have to be parsed to get the headset name
          CardboardDeviceParams params = CardboardDeviceParams.createFromUri(Uri.parse("http://google.com/cardboard/cfg?p=" + config));
          if (params != null)
          {
            configUrls.put(params.getModel(), "http://google.com/cardboard/cfg?p=" + config);
          }
        }
      }
    }
    catch (Exception ex)
    {
      Timber.e("Exception parsing the headset_configs", ex);
    }

    Set<String> keys = configUrls.keySet();
    modelNames = keys.toArray(new String[keys.size()]);
  }

  static private HeadsetConfig instance = null;

  /**
   * Not synchronized. The context is used only on the first call.
   */
  public static HeadsetConfig getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new HeadsetConfig(context);
    }
    return instance;
  }
}
