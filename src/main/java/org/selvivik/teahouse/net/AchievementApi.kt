/*
 * Builds filter parameters from a ReportSearchVo and posts them through NetRequest.postFile to
 * three report endpoints under ApiUrls.teahouseBaseUrl. Each method collects name-value pairs in a
 * list. It leaves out a dutyId or waiterId of -1 and an empty begin or end time, then spreads the
 * list as varargs. The callback accepts AchievementObj or a supertype of it.
 */
package org.selvivik.teahouse.net
import org.selvivik.teahouse.net.url.ApiUrls

import android.content.Context
import com.sylevel.library.utils.StringUtils
import org.selvivik.teahouse.entity.AchievementObj
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.net.util.NetRequest.ResultCallback
import org.selvivik.teahouse.vo.ReportSearchVo

object AchievementApi {
    fun queryAchievements(context: Context, vo: ReportSearchVo, waiterId: Int = -1, onBack: ResultCallback<in AchievementObj>) {
        val arr = ArrayList<Pair<String, Any?>>()
        // A value of -1 marks an unset duty filter. For example, dutyId -1 with only beginTime set
        // sends just the from pair.
        if (vo.dutyId != -1) arr.add(Pair("dutyId", vo.dutyId))
        if (!StringUtils.isEmpty(vo.beginTime)) arr.add(Pair("from", vo.beginTime))
        if (!StringUtils.isEmpty(vo.endTime)) arr.add(Pair("to", vo.endTime))
        if (waiterId != -1) arr.add(Pair("waiterId", waiterId))
        // The spread operator turns the built list into the params varargs. A vo with every filter
        // unset and the default waiterId sends no parameters.
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}report/achievement/index.json", onBack, params = *arr.toTypedArray())
    }

    fun queryAchievementsByCategory(context: Context, vo: ReportSearchVo, catgoryId: Int, type: Int, waiterId: Int = -1,
                                    onBack: ResultCallback<in AchievementObj>) {
        val arr = ArrayList<Pair<String, Any?>>()
        // catgoryId and type are always sent, ahead of the same optional filters as
        // queryAchievements.
        arr.add(Pair("catgoryId", catgoryId))
        arr.add(Pair("type", type))
        if (vo.dutyId != -1) arr.add(Pair("dutyId", vo.dutyId))
        if (!StringUtils.isEmpty(vo.beginTime)) arr.add(Pair("from", vo.beginTime))
        if (!StringUtils.isEmpty(vo.endTime)) arr.add(Pair("to", vo.endTime))
        if (waiterId != -1) arr.add(Pair("waiterId", waiterId))
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}report/achievement/cate.json", onBack, params = *arr.toTypedArray())
    }

    fun queryAchievementItems(context: Context, vo: ReportSearchVo, entityId: Int, type: Int, waiterId: Int = -1,
                              onBack: ResultCallback<in AchievementObj>) {
        val arr = ArrayList<Pair<String, Any?>>()
        // Same shape as the category query, but keyed by entityId and posted to items.json.
        arr.add(Pair("entityId", entityId))
        arr.add(Pair("type", type))
        if (vo.dutyId != -1) arr.add(Pair("dutyId", vo.dutyId))
        if (!StringUtils.isEmpty(vo.beginTime)) arr.add(Pair("from", vo.beginTime))
        if (!StringUtils.isEmpty(vo.endTime)) arr.add(Pair("to", vo.endTime))
        if (waiterId != -1) arr.add(Pair("waiterId", waiterId))
        NetRequest.postFile(context, "${ApiUrls.teahouseBaseUrl}report/achievement/items.json", onBack, params = *arr.toTypedArray())
    }
}
