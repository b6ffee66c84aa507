package com.sylevel.library.utils;

import android.util.Log;

/**
 * Error-level log lines under one tag.
 */
public class LogUtil {

    public static void e(String msg) {
        Log.e("LogUtil", msg);
    }
}
