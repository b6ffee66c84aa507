/*
 * Limits date arithmetic to year, month and day, and maps each to its Calendar field constant.
 */
package com.quarovia.library.utils

import java.util.Calendar

enum class DateOptUnit {
    YEAR, MONTH, DATE;

    fun parseType(): Int {
        return when(this) {
            YEAR -> Calendar.YEAR
            MONTH -> Calendar.MONTH
            DATE -> Calendar.DATE
        }
    }
}
