// Stand-in for Tencent Map (com.tencent.mapsdk.raster.model.MarkerOptions): what addMarker places.
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * The anchor is dropped; Tencent uses it to place the marker icon.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
