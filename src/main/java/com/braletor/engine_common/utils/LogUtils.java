/*
 * Writes debug messages to the Android log under one shared tag.
 */
package com.braletor.engine_common.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "engine_common";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
