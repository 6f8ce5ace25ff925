/*
 * Static hook with no work: initialize returns at once, and the class cannot be instantiated.
 */
package com.pelsatro.lib.data.apihelper;

/**
 * Run by each VolleyDataProvider before it builds its request queue. The requests of this package
 * keep no state that needs setting up first (GsonWithCookiesRequest starts without a cookie and
 * takes one from the first response that sets it), so there is nothing to do yet.
 */
public final class ApiInitializer {
    private ApiInitializer() {
    }

    public static void initialize() {
    }
}
