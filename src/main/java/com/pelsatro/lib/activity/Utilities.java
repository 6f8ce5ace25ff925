/*
 * Holds two static lookup services. TimeService reads one float timing for every pair of Speed and
 * TimeType from the app's string resources when initTimeService runs and keeps them in a nested
 * map. getTime then returns the entry for whichever Speed currentSpeed names, so initTimeService
 * has to run before any getTime call. ReticleSizeService fills a map from size names to scale
 * factors.
 */
package com.pelsatro.lib.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.Serializable;
import java.util.HashMap;

public final class Utilities {

    public final static class TimeService {

        private static SharedPreferences preferences;
        private static SharedPreferences.Editor preferencesEditor;

        /**
         * The outer map is keyed by Speed, and each inner map goes from TimeType to a Float
         * timing. After initTimeService runs there are 3 inner maps of 13 entries each.
         */
        public static HashMap<Speed , HashMap> timingsBySpeed;

        /**
         * Selects which inner map getTime reads. Assigning another Speed switches every timing at
         * once without reloading resources.
         */
        public static Speed currentSpeed = Speed.Medium;

        /**
         * Builds the resource name by joining the two enum names, so Slow with Pause looks up the
         * string resource "SlowPause" in the app package. getIdentifier returns 0 for a missing
         * name, and getString then throws Resources.NotFoundException. That case and a value that
         * is not a number both yield BACKUP_TIMING_FOR_ERROR.
         */
        private static float loadTiming(VRPlayerActivity activity, Speed speed, TimeType timeType) {
            float timing;
            String timeValueName = speed.toString() + timeType.toString();
            String timeValueStringResource;
            try {
                timeValueStringResource = activity.getResources().getString(activity.getResources().getIdentifier(
                        timeValueName, "string", activity.getPackageName()
                ));
            } catch (Resources.NotFoundException e) {
                return VRPlayerPreferences.BACKUP_TIMING_FOR_ERROR;
            }
            try {
                timing = Float.parseFloat(timeValueStringResource);
            } catch (NumberFormatException nfe) {
                timing = VRPlayerPreferences.BACKUP_TIMING_FOR_ERROR;
            }
            return timing;
        }

        public static float getTime( TimeType timeType ) {
            // The cast unboxes the stored Float. Before initTimeService has run, timingsBySpeed is
            // null and this throws NullPointerException.
            return (Float) timingsBySpeed.get(currentSpeed).get(timeType);
        }

        public static void initTimeService( VRPlayerActivity activity ) {

            // Mode 0 is Context.MODE_PRIVATE.
            preferences = activity.getSharedPreferences(
                    VRPlayerPreferences.SHARED_PREF_SETTINGS,0);

            preferencesEditor = preferences.edit();

            // A fresh map is built on each call, so calling this again reloads every timing from
            // resources.
            timingsBySpeed = new HashMap<>();

            for ( Speed speed : Speed.values() ) {

                timingsBySpeed.put(speed, new HashMap<TimeType, Float>());

                for ( TimeType time : Utilities.TimeService.TimeType.values() ) {
                    timingsBySpeed.get(speed).put( time, loadTiming(activity, speed, time));
                }

            }
        }

        public enum Speed implements Serializable {
            Slow, Medium, Fast;

            @Override
            public final String toString() {
                // Returns the constant's own name. loadTiming joins these strings into resource
                // names, so changing one changes which resource is read.
                String s = null;
                switch (this) {
                    case Slow:
                        s = "Slow";
                        break;
                    case Medium:
                        s = "Medium";
                        break;
                    case Fast:
                        s = "Fast";
                        break;
                    default:
                        break;
                }
                return s;
            }
        }

        public enum TimeType implements Serializable {
            Play, Pause, SkipForward, SkipBackward, SelectThumb, PrevPage, NextPage, EnterCom, ExitCom, VolumeCheckbox, VolumeSlider, FocusPoint, Ad;

            @Override
            public final String toString() {
                // Each name becomes the second half of a resource name in loadTiming, e.g. Fast
                // with Ad gives "FastAd".
                String s = null;
                switch (this) {
                    case Play:
                        s = "Play";
                        break;
                    case Pause:
                        s = "Pause";
                        break;
                    case SkipForward:
                        s = "SkipForward";
                        break;
                    case SkipBackward:
                        s = "SkipBackward";
                        break;
                    case SelectThumb:
                        s = "SelectThumb";
                        break;
                    case PrevPage:
                        s = "PrevPage";
                        break;
                    case NextPage:
                        s = "NextPage";
                        break;
                    case EnterCom:
                        s = "EnterCom";
                        break;
                    case ExitCom:
                        s = "ExitCom";
                        break;
                    case VolumeCheckbox:
                        s = "VolumeCheckbox";
                        break;
                    case VolumeSlider:
                        s = "VolumeSlider";
                        break;
                    case FocusPoint:
                        s = "FocusPoint";
                        break;
                    case Ad:
                        s = "Ad";
                        break;
                }
                return s;
            }
        }
    }

    public static final class ReticleSizeService {
        private static HashMap<String, Float> sizeScales;
        public static String defaultSizeName = "Medium (Default)";

        /**
         * Replaces the map on each call. defaultSizeName matches the key whose scale is 1f.
         */
        public static void initReticleSizeService () {
            sizeScales = new HashMap<>();
            sizeScales.put("Small", 0.75f);
            sizeScales.put("Medium (Default)", 1f);
            sizeScales.put("Large", 1.25f);
        }
    }
}
