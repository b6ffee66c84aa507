/*
 * Collects the member-related endpoints: report queries, paged member and consumption searches,
 * and balance, integral and stored-goods adjustments with their histories. The URLs are public
 * properties built once from ApiUrls.teahouseBaseUrl when the object is first initialized. Each
 * method assembles key/value pairs and passes them to NetRequest.instance.get with the caller's
 * callback. The search and report methods drop an optional filter when it is null, and drop an Int
 * filter also when it is -1, so callers use -1 to mean no filter. Methods returning lists also
 * pass a Type derived from a TypeToken.
 */
package org.selvivik.teahouse.net
import org.selvivik.teahouse.net.url.ApiUrls

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sylevel.library.utils.StringUtils
import org.json.JSONObject
import org.selvivik.teahouse.entity.MemberConsumeVo
import org.selvivik.teahouse.entity.MemberIncomes
import org.selvivik.teahouse.entity.MemberReportTotal
import org.selvivik.teahouse.entity.MemberStock
import org.selvivik.teahouse.entity.MemberStockHistory
import org.selvivik.teahouse.entity.MemberVo
import org.selvivik.teahouse.net.util.NetRequest

object MemberApi {
    /**
     * Each subclass exists only so that its .type carries the List element type past erasure.
     * BalanceHistoryType and IntegralHistoryType capture the same List<MemberIncomes> type.
     */
    private class MemberStockListType : TypeToken<List<MemberStock>>()
    private class MemberStockHistoryListType : TypeToken<List<MemberStockHistory>>()
    private class BalanceHistoryType : TypeToken<List<MemberIncomes>>()
    private class IntegralHistoryType : TypeToken<List<MemberIncomes>>()

    /**
     * These strings are evaluated once, when MemberApi is first accessed, so every request reuses
     * the same string instead of rebuilding the URL per call.
     */
    val consumeTotalUrl = "${ApiUrls.teahouseBaseUrl}report/member/consumeTotal.json"
    val consumeDetailUrl = "${ApiUrls.teahouseBaseUrl}report/member/consumeDetail.json"
    val consumeSummingUrl = "${ApiUrls.teahouseBaseUrl}report/member/consumeSumming.json"
    val integralAnalysisUrl = "${ApiUrls.teahouseBaseUrl}report/member/integralAnalysis.json"
    val balanceAnalysisUrl = "${ApiUrls.teahouseBaseUrl}report/member/balanceAnalysis.json"
    val countAnalysisUrl = "${ApiUrls.teahouseBaseUrl}report/member/countAnalysis.json"
    val memberTotalUrl = "${ApiUrls.teahouseBaseUrl}report/memberTotal.json"

    val stockHistoryUrl = "${ApiUrls.teahouseBaseUrl}shop/member/stockHistory.json"
    val stocksUrl = "${ApiUrls.teahouseBaseUrl}shop/member/stocks.json"
    val modifyStockUrl = "${ApiUrls.teahouseBaseUrl}shop/member/modify/stock.json"
    val integralHistoryUrl = "${ApiUrls.teahouseBaseUrl}shop/member/modify/integral/history.json"
    val modifyIntegralUrl = "${ApiUrls.teahouseBaseUrl}shop/member/modify/integral.json"
    val balanceHistoryUrl = "${ApiUrls.teahouseBaseUrl}shop/member/modify/balance/history.json"
    val modifyBalanceUrl = "${ApiUrls.teahouseBaseUrl}shop/member/modify/balance.json"

    val memberListUrl = "${ApiUrls.teahouseBaseUrl}shop/member/list.json"

    /**
     * Page size is fixed at 10, so pageNo selects the slice. For example, searchMembers(ctx, 3,
     * -1, 1, null, q) sends pageSize=10, pageNo=3 and hasBalance=1, leaves out cardId (-1) and
     * hasIntegral (null), and adds q only when StringUtils.isEmpty(q) is false.
     */
    fun searchMembers(context: Context, pageNo: Int, cardId: Int?, hasBalance: Int?, hasIntegral: Int?, q: String?, onBack: NetRequest.ResultCallback<in MemberVo>) {
        val params = arrayListOf<Pair<String, Any?>>()
        params.add("pageSize" to 10)
        params.add("pageNo" to pageNo)

        if (cardId != null && cardId != -1) {
            params.add("cardId" to cardId)
        }

        if (hasBalance != null && hasBalance != -1) {
            params.add("hasBalance" to hasBalance)
        }

        if (hasIntegral != null && hasIntegral != -1) {
            params.add("hasIntegral" to hasIntegral)
        }

        if (!StringUtils.isEmpty(q)) {
            params.add("q" to q)
        }

        // toTypedArray plus the spread operator turns the list into the vararg params argument,
        // keeping the pairs in the order they were added.
        NetRequest.instance.get(context, memberListUrl, onBack, params = *params.toTypedArray())
    }

    /**
     * This callback takes the org.json JSONObject, unlike the Gson JsonObject callbacks used by
     * the modify methods in this object.
     */
    fun fetchMemberTotal(context: Context, onBack: NetRequest.ResultCallback<in JSONObject>) {
        NetRequest.instance.get(context, memberTotalUrl, onBack)
    }

    fun fetchCountAnalysis(context: Context, onBack: NetRequest.ResultCallback<in MemberReportTotal>) {
        NetRequest.instance.get(context, countAnalysisUrl, onBack)
    }

    fun fetchBalanceAnalysis(context: Context, onBack: NetRequest.ResultCallback<in MemberReportTotal>) {
        NetRequest.instance.get(context, balanceAnalysisUrl, onBack)
    }

    fun fetchIntegralAnalysis(context: Context, onBack: NetRequest.ResultCallback<in MemberReportTotal>) {
        NetRequest.instance.get(context, integralAnalysisUrl, onBack)
    }

    /**
     * Here from and to are non-null and always sent, and only dutyId is optional: it is left out
     * when null or -1. For example, dutyId = -1 sends just from and to.
     */
    fun fetchConsumeTotal(context: Context, dutyId: Int?, from: String, to: String, onBack: NetRequest.ResultCallback<in MemberReportTotal>) {
        val params = arrayListOf<Pair<String, Any?>>()
        params.add("from" to from)
        params.add("to" to to)
        if (dutyId != null && dutyId != -1) {
            params.add("dutyId" to dutyId)
        }
        NetRequest.instance.get(context, consumeTotalUrl, onBack, params = *params.toTypedArray())
    }

    /**
     * Paging works as in searchMembers, with pageSize fixed at 10. detailType is always sent, the
     * date bounds only when non-null, and dutyId and cardId only when neither null nor -1. The
     * parameters and their order match fetchConsumeDetail, which differs only in its URL.
     */
    fun fetchConsumeSumming(context: Context, pageNo: Int, detailType: Int, dutyId: Int?, from: String?, to: String?, cardId: Int?, onBack: NetRequest.ResultCallback<in MemberConsumeVo>) {
        val params = arrayListOf<Pair<String, Any?>>()
        params.add("pageSize" to 10)
        params.add("pageNo" to pageNo)
        params.add("detailType" to detailType)
        if (from != null) {
            params.add("from" to from)
        }
        if (to != null) {
            params.add("to" to to)
        }
        if (dutyId != null && dutyId != -1) {
            params.add("dutyId" to dutyId)
        }
        if (cardId != null && cardId != -1) {
            params.add("cardId" to cardId)
        }
        NetRequest.instance.get(context, consumeSummingUrl, onBack, params = *params.toTypedArray())
    }

    fun fetchConsumeDetail(context: Context, pageNo: Int, detailType: Int, dutyId: Int?, from: String?, to: String?, cardId: Int?, onBack: NetRequest.ResultCallback<in MemberConsumeVo>) {
        val params = arrayListOf<Pair<String, Any?>>()
        params.add("pageSize" to 10)
        params.add("pageNo" to pageNo)
        params.add("detailType" to detailType)
        if (from != null) {
            params.add("from" to from)
        }
        if (to != null) {
            params.add("to" to to)
        }
        if (dutyId != null && dutyId != -1) {
            params.add("dutyId" to dutyId)
        }
        if (cardId != null && cardId != -1) {
            params.add("cardId" to cardId)
        }
        NetRequest.instance.get(context, consumeDetailUrl, onBack, params = *params.toTypedArray())
    }

    /**
     * 修改余额
     */
    fun modifyBalance(context: Context, memberId: Int, memberBalance: String, desc: String, onBack: NetRequest.ResultCallback<in JsonObject>) {
        // memberBalance is passed as a String, so any number formatting or validation has to
        // happen before this call.
        val params = arrayOf("memberId" to memberId, "memberBalance" to memberBalance, "desc" to desc)
        NetRequest.instance.get(context, modifyBalanceUrl, onBack, params = *params)
    }

    /**
     * 获取余额修改记录
     */
    fun fetchBalanceHistory(context: Context, memberId: Int, onBack: NetRequest.ResultCallback<in List<MemberIncomes>>) {
        val params = arrayOf("memberId" to memberId)
        NetRequest.instance.get(context, balanceHistoryUrl, onBack, BalanceHistoryType().type, params = *params)
    }

    /**
     * 修改积分
     */
    fun modifyIntegral(context: Context, memberId: Int, memberIntegral: String, desc: String, onBack: NetRequest.ResultCallback<in JsonObject>) {
        // Mirrors modifyBalance but uses the memberIntegral key, and the amount is again a String
        // formatted by the caller.
        val params = arrayOf("memberId" to memberId, "memberIntegral" to memberIntegral, "desc" to desc)
        NetRequest.instance.get(context, modifyIntegralUrl, onBack, params = *params)
    }

    /**
     * 获取积分修改记录
     */
    fun fetchIntegralHistory(context: Context, memberId: Int, onBack: NetRequest.ResultCallback<in List<MemberIncomes>>) {
        val params = arrayOf("memberId" to memberId)
        NetRequest.instance.get(context, integralHistoryUrl, onBack, IntegralHistoryType().type, params = *params)
    }

    /**
     * 修改储值
     */
    fun modifyStock(context: Context, memberId: Int, stockId: Int?, goodsId: Int?, count: String, desc: String, onBack: NetRequest.ResultCallback<in JsonObject>) {
        // Unlike the search methods, this one does not filter the nullable stockId and goodsId. A
        // null is put into the pair as is and left for NetRequest to handle.
        val params = arrayOf("memberId" to memberId, "stockId" to stockId, "goodsId" to goodsId, "count" to count, "desc" to desc)
        NetRequest.instance.get(context, modifyStockUrl, onBack, params = *params)
    }

    /**
     * 获取会员储值
     */
    fun fetchStocks(context: Context, memberId: Int, onBack: NetRequest.ResultCallback<in List<MemberStock>>) {
        val params = arrayOf("memberId" to memberId)
        NetRequest.instance.get(context, stocksUrl, onBack, MemberStockListType().type, params = *params)
    }

    /**
     * 获取会员储值记录
     */
    fun fetchStockHistory(context: Context, stockId: Int, onBack: NetRequest.ResultCallback<in List<MemberStockHistory>>) {
        // Takes a stockId rather than a memberId, unlike the other history fetchers in this
        // object.
        val params = arrayOf("stockId" to stockId)
        NetRequest.instance.get(context, stockHistoryUrl, onBack, MemberStockHistoryListType().type, params = *params)
    }
}
