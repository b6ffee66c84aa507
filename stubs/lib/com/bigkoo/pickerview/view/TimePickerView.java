// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): one NumberPicker per chosen date/time field, starting at now.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    @Override
    protected View createContent() {
        Calendar now = Calendar.getInstance();
        LinearLayout content = new LinearLayout(options.context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) continue;
            NumberPicker picker = new NumberPicker(options.context);
            picker.setMinValue(i == 0 ? 1900 : now.getActualMinimum(FIELDS[i]));
            // Day bounds come from today's month and don't change when the month or year is
            // changed, unlike the library's wheels.
            picker.setMaxValue(i == 0 ? 2100 : now.getActualMaximum(FIELDS[i]));
            picker.setValue(now.get(FIELDS[i]));
            if (FIELDS[i] == Calendar.MONTH) picker.setFormatter(value -> String.valueOf(value + 1));
            content.addView(picker);
            pickers[i] = picker;
        }
        return content;
    }

    @Override
    protected void submit(View content) {
        Calendar date = Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++)
            if (pickers[i] != null) date.set(FIELDS[i], pickers[i].getValue());
        options.timeSelectListener.onTimeSelect(date.getTime(), content);
    }
}
