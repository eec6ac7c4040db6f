/*
 * Stand-in for the unnamed SDK that MainApplication starts with its app key. The real SDK is
 * bundled with the published app and cannot be had; this one only keeps what it is given and
 * does no network.
 */
package com.a.a;

import android.content.Context;

public class v {
    private static Context context;
    private static String appKey;

    public static void a(Context context, String appKey) {
        v.context = context.getApplicationContext();
        v.appKey = appKey;
    }
}
