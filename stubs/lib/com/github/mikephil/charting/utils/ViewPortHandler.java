// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils.ViewPortHandler): the chart's zoom/scroll matrix.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private final Matrix matrix = new Matrix();

    /**
     * This skips MPAndroidChart's limiting of zoom and scroll to the content area.
     */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        matrix.set(newMatrix);
        if (invalidate) chart.invalidate();
        return newMatrix;
    }
}
