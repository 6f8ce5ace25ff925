// Stand-in for Crashlytics Answers (served by no registry), written from its callers in this tree.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
    public final String name;

    public CustomEvent(String name) {
        this.name = name;
    }
}
