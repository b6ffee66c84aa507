/*
 * Shows the member totals screen: a summary of count, balance and integral loaded from MemberApi,
 * plus a MemberReportFragment that receives the time range held in searchVo. On refresh, loadStats
 * fills the three totals and a MemberIndexRefreshEvent is posted over EventBus so that subscribers
 * elsewhere can reload too. Picking a new range goes out to BaseTimeSearchActivity and comes back
 * in onActivityResult, which stores the range and opens MemberConsumeActivity with it. searchVo is
 * lateinit, so initPresenter must set it before initView reads it.
 */
package org.selvivik.teahouse.ui.member

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import com.sylevel.library.utils.DateHelper
import com.quarovia.library.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_member_index.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONObject
import org.selvivik.teahouse.R
import org.selvivik.teahouse.event.MemberIndexRefreshEvent
import org.selvivik.teahouse.net.MemberApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.ui.other.BaseTimeSearchActivity
import org.selvivik.teahouse.vo.BaseTimeSearchVo

class MemberIndexActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var searchVo: BaseTimeSearchVo

    override fun initBar() {
        super.initBar()
        title = ""
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initPresenter() {
        val dateHelper = DateHelper("yyyy-MM-dd")
        val start = dateHelper.firstDayOfMonth
        val end = dateHelper.defaultDay
        // The range runs from the first day of the current month to DateHelper's default day, both
        // formatted with the yyyy-MM-dd pattern.
        searchVo = BaseTimeSearchVo(2, null, 0, null, start, end)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setRefreshListener(this)
        btnTime.text = DateHelper("yyyy-MM").today
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // its restored fragment instead of stacking a second one. The fragment gets searchVo only
        // when it is created, so later range changes do not reach it.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) supportFragmentManager
                .beginTransaction()
                .add(R.id.container, MemberReportFragment().apply {
                    arguments = Bundle().apply { putSerializable("vo", searchVo) }
                })
                .commit()
        doRefresh()
        // The chosen time range comes back through onActivityResult
        btnTime.setOnClickListener {
            startActivityForResult<BaseTimeSearchActivity>(9001, "vo" to searchVo)
        }
        btnCount.setOnClickListener {
            startActivity<MemberCountAnalysisActivity>()
        }
        btnBalance.setOnClickListener {
            startActivity<MemberBalanceAnalysisActivity>()
        }
        btnIntegral.setOnClickListener {
            startActivity<MemberIntegralAnalysisActivity>()
        }
        btnSearch.setOnClickListener {
            startActivity<MemberListActivity>("search" to true)
        }
    }

    override fun onRefresh() {
        loadStats()
        EventBus.getDefault().post(MemberIndexRefreshEvent())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a null intent leaves searchVo as it was and opens nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            searchVo = data.getSerializableExtra("vo") as BaseTimeSearchVo
            startActivity<MemberConsumeActivity>("vo" to searchVo)
        }
    }

    fun loadStats() {
        MemberApi.fetchMemberTotal(this, object : NetRequest.ResultCallback<JSONObject>() {
            override fun onSuccess(result: JSONObject) {
                tvCount.text = result.optInt("count").toString()
                tvBalance.text = result.optString("member_balance")
                tvIntegral.text = result.optString("member_integral")
            }

            // A failed load closes the whole screen.
            override fun onError(e: Throwable) {
                finish()
            }

            // onFinish ends the refresh that onRefresh started, whether the load succeeded or
            // failed.
            override fun onFinish() {
                super.onFinish()
                refreshDone()
            }
        })
    }

    override fun getResId() = R.layout.activity_member_index
    override fun hasBar() = true
    override fun hasRefresh() = true
}
