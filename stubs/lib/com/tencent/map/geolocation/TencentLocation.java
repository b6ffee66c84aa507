// Stand-in for Tencent Location (com.tencent.map.geolocation.TencentLocation): one location fix.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    float getBearing();
}
