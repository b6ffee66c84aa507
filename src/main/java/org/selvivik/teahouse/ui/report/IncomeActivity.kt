/*
 * Shows an income report for a time period the user can browse, starting from the last saved duty
 * shift. The shared search object `vo` holds the period type, range and duty id. The filter
 * button, the previous/next buttons and incoming `BaseTimeSearchVo` events all change `vo`, then
 * go through `updateTimeLabel`, which relabels `tvTime` and calls `loadReport`. `loadReport` runs
 * several report requests in parallel, merges them into one `BusinessData` and posts it on
 * EventBus. It also keeps that result's duty neighbours for the next shift step.
 */
package org.selvivik.teahouse.ui.report
import org.selvivik.teahouse.net.url.ApiUrls

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.support.v4.widget.SwipeRefreshLayout
import android.widget.Toast

import com.quarovia.library.ui.BaseActivity

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import com.sylevel.library.utils.DateHelper
import kotlinx.android.synthetic.main.activity_report_income.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.BusinessData
import org.selvivik.teahouse.entity.BusinessIncomeDetail
import org.selvivik.teahouse.entity.BusinessTableCategory
import org.selvivik.teahouse.entity.DutyInfo
import org.selvivik.teahouse.entity.MemberReportTotal
import org.selvivik.teahouse.event.IncomeRefreshEvent
import org.selvivik.teahouse.net.api.ApiClient
import org.selvivik.teahouse.net.util.ApiException
import org.selvivik.teahouse.old_ui.MyApplication
import org.selvivik.teahouse.ui.report.income.IncomeReportFragment
import org.selvivik.teahouse.ui.report.income.TimeSearchFragment
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.vo.BaseTimeSearchVo

@SuppressLint("SetTextI18n")
class IncomeActivity : BaseActivity(){
    /**
     * Current search criteria. It is mutated in place by the step buttons, replaced whole by
     * search events, and sent to every request.
     */
    private lateinit var vo : BaseTimeSearchVo
    private lateinit var calendar: DateHelper
    /**
     * Previous/next shift info from the latest loaded result. It stays null until the first load
     * succeeds, so shift stepping is refused before then.
     */
    private var duty: DutyInfo? = null
    /**
     * Created on the first filter click, then only hidden or shown.
     */
    private var searchFragment:TimeSearchFragment?=null
    /**
     * Reassigned on each filter click, so the search event handler shows the fragment through the
     * last one created.
     */
    private lateinit var fragmentTransaction: FragmentTransaction
    private lateinit var incomeFragment: IncomeReportFragment
    /**
     * Holds every report subscription so that `onDestroy` can drop them all.
     */
    private val disposables = CompositeDisposable()

    /**
     * Step offset from the base period for types 0 to 3: each "last" click subtracts 1 and each
     * "next" click adds 1. For type 4 it holds only the latest step, since the range itself moves.
     * It is reset to 0 when new search criteria arrive.
     */
    private var decent = 0

    override fun getResId()= R.layout.activity_report_income

    override fun hasBar() = true

    override fun hasRefresh() =true

    override fun initBar() {
        title="营业报告"
        setBarLeftRes(R.drawable.return_back)
    }
    override fun initPresenter() {
        // Registers before any request is made, since results and search changes arrive as bus
        // events.
        EventBus.getDefault().register(this)
        calendar = DateHelper("yyyy-MM-dd")
        val dutyId = AppPrefs.getLastDutyId(MyApplication.getContext())
        val beginTime = AppPrefs.getLastDutyBegin(MyApplication.getContext())
        val endTime = AppPrefs.getLastDutyEnd(MyApplication.getContext())
        // Starts in type 5 (duty shift) with the saved shift id and times.
        vo = BaseTimeSearchVo(5,dutyId, beginTime = beginTime, endTime = endTime)
        // A missing id or -1 means no shift has been saved, so there is nothing to report and the
        // activity closes.
        if (vo.dutyId == null || vo.dutyId == -1){
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show()
            finish()
        }
    }
    override fun initView(bundle: Bundle?) {
        // Pull-to-refresh reloads with the current `vo` without changing it.
        setRefreshListener(SwipeRefreshLayout.OnRefreshListener{loadReport()})
        incomeFragment = IncomeReportFragment()
        var bundle = Bundle()
        bundle.putSerializable("vo", vo)
        incomeFragment.arguments = bundle
        fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fragment,incomeFragment)
        fragmentTransaction.commitAllowingStateLoss()
        //搜索按钮
        tvSearch.text = "筛选"
        // The first click adds the search fragment with the current `vo`. Later clicks toggle it.
        // Hiding it counts as "save" and posts the fragment object itself on the bus.
        tvSearch.setOnClickListener {
            fragmentTransaction= supportFragmentManager.beginTransaction()
            if (searchFragment==null){
                searchFragment = TimeSearchFragment()
                var bundle = Bundle()
                bundle.putSerializable("vo", vo)
                searchFragment!!.arguments = bundle
                fragmentTransaction.add(R.id.fragment,searchFragment!!)
                tvSearch.text ="保存"
            }else{
                if (searchFragment!!.isVisible) {
                    fragmentTransaction.hide(searchFragment!!)
                    EventBus.getDefault().post(searchFragment!!)
                    tvSearch.text = "筛选"
                }
                else
                {
                    fragmentTransaction.show(searchFragment!!)
                    tvSearch.text ="保存"
                }
            }
            fragmentTransaction.commitAllowingStateLoss()
        }
        tvTimeLast.setOnClickListener {
            // Counts the step even in type 5, where `computeTimeRange` ignores it.
            decent--
            if (vo.type==5){
                if (duty==null){
                    Toast.makeText(this, "没有上一个班次了", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // A zero id means the loaded shift has no predecessor.
                if (duty!!.lastDutyId==0){
                    Toast.makeText(this, "没有上一个班次了", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // Moves `vo` to the neighbour shift; the reload this triggers replaces `duty` with
                // that shift's own neighbours.
                vo.dutyId = duty?.lastDutyId!!
                vo.beginTime = duty?.lastDutyBeginTime!!
                vo.endTime = duty?.lastDutyEndTime!!
            }
            computeTimeRange()
        }

        tvTimeNext.setOnClickListener {
            decent++
            if (vo.type==5){
                if (duty==null){
                    Toast.makeText(this, "没有下一个班次了", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (duty!!.nextDutyId==0){
                    Toast.makeText(this, "没有下一个班次了", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                vo.dutyId = duty?.nextDutyId!!
                vo.beginTime = duty?.nextDutyBeginTime!!
                // A next shift without an end time is still open. An empty end time makes the
                // label open-ended and sends an empty "to" parameter.
                if (duty?.nextDutyEndTime!=null)
                    vo.endTime = duty?.nextDutyEndTime!!
                else{
                    vo.endTime = ""
                }
            }
            computeTimeRange()
        }
        // The first load, which also fills `duty` for shift stepping.
        updateTimeLabel()
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread.
     */
    @Subscribe
    fun onEventMainThread(event: BaseTimeSearchVo) {
        vo = event
        // Every type except shifts needs an end time. If it is missing, the search fragment is
        // re-shown; this needs `searchFragment` to exist already. `vo` has already been replaced
        // by then.
        if (vo.type != 5){
            if (vo.endTime.isNullOrEmpty()){
                Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show()
                fragmentTransaction.show(searchFragment!!)
                tvSearch.text ="保存"
                return
            }
        }
        // New criteria become the base period, so later steps count from them.
        decent = 0
        updateTimeLabel()
    }

    private fun computeTimeRange() {
        // type: 0 day, 1 week, 2 month, 3 year, 4 custom range, 5 duty shift
        when (vo.type) {
            0 -> {
                // Day, week, month and year are recomputed by `DateHelper` from `decent`, counted
                // relative to today, so the current `vo` times are not read.
                vo.beginTime = calendar.getDateAfterDays(decent)
                vo.endTime = vo.beginTime
            }
            1 -> {
                vo.beginTime = calendar.getWeekStartByWeekOffset(decent)
                vo.endTime = calendar.getWeekEndByWeekOffset(decent)
            }
            2 -> {
                vo.beginTime = calendar.getFirstDayOfMonthOffset(decent)
                vo.endTime = calendar.getLastDayOfMonthOffset(decent)
            }
            3 -> {
                vo.beginTime = calendar.getYearStartByOffset(decent)
                vo.endTime = calendar.getYearEndByOffset(decent)
            }
            4->{
                // Shifts the whole range by its own length. For example, if the helper returns -7,
                // `days` is 7 and a "last" click moves both ends back 7 days. A zero-length range
                // still moves by 1 day.
                val days = Math.max(1, Math.abs(calendar.daysBetweenChecked(vo.beginTime, vo.endTime)).toInt())
                vo.beginTime = calendar.addDays(vo.beginTime, days*decent)
                vo.endTime = calendar.addDays(vo.endTime, days*decent)
                // Reset because the range itself has moved, so the next click again moves one
                // width.
                decent = 0
            }
        }
        updateTimeLabel()
    }
    private fun updateTimeLabel() {
        val time: String?
        when (vo.type) {
            // Each type shows a prefix of the stored time: 10 chars for a day, 7 for a month, 4
            // for a year, 16 for a shift. A shorter string would make `substring` throw.
            0 -> time = vo.beginTime.substring(0, 10)
            1 -> {
                val fromTime = vo.beginTime.substring(0, 10)
                val toTime = vo.endTime.substring(0, 10)
                time = "$fromTime 至 $toTime"
            }
            2 -> time = vo.beginTime.substring(0, 7)
            3 -> time = vo.beginTime.substring(0, 4)
            4 ->{
                val fromTime = vo.beginTime.substring(0, 10)
                val toTime = vo.endTime.substring(0, 10)
                time = "$fromTime 至 $toTime"
            }
            5 ->{
                val fromTime = vo.beginTime.substring(0, 16)
                // An empty end time marks a shift still in progress.
                val toTime = if (vo.endTime.isEmpty()) "至今" else vo.endTime.substring(0, 16)
                time = "$fromTime 至 $toTime"
            }
            else -> time = null
        }
        if (time != null) tvTime.text = time
        // Every label change ends in a reload, so callers never call `loadReport` directly after
        // changing `vo`.
        loadReport()
    }
    @SuppressLint("CheckResult")
    private fun loadReport() {
        // The same parameter map goes to every request. `dutyId` is added only in shift mode.
        val map = LinkedHashMap<String, String>()
        map["timeType"] = vo.type.toString()
        map["from"] = vo.beginTime
        map["to"] = vo.endTime
        if (vo.type == 5) {
            map["dutyId"] = vo.dutyId.toString()
        }
        var business = ApiClient.request(this, "${ApiUrls.teahouseBaseUrl}report/income/business.json", map, BusinessIncomeDetail::class.java)
        var balanceChanges = ApiClient.request(this, "${ApiUrls.teahouseBaseUrl}report/income/balanceChanges.json", map, MemberReportTotal::class.java)
        var receivable = ApiClient.request(this, "${ApiUrls.teahouseBaseUrl}report/income/receivable.json", map, BusinessIncomeDetail::class.java)
        var tableCategoryBusiness = ApiClient.request(this, "${ApiUrls.teahouseBaseUrl}report/income/tableCategoryBusiness.json", map, BusinessTableCategory::class.java)
        var duty:Observable<BusinessData>
        if (vo.type == 5) {
            var searchDuty = ApiClient.request(this, "${ApiUrls.teahouseBaseUrl}report/getSearchDuty.json", map, DutyInfo::class.java)
            // `zip` waits for one result from each request, so one failing request fails the whole
            // load. Only shift mode also fetches the shift info passed into `BusinessData`.
            duty = Observable.zip(business,balanceChanges,receivable,tableCategoryBusiness,searchDuty, { t1,t2,t3,t4,t5 -> BusinessData(t1,
                    t2,t3,
                    t4,vo,t5) })
        }
        else{
            duty = Observable.zip(business,balanceChanges,receivable,tableCategoryBusiness, { t1, t2, t3, t4 -> BusinessData(t1,
                    t2,t3,
                    t4,vo) })

        }
        // Every call subscribes anew. Each subscription is added to `disposables` and shows the
        // progress dialog until completion or error.
        duty.subscribe(object : Observer<Any> {
            override fun onComplete() {
                hideDialog()
                refreshDone()
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
                showDialog("数据正在统计中,请耐心等待")
            }

            override fun onNext(t: Any) {
                // Stored so that the previous/next buttons can step from the shift just loaded.
                // The merged data is then posted for the report fragment side.
                this@IncomeActivity.duty=(t as BusinessData).duty
                EventBus.getDefault().post(t)
            }
            override fun onError(e: Throwable) {
                // Server errors show their own message; any other failure shows a generic network
                // message.
                if (e is ApiException){
                    Toast.makeText(this@IncomeActivity, e.message, Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(this@IncomeActivity, "网络请求错误", Toast.LENGTH_SHORT).show()
                }
                hideDialog()
                refreshDone()
            }
        })
    }

    @Subscribe
    fun onEventMainThread(event:IncomeRefreshEvent){
        doRefresh()
    }
    override fun onDestroy() {
        // Subscriptions are dropped before teardown so no callback posts to a destroyed activity.
        disposables.clear()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
