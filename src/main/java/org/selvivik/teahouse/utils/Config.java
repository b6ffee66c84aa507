package org.selvivik.teahouse.utils;

import android.content.Context;

/**
 * The last duty the time filters start from, as AppPrefs keeps it.
 */
public class Config {

    public static int getLastDutyId(Context context) {
        return AppPrefs.getLastDutyId(context);
    }

    public static String getLastDutyBegin(Context context) {
        return AppPrefs.getLastDutyBegin(context);
    }

    public static String getLastDutyEnd(Context context) {
        return AppPrefs.getLastDutyEnd(context);
    }
}
