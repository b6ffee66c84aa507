// Stand-in for Umeng common (com.umeng.commonsdk.UMConfigure): nothing to set up.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
