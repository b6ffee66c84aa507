// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.DataSet): a list of entries with its colours and value formatter.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.Collections;
import java.util.List;

public class DataSet<T extends Entry> implements IDataSet {
    private List<T> values;
    private List<Integer> colors = Collections.singletonList(Color.GRAY);
    private ValueFormatter valueFormatter;

    /**
     * The label is dropped here, whereas MPAndroidChart keeps it and reads it for the legend.
     */
    public DataSet(List<T> values, String label) {
        this.values = values;
    }

    @Override
    public List<T> getValues() {
        return values;
    }

    public void setValues(List<T> values) {
        this.values = values;
    }

    @Override
    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor() {
        return colors.get(0);
    }

    public void setColor(int color) {
        colors = Collections.singletonList(color);
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    @Override
    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * These four setters ignore their argument, unlike MPAndroidChart, which stores each flag for
     * drawing.
     */
    public void setDrawIcons(boolean enabled) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawHighlightIndicators(boolean enabled) {
    }
}
