// Stand-in for the Google Mobile Ads API of version 20+: an Ad Manager request with its targeting.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

public class AdManagerAdRequest {
    private final Bundle mCustomTargeting;
    private final String mContentUrl;

    private AdManagerAdRequest(Builder builder) {
        mCustomTargeting = new Bundle(builder.mCustomTargeting);
        mContentUrl = builder.mContentUrl;
    }

    public Bundle getCustomTargeting() {
        return mCustomTargeting;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public static class Builder {
        private final Bundle mCustomTargeting = new Bundle();
        private String mContentUrl;

        public Builder addCustomTargeting(String key, String value) {
            mCustomTargeting.putString(key, value);
            return this;
        }

        /** Several values of one key travel joined by commas. */
        public Builder addCustomTargeting(String key, List<String> values) {
            mCustomTargeting.putString(key, TextUtils.join(",", values));
            return this;
        }

        /**
         * Any value is taken here, even null or empty; the SDK's builder rejects a null, empty or
         * overlong URL.
         */
        public Builder setContentUrl(String contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
