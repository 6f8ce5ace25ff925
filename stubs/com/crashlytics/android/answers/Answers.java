// Stand-in for Crashlytics Answers (served by no registry), written from its callers in this tree: an event
// tracker that keeps the events it was told; nothing is sent.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class Answers extends Kit {
    private static final Answers instance = new Answers();
    public final List<Object> events = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public synchronized void logCustom(CustomEvent event) {
        events.add(event);
    }

    public synchronized void logContentView(ContentViewEvent event) {
        events.add(event);
    }
}
