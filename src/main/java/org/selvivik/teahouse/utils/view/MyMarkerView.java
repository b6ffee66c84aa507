/*
 * Chart marker for a highlighted entry. The constructor adds a white, centred TextView on a fixed
 * background, padded 6dp at the sides and 3dp above and below. refreshContent writes the entry's y
 * value into that view before MarkerView handles the rest.
 */
package org.selvivik.teahouse.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.MessageFormat;

/**
 * Chart marker that shows the amount of the selected point.
 */
public class MyMarkerView extends MarkerView {

    private final TextView contentView;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setBackgroundColor(Color.parseColor("#B3000000"));
        contentView.setGravity(Gravity.CENTER);
        int padding = Math.round(6 * getResources().getDisplayMetrics().density);
        contentView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(contentView);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The 0.00 pattern always gives two decimals, so 12.5 shows as ¥12.50. The text is set
        // before calling super so that super works with the new content.
        contentView.setText("¥" + MessageFormat.format("{0,number,0.00}", e.getY()));
        super.refreshContent(e, highlight);
    }
}
