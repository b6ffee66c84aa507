// Stand-in for Tencent Location (com.tencent.map.geolocation.TencentLocationManager): no location service, so no fix is ever reported.
package com.tencent.map.geolocation;

import android.content.Context;

public class TencentLocationManager {
    private static final TencentLocationManager INSTANCE = new TencentLocationManager();

    public static TencentLocationManager getInstance(Context context) {
        return INSTANCE;
    }

    public void requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
    }

    public void removeUpdates(TencentLocationListener listener) {
    }
}
