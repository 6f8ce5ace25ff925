// Stand-in for Crashlytics Answers (served by no registry), written from its callers in this tree.
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {
    public String contentId;
    public String contentName;

    public ContentViewEvent putContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }
}
