// Stand-in for Tencent Location (com.tencent.map.geolocation.TencentLocationRequest): a location request.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
