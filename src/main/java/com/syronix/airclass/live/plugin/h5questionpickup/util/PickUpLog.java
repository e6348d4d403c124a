/*
 * Writes pick-up debug messages to the Android log under the tag PickUp; String.valueOf turns a
 * null message into the text null.
 */
package com.syronix.airclass.live.plugin.h5questionpickup.util;

import android.util.Log;

/** Log of the question pick-up. */
public final class PickUpLog {

    private PickUpLog() {
    }

    public static void log(String msg) {
        Log.d("PickUp", String.valueOf(msg));
    }
}
