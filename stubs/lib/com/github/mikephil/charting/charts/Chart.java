// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.Chart): a plain view keeping the chart data; draws one bar per entry of the first data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Collections;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet>> extends View {
    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener selectionListener;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(32);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /**
     * No animation here; MPAndroidChart animates values in.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** Without a size of its own (wrap_content) a chart is 50dp on each side, as the library measures it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    private List<? extends Entry> entries() {
        return data == null || data.getDataSets().isEmpty()
                ? Collections.<Entry>emptyList() : data.getDataSetByIndex(0).getValues();
    }

    /**
     * Only the first data set is drawn, as plain bars scaled to its largest y, with no axes,
     * labels, legend or description, unlike MPAndroidChart; y values 2 and 4 in a 400 px view give
     * bars 200 and 400 px high.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        List<? extends Entry> entries = entries();
        if (data == null) {
            canvas.drawText(noDataText, 16, getHeight() / 2f, paint);
            return;
        }
        List<Integer> colors = data.getDataSetByIndex(0).getColors();
        float max = 0;
        for (Entry e : entries) max = Math.max(max, e.getY());
        float w = getWidth() / (float) Math.max(1, entries.size());
        for (int i = 0; i < entries.size(); i++) {
            float h = max > 0 ? entries.get(i).getY() / max * getHeight() : 0;
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawRect(i * w + w / 10, getHeight() - h, (i + 1) * w - w / 10, getHeight(), paint);
        }
    }

    /** A tap selects the entry whose bar is under the finger. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps map to equal slices of the width, not to the library's highlighter: with 3 entries
        // on a 300 px view, a tap at x 250 gives index 2.
        if (event.getAction() == MotionEvent.ACTION_UP && selectionListener != null) {
            List<? extends Entry> entries = entries();
            int index = (int) (event.getX() * entries.size() / Math.max(1, getWidth()));
            if (index >= 0 && index < entries.size()) {
                Entry e = entries.get(index);
                selectionListener.onValueSelected(e, new Highlight(e.getX(), e.getY(), 0));
            } else {
                selectionListener.onNothingSelected();
            }
        }
        return true;
    }
}
