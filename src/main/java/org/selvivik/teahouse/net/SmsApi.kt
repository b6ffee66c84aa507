/*
 * Wraps SMS endpoints, each URL held in a public property beside the method that posts to it
 * through NetRequest's postFile extension. Callers can read the URLs directly, while the methods
 * add the params and the callback. Paged calls always fix pageSize at 10, and list replies carry a
 * Gson TypeToken.
 */
package org.selvivik.teahouse.net
import org.selvivik.teahouse.net.url.ApiUrls

import android.content.Context
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import org.selvivik.teahouse.entity.BaseVo
import org.selvivik.teahouse.entity.PageVo
import org.selvivik.teahouse.entity.POrder
import org.selvivik.teahouse.entity.SmsDetail
import org.selvivik.teahouse.entity.SmsRule
import org.selvivik.teahouse.net.util.NetRequest

object SmsApi {
    @JvmField val instance = this

    /**
     * Each URL property is built once when SmsApi is initialised, so it keeps the base URL that
     * ApiUrls held at that moment.
     */
    val indexUrl = "${ApiUrls.teahouseBaseUrl}sms/index.json"

    /**
     * 获取sms首页信息
     */
    fun getSmsIndex(context: Context, onBack: NetRequest.ResultCallback<in BaseVo>) {
        with(NetRequest.instance) {
            // Posts with only the URL and callback, with no params and no TypeToken.
            context.postFile(indexUrl, onBack)
        }
    }

    val settingUrl = "${ApiUrls.teahouseBaseUrl}sms/setting.json"

    /**
     * 更改短信设置
     */
    fun updateSmsSetting(context: Context, sendMsg: Int, onBack: NetRequest.ResultCallback<in BaseVo>) {
        with(NetRequest.instance) {
            // sendMsg is forwarded as given; no range is checked here.
            context.postFile(settingUrl, onBack, params = *arrayOf("sendMsg" to sendMsg))
        }
    }

    val ruleListUrl = "${ApiUrls.teahouseBaseUrl}sms/rule/list.json"

    /**
     * 获取短信规则列表
     */
    fun getSmsRules(context: Context, onBack: NetRequest.ResultCallback<in List<SmsRule>>) {
        with(NetRequest.instance) {
            // The TypeToken keeps the SmsRule element type so the reply can be decoded as a list.
            context.postFile(ruleListUrl, onBack, object : TypeToken<List<SmsRule>>() {}.type)
        }
    }

    val ruleBuyUrl = "${ApiUrls.teahouseBaseUrl}sms/rule/buy.json"

    /**
     * 购买短信
     */
    fun buySmsRule(context: Context, ruleId: Int, orderType: Int, onBack: NetRequest.ResultCallback<in JSONObject>) {
        with(NetRequest.instance) {
            // Sends ruleId and orderType together; the callback is typed as org.json's JSONObject,
            // not Gson's JsonObject.
            context.postFile(ruleBuyUrl, onBack, params = *arrayOf("ruleId" to ruleId, "orderType" to orderType))
        }
    }

    val reportDaysUrl = "${ApiUrls.teahouseBaseUrl}sms/report/days.json"

    /**
     * 获取短信报表信息
     */
    fun getSmsReportDays(context: Context, from: String, to: String, onBack: NetRequest.ResultCallback<in PageVo<BaseVo>>) {
        with(NetRequest.instance) {
            // from and to are non-null here and are always sent, unlike the optional dates in
            // ShopApi.getPayoutList.
            context.postFile(reportDaysUrl, onBack, params = *arrayOf("from" to from, "to" to to))
        }
    }

    val reportDetailUrl = "${ApiUrls.teahouseBaseUrl}sms/report/detail.json"

    /**
     * 获取报表明细
     */
    fun getSmsReportDetail(context: Context, status: Int, from: String, to: String, pageNo: Int, onBack: NetRequest.ResultCallback<in PageVo<SmsDetail>>) {
        with(NetRequest.instance) {
            // Sends status with the date range and a fixed pageSize of 10; pageNo picks the page.
            context.postFile(reportDetailUrl, onBack,
                    params = *arrayOf("from" to from, "to" to to, "status" to status, "pageNo" to pageNo, "pageSize" to 10))
        }
    }

    val reportSearchUrl = "${ApiUrls.teahouseBaseUrl}sms/report/search.json"

    /**
     * 搜索短信报表
     */
    fun searchSmsReport(context: Context, pageNo: Int, q: String, onBack: NetRequest.ResultCallback<in PageVo<SmsDetail>>) {
        with(NetRequest.instance) {
            // q is sent as given, alongside the fixed pageSize of 10.
            context.postFile(reportSearchUrl, onBack, params = *arrayOf("pageNo" to pageNo, "pageSize" to 10, "q" to q))
        }
    }

    val ruleBuyRecordUrl = "${ApiUrls.teahouseBaseUrl}sms/rule/buy/record.json"

    /**
     * 短信购买记录
     */
    fun getSmsRuleBuyRecords(context: Context, pageNo: Int, onBack: NetRequest.ResultCallback<in List<POrder>>) {
        with(NetRequest.instance) {
            // Sends pageNo with a fixed pageSize of 10, but the TypeToken describes a plain
            // List<POrder>, not a PageVo.
            context.postFile(ruleBuyRecordUrl, onBack, object : TypeToken<List<POrder>>() {}.type, params = *arrayOf("pageNo" to pageNo, "pageSize" to 10))
        }
    }
}
