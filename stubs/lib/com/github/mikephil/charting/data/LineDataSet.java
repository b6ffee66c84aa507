// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.LineDataSet): the points of one line with its fill.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float lineWidth = 1f;
    private int fillColor;
    private int fillAlpha = 85;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    /**
     * These three flags are ignored here; MPAndroidChart stores them and draws the fill, circles
     * and holes from them.
     */
    public void setDrawFilled(boolean filled) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawCircleHole(boolean enabled) {
    }
}
