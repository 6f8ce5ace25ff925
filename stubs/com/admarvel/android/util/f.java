// Stand-in for an AdMarvel ad SDK helper (com.admarvel.android.util), an ad SDK that no registry serves:
// the network state watch that a banner request stops (h: watching). The stand-in starts none.
package com.admarvel.android.util;

public final class f {
    private static final f INSTANCE = new f();
    public boolean h;

    public static f a() {
        return INSTANCE;
    }

    public void c() {
        h = false;
    }
}
