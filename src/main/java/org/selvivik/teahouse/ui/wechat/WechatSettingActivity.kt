/*
 * Builds a five-column grid menu of four entries from the parallel `titles` and `icons` arrays,
 * and opens a different settings screen when an entry is tapped. `loadItems` turns each title into
 * a normal item, or into a full-width header if the title contains "-". `createLayoutManager`
 * sizes cells by that header flag, and `onItemClick` dispatches on the item's name. When any
 * result comes back with RESULT_OK, this menu closes.
 */
package org.selvivik.teahouse.ui.wechat

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarovia.library.ui.BaseListActivity
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.adapter.FunctionSectionAdapter
import org.selvivik.teahouse.ui.wechat.card.WCardctivity
import org.selvivik.teahouse.ui.wechat.goods.WGoodsSettingActivity
import org.selvivik.teahouse.ui.wechat.service.WServiceSettingActivity
import org.selvivik.teahouse.ui.wechat.table.WTableListActivity
import org.selvivik.teahouse.vo.Funtion
import org.selvivik.teahouse.vo.FuntionItem

class WechatSettingActivity : BaseListActivity<Funtion>(), BaseQuickAdapter.OnItemClickListener {

    override fun createAdapter(): BaseQuickAdapter<Funtion, BaseViewHolder>
            = FunctionSectionAdapter(R.layout.list_item_pic_label_ver, R.layout.view_header)

    /**
     * `titles` and `icons` are read by the same index in `loadItems`, so they must stay the same
     * length and order; the titles are also the exact strings `onItemClick` matches on.
     */
    private val titles = arrayOf("台桌", "商品", "服务", "会员卡")
    private val icons = intArrayOf(R.drawable.func_icon1, R.drawable.func_icon2, R.drawable.func_icon3, R.drawable.func_icon5)

    override fun initBar() {
        setTitle("微客营销")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val manager = GridLayoutManager(this, 5)
        // A normal item takes one of the five spans; a header, or a position with no item, takes
        // all five so it fills a row alone. With the four current entries, that gives one row with
        // one empty cell.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = adapter.getItem(position)
                return if (item != null && !item.isHeader) 1 else 5
            }
        }
        return manager
    }

    override fun initPresenter() {}

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        adapter.setOnItemClickListener(this)
        loadItems()
    }

    private fun loadItems() {
        val items = ArrayList<Funtion>()
        // None of the four titles contains "-", so this produces four icon items and no header.
        for (i in titles.indices) {
            // A title containing "-" marks a section header
            if (titles[i].contains("-"))
                items.add(Funtion(true, titles[i].replace("-", "")))
            else
                items.add(Funtion(FuntionItem(icons[i], titles[i])))
        }
        setData(items)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK closes this screen; any other result code leaves the menu open.
        if (RESULT_OK == resultCode) {
            finish()
        }
    }

    override fun hasBar(): Boolean = true

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Headers are ignored. A name that matches none of the cases below does nothing, so
        // renaming a title also requires changing its case here.
        val item = this.adapter.getItem(position)!!
        if (!item.isHeader) {
            val name = item.t.name
            when (name) {
                "台桌" -> startActivity<WTableListActivity>()
                "商品" -> startActivity<WGoodsSettingActivity>()
                "服务" -> startActivity<WServiceSettingActivity>()
                "会员卡" -> startActivity<WCardctivity>()
            }
        }
    }
}
