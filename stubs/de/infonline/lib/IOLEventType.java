// Stand-in for the INFOnline measurement SDK's event types (de.infonline.lib), which no registry
// serves: the one the program logs.
package de.infonline.lib;

public enum IOLEventType {
    ViewAppeared,
}
