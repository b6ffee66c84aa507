// Stand-in for Tencent Map (com.tencent.tencentmap.mapsdk.map.MapView): a plain view that shows the map centre as text; no tiles.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.mapsdk.raster.model.LatLng;

public class MapView extends View {
    private final TencentMap map = new TencentMap(this);
    private final UiSettings uiSettings = new UiSettings();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(32);
    }

    public TencentMap getMap() {
        return map;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Every lifecycle call is ignored, as there is no map engine to start, pause or free.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LatLng center = map.getCenter();
        if (center != null)
            canvas.drawText(center.getLatitude() + ", " + center.getLongitude(), 16, getHeight() / 2f, paint);
    }
}
