package com.sylevel.library.utils;

import android.util.Log;

/**
 * Debug-level log lines under one tag.
 */
public class DebugLogger {

    public static void log(String msg) {
        Log.d("DebugLogger", msg);
    }
}
