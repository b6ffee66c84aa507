/*
 * Builds an alert dialog with two number pickers for a month and a year from 1970 to 2099. The
 * layout is inflated in the constructor, but the pickers are looked up only in build, so build or
 * buildWithDefaults must run before show, the selection getters, the listener setters and the wrap
 * setters. The month picker holds 0 to 11 and shows Chinese names, and the getters map that index
 * to either name list.
 */
package com.sylevel.library.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.sylevel.library.R;

import java.util.Calendar;

@SuppressLint("InflateParams")
public class MonthYearPicker {
    private Activity activity;
    private AlertDialog.Builder builder;
    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2099;

    private View view;
    private QNumberPicker monthPicker;
    private QNumberPicker yearPicker;
    /**
     * Both name arrays are indexed by the month picker's value, 0 for the first month through 11
     * for the last.
     */
    private static final String[] MONTH_NAMES_CN = new String[]{"一月", "二月", "三月", "四月", "五月",
            "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
    private static final String[] MONTH_NAMES_EN = new String[]{"January", "February", "March", "April", "May",
            "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Calendar month (0 to 11) and year, captured at the last build.
     */
    private int currentYear;
    private int currentMonth;

    /**
     * Set by build so that show refuses to run before the dialog exists.
     */
    private boolean built        = false;
    private android.app.AlertDialog dialog;

    public MonthYearPicker(Activity activity) {
        this.activity = activity;
        View view = activity.getLayoutInflater().inflate(R.layout.month_year_picker_view, null);
        this.view = view;
    }


    public void buildWithDefaults(DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener cancelClickListener) {
        // Passing -1 for both makes build fall back to the current month and year.
        this.build(-1, -1, onClickListener, cancelClickListener);
    }

    public void build(int startMonth, int startYear, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener cancelClickListener) {
        Calendar now = Calendar.getInstance();
        this.currentMonth = now.get(Calendar.MONTH);
        this.currentYear = now.get(Calendar.YEAR);
        // Months outside -1..11 fall back to the current month, so 12 becomes the current month;
        // -1 passes here and is replaced below.
        if (startMonth > 11 || startMonth < -1) {
            startMonth = this.currentMonth;
        }

        // A year outside 1970..2099 becomes the current year; -1 is caught here, since it is below
        // 1970.
        if (startYear < MIN_YEAR || startYear > MAX_YEAR) {
            startYear = this.currentYear;
        }

        if (startMonth == -1) {
            startMonth = this.currentMonth;
        }

        if (startYear == -1) {
            startYear = this.currentYear;
        }

        builder = new AlertDialog.Builder(activity, R.style.MyTimePick);
        builder.setView(view);
        monthPicker = (QNumberPicker) view.findViewById(R.id.monthNumberPicker);
        // The names replace the shown numbers, and the 0..11 range set below gives one value per
        // name.
        monthPicker.setDisplayedValues(MONTH_NAMES_CN);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(MONTH_NAMES_EN.length - 1);

        yearPicker = (QNumberPicker) view.findViewById(R.id.yearNumberPicker);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);

        // Start values are set after the ranges so that they fall inside them.
        monthPicker.setValue(startMonth);
        yearPicker.setValue(startYear);

        // Blocking focus on the inner fields keeps them from being typed into, so values change
        // only by scrolling.
        monthPicker.setDescendantFocusability(QNumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setDescendantFocusability(QNumberPicker.FOCUS_BLOCK_DESCENDANTS);

        builder.setTitle(activity.getString(R.string.alert_dialog_title));
        // The dialog reads no values itself; the caller's listeners run when the buttons are
        // pressed.
        builder.setPositiveButton(activity.getString(R.string.positive_button_text), onClickListener);
        builder.setNegativeButton(activity.getString(R.string.negative_button_text), cancelClickListener);

        this.built = true;
        dialog = builder.create();
    }

    public void show() {
        if (!this.built) {
            throw new IllegalStateException("Build picker before use");
        }

        dialog.show();
    }

    public int getSelectedMonth() {
        return monthPicker.getValue();
    }

    public String getSelectedMonthNameEn() {
        return MONTH_NAMES_EN[monthPicker.getValue()];
    }

    public String getSelectedMonthNameCn() {
        return MONTH_NAMES_CN[monthPicker.getValue()];
    }


    public int getSelectedYear() {
        return yearPicker.getValue();
    }

    public int getCurrentYear() {
        return this.currentYear;
    }

    public int getCurrentMonth() {
        return this.currentMonth;
    }

    public void setMonthChangeListener(NumberPicker.OnValueChangeListener listener) {
        monthPicker.setOnValueChangedListener(listener);
    }

    public void setYearChangeListener(NumberPicker.OnValueChangeListener listener) {
        yearPicker.setOnValueChangedListener(listener);
    }


    public void setMonthWrap(boolean wrap) {
        monthPicker.setWrapSelectorWheel(wrap);
    }

    public void setYearWrap(boolean wrap) {
        yearPicker.setWrapSelectorWheel(wrap);
    }

}
