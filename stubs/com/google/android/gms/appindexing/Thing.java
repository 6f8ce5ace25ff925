// Stand-in for app indexing (com.google.android.gms.appindexing, play-services-appindexing, served by no registry),
// written from its callers in this tree, on the served GoogleApiClient. Keeps the actions in progress; nothing is
// sent to an index.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {
    public final String name;
    public final String description;
    public final Uri url;

    Thing(Builder builder) {
        name = builder.name;
        description = builder.description;
        url = builder.url;
    }

    public static class Builder {
        String name;
        String description;
        Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(this);
        }
    }
}
