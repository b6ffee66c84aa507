package com.quarovia.library.view.timeselector;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date and then a time between two bounds given as "yyyy-MM-dd HH:mm:ss", and hands the
 * choice to the ResultHandler in that form (seconds 00). A time outside the bounds is moved to
 * the nearest bound; a bound that does not parse is left open.
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private final Context context;
    private final ResultHandler handler;
    private final Date start;
    private final Date end;

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        this.start = parse(startDate);
        this.end = parse(endDate);
    }

    private Date parse(String text) {
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null; // no bound on that side
        }
    }

    /** Opens the date picker on the given moment, then the time picker. */
    public void show(Date initial) {
        final Calendar picked = Calendar.getInstance();
        picked.setTime(initial);
        DatePickerDialog dateDialog = new DatePickerDialog(context, (view, year, month, day) -> {
            picked.set(year, month, day);
            new TimePickerDialog(context, (timeView, hour, minute) -> {
                picked.set(Calendar.HOUR_OF_DAY, hour);
                picked.set(Calendar.MINUTE, minute);
                picked.set(Calendar.SECOND, 0);
                Date time = picked.getTime();
                if (start != null && time.before(start)) time = start;
                if (end != null && time.after(end)) time = end;
                handler.handle(format.format(time));
            }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true).show();
        }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        if (start != null) dateDialog.getDatePicker().setMinDate(start.getTime());
        if (end != null) dateDialog.getDatePicker().setMaxDate(end.getTime());
        dateDialog.show();
    }
}
