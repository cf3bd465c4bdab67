/*
 * Writes debug log lines, either under a caller's tag or under the fixed tag ADX.
 */
package com.talralin.util;

import android.util.Log;

public class ADXLogUtil {

    private static final String TAG = "ADX";

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logAdapterEvent(String network, String format, String event) {
        // For example, network A, format B and event C log the line "A B: C".
        Log.d(TAG, network + " " + format + ": " + event);
    }
}
