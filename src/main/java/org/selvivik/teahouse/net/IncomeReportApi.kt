/*
 * Builds parameter lists for the income report endpoints and passes them to NetRequest.postFile
 * along with the caller's ResultCallback. Each loader collects name/value pairs in an ArrayList,
 * turns the list into an array and spreads it as varargs. Chart loaders request pages of 30,
 * searchOrders pages of 10, and loadChannels sends no paging fields. Optional filters are left out
 * of the request when they are -1, null or empty. The list-returning calls also pass a Gson
 * TypeToken type, and the only state kept is the URL strings built from ApiUrls.teahouseBaseUrl.
 */
package org.selvivik.teahouse.net
import org.selvivik.teahouse.net.url.ApiUrls

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.sylevel.library.utils.LogUtils
import org.selvivik.teahouse.entity.BusinessIncomeDetail
import org.selvivik.teahouse.entity.IncomeChannel
import org.selvivik.teahouse.entity.IncomeDetail
import org.selvivik.teahouse.net.util.NetRequest

/**
 * As a Kotlin object, the URL properties below are computed once, on first access to
 * IncomeReportApi, and then read by every loader.
 */
object IncomeReportApi {
    /**
     * The endpoint path is appended straight after teahouseBaseUrl with no separator added, so
     * whatever that base ends with is used as is.
     */
    val businessUrl = "${ApiUrls.teahouseBaseUrl}report/income/business.json"
    val businessChartUrl = "${ApiUrls.teahouseBaseUrl}report/income/businessChart.json"
    val nettedChartUrl = "${ApiUrls.teahouseBaseUrl}report/income/nettedChart.json"
    val balanceChangesUrl = "${ApiUrls.teahouseBaseUrl}report/income/balanceChanges.json"
    val balanceChangesChartUrl = "${ApiUrls.teahouseBaseUrl}report/income/balanceChangesChart.json"
    val receivableUrl = "${ApiUrls.teahouseBaseUrl}report/income/receivable.json"
    val receivableChartUrl = "${ApiUrls.teahouseBaseUrl}report/income/receivableChart.json"
    val orderSearchUrl = "${ApiUrls.teahouseBaseUrl}report/income/orderSearch.json"
    val channelUrl = "${ApiUrls.teahouseBaseUrl}report/income/channel.json"

    val tableCategoryBusinessUrl = "${ApiUrls.teahouseBaseUrl}report/income/tableCategoryBusiness.json"
    val tableCategoryBusinessChartUrl = "${ApiUrls.teahouseBaseUrl}report/income/tableCategoryBusinessChart.json"
    val tableBusinessChartUrl = "${ApiUrls.teahouseBaseUrl}report/income/tableBusinessChart.json"
    val tableCategoryOpenChartUrl = "${ApiUrls.teahouseBaseUrl}report/income/tableCategoryOpenChart.json"
    val tableOpenChartUrl = "${ApiUrls.teahouseBaseUrl}report/income/tableOpenChart.json"

    val searchDutyUrl = "${ApiUrls.teahouseBaseUrl}report/getSearchDuty.json"

    ///businessChart

    fun loadBusinessChart(context: Context, dutyId: Int?,
                          timeType: Int, from: String, to: String, pageNo: Int,
                          onBack: NetRequest.ResultCallback<in BusinessIncomeDetail>) {
        // Values are typed Any so Int and String entries can share one list; for example dutyId =
        // 5 adds ("dutyId", 5) last, while dutyId = null or -1 adds nothing, so -1 works as an
        // "all" marker the server never sees.
        val params = ArrayList<Pair<String, Any>>().apply {
            add("pageSize" to 30)
            add("pageNo" to pageNo)
            add("timeType" to timeType)
            add("from" to from)
            add("to" to to)
            if (dutyId != null && dutyId != -1) add("dutyId" to dutyId)
        }.toTypedArray()

        // The spread operator passes the array's pairs as separate vararg entries; no TypeToken is
        // given here, unlike the list-returning calls below.
        NetRequest.postFile(context, businessChartUrl, onBack, params = *params)
    }

    /**
     * Same parameters and dutyId rule as loadBusinessChart; only the target URL differs.
     */
    fun loadNettedChart(context: Context, dutyId: Int?,
                        timeType: Int, from: String, to: String, pageNo: Int,
                        onBack: NetRequest.ResultCallback<in BusinessIncomeDetail>) {
        val params = ArrayList<Pair<String, Any>>().apply {
            add("pageSize" to 30)
            add("pageNo" to pageNo)
            add("timeType" to timeType)
            add("from" to from)
            add("to" to to)
            if (dutyId != null && dutyId != -1) add("dutyId" to dutyId)
        }.toTypedArray()

        NetRequest.postFile(context, nettedChartUrl, onBack, params = *params)
    }

    /**
     * Same parameter set as the other chart loaders, posted to balanceChangesChartUrl.
     */
    fun loadBalanceChangesChart(context: Context, dutyId: Int?,
                                timeType: Int, from: String, to: String, pageNo: Int,
                                onBack: NetRequest.ResultCallback<in BusinessIncomeDetail>) {
        val params = ArrayList<Pair<String, Any>>().apply {
            add("pageSize" to 30)
            add("pageNo" to pageNo)
            add("timeType" to timeType)
            add("from" to from)
            add("to" to to)
            if (dutyId != null && dutyId != -1) add("dutyId" to dutyId)
        }.toTypedArray()

        NetRequest.postFile(context, balanceChangesChartUrl, onBack, params = *params)
    }

    /**
     * 获取应收统计
     */
    fun loadReceivableChart(context: Context, dutyId: Int?,
                            timeType: Int, from: String, to: String, pageNo: Int,
                            onBack: NetRequest.ResultCallback<in BusinessIncomeDetail>) {
        // Sends the same fixed pageSize of 30 and the same optional dutyId as the other chart
        // requests.
        val params = ArrayList<Pair<String, Any>>().apply {
            add("pageSize" to 30)
            add("pageNo" to pageNo)
            add("timeType" to timeType)
            add("from" to from)
            add("to" to to)
            if (dutyId != null && dutyId != -1) add("dutyId" to dutyId)
        }.toTypedArray()

        NetRequest.postFile(context, receivableChartUrl, onBack, params = *params)
    }

    /**
     * 获取品类营业额
     */
    fun loadTableCategoryBusinessChart(
            context: Context, dutyId: Int?,
            timeType: Int, from: String, to: String, pageNo: Int,
            onBack: NetRequest.ResultCallback<in BusinessIncomeDetail>) {
        // Has no categoryId, unlike loadTableBusinessChart, so the request covers all categories
        // in the time range.
        val params = ArrayList<Pair<String, Any>>().apply {
            add("pageSize" to 30)
            add("pageNo" to pageNo)
            add("timeType" to timeType)
            add("from" to from)
            add("to" to to)
            if (dutyId != null && dutyId != -1) add("dutyId" to dutyId)
        }.toTypedArray()

        NetRequest.postFile(context, tableCategoryBusinessChartUrl, onBack, params = *params)
    }

    /**
     * 点看台营业额-某品类/点看台营业额-某品类下点看台
     */
    fun loadTableBusinessChart(context: Context, categoryId: Int,
                               dutyId: Int?,
                               timeType: Int, from: String, to: String, pageNo: Int,
                               onBack: NetRequest.ResultCallback<in BusinessIncomeDetail>) {
        // categoryId is always sent and is not checked against -1, so a -1 passed in would be
        // posted as a real value.
        val params = ArrayList<Pair<String, Any>>().apply {
            add("categoryId" to categoryId)
            add("pageSize" to 30)
            add("pageNo" to pageNo)
            add("timeType" to timeType)
            add("from" to from)
            add("to" to to)
            if (dutyId != null && dutyId != -1) add("dutyId" to dutyId)
        }.toTypedArray()

        NetRequest.postFile(context, tableBusinessChartUrl, onBack, params = *params)
    }

    /**
     * 获取品类开台数
     */
    fun loadTableCategoryOpenChart(context: Context,
                                   dutyId: Int?,
                                   timeType: Int, from: String, to: String, pageNo: Int,
                                   onBack: NetRequest.ResultCallback<in BusinessIncomeDetail>) {
        // Has the same shape as loadTableCategoryBusinessChart but is posted to the open-count
        // endpoint.
        val params = ArrayList<Pair<String, Any>>().apply {
            add("pageSize" to 30)
            add("pageNo" to pageNo)
            add("timeType" to timeType)
            add("from" to from)
            add("to" to to)
            if (dutyId != null && dutyId != -1) add("dutyId" to dutyId)
        }.toTypedArray()

        NetRequest.postFile(context, tableCategoryOpenChartUrl, onBack, params = *params)
    }

    /**
     * 获取某品类开台数
     */
    fun loadTableOpenChart(context: Context, categoryId: Int,
                           dutyId: Int?,
                           timeType: Int, from: String, to: String, pageNo: Int,
                           onBack: NetRequest.ResultCallback<in BusinessIncomeDetail>) {
        // Like loadTableBusinessChart, this places categoryId first and always includes it.
        val params = ArrayList<Pair<String, Any>>().apply {
            add("categoryId" to categoryId)
            add("pageSize" to 30)
            add("pageNo" to pageNo)
            add("timeType" to timeType)
            add("from" to from)
            add("to" to to)
            if (dutyId != null && dutyId != -1) add("dutyId" to dutyId)
        }.toTypedArray()

        NetRequest.postFile(context, tableOpenChartUrl, onBack, params = *params)
    }

    /**
     * The caller uses -1 for each Int filter, and null or "" for incomeTypes, to mean "don't
     * filter"; any other value, including 0, is sent.
     */
    fun searchOrders(context: Context, dutyId: Int?,
                     timeType: Int, from: String,
                     to: String, incomeTypes: String?, hasReduce: Int,
                     hasDiscount: Int, channelTypeId: Int,
                     isCredit: Int, pageNo: Int,
                     onBack: NetRequest.ResultCallback<in List<IncomeDetail>>) {
        val list = ArrayList<Pair<String, Any>>().apply {
            // Order search pages by 10 rather than the 30 used by the chart loaders.
            add("pageSize" to 10)
            add("pageNo" to pageNo)
            add("timeType" to timeType)
            add("from" to from)
            add("to" to to)
            if (dutyId != null && dutyId != -1) add("dutyId" to dutyId)
            // isNullOrEmpty's contract smart-casts incomeTypes to String, so it fits Pair<String,
            // Any>.
            if (!incomeTypes.isNullOrEmpty()) add("incomeTypes" to incomeTypes)
            // A hasReduce of 0 adds ("hasReduce", 0), while -1 drops the key entirely; the same
            // rule applies to hasDiscount, channelTypeId and isCredit.
            if (hasReduce != -1) add("hasReduce" to hasReduce)
            if (hasDiscount != -1) add("hasDiscount" to hasDiscount)
            if (channelTypeId != -1) add("channelTypeId" to channelTypeId)
            if (isCredit != -1) add("isCredit" to isCredit)
        }

        // Logs the pair list before array conversion, since an ArrayList prints readable entries
        // such as "(pageSize, 10)" but an array does not.
        LogUtils.d("INCOME_ORDERSEARCH", list.toString())
        val params = list.toTypedArray()
        // The anonymous TypeToken subclass keeps the full List<IncomeDetail> type, which erasure
        // would otherwise drop, and hands it to postFile next to the callback.
        NetRequest.postFile(context, orderSearchUrl, onBack,
                object : TypeToken<List<IncomeDetail>>() {}.type,
                params = *params)
    }

    /**
     * Channels come without paging, so the whole result for the time range and optional dutyId is
     * requested at once.
     */
    fun loadChannels(context: Context,
                     dutyId: Int?, timeType: Int, from: String,
                     to: String, onBack: NetRequest.ResultCallback<in List<IncomeChannel>>) {
        val params = ArrayList<Pair<String, Any>>().apply {
            add("timeType" to timeType)
            add("from" to from)
            add("to" to to)
            if (dutyId != null && dutyId != -1) add("dutyId" to dutyId)
        }.toTypedArray()

        // A TypeToken for List<IncomeChannel> is passed here, matching the callback's element
        // type.
        NetRequest.postFile(context, channelUrl, onBack,
                object : TypeToken<List<IncomeChannel>>() {}.type,
                params = *params)
    }
}
