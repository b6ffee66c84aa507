// Stand-in for Tencent Location (com.tencent.map.geolocation.TencentLocationListener): location callbacks.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
