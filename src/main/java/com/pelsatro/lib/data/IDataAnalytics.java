/*
 * Declares the names used for analytics. Each Event and PlaybackMode carries the label that its
 * toString returns.
 */
package com.pelsatro.lib.data;

public interface IDataAnalytics {

    /**
     * All supported analytics events
     */
    enum Event {
        VRViewTime("VRViewTime"),
        VRViewStart("VRViewStart"),
        VRViewFirstQuartile("VRViewFirstQuartile"),
        VRViewMidpoint("VRViewMidpoint"),
        VRViewThirdQuartile("VRViewThirdQuartile"),
        VRViewComplete("VRViewComplete"),
        VRViewImpression("VRViewImpression"),
        VRViewUniqueTime("VRViewUniqueTime"),
        VRViewPlay("VRViewPlay"),
        VRViewPause("VRViewPause"),
        VRPlayerLoad("VRPlayerLoad"),
        VRPlayerRender("VRPlayerRender"),
        VRPlayerReady("VRPlayerReady"),
        VRPlayerLoadTime("VRPlayerLoadTime"),
        VRViewClick("VRViewClick"),
        VRViewDrag("VRViewDrag"),
        /**
         * Here the label differs from the constant name by a space, so code that uses toString
         * gets "Enter Com".
         */
        EnterCom("Enter Com");

        private final String mName;

        Event(String name) {
            mName = name;
        }

        /**
         * Returns the stored label rather than the constant name, so string use gives the label,
         * not the enum name.
         */
        @Override
        public final String toString() {
            return mName;
        }
    }

    /**
     * Playback modes and the labels they are reported with
     */
    enum PlaybackMode {
        /**
         * toString gives the short labels "CTP" and "ATP", not the constant names.
         */
        ClickToPlay("CTP"),
        AutoPlay("ATP");

        private final String label;

        PlaybackMode(String val) {
            label = val;
        }

        @Override
        public final String toString() {
            return label;
        }
    }
}
