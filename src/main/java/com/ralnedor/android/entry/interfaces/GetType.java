/*
 * Exposes a mutable holder of three enum choices: render type, entry type and source.
 */
package com.ralnedor.android.entry.interfaces;

public interface GetType {

    AnswersType getType();

    /**
     * The fields are public and never set here, so each one starts null until it is assigned.
     */
    final class AnswersType {

        public RenderType renderType;

        public EntryType entryType;

        public From from;

        public enum EntryType {
            Single,
            Multi
        }

        public enum RenderType {
            Web,
            Native
        }

        public enum From {
            Push,
            Widget,
            Click
        }
    }


}
