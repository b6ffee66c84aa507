// Stand-in for Umeng share (com.umeng.socialize.utils.DeviceConfig): the app context UMShareAPI.get keeps.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
