/*
 * Pairs a date unit with a signed amount for plusUnits and minusUnits.
 */
package com.quarovia.library.utils

data class DateOperator(val unit: DateOptUnit, val value: Int)
