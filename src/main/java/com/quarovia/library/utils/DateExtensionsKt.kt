/*
 * Adds date arithmetic, field access and formatting helpers on Date and String. years, months and
 * days wrap a count and a unit in a DateOperator, which plusUnits and minusUnits pass to
 * Calendar.add through DateOptUnit.parseType. Every helper works on a new GregorianCalendar in the
 * default time zone and returns a new Date.
 */
package com.quarovia.library.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * 字面量扩展
 */
fun Any.years(value: Int): DateOperator {
    return DateOperator(
        DateOptUnit.YEAR,
        value
    )
}

fun Any.months(value: Int): DateOperator {
    return DateOperator(
        DateOptUnit.MONTH,
        value
    )
}

fun Any.days(value: Int): DateOperator {
    return DateOperator(
        DateOptUnit.DATE,
        value
    )
}


/**
 * Date 推算
 */
fun Date.plusDays(days: Int): Date {
    val calendar = GregorianCalendar()
    calendar.time = this
    calendar.add(Calendar.DATE, days)
    return calendar.time
}

fun Date.minusDays(days: Int): Date {
    val calendar = GregorianCalendar()
    calendar.time = this
    calendar.add(Calendar.DATE, days * -1)
    return calendar.time
}

fun Date.plusUnits(nextVal: DateOperator): Date {
    val calendar = GregorianCalendar()
    calendar.time = this
    calendar.add(nextVal.unit.parseType(), nextVal.value)
    return calendar.time
}

fun Date.minusUnits(nextVal: DateOperator): Date {
    val calendar = GregorianCalendar()
    calendar.time = this
    calendar.add(nextVal.unit.parseType(), nextVal.value * -1)
    return calendar.time
}

fun Date.lastDayOfMonth(): Date {
    val calendar = GregorianCalendar()
    calendar.time = this
    calendar.add(Calendar.MONTH, 1)
    // Day 0 of the next month rolls back to the last day of this month, so 15 Feb 2024 becomes 15
    // Mar and then 29 Feb.
    calendar.set(Calendar.DATE, 0)
    return calendar.time
}

fun Date.firstDayOfMonth(): Date {
    val calendar = GregorianCalendar()
    calendar.time = this
    calendar.set(Calendar.DATE, 1)
    return calendar.time
}

fun Date.getCalendarField(index: Int): Int {
    val calendar = GregorianCalendar()
    calendar.time = this
    // Index 0 to 5 picks year, month, day, hour, minute or second; any other index yields 0.
    return when (index) {
        0 -> calendar[Calendar.YEAR]
        // Calendar months are zero-based, so 1 is added to make January 1.
        1 -> calendar[Calendar.MONTH] + 1
        2 -> calendar[Calendar.DATE]
        // HOUR is the 12-hour clock value, so 15:00 gives 3.
        3 -> calendar[Calendar.HOUR]
        4 -> calendar[Calendar.MINUTE]
        5 -> calendar[Calendar.SECOND]
        else -> 0
    }
}


/**
 * 格式化
 */
fun Date.formatDate(formatType: String): String {
    val simpleDateFormat = SimpleDateFormat(formatType, Locale.getDefault())
    return simpleDateFormat.format(this)
}

@Throws(ParseException::class)
fun String.parseDate(formatType: String): Date {
    val simpleDateFormat = SimpleDateFormat(formatType, Locale.getDefault())
    return simpleDateFormat.parse(this)
}
