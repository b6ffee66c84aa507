/*
 * Lists settlement channels and lets the user open, add, edit or remove them through
 * ChannelInfoActivity. loadChannels fills the list, and it runs on swipe refresh and on the
 * doRefresh call at setup. A row tap and the add button both start ChannelInfoActivity with
 * REQUEST_ADD; a row tap also passes the item and its position. The returned result code tells the
 * adapter to append, replace or remove, so the list changes in place without reloading.
 */
package org.selvivik.teahouse.ui.other.channel

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.SettlementChannel
import org.selvivik.teahouse.net.ShopApi
import org.selvivik.teahouse.net.util.NetRequest.ResultCallback

class ChannelActivity : BaseListActivity<SettlementChannel>() {

    override fun hasBar(): Boolean {
        return true
    }

    override fun hasRefresh(): Boolean {
        return true
    }

    override fun initBar() {
        title = ""
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes(R.drawable.add)
    }

    override fun initPresenter() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            loadChannels()
        })

        // The position goes along with the item so that an edit or delete result can point back at
        // the same row.
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val data = adapter.getItem(position) as SettlementChannel
            startActivityForResult<ChannelInfoActivity>(REQUEST_ADD, "data" to data, "position" to position)
        })

        doRefresh()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return ListDividerDecoration(this, OrientationHelper.VERTICAL)
    }

    override fun createAdapter(): BaseQuickAdapter<SettlementChannel, BaseViewHolder> {
        return ChannelAdapter()
    }

    /**
     * Each row shows only the channel's typeName.
     */
    internal class ChannelAdapter : BaseQuickAdapter<SettlementChannel, BaseViewHolder>(R.layout.list_item_channel) {

        override fun convert(helper: BaseViewHolder, item: SettlementChannel) {
            helper.setText(R.id.ketTxt, item.typeName)
        }
    }

    public override fun barRightClick(item: MenuItem) {
        super.barRightClick(item)
        // Started with no extras, unlike a row tap, so ChannelInfoActivity gets no "data" or
        // "position".
        startActivityForResult<ChannelInfoActivity>(REQUEST_ADD)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD) {
            // Result codes returned by ChannelInfoActivity
            when (resultCode) {
                // A new channel is appended to the end of the list.
                1000 -> if (data != null) {
                    val channel = data.getSerializableExtra("data") as SettlementChannel
                    adapter.addData(channel)
                }
                // The row at the returned position is replaced. A missing "position" extra
                // defaults to 0, the first row.
                1001 -> if (data != null) {
                    val channel = data.getSerializableExtra("data") as SettlementChannel
                    val position = data.getIntExtra("position", 0)
                    adapter.setData(position, channel)
                }
                // The row at the returned position is removed, with the same default of 0.
                1002 -> if (data != null) {
                    val position = data.getIntExtra("position", 0)
                    adapter.remove(position)
                }
            }
        }
    }

    /**
     * Replaces the whole list with the server's result. Errors are ignored, so the current rows
     * stay as they are.
     */
    private fun loadChannels() {
        ShopApi.getSettlementChannels(this, object : ResultCallback<List<SettlementChannel>>() {
            override fun onSuccess(channels: List<SettlementChannel>) {
                setData(channels)
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    companion object {
        /**
         * One request code serves both adding and editing; the result code tells them apart.
         */
        private val REQUEST_ADD = 9001
    }
}
