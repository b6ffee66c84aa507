/*
 * Shows a member's points history as a pull-to-refresh list, with the current points value above
 * it, and lets the user edit that value. initPresenter copies memberIntegral and memberId from the
 * launching intent, and initView shows the value and starts the first refresh. Each refresh runs
 * loadIncomes, which asks MemberApi for the history and passes the list to setData. The edit
 * button opens MemberModifyActivity, and its result updates the shown value and reloads the list.
 */
package org.selvivik.teahouse.ui.member.info

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import kotlinx.android.synthetic.main.activity_member_balance.*
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.MemberIncomes
import org.selvivik.teahouse.net.MemberApi
import org.selvivik.teahouse.net.util.NetRequest

/**
 * 积分流水
 */
class MemberIntegralActivity : BaseListActivity<MemberIncomes>(),SwipeRefreshLayout.OnRefreshListener {

    /**
     * 会员积分
     */
    private var memberIntegral = 0.0

    /**
     * 会员id
     */
    private var memberId = 0

    override fun hasRefresh(): Boolean = true

    override fun hasBar(): Boolean = true

    override fun createAdapter(): BaseQuickAdapter<MemberIncomes, BaseViewHolder> = MemberBalanceAdapter()

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, 1)
    }

    override fun getResId(): Int = R.layout.activity_member_balance


    override fun initBar() {
        super.initBar()
        setTitle(intent.getStringExtra("name"))
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initPresenter() {
        memberIntegral = intent.getDoubleExtra("memberIntegral",0.0)
        memberId = intent.getIntExtra("memberId",0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Registers this activity's onRefresh, so each pull-to-refresh reloads the history through
        // loadIncomes.
        setRefreshListener(this)
        doRefresh()
        tvLabel.text = ""
        // Depends on initPresenter having filled memberIntegral; a Double such as 120.0 is shown
        // as "120.0".
        memberInfoBalance.text = memberIntegral.toString()
        btnMemberBalance.setOnClickListener {
            // Type 1 selects points editing in MemberModifyActivity, and the current value is
            // passed as text so the field starts pre-filled.
            startActivityForResult<MemberModifyActivity>(9001, "type" to 1, "memberId" to memberId, "value" to memberIntegral.toString())
        }
    }

    override fun onRefresh() {
        loadIncomes()
    }

    fun loadIncomes() {
        MemberApi.fetchIntegralHistory(this, memberId, object : NetRequest.ResultCallback<List<MemberIncomes>> () {
            @SuppressLint("")
            override fun onSuccess(data: List<MemberIncomes>) {
                setData(data)
            }

            override fun onFinish() {
                super.onFinish()
                refreshDone()
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any OK result with data is read as a points update
        // carrying the typed text under "value".
        if (resultCode == Activity.RESULT_OK && data != null) {
            val value = data.getStringExtra("value")
            // The text is parsed as a Double, so "80" is shown as "80.0"; doRefresh then reloads
            // the history.
            memberIntegral = value.toDouble()
            memberInfoBalance.text = memberIntegral.toString()
            doRefresh()
        }
    }

    /**
     * Binds one history entry: tvName gets the user name and time, and tvLine and tvDesc are
     * hidden on every bind before detailType picks the layout.
     */
    class MemberBalanceAdapter : BaseQuickAdapter<MemberIncomes, BaseViewHolder> (R.layout.list_item_member_balance) {

        var index = 0

        override fun convert(helper: BaseViewHolder, item: MemberIncomes) {
            helper.setText(R.id.tvName, "${item.userName} ${item.detailTime}")
                    .setGone(R.id.tvLine, false)
                    .setGone(R.id.tvDesc, false)
            // Type 0 prefixes the amount with a minus and types 1 and 2 with a plus, so
            // detailIntegral 5 shows "-5" or "+5". Type 3 shows the result and the earlier total,
            // such as 80 in tvNew and 100 in tvOld. Other types set none of these fields.
            when (item.detailType) {
                0 -> {
                    helper.setText(R.id.tvType, "")
                            .setText(R.id.tvNew, "-${item.detailIntegral}")
                            .setText(R.id.tvOld, "")
                }
                1, 2 -> {
                    helper.setText(R.id.tvType, "")
                            .setText(R.id.tvNew, "+${item.detailIntegral}")
                            .setText(R.id.tvOld, "")
                }
                3 -> {
                    helper.setText(R.id.tvType, "")
                            .setText(R.id.tvNew, "${item.finalIntegral}")
                            .setText(R.id.tvOld, "${item.preIntegral}")
                    val detailDesc = item.detailDesc
                    // The description row is shown only for type 3 with a non-empty detailDesc.
                    if (detailDesc != null && detailDesc.isNotEmpty()) {
                        helper.setVisible(R.id.tvLine, true)
                                .setVisible(R.id.tvDesc, true)
                                .setText(R.id.tvDesc, detailDesc)
                    }
                }
                else -> {

                }
            }
        }
    }
}
