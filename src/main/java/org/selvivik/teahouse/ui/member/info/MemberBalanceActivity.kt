/*
 * Shows a member's current balance and its change history, with a button to edit the balance.
 * initPresenter reads memberId and memberBalance from the intent, and initView then shows the
 * balance and triggers the first history load through MemberApi. Editing opens
 * MemberModifyActivity with request code 9001. An OK result returns the new balance as a string,
 * which replaces the shown value and reloads the history.
 */
package org.selvivik.teahouse.ui.member.info

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.MemberIncomes
import org.selvivik.teahouse.net.MemberApi
import org.selvivik.teahouse.net.util.NetRequest

class MemberBalanceActivity : BaseListActivity<MemberIncomes>(), SwipeRefreshLayout.OnRefreshListener {
    private var memberId = 0
    private var memberBalance = 0.0
    override fun getResId() = R.layout.activity_member_balance

    override fun hasRefresh() = true

    override fun createAdapter(): BaseQuickAdapter<MemberIncomes, BaseViewHolder> = MemberBalanceAdapter()

    override fun createItemDecoration(): RecyclerView.ItemDecoration?
            = ListDividerDecoration(this, 1)

    override fun hasBar() = true

    override fun initBar() {
        super.initBar()
        // The title comes from the "name" intent extra.
        setTitle(intent.getStringExtra("name"))
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initPresenter() {
        // Missing extras fall back to balance 0.0 and memberId 0.
        memberBalance = intent.getDoubleExtra("memberBalance", 0.0)
        memberId = intent.getIntExtra("memberId", 0)
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        // This activity is its own refresh listener, so every refresh runs loadIncomes.
        setRefreshListener(this)
        doRefresh()
        val memberBalanceTextView = find<TextView>(R.id.memberInfoBalance)
        memberBalanceTextView.text = memberBalance.toString()
        find<RelativeLayout>(R.id.btnMemberBalance).setOnClickListener {
            // Passes memberId and the current balance as a string under "value", the same key the
            // result is read back from.
            startActivityForResult<MemberModifyActivity>(9001, "memberId" to memberId, "value" to memberBalance.toString())
        }

    }

    override fun onRefresh() = loadIncomes()

    fun loadIncomes() {
        MemberApi.fetchBalanceHistory(this, memberId, object : NetRequest.ResultCallback<List<MemberIncomes>>() {
            // The refresh indicator is stopped in onFinish; onSuccess only replaces the list and
            // onError does nothing.
            override fun onFinish() {
                super.onFinish()
                refreshDone()
            }

            @SuppressLint("")
            override fun onSuccess(t: List<MemberIncomes>) {
                setData(t)
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result with data is handled, whatever its request code. The "value" string must
        // parse as a number: "120.5" sets memberBalance to 120.5 and the text to "120.5", and then
        // the history reloads.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val stringExtra = data.getStringExtra("value")
            memberBalance = stringExtra.toDouble()
            val memberBalanceTextView = find<TextView>(R.id.memberInfoBalance)
            memberBalanceTextView.text = memberBalance.toString()
            doRefresh()
        }
    }

    class MemberBalanceAdapter : BaseQuickAdapter<MemberIncomes, BaseViewHolder>(R.layout.list_item_member_balance) {
        var itemType: Int = 0
        override fun convert(helper: BaseViewHolder, item: MemberIncomes) {
            // Each bind first hides tvLine and tvContent because rows are reused; only type 2 with
            // a non-empty detailDesc shows them again.
            helper.setText(R.id.tvTime, item.userName + " " + item.detailTime)
                    .setGone(R.id.tvLine, false)
                    .setGone(R.id.tvContent, false)
            // Type 0 shows detailMoney alone, type 1 detailMoney with realMoney, and type 2
            // finalBalance with preBalance; other types set none of these texts.
            when (item.detailType) {
                0 -> helper.setText(R.id.tvType, "")
                        .setText(R.id.tvNew, "" + item.detailMoney)
                        .setText(R.id.tvOld, "")
                1 -> helper.setText(R.id.tvType, "")
                        .setText(R.id.tvNew, "" + item.detailMoney)
                        .setText(R.id.tvOld, "" + item.realMoney)
                2 -> {
                    helper.setText(R.id.tvType, "")
                            .setText(R.id.tvNew, "" + item.finalBalance)
                            .setText(R.id.tvOld, "" + item.preBalance)
                    if (!item.detailDesc.isNullOrEmpty()) {
                        helper.setVisible(R.id.tvLine, true).setVisible(R.id.tvContent, true)
                                .setText(R.id.tvContent, "" + item.detailDesc)
                    }
                }
                else -> {

                }
            }
        }
    }
}
