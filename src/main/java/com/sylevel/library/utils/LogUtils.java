package com.sylevel.library.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App log with one tag and one level, set once through init(tag).logLevel(level). At NONE nothing
 * is written.
 */
public class LogUtils {

    private static final LogUtils settings = new LogUtils();
    private static String tag = "LogUtils";
    private static LogLevel level = LogLevel.FULL;

    public static LogUtils init(String logTag) {
        tag = logTag;
        return settings;
    }

    public LogUtils logLevel(LogLevel logLevel) {
        level = logLevel;
        return this;
    }

    private static boolean on() {
        return level != LogLevel.NONE;
    }

    public static void d(Object msg) {
        if (on()) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String subTag, Object msg) {
        if (on()) Log.d(tag, subTag + ": " + msg);
    }

    public static void e(Object msg) {
        if (on()) Log.e(tag, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        d(msg);
    }

    public static void error(Object msg) {
        e(msg);
    }

    public static void print(Object msg) {
        if (on()) Log.i(tag, String.valueOf(msg));
    }

    /** Logs JSON text indented; text that is not JSON is logged as it is. */
    public static void json(String json) {
        if (!on()) return;
        String text = json;
        try {
            String trimmed = json.trim();
            text = trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2);
        } catch (JSONException e) {
            // not JSON: logged as it is
        }
        Log.d(tag, String.valueOf(text));
    }
}
