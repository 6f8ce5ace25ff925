// Stand-in for app indexing (com.google.android.gms.appindexing, play-services-appindexing, served by no registry),
// written from its callers in this tree, on the served GoogleApiClient. Keeps the actions in progress; nothing is
// sent to an index.
package com.google.android.gms.appindexing;

public class Action {
    public static final String STATUS_TYPE_ACTIVE = "http://schema.org/ActiveActionStatus";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";
    public static final String STATUS_TYPE_FAILED = "http://schema.org/FailedActionStatus";

    public final String type;
    public final Thing object;
    public final String actionStatus;

    Action(Builder builder) {
        type = builder.type;
        object = builder.object;
        actionStatus = builder.actionStatus;
    }

    public static class Builder {
        final String type;
        Thing object;
        String actionStatus;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            this.actionStatus = actionStatus;
            return this;
        }

        /**
         * An action needs the thing it acts on, with a URL, as the index does.
         */
        public Action build() {
            if (object == null || object.url == null) {
                throw new IllegalArgumentException("An action needs an object with a URL");
            }
            return new Action(this);
        }
    }
}
