// Stand-in for Tencent Location (com.tencent.map.geolocation.TencentLocationManager): reports the device's last known fix from android.location.LocationManager.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    private final LocationManager manager;

    private TencentLocationManager(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context.getApplicationContext());
    }

    /** Reports the last GPS fix, when the device has one, on the main looper. */
    public void requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        final Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Without a cached GPS fix no callback ever comes, and a fix gives one callback per call,
        // whereas Tencent keeps sending fixes until removeUpdates.
        if (fix == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(new TencentLocation() {
            public double getLatitude() {
                return fix.getLatitude();
            }

            public double getLongitude() {
                return fix.getLongitude();
            }

            public float getBearing() {
                return fix.getBearing();
            }
        }, TencentLocation.ERROR_OK, ""));
    }

    public void removeUpdates(TencentLocationListener listener) {
    }
}
