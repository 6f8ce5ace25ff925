package com.pelsatro.lib.activity;

import android.content.res.Resources;

import java.util.HashMap;

/** Gives access to various boolean configuration strings from the app's resources */
public final class Configurations
{
  /** The boolean configurations that are accessible via this class */
  public enum BooleanKey
  {
    AllowControlOrientationWithUI
  }

  public static boolean defaultValue = false;

  /** Holds all of the boolean values. The map is filled by init(). */
  public static HashMap<BooleanKey, Boolean> booleanValues;

  /**
   * Resource names are this prefix plus the enum constant name.
   */
  public static String uiConfigPrefix = "pelsatro.config.ui.";

  /** Gets the boolean value of the given key. */
  public static boolean getBooleanValue(BooleanKey key)
  {
    // Unboxing throws NullPointerException if init() has not filled the map.
    return booleanValues.get(key);
  }

  /** Gets a boolean value with the given name from the resources */
  private static boolean readBooleanConfig(VRPlayerActivity activity, String name)
  {
    boolean value = defaultValue;
    // getIdentifier returns 0 for an unknown name, and getString(0) then throws the
    // NotFoundException caught below.
    try
    {
      // Load the config from the app's string resources and parse it as boolean
      String str = activity.getResources().getString(activity.getResources().getIdentifier(uiConfigPrefix + name, "string", activity.getPackageName()));
      // Any text other than "true" or "false" (case ignored) keeps defaultValue.
      if (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("false"))
      {
        value = Boolean.valueOf(str);
      }
    }
    catch (Resources.NotFoundException ex)
    {
      // A missing resource keeps the default value
    }

    return value;
  }

  /** Load all of the configurations from the resources */
  public static void init(VRPlayerActivity activity)
  {
    booleanValues = new HashMap<BooleanKey, Boolean>();
    for (BooleanKey key : BooleanKey.values())
    {
      booleanValues.put(key, readBooleanConfig(activity, key.toString()));
    }
  }
}
