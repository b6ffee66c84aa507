// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.YAxis): a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    /**
     * This is ignored here, unlike MPAndroidChart, which stores the label position.
     */
    public void setPosition(YAxisLabelPosition position) {
    }

    public void setStartAtZero(boolean startAtZero) {
        if (startAtZero) setAxisMinimum(0f);
    }
}
