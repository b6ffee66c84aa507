/*
 * Shows one month as a 7-column grid of 42 day cells under a title bar and a weekday row. The
 * month field stays on day 1 of the shown month. getCalendarAt turns a cell position into a date
 * from it, and the adapter binds each cell from that date: days outside the month are greyed,
 * today is bold, and days in recordDays are circled. The previous and next buttons shift the
 * month, clear the marks and notify the OnTimeChangeListener; setRecordSet can then mark the new
 * month's days.
 */
package org.selvivik.teahouse.utils.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevel.library.view.refresh.RecyclerItemListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Month calendar: a title with previous/next month buttons over six weeks of day cells, Sunday
 * first. Days in the record set are marked. Cell taps go to the item listener with the cell
 * position (see getCalendarAt); a month change goes to the OnTimeChangeListener.
 */
public class CalendarView extends LinearLayout {

    /**
     * Six rows of seven cover any month: a 31-day month that starts on Saturday needs 6 + 31 = 37
     * cells.
     */
    private static final int CELLS = 42;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * The constructor pins this to day 1. Adding whole months keeps it there, since every month
     * has a day 1.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * Cells are compared with recordDays and with today as yyyy-MM-dd strings.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * yyyy-MM-dd keys of the marked days. Cleared on each month change and replaced by
     * setRecordSet.
     */
    private final Set<String> recordDays = new HashSet<>();
    private final TextView titleView;
    private final RecyclerView daysView;
    private final DayAdapter adapter = new DayAdapter();
    private RecyclerItemListener itemListener;
    private OnTimeChangeListener timeChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = cell(context, "<");
        titleView = cell(context, "");
        TextView next = cell(context, ">");
        titleBar.addView(previous, new LayoutParams(0, dp(44), 1));
        titleBar.addView(titleView, new LayoutParams(0, dp(44), 3));
        titleBar.addView(next, new LayoutParams(0, dp(44), 1));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });

        LinearLayout weekBar = new LinearLayout(context);
        for (String day : WEEK) {
            TextView label = cell(context, day);
            label.setTextColor(Color.GRAY);
            weekBar.addView(label, new LayoutParams(0, dp(30), 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        daysView = new RecyclerView(context);
        daysView.setLayoutManager(new GridLayoutManager(context, 7) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        daysView.setAdapter(adapter);
        addView(daysView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showTitle();
    }

    private void showTitle() {
        titleView.setText(new SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(month.getTime()));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    private void changeMonth(int offset) {
        // Calendar.add rolls the year over, so -1 from January gives December of the previous
        // year.
        month.add(Calendar.MONTH, offset);
        showTitle();
        // Old marks are dropped, so the new month shows none until setRecordSet is called again.
        recordDays.clear();
        adapter.notifyDataSetChanged();
        if (timeChangeListener != null) {
            timeChangeListener.ensureToast();
        }
    }

    public void setItemClickLitener(RecyclerItemListener listener) {
        itemListener = listener;
    }

    public void setTimeChangeListener(OnTimeChangeListener listener) {
        timeChangeListener = listener;
    }

    /**
     * The day shown in the cell at position (0 is the Sunday on or before the 1st).
     */
    public Calendar getCalendarAt(int position) {
        Calendar day = (Calendar) month.clone();
        // month.get(DAY_OF_WEEK) - SUNDAY is the 1st's column, 0 for Sunday up to 6 for Saturday.
        // If the 1st is a Wednesday (4 - 1 = 3), position 0 is three days before it and position 3
        // is the 1st. Working on a clone leaves month unchanged.
        day.add(Calendar.DAY_OF_MONTH, position - (month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return day;
    }

    public Date getStartDate() {
        return getCalendarAt(0).getTime();
    }

    public Date getEndDate() {
        // The last cell is 41 days after getStartDate, so together they bound every date in the
        // grid.
        return getCalendarAt(CELLS - 1).getTime();
    }

    /**
     * Days that have records, as times beginning with yyyy-MM-dd.
     */
    public void setRecordSet(Set<String> times) {
        recordDays.clear();
        for (String time : times) {
            // Null or shorter entries are skipped. The rest are cut to their first 10 characters,
            // so a time with a clock part keeps only its yyyy-MM-dd part.
            if (time != null && time.length() >= 10) {
                recordDays.add(time.substring(0, 10));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Told when another month is shown.
     */
    public interface OnTimeChangeListener {
        void ensureToast();
    }

    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = cell(parent.getContext(), "");
            // Each cell is 40dp high, so the six rows take 240dp.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            Calendar day = getCalendarAt(position);
            view.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            // Leading and trailing days from the neighbouring months are drawn light grey.
            view.setTextColor(day.get(Calendar.MONTH) == month.get(Calendar.MONTH) ? Color.parseColor("#323232") : Color.LTGRAY);
            String date = dayFormat.format(day.getTime());
            // Comparing both dates as formatted strings matches by calendar day and ignores the
            // time of day.
            view.setTypeface(null, date.equals(dayFormat.format(new Date())) ? Typeface.BOLD : Typeface.NORMAL);
            // The background is set or cleared on every bind because holders are recycled between
            // cells.
            if (recordDays.contains(date)) {
                GradientDrawable mark = new GradientDrawable();
                mark.setShape(GradientDrawable.OVAL);
                mark.setColor(Color.parseColor("#A5D6A7"));
                view.setBackground(mark);
            } else {
                view.setBackground(null);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // getAdapterPosition is read at click time rather than at bind time, so
                        // the listener gets the cell's current position. Pass it to getCalendarAt
                        // to get the date.
                        itemListener.onItemClick(daysView, v, holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return CELLS;
        }
    }
}
