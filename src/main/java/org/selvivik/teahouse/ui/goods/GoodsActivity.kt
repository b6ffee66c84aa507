/*
 * Shows goods in expandable category groups, with drag-to-reorder, text search and an optional
 * pick-one mode. loadCategories fetches categories from GoodsApi2 into the shared
 * Constant.categoryList, and searchGoods, the add-goods check and both EventBus handlers all read
 * that list. Opening the search menu swaps the RecyclerView's adapter from the tree adapter to
 * SearchAdapter, and closing it swaps back. initBar and the click handlers read choiceMode and
 * goodsKey, so initPresenter has to run before them.
 */
package org.selvivik.teahouse.ui.goods

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.JsonObject
import com.sylevel.library.utils.StringUtils
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListMuiteActivity
import com.quarovia.library.ui.ext.showLoading
import com.quarovia.library.utils.ActivityUtils
import com.quarovia.library.utils.JsonUtils
import com.quarovia.library.view.dialog.CustomListBottomDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.ctx
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Goods
import org.selvivik.teahouse.entity.old.GoodsCategory
import org.selvivik.teahouse.event.CatEvent
import org.selvivik.teahouse.event.EntityEvent
import org.selvivik.teahouse.net.GoodsApi2
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.Constant
import org.selvivik.teahouse.utils.SharedStorage
import org.selvivik.teahouse.utils.view.recycle.ItemTouchCallback
import org.selvivik.teahouse.utils.view.recycle.MultiItemAdapter
import org.selvivik.teahouse.vo.Sort

/**
 * Tree list screen built on BaseListMuiteActivity; the adapter returned by createAdapter becomes
 * the inherited adapter used throughout.
 */
class GoodsActivity : BaseListMuiteActivity<MultiItemEntity>() {
    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, LinearLayout.VERTICAL)
    }

    /**
     * Header row that opens the search; set in initView, hidden while search is expanded and shown
     * again on collapse.
     */
    private lateinit var goodsSearchBtn: View
    /**
     * Flat result list; assigned in initView and must exist before the search callbacks fire.
     */
    private lateinit var searchAdapter: SearchAdapter
    /**
     * True when the intent carries isChoice; then tapping a goods row returns its id and name to
     * the caller and finishes instead of opening details.
     */
    private var choiceMode = false
    /**
     * Per-shop, per-user storage key, e.g. shop 3 and user 7 give "3-7-goods-pos".
     */
    private lateinit var goodsKey: String
    /**
     * Adapter position of the one open group, or -1 when none is open; at most one group is
     * expanded at a time.
     */
    private var expandedPosition = -1
    /**
     * Registers layouts for view types 0 and 1; convert tells rows apart by class, GoodsCategory
     * for groups and Goods for children.
     */
    inner class GoodsTreeAdapter : MultiItemAdapter<MultiItemEntity, BaseViewHolder>(null) {
        init {
            this.addItemType(0, R.layout.expand_list_item_group)
            this.addItemType(1, R.layout.expand_list_item)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            when (item) {
                is GoodsCategory -> {
                    helper.setText(R.id.tvName, item.catgoryName)
                        .setImageResource(R.id.ivArrow, if (item.isExpanded) R.drawable.arrow_down else R.drawable.arrow_up)
                    helper.itemView.setOnClickListener {
                        val position = helper.adapterPosition
                        if (item.isExpanded) {
                            collapse(position)
                            // Reset so refresh and onActivityResult do not try to reopen a closed
                            // group.
                            expandedPosition = -1
                        } else {
                            // collapse the previously expanded group first, then re-read this group's position
                            if (expandedPosition != -1) {
                                collapse(expandedPosition)
                            }
                            // Example: group A at position 1 with 3 open children and group B at
                            // 5; collapsing A removes those rows, so B is now at 2.
                            val position = helper.adapterPosition
                            this@GoodsActivity.adapter.expand(position)
                            expandedPosition = position
                        }
                    }
                    // Any choice other than -1 opens category management; returning true consumes
                    // the long press so no click follows.
                    helper.itemView.setOnLongClickListener{
                        CustomListBottomDialog(this@GoodsActivity, listOf("")).apply{
                            setItemChoseListener { i ->
                                if (i != -1) {
                                    this@GoodsActivity.startActivity<GoodsCategoryActivity>()
                                }
                            }
                        }.show()

                        true
                    }
                }
                is Goods -> {
                    // Child row shows the name plus "price/unit", where the unit code is mapped
                    // through AppPrefs.getSysGoods, e.g. "12/<unit name>".
                    helper.setText(R.id.tvName, item.goodsName)
                        .setGone(R.id.ivCheck, true)
                        .setText(R.id.ivCheck, "${item.goodsPrice}/${AppPrefs.getSysGoods(mContext, "${item.goodsUnit}")}")
                }
            }
        }

    }

    /**
     * Hides R.id.iv, the drag handle in the tree list, so search results show no handle.
     */
    private class SearchAdapter : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.expand_list_item) {

        override fun convert(helper: BaseViewHolder, item: Goods) {
            helper.setText(R.id.tvName, item.goodsName)
                .setGone(R.id.iv, false)
                .setGone(R.id.ivCheck, true)
                .setText(R.id.ivCheck, "${item.goodsPrice}/${AppPrefs.getSysGoods(mContext, "${item.goodsUnit}")}")
        }
    }

    protected override fun createAdapter(): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        val goodsTreeAdapter = GoodsTreeAdapter()
        val callback = ItemTouchCallback(goodsTreeAdapter)
        ItemTouchHelper(callback).apply {
            attachToRecyclerView(recycleView)
            // Dragging is started from R.id.iv, with long-press dragging enabled by the third
            // argument.
            goodsTreeAdapter.enableDragItem(this, R.id.iv, true)
        }
        goodsTreeAdapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            }

            override fun onItemDragMoving(srcViewHolder: RecyclerView.ViewHolder?, srcPos: Int, targetViewHolder: RecyclerView.ViewHolder?, targetPos: Int) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // Collects the Goods rows in current list order, counting across every open child,
                // not per category.
                val goodses = goodsTreeAdapter.getData().filterIsInstance(Goods::class.java)
                val sorts: MutableSet<Sort> = LinkedHashSet<Sort>()
                for ((i, goods) in goodses.withIndex()) {
                    if (goods is Goods) {
                        // Example: after dragging goods 13 above 11 and 12, the set becomes
                        // (13,0), (11,1), (12,2).
                        val sort = Sort(goods.goodsId, i)
                        sorts.add(sort)
                    }
                }
                // LinkedHashSet kept insertion order, so the JSON follows the list order.
                val jsonStr = JsonUtils.toJson(sorts)
                postSortOrder(jsonStr)
            }

        })
        goodsTreeAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Only Goods rows react here; group rows handle taps in their own click listener.
                val item  = goodsTreeAdapter.getItem(i)
                when (item) {
                    is Goods -> {
                        if (choiceMode) {
                            ActivityUtils.setResultWithExtras(this@GoodsActivity, Activity.RESULT_OK, "goodsId" to item.goodsId, "goodsName" to item.goodsName)
                            finish()
                        } else {
                            // Saves the open group's position without headers, e.g.
                            // expandedPosition 3 with one header stores 2.
                            SharedStorage(this@GoodsActivity).putInt(goodsKey, expandedPosition - goodsTreeAdapter.getHeaderLayoutCount())
                            // Request code 9001; onActivityResult reopens the remembered group
                            // when the result is OK.
                            this@GoodsActivity.startActivityForResult<GoodsInfoActivity>(9001, "goods" to item, "position" to i)
                        }
                    }
                }
            }
        })
        return goodsTreeAdapter
    }

    /**
     * Choice 0 adds goods and choice -1 opens category management.
     */
    override fun barRightClick(menuItem: MenuItem) {
        CustomListBottomDialog(this@GoodsActivity, listOf("")).apply {
            setBottomText("")
            setBottomTextColor(resources.getColor(R.color.title_bg))
            setItemChoseListener(object : CustomListBottomDialog.ItemChoseListener {
                override fun itemChose(position: Int) {
                    when (position) {
                        0 -> {
                            // Adding goods needs categories already loaded by loadCategories;
                            // otherwise only a toast appears.
                            if (Constant.categoryList.size == 0) {
                                Toast.makeText(this@GoodsActivity, "", Toast.LENGTH_SHORT).show()
                                return
                            }
                            this@GoodsActivity.startActivityForResult<GoodsInfoActivity>(9001)
                        }
                        -1 -> this@GoodsActivity.startActivity<GoodsCategoryActivity>()

                    }
                }
            })
        }.show()

    }

    override fun initPresenter() {
        choiceMode = intent.getBooleanExtra("isChoice", false)
        goodsKey = "${AppPrefs.getShopId(this)}-${AppPrefs.getUserId(this)}-goods-pos"
        // Matched by the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun hasBar(): Boolean = true

    override fun hasRefresh(): Boolean = true

    override fun initBar() {
        title = ""
        setBarLeftRes(R.drawable.return_back)
        if (!choiceMode)
            setBarRightRes("")
        showBarSearch()
        showBarSearch()
        val searchView = searchMenu?.actionView as SearchView
        // Hidden from the bar; the header button opens it through expandActionView instead.
        searchMenu?.isVisible = false
        searchMenu?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                goodsSearchBtn.visibility = View.GONE
                // The same RecyclerView shows either list, so the header view disappears with the
                // tree adapter.
                recycleView.adapter = searchAdapter
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                goodsSearchBtn.visibility = View.VISIBLE
                recycleView.adapter = adapter
                return true
            }
        })
        searchView.queryHint = ""
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Empty text clears the results; any other text rescans all goods on each
                // keystroke.
                if (StringUtils.isEmpty(newText)) {
                    searchAdapter.setNewData(null as List<Goods>?)
                } else {
                    val search = searchGoods(newText)
                    searchAdapter.setNewData(search)
                }
                return false
            }
        })
    }

    /**
     * Linear scan over every category and goods item, matching when the lower-cased key is a
     * substring of the pinyin or the name. It also writes each visited item's index within its
     * category to p and its category index to gp, matched or not. For "Lo" the search term becomes
     * "lo", and the names themselves are not lower-cased.
     */
    private fun searchGoods(key: String): List<Goods> {
        val goodsList = mutableListOf<Goods>()
        for ((i, cat) in Constant.categoryList.withIndex()) {
            for ((j, goods) in cat.items.withIndex()) {
                goods.p = j
                goods.gp = i
                if (goods.goodsPinyin.contains(key.toLowerCase())) {
                    goodsList.add(goods)
                } else if (goods.goodsName.contains(key.toLowerCase())) {
                    goodsList.add(goods)
                }

            }
        }
        return goodsList
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        setRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // Closes the open group before reloading, so a stale position is not kept across new
            // data.
            if (expandedPosition != -1) {
                adapter.collapse(expandedPosition)
                expandedPosition = -1
            }
            loadCategories()
        })
        goodsSearchBtn = ctx.linearLayout {
            textView {
                backgroundResource = R.drawable.gray_5dp_rectangle_selector
                textColor = resources.getColor(R.color.grey_939394)
                padding = dip(5)
                gravity = Gravity.CENTER
                text = ""
            }.lparams(matchParent, wrapContent) {
                margin = dip(10)
            }
        }
        // Headers occupy adapter positions, which is why the saved position subtracts
        // getHeaderLayoutCount.
        adapter.addHeaderView(goodsSearchBtn)

        searchAdapter = SearchAdapter()
        searchAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val goods = searchAdapter.getItem(i) as Goods
                if (choiceMode) {
                    ActivityUtils.setResultWithExtras(this@GoodsActivity, Activity.RESULT_OK, "goodsId" to goods.goodsId, "goodsName" to goods.goodsName)
                    finish()
                } else {
                    // Passes the search flag instead of a list position, since this row belongs to
                    // the result list, not the tree.
                    this@GoodsActivity.startActivityForResult<GoodsInfoActivity>(9001, "goods" to goods, "search" to true)
                }
            }
        })
        goodsSearchBtn.setOnClickListener { searchMenu?.expandActionView() }
        doRefresh()
    }

    /**
     * Replaces the shared category list with the server result, then feeds the same list to the
     * adapter.
     */
    private fun loadCategories() {
        GoodsApi2.fetchAllCategoryGoods(this, object : NetRequest.ResultCallback<List<GoodsCategory>>() {
            override fun onSuccess(t: List<GoodsCategory>) {
                Constant.categoryList.clear()
                Constant.categoryList.addAll(t)
                for (goodsCategory in t) {
                    // Expand and collapse read subItems, so they are copied from items before
                    // setData.
                    goodsCategory.subItems = goodsCategory.items
                }
                setData(t)
            }

            override fun onError(e: Throwable) {
            }

        })

    }

    /**
     * Sends the serialized order; a loading view shows at start, then a success or error dialog.
     */
    private fun postSortOrder(data: String) {
        GoodsApi2.sortGoods(this, data, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onSuccess(t: JsonObject) {
                showSuccessDialog("", DialogInterface.OnDismissListener { })
            }

            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onError(e: Throwable) {
                showErrorDialog("")
            }

        })
    }

    @Subscribe
    fun onEventMainThread(event: CatEvent) {
        // Rebuilds children from the shared list but keeps each group's expanded flag; the copy
        // means the adapter does not hold the shared list itself.
        for (goodsCategory in Constant.categoryList) {
            goodsCategory.subItems = goodsCategory.items
        }
        setData(Constant.categoryList.toMutableList())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, so any request code that returns OK reopens the
        // remembered group.
        if (resultCode == Activity.RESULT_OK) {
            if (expandedPosition != -1) {
                adapter.expand(expandedPosition)
            }
        }
    }

    @Subscribe()
    fun onEventMainThread(event: EntityEvent) {
        // Unlike CatEvent, this also marks every group collapsed before resetting the data.
        for (goodsCategory in Constant.categoryList) {
            goodsCategory.subItems = goodsCategory.items
            goodsCategory.isExpanded = false
        }
        setData(Constant.categoryList.toMutableList())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
