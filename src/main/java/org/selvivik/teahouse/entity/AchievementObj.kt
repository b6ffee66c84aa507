/*
 * Groups royalty and sales totals with achievement lists by category, item and staff.
 */
package org.selvivik.teahouse.entity

data class AchievementObj(
        val royalty: Float,
        val salesAmount: Float,
        val cates: List<AchievementItem>,
        val item: List<AchievementItem>,
        val users: List<StaffVo>
)
