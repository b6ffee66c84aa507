/*
 * Writes Android log lines. The request, response and JSON helpers log at debug level and the
 * error helper at error level, all under one fixed tag with a prefix. The tagged helpers pass the
 * caller's tag and message through as they are.
 */
package com.sylevel.library.utils;

import android.util.Log;

/**
 * Log lines for network requests and tagged messages.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void logRequest(String msg) {
        Log.d(TAG, "request: " + msg);
    }

    public static void logResponse(String msg) {
        Log.d(TAG, "response: " + msg);
    }

    public static void logJson(String json) {
        Log.d(TAG, "json: " + json);
    }

    public static void logError(String msg) {
        Log.e(TAG, "error: " + msg);
    }

    /**
     * Unlike the helpers above, this adds no prefix and uses the caller's tag.
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
