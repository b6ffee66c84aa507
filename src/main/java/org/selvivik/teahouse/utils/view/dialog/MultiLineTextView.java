/*
 * Builds a two-line dialog menu row in code: a vertical layout holding a 16sp title whose colour
 * follows the selected state, then a 12sp grey description.
 */
package org.selvivik.teahouse.utils.view.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

/**
 * Dialog menu item with a title over a grey description; the title turns green while the item is
 * the checked one.
 */
public class MultiLineTextView extends QMUIDialogMenuItemView {

    public MultiLineTextView(Context context, String title, String description) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels by the screen density, rounded; for example, density 2.0 gives
        // 32px at the sides and 16px at the top and bottom.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The selected state must come first: a ColorStateList takes the first entry that matches,
        // and the empty set matches every state, so it has to be last, as the fallback.
        titleView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.parseColor("#2E7D5B"), Color.parseColor("#323232")}));
        TextView descriptionView = new TextView(context);
        descriptionView.setText(description);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        descriptionView.setTextColor(Color.parseColor("#939394"));
        addView(titleView);
        addView(descriptionView);
    }
}
