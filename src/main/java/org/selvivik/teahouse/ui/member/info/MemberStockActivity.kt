/*
 * Shows one member's stock entries in a refreshable list with dividers, titled by the "name"
 * extra. The member id from the launching intent feeds loadStocks, which hands the fetched list to
 * setData and ends the refresh in onFinish. Tapping a row opens MemberStockGoodsActivity for that
 * entry, and the bar's right button opens MemberModifyActivity with type 3. Both use request code
 * 9001, and any child that returns RESULT_OK makes this screen refresh.
 */
package org.selvivik.teahouse.ui.member.info

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.MemberStock
import org.selvivik.teahouse.net.MemberApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.AppPrefs

class MemberStockActivity : BaseListActivity<MemberStock>(),
        SwipeRefreshLayout.OnRefreshListener {

    override fun createAdapter() = MemberStockAdapter()

    override fun hasBar() = true
    override fun hasRefresh() = true

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, 1)
    }


    override fun initBar() {
        super.initBar()
        title = intent.getStringExtra("name")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")
    }

    /**
     * Set from the "memberId" extra and sent both to the stock request and to every screen opened
     * from here; it stays 0 if the extra is missing.
     */
    private var memberId = 0;

    override fun initPresenter() {
        memberId = intent.getIntExtra("memberId", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setRefreshListener(this)
        doRefresh()
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        startActivityForResult<MemberModifyActivity>(9001, "type" to 3, "memberId" to memberId)
    }

    /**
     * Runs as the swipe listener registered in initView; besides reloading, it installs the row
     * click listener again on each refresh, replacing the one set before.
     */
    override fun onRefresh() {
        loadStocks()
        adapter.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as MemberStock?;
            if (info != null) {
                startActivityForResult<MemberStockGoodsActivity>(9001, "stockId" to info.stockId, "stockCount" to info.stockCount, "memberId" to memberId, "name" to info.goodsName)
            }
        }
    }


    fun loadStocks(){
        MemberApi.fetchStocks(this, memberId, object : NetRequest.ResultCallback<List<MemberStock>>() {
            @SuppressLint("")
            override fun onSuccess(t: List<MemberStock>) {
                setData(t);
            }

            override fun onFinish() {
                super.onFinish()
                refreshDone()
            }

            // Errors are dropped here, so the list keeps what it showed before.
            override fun onError(t: Throwable) {
            }
        })
    }
    class MemberStockAdapter : BaseQuickAdapter<MemberStock, BaseViewHolder>(
            R.layout.list_item_member_stock) {
        /**
         * Appends the unit text that AppPrefs looks up from the goods unit, so a count of 5 reads
         * as "5" followed by that text.
         */
        override fun convert(helper: BaseViewHolder, item: MemberStock) {
            helper.setText(R.id.memberGoodsName, item.goodsName)
                    .setText(R.id.memberGoodsStock, item.stockCount.toString() + AppPrefs.getSysGoods(mContext, item.goodsUnit.toString()))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checks no request code, since both screens started here use 9001;
        // MemberStockGoodsActivity returns RESULT_OK after a stock change.
        if(resultCode == Activity.RESULT_OK){
            doRefresh()
        }
    }

}
