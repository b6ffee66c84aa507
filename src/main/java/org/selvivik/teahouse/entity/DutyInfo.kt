/*
 * Holds a duty's begin and end times, with the ids and times of the previous and next duties.
 */
package org.selvivik.teahouse.entity

data class DutyInfo(val beginTime: String,
    val dutyId: Int,
    val endTime: String,
    val lastDutyBeginTime: String,
    val lastDutyEndTime: String,
    val lastDutyId: Int = 0,
    val nextDutyBeginTime: String,
    val nextDutyEndTime: String?,
    val nextDutyId: Int = 0
) {

}
