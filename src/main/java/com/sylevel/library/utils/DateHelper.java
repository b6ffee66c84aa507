package com.sylevel.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text in one pattern (e.g. "yyyy-MM-dd"): today, the bounds of days, weeks (Monday to
 * Sunday), months, quarters and years, optionally stepped by an offset (-1 the one before, 1 the
 * one after), and reading dates back. Period starts fall at 00:00:00 and ends at 23:59:59, which
 * shows when the pattern has a time part. Text is read with the pattern, else as "yyyy-MM-dd
 * HH:mm:ss" or "yyyy-MM-dd".
 */
public class DateHelper {

    private String pattern;
    private SimpleDateFormat format;

    public DateHelper(String pattern) {
        setPattern(pattern);
    }

    public static DateHelper getInstance(String pattern) {
        return new DateHelper(pattern);
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
        format = new SimpleDateFormat(pattern, Locale.getDefault());
    }

    // ---- reading and writing

    private Date parse(String text) {
        if (text == null) return null;
        for (String p : new String[]{pattern, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            if (p.isEmpty()) continue;
            try {
                return new SimpleDateFormat(p, Locale.getDefault()).parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /** The date in text, or now when it does not parse. */
    private Calendar calendarOf(String text) {
        Calendar c = Calendar.getInstance();
        Date date = parse(text);
        if (date != null) c.setTime(date);
        return c;
    }

    private String format(Calendar c) {
        return format.format(c.getTime());
    }

    private static Calendar dayStart(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Calendar dayEnd(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c;
    }

    /** Today at 00:00:00. */
    private static Calendar today() {
        return dayStart(Calendar.getInstance());
    }

    /** The current moment. */
    public String getToday() {
        return format(Calendar.getInstance());
    }

    public String getNowTime() {
        return getToday();
    }

    public String formatNow() {
        return getToday();
    }

    /** month is zero-based, as DatePicker gives it. */
    public String formatDate(int year, int month, int dayOfMonth) {
        Calendar c = today();
        c.set(year, month, dayOfMonth);
        return format(c);
    }

    /** The date in another pattern; text that does not parse is returned as it is. */
    public String reformatDate(String date, String toPattern) {
        Date d = parse(date);
        return d == null ? date : new SimpleDateFormat(toPattern, Locale.getDefault()).format(d);
    }

    public int getYearOf(String date) {
        return calendarOf(date).get(Calendar.YEAR);
    }

    /** Zero-based (January is 0), as DatePicker takes it. */
    public int getMonthOf(String date) {
        return calendarOf(date).get(Calendar.MONTH);
    }

    public int getDayOfMonthOf(String date) {
        return calendarOf(date).get(Calendar.DAY_OF_MONTH);
    }

    /** date moved by days, time kept; text that does not parse is returned as it is. */
    public String addDays(String date, int days) {
        if (parse(date) == null) return date;
        Calendar c = calendarOf(date);
        c.add(Calendar.DATE, days);
        return format(c);
    }

    /** Calendar days from the first date to the second (negative when the second is earlier), 0 when either does not parse. */
    public long daysBetween(String from, String to) {
        if (parse(from) == null || parse(to) == null) return 0;
        long ms = dayStart(calendarOf(to)).getTimeInMillis() - dayStart(calendarOf(from)).getTimeInMillis();
        return Math.round(ms / 86400000d);
    }

    public long daysBetweenChecked(String from, String to) {
        return daysBetween(from, to);
    }

    /** "今天", "昨天", or the date as yyyy-MM-dd; text that does not parse is returned as it is. */
    public String getRelativeDayLabel(String date) {
        if (parse(date) == null) return date;
        long days = daysBetween(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), date);
        if (days == 0) return "今天";
        if (days == -1) return "昨天";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(parse(date));
    }

    // ---- days

    public String getDateAfterDays(int days) {
        Calendar c = today();
        c.add(Calendar.DATE, days);
        return format(c);
    }

    public String getDateByOffset(int days) {
        return getDateAfterDays(days);
    }

    public String getDay(int offset) {
        return getDateAfterDays(offset);
    }

    public String getYesterday() {
        return getDateAfterDays(-1);
    }

    // ---- weeks, Monday to Sunday

    private static Calendar weekStart(int offset) {
        Calendar c = today();
        // Monday gives 0, Sunday 6
        c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7) + 7 * offset);
        return c;
    }

    private static Calendar weekEnd(int offset) {
        Calendar c = weekStart(offset);
        c.add(Calendar.DATE, 6);
        return dayEnd(c);
    }

    public String getWeekStartByWeekOffset(int offset) {
        return format(weekStart(offset));
    }

    public String getWeekEndByWeekOffset(int offset) {
        return format(weekEnd(offset));
    }

    public String getWeekStart(int offset) {
        return format(weekStart(offset));
    }

    public String getWeekEnd(int offset) {
        return format(weekEnd(offset));
    }

    public String getCurrentWeekStart() {
        return format(weekStart(0));
    }

    public String getMondayOFWeek() {
        return format(weekStart(0));
    }

    public String getCurrentWeekEnd() {
        return format(weekEnd(0));
    }

    /** Sunday of this week. */
    public String getCurrentWeekday() {
        return format(weekEnd(0));
    }

    /** Monday of last week. */
    public String getPreviousWeekStartByOffset() {
        return format(weekStart(-1));
    }

    /** Sunday of last week: the end of the last-week range. */
    public String getLastWeekEnd() {
        return format(weekEnd(-1));
    }

    // ---- months

    private static Calendar monthStart(int offset) {
        Calendar c = today();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offset);
        return c;
    }

    private static Calendar monthEnd(int offset) {
        Calendar c = monthStart(offset);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return dayEnd(c);
    }

    public String getFirstDayOfMonthOffset(int offset) {
        return format(monthStart(offset));
    }

    public String getLastDayOfMonthOffset(int offset) {
        return format(monthEnd(offset));
    }

    public String getMonthStart(int offset) {
        return format(monthStart(offset));
    }

    public String getMonthEnd(int offset) {
        return format(monthEnd(offset));
    }

    public String getFirstDayOfMonth() {
        return format(monthStart(0));
    }

    /** The last day of this month: the month preset's range end. */
    public String getLastDayOfMonth() {
        return format(monthEnd(0));
    }

    /** The last day of this month. */
    public String getDefaultDay() {
        return format(monthEnd(0));
    }

    public String getFirstDayOfLastMonth() {
        return format(monthStart(-1));
    }

    public String getPreviousMonthFirst() {
        return format(monthStart(-1));
    }

    public String getLastMonthEnd() {
        return format(monthEnd(-1));
    }

    public String getPreviousMonthEnd() {
        return format(monthEnd(-1));
    }

    // ---- quarters

    private static Calendar quarterStart(int offset) {
        Calendar c = monthStart(0);
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
        c.add(Calendar.MONTH, 3 * offset);
        return c;
    }

    private static Calendar quarterEnd(int offset) {
        Calendar c = quarterStart(offset);
        c.add(Calendar.MONTH, 2);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return dayEnd(c);
    }

    public String getQuarterStartByOffset(int offset) {
        return format(quarterStart(offset));
    }

    public String getQuarterEndByOffset(int offset) {
        return format(quarterEnd(offset));
    }

    public String getQuarterStart() {
        return format(quarterStart(0));
    }

    public String getQuarterEnd() {
        return format(quarterEnd(0));
    }

    public String getPreviousQuarterStart() {
        return format(quarterStart(-1));
    }

    public String getPreviousQuarterEnd() {
        return format(quarterEnd(-1));
    }

    // ---- years

    private static Calendar yearStart(int offset) {
        Calendar c = today();
        c.set(Calendar.DAY_OF_YEAR, 1);
        c.add(Calendar.YEAR, offset);
        return c;
    }

    private static Calendar yearEnd(int offset) {
        Calendar c = yearStart(offset);
        c.set(Calendar.MONTH, Calendar.DECEMBER);
        c.set(Calendar.DAY_OF_MONTH, 31);
        return dayEnd(c);
    }

    public String getYearStartByOffset(int offset) {
        return format(yearStart(offset));
    }

    public String getYearEndByOffset(int offset) {
        return format(yearEnd(offset));
    }

    public String getYearStart(int offset) {
        return format(yearStart(offset));
    }

    public String getYearEnd(int offset) {
        return format(yearEnd(offset));
    }

    public String getYearStart() {
        return format(yearStart(0));
    }

    public String getYearEnd() {
        return format(yearEnd(0));
    }

    public String getCurrentYearFirst() {
        return format(yearStart(0));
    }

    public String getCurrentYearEnd() {
        return format(yearEnd(0));
    }

    public String getLastYearStart() {
        return format(yearStart(-1));
    }

    public String getLastYearEnd() {
        return format(yearEnd(-1));
    }
}
