/*
 * Holds three achievement report URLs, fixed from ApiUrls.teahouseBaseUrl when the object first
 * loads.
 */
package org.selvivik.teahouse.net.url

object AchievementUrls {
    val achievementIndex = "${ApiUrls.teahouseBaseUrl}report/achievement/index.json"
    val achievementCate = "${ApiUrls.teahouseBaseUrl}report/achievement/cate.json"
    val achievementItems = "${ApiUrls.teahouseBaseUrl}report/achievement/items.json"
}
