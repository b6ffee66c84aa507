/*
 * Shows goods grouped by category in an expandable list and lets the user pick one, which is
 * returned as the activity result under "data" before the activity finishes. A load fetches every
 * category with its goods and copies them into the shared Constant.categoryList. It then shows
 * either all categories or only the one whose id came in the "categoryId" extra. A header button
 * expands the bar's search item, and while it is expanded the list swaps to SearchAdapter, filled
 * by matching the query against Constant.categoryList, so search finds goods only after a load has
 * succeeded. pendingPosition keeps at most one group expanded and is cleared on refresh.
 */
package org.selvivik.teahouse.ui.goods

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.Gravity
import android.view.MenuItem
import android.view.View

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sylevel.library.utils.StringUtils
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListMuiteActivity
import com.quarovia.library.utils.setResult
import com.quarovia.library.view.dialog.CustomListBottomDialog

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Goods
import org.selvivik.teahouse.entity.old.GoodsCategory
import org.selvivik.teahouse.net.GoodsApi2
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.Constant

class GoodsSearchActivity : BaseListMuiteActivity<MultiItemEntity>() {

    /**
     * -1 shows every category; any other value limits the list to the category with that
     * catgoryId.
     */
    private var categoryId = -1
    private lateinit var goodsSearchBtn: View
    /**
     * Adapter position of the one expanded group, or -1 when none is expanded; group clicks and
     * refresh keep it current.
     */
    private var pendingPosition = -1
    private var searchText: String? = null

    private lateinit var searchAdapter: SearchAdapter
    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, LinearLayoutManager.VERTICAL)
    }

    override fun initBar() {
        setTitle("商品")
        setBarLeftRes(R.drawable.return_back)
        showBarSearch()


        showBarSearch()
        val searchView = searchMenu?.actionView as SearchView
        // The menu item stays hidden, so search opens only through the header button, which calls
        // expandActionView.
        searchMenu?.isVisible = false
        // Expanding swaps the list to search results and hides the header; collapsing restores the
        // category adapter with its expanded state as it was.
        searchMenu?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                goodsSearchBtn.visibility = View.GONE
                recycleView.adapter = searchAdapter
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                goodsSearchBtn.visibility = View.VISIBLE
                recycleView.adapter = adapter
                return true
            }
        })
        searchView.queryHint = "输入商品名称,简码"
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Each change reruns the whole filter; an empty query clears the results instead
                // of matching every goods.
                if (StringUtils.isEmpty(newText)) {
                    searchAdapter.setNewData(null)
                } else {
                    searchAdapter.setNewData(filterGoods(newText))
                }

                return false
            }

        })
    }

    /**
     * Walks every category and its goods in Constant.categoryList, writing the goods index into p
     * and the category index into gp on each goods, matched or not. The key is lowercased and
     * tested as a substring of goodsPinyin first, then goodsName, so each goods is added at most
     * once; e.g. key "LC" becomes "lc" and matches pinyin "lcha" but not a name holding only "LC".
     */
    private fun filterGoods(key: String): List<Goods> {
        val list = ArrayList<Goods>()
        Constant.categoryList.forEachIndexed { index, category ->
            category.items.forEachIndexed { i, goods ->
                goods.p = i
                goods.gp = index
                if (goods.goodsPinyin.contains(key.toLowerCase())) {
                    list.add(goods)
                } else if (goods.goodsName.contains(key.toLowerCase())) {
                    list.add(goods)
                }
            }
        }
        return list
    }

    override fun createAdapter(): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        val categoryAdapter = CategoryAdapter()
        categoryAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val item = categoryAdapter.getItem(position)
                if (item is Goods) {
                    // The chosen goods is returned under "data". Group rows are ignored here
                    // because their own click listener handles expanding.
                    setResult(Activity.RESULT_OK, "data" to item)
                    finish()
                }
            }
        })
        return categoryAdapter
    }

    override fun initPresenter() {
        // A missing extra gives -1, which means all categories are shown.
        categoryId = intent.getIntExtra("categoryId", -1)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Collapses the expanded group before reloading so a stale position does not carry
                // over to the new data.
                if (pendingPosition != -1) {
                    adapter.collapse(pendingPosition)
                    pendingPosition = -1
                }
                loadCategories()
            }
        })

        // Built on a Context receiver so the view is not set as the content view
        goodsSearchBtn = (this as Context).linearLayout {
            textView("搜索") {
                backgroundResource = R.drawable.gray_5dp_rectangle_selector
                textColor = resources.getColor(R.color.grey_939394)
                padding = dip(5)
                gravity = Gravity.CENTER
            }.lparams(matchParent, wrapContent) {
                margin = dip(10)
            }
        }
        // The button is a header of the category adapter, so it scrolls with the category list and
        // is absent while SearchAdapter is shown.
        adapter.addHeaderView(goodsSearchBtn)

        // The bar's expand and query listeners use this lateinit field, so they fail if they fire
        // before this line runs.
        searchAdapter = SearchAdapter()
        searchAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val goods = searchAdapter.getItem(position) as Goods
                setResult(Activity.RESULT_OK, "data" to goods)
                finish()
            }

        })
        goodsSearchBtn.setOnClickListener {
            // Expanding the action view fires the expand listener set in initBar, which hides this
            // button and swaps in the search adapter.
            searchMenu?.expandActionView()
        }
        doRefresh()
    }

    private fun loadCategories() {
        GoodsApi2.fetchAllCategoryGoods(this, object : NetRequest.ResultCallback<List<GoodsCategory>>() {
            override fun onSuccess(result: List<GoodsCategory>) {
                // The shared list is replaced, not merged, so search always works on the latest
                // successful load.
                Constant.categoryList.clear()
                Constant.categoryList.addAll(result)
                // Copying items into subItems gives each group the children that expand inserts
                // under it.
                result.forEach {
                    it.subItems = it.items
                }
                // If no category has the requested id, setData is skipped and the list keeps
                // whatever it showed before.
                if (categoryId != -1) {
                    val goodsCategory: GoodsCategory? = result.firstOrNull { it.catgoryId == categoryId }
                    if (goodsCategory != null) {
                        setData(mutableListOf(goodsCategory))
                    }
                } else {
                    setData(result)
                }
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun hasRefresh(): Boolean {
        return true
    }

    /**
     * 商品分类适配器
     */
    inner class CategoryAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
        init {
            // Type 0 uses the group layout and type 1 the goods row; convert itself tells rows
            // apart by class.
            addItemType(0, R.layout.expand_list_item_group)
            addItemType(1, R.layout.expand_list_item)
        }

        protected override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            if (item is GoodsCategory) {
                helper.setText(R.id.tv, item.catgoryName)
                        .setImageResource(R.id.ivArrow, if (item.isExpanded) R.drawable.arrow_down else R.drawable.arrow_up)
                helper.itemView.setOnClickListener {
                    // The position is read at click time, not bind time, because expanding and
                    // collapsing shift rows after binding.
                    val adapterPosition = helper.adapterPosition
                    if (item.isExpanded) {
                        collapse(adapterPosition)
                        pendingPosition = -1
                    } else {
                        if (pendingPosition != -1) {
                            collapse(pendingPosition)
                        }
                        // Read again after collapsing the old group, because removing its children
                        // moves this row up: with group A at 0 expanded over 3 goods and this
                        // group at 4, collapse(0) leaves this group at 1, which is then expanded.
                        val pos = helper.adapterPosition
                        adapter.expand(pos)
                        pendingPosition = pos
                    }
                }
                // Any chosen entry opens GoodsCategoryActivity; returning true consumes the long
                // press so the click listener does not also run.
                helper.itemView.setOnLongClickListener { onLongTouch ->
                    CustomListBottomDialog(this@GoodsSearchActivity, listOf("分组管理")).apply {
                        setItemChoseListener(object : CustomListBottomDialog.ItemChoseListener {
                            override fun itemChose(position: Int) {
                                if (position != -1) {
                                    startActivity<GoodsCategoryActivity>()
                                }
                            }
                        })
                    }.show()
                    true
                }
            } else if (item is Goods) {
                // Goods rows show the name and a price label such as "¥12.5/" followed by the unit
                // text AppPrefs.getSysGoods returns for goodsUnit.
                helper.setText(R.id.tv, item.goodsName).setGone(R.id.tv1, true)
                        .setGone(R.id.iv, false)
                        .setText(R.id.tv1, "¥${item.goodsPrice}/${AppPrefs.getSysGoods(mContext,item.goodsUnit.toString())}")
            }
        }
    }

    /**
     * 商品搜索适配器
     */
    private class SearchAdapter : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.expand_list_item) {
        /**
         * Renders search results with the same row layout and text as goods rows in
         * CategoryAdapter, so both lists look alike.
         */
        override fun convert(helper: BaseViewHolder, item: Goods) {
            helper.setText(R.id.tv, item.goodsName)
                    .setGone(R.id.iv, false).setGone(R.id.tv1, true)
                    .setText(R.id.tv1, "¥${item.goodsPrice}/${AppPrefs.getSysGoods(mContext,item.goodsUnit.toString())}")
        }

    }
}
