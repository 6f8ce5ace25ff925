// Stand-in for an AdMarvel ad SDK helper (com.admarvel.android.util), an ad SDK that no registry serves:
// the one object that a banner request hands the view's context (it keeps the application's).
package com.admarvel.android.util;

import android.content.Context;

public final class d {
    private static final d INSTANCE = new d();
    private Context context;

    public static d a() {
        return INSTANCE;
    }

    public static void a(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }
}
