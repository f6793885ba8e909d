/*
 * Stand-in for the vendor's app-update service, which no package registry serves. There is no
 * update server here, so the check finds no newer version and shows nothing.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    /**
     * Empty here; the vendor's agent contacts its update service and may offer the user a newer
     * version.
     */
    public static void update(Context context) {
    }
}
