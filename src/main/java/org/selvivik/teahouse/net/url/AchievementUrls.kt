package org.selvivik.teahouse.net.url

/**
 * const values are inlined at compile time, so callers must be rebuilt after any change.
 */
object AchievementUrls {
    const val achievementIndex = "https://service.example/teahouse/report/achievement/index.json"
    const val achievementCate = "https://service.example/teahouse/report/achievement/cate.json"
    const val achievementItems = "https://service.example/teahouse/report/achievement/items.json"
}
