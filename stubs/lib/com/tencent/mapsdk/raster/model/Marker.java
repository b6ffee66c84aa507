// Stand-in for Tencent Map (com.tencent.mapsdk.raster.model.Marker): a marker's position and rotation.
package com.tencent.mapsdk.raster.model;

public class Marker {
    private LatLng position;
    private float rotation;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
