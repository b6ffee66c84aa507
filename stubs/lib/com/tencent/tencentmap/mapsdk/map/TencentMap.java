// Stand-in for Tencent Map (com.tencent.tencentmap.mapsdk.map.TencentMap): keeps the centre MapView shows.
package com.tencent.tencentmap.mapsdk.map;

import android.view.View;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

public class TencentMap {
    public interface OnMapCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final View view;
    private LatLng center;

    TencentMap(View view) {
        this.view = view;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        view.invalidate();
    }

    public void setZoom(int zoom) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker();
        marker.setPosition(options.getPosition());
        return marker;
    }

    /** The map is never moved by a person, so the listener is not called. */
    public void setOnMapCameraChangeListener(OnMapCameraChangeListener listener) {
    }
}
