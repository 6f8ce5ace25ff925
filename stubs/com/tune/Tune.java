// Stand-in for the Tune attribution SDK (com.tune, served by no registry), written from its callers in this tree.
// Plain: it keeps the advertiser, user id and session count it is given; nothing is measured remotely.
package com.tune;

import android.content.Context;

public class Tune {
    private static Tune instance;

    public final String advertiserId;
    public final String conversionKey;
    private String userId;
    private int sessions;

    private Tune(String advertiserId, String conversionKey) {
        this.advertiserId = advertiserId;
        this.conversionKey = conversionKey;
    }

    public static synchronized Tune init(Context context, String advertiserId, String conversionKey) {
        instance = new Tune(advertiserId, conversionKey);
        return instance;
    }

    public static synchronized Tune getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only counts here; the Tune SDK reports each measured session to its servers.
     */
    public void measureSession() {
        sessions++;
    }

    public int getSessionCount() {
        return sessions;
    }
}
