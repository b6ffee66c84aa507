// Stand-in for Tencent Map (com.tencent.tencentmap.mapsdk.map.UiSettings): the map's control flags.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {
    /**
     * These flags are only stored; nothing here acts on them.
     */
    private boolean scaleControlsEnabled = true;
    private boolean zoomGesturesEnabled = true;

    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
