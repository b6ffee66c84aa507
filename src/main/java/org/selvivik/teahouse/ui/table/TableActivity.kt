/*
 * Shows table categories as an expandable list in which each category row can be opened to list
 * its tables, which are fetched from the server the first time that category is expanded. At most
 * one category stays open: selectedPosition holds its adapter position, and expandedCategoryIds
 * records which categories already have their tables loaded, so opening one again skips the
 * network call. Dragging a row sends the new order of every Table in the adapter data to the
 * server. When launched with the isChoice extra, tapping a table returns its id and name to the
 * caller; otherwise the tap opens TableInfoActivity. EventBus events rebuild the list from the
 * shared Constant.tableCategories, which fetchCategories fills and onDestroy clears.
 */
package org.selvivik.teahouse.ui.table

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.JsonObject
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListMuiteActivity
import com.quarovia.library.ui.showLoading
import com.quarovia.library.utils.JsonUtils
import com.quarovia.library.utils.setResultWithExtras
import com.quarovia.library.view.dialog.CustomListBottomDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Table
import org.selvivik.teahouse.entity.old.TableCategory
import org.selvivik.teahouse.event.CatEvent
import org.selvivik.teahouse.event.EntityEvent
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.Constant
import org.selvivik.teahouse.utils.SharedStorage
import org.selvivik.teahouse.utils.view.recycle.ItemTouchCallback
import org.selvivik.teahouse.utils.view.recycle.MultiItemAdapter
import org.selvivik.teahouse.vo.Sort

/**
 * Description :Table列表
 */
class TableActivity : BaseListMuiteActivity<MultiItemEntity>() {
    /**
     * Gives the base list activity a vertical divider to draw between rows.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, OrientationHelper.VERTICAL)
    }

    /**
     * Read from the launching intent in initPresenter; when true, the screen works as a picker and
     * the right bar button is not set.
     */
    private var isChoice = false
    /**
     * Adapter position of the single expanded category, or -1 when none is open; it is set after
     * each expand and reset on collapse and on refresh.
     */
    private var selectedPosition = -1 // 当前展开的分类位置
    /**
     * Category ids whose tables have been fetched; pull-to-refresh clears it, so the next
     * expansion fetches them again.
     */
    private var expandedCategoryIds = mutableSetOf<Int>() // 已展开的分类ID集合
    /**
     * Built in initPresenter from the shop and user ids and used as the SharedStorage key for
     * selectedPosition, so it must not be read before initPresenter runs.
     */
    private lateinit var tableKey: String

    override fun initBar() {
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
        if (!isChoice) {
            setBarRightRes("")
        }
    }

    /**
     * Bottom sheet actions: choice 0 opens TableInfoActivity with request code 9001 and no table
     * extra, but only once categories have been loaded into Constant.tableCategories, and shows a
     * toast otherwise; when the dialog reports -1, TableCategoryActivity opens instead.
     */
    override fun barRightClick(menuItem: MenuItem) {
        val strings = listOf("")
        val customListBottomDialog = CustomListBottomDialog(this, strings)
        customListBottomDialog.setBottomText("")
        customListBottomDialog.setBottomTextColor(resources.getColor(R.color.title_bg))
        customListBottomDialog.setItemChoseListener(object : CustomListBottomDialog.ItemChoseListener {
            override fun itemChose(position: Int) {
                when (position) {
                    0 -> {
                        if (Constant.tableCategories.size == 0) {
                            val toast = Toast.makeText(this@TableActivity, "", Toast.LENGTH_SHORT)
                            toast.show()
                        } else {
                            this@TableActivity.startActivityForResult<TableInfoActivity>(9001)
                        }
                    }

                    -1 -> {
                        this@TableActivity.startActivity<TableCategoryActivity>()
                    }
                }
            }
        })
        customListBottomDialog.show()
    }

    /**
     * Builds the two-type adapter and wires drag-to-reorder and row taps onto it before the base
     * activity uses it.
     */
    override fun createAdapter(): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        val categoryAdapter = CategoryAdapter();
        // 处理拖拽动作
        //把需要长按拖拽的view设置给第二个参数，然后列表将可拖拽
        val callBack = ItemTouchCallback(categoryAdapter)
        val itemTouchHelper = ItemTouchHelper(callBack)
        // recycleView must already exist when createAdapter is called, because the touch helper
        // attaches to it here; R.id.iv is passed to enableDragItem as the drag view id.
        itemTouchHelper.attachToRecyclerView(recycleView)
        categoryAdapter.enableDragItem(itemTouchHelper, R.id.iv, true)
        categoryAdapter.setOnItemDragListener(object : OnItemDragListener {
            //OnItemDragListener
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // Sort indexes count only Table rows and skip category headers; for example, data
                // [CatA, T5, T7, CatB, T2] gives Sort(5,0), Sort(7,1), Sort(2,2).
                val data: List<MultiItemEntity> = categoryAdapter.getData()
                val tables: List<Table> =
                    data.filterIsInstance<Table>()
                val tableSorts: MutableList<Sort> = ArrayList()
                for ((index, item) in tables.withIndex()) {
                    if (item is Table) {
                        val sort = Sort(item.tableId, index)
                        tableSorts.add(sort)
                    }
                }
                // Every drag end submits the full list, not only the row that moved.
                val sortJson: String = JsonUtils.toJson(tableSorts)
                submitSort(sortJson)
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            }

            override fun onItemDragMoving(
                viewHolder: RecyclerView.ViewHolder?,
                from: Int,
                viewHolder2: RecyclerView.ViewHolder?,
                to: Int
            ) {
            }
        })
        // 绑定点击事件
        categoryAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            //OnItemClickListener
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Category rows are not handled here; their click and long-press handlers are set
                // in convert.
                val item = categoryAdapter.getItem(position)
                if (item is Table) {
                    if (isChoice) {
                        // In picker mode the chosen table's id and name go back as extras with
                        // RESULT_OK, and the screen closes.
                        setResultWithExtras(
                            this@TableActivity,
                            Activity.RESULT_OK,
                            "tableId" to item.tableId,
                            "tableName" to item.tableName,
                        )
                        finish()
                    } else {
                        // Saves the open category position under tableKey before opening the table
                        // details with request code 9001, passing the table and its adapter
                        // position.
                        val storage = SharedStorage(this@TableActivity)
                        storage.putInt(tableKey, selectedPosition)
                        this@TableActivity.startActivityForResult<TableInfoActivity>(9001, "table" to item, "position" to position)
                    }
                }
            }
        })
        return categoryAdapter
    }

    override fun initPresenter() {
        // Runs setup in order: read the picker flag, build the storage key, then register for
        // EventBus so both @Subscribe handlers get events until onDestroy unregisters.
        isChoice = intent.getBooleanExtra("isChoice", false)
        tableKey = "${AppPrefs.getShopId(this)}-${AppPrefs.getUserId(this)}-table-pos"
        EventBus.getDefault().register(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // 设置刷新监听//OnRefreshListener
        setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Clears the expansion state before reloading, so no old position is collapsed
                // after new data arrives.
                expandedCategoryIds.clear() // 清空已展开的分类ID集合
                if (selectedPosition != -1) {
                    adapter.collapse(selectedPosition) // 收起当前展开的分类
                    selectedPosition = -1
                }
                fetchCategories() // 重新加载分类数据
            }
        })
        // Requests a refresh as soon as the view is set up.
        doRefresh()
    }

    override fun hasRefresh(): Boolean {
        return true
    }

    override fun hasBar(): Boolean {
        return true
    }

    /**
     * Maps item type 0 to the category group layout and type 1 to the table row layout; each
     * MultiItemEntity's type picks its layout.
     */
    inner class CategoryAdapter :
        MultiItemAdapter<MultiItemEntity, BaseViewHolder>(null) {
        init {
            addItemType(0, R.layout.expand_list_item_group)
            addItemType(1, R.layout.expand_list_item)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            when (item) {
                is TableCategory -> {
                    val category = item
                    helper.setText(R.id.tv, category.catgoryName)
                        .setImageResource(
                            R.id.ivArrow,
                            if (category.isExpanded) R.drawable.arrow_down else R.drawable.arrow_up
                        )

                    // 展开/折叠点击事件
                    helper.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The position is read when the click happens, not when the row was
                            // bound, because rows shift as other groups expand or collapse.
                            val pos = helper.adapterPosition
                            if (category.isExpanded) {
                                // 收起动作
                                collapse(pos)
                                selectedPosition = -1
                            } else {
                                // 关闭其他展开的列表
                                if (selectedPosition != -1) {
                                    collapse(selectedPosition)
                                }

                                // 展开当前列表
                                val currentPos = helper.adapterPosition
                                // Categories already fetched expand at once; others go through
                                // loadCategoryItems, which expands the row and sets
                                // selectedPosition after the response arrives.
                                if (expandedCategoryIds.contains(category.catgoryId)) {
                                    // 如果数据已加载过，直接展开当前项，无需重新下载数据
                                    adapter.expand(currentPos)
                                    selectedPosition = currentPos
                                } else {
                                    // 下载分类下的 Table 数据
                                    loadCategoryItems(category, currentPos)
                                }
                            }
                        }
                    })

                    helper.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                        // Any dialog choice other than -1 opens TableCategoryActivity; returning
                        // true consumes the long press.
                        override fun onLongClick(v: View): Boolean {
                            val strings = listOf("")
                            val customListBottomDialog =
                                CustomListBottomDialog(this@TableActivity, strings)
                            customListBottomDialog.setItemChoseListener(object :
                                CustomListBottomDialog.ItemChoseListener {
                                override fun itemChose(position: Int) {
                                    if (position != -1) {
                                        this@TableActivity.startActivity<TableCategoryActivity>()
                                    }
                                }
                            })
                            customListBottomDialog.show()
                            return true
                        }
                    })
                }

                is Table -> {
                    // Table rows reuse the text view and hide the arrow.
                    helper.setText(R.id.tv, item.tableName)
                        .setGone(R.id.ivArrow, false) // 隐藏箭头
                }
            }
        }
    }

    /**
     * 获取分类列表
     */
    private fun fetchCategories() {
        // Replaces the shared Constant.tableCategories with the server result, copies each
        // category's items into subItems so the expandable adapter can show them, and passes the
        // list to setData; on error nothing happens and the current list stays.
        org.selvivik.teahouse.net.TableApi.getTableCategories(this, object : NetRequest.ResultCallback<List<TableCategory>>() {
            override fun onSuccess(result: List<TableCategory>) {
                Constant.tableCategories.clear()
                Constant.tableCategories.addAll(result)
                result.forEach { it.subItems = it.items }

                this@TableActivity.setData(result)
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    /**
     * 下载分类下的 Table 数据
     * @param category 当前分类
     * @param position 当前分类在列表中的位置
     */
    private fun loadCategoryItems(category: TableCategory, position: Int) {
        // Stores the fetched tables on the category, refreshes the list, records the id as loaded,
        // then expands the row at the position captured when it was clicked and marks it as the
        // open one; errors are ignored.
        org.selvivik.teahouse.net.TableApi.getTables(this, category.catgoryId, object : NetRequest.ResultCallback<List<Table>>() {
            override fun onSuccess(result: List<Table>) {
                category.setItems(result)
                adapter.notifyDataSetChanged() // 刷新列表

                // 更新已展开的分类ID集合
                expandedCategoryIds.add(category.catgoryId)

                // 展开当前分类
                adapter.expand(position)
                selectedPosition = position
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    /**
     * 提交排序后的 Table 列表
     * @param json 排序后的 JSON 数据
     */
    private fun submitSort(json: String) {
        // Shows a loading indicator when the request starts, then a success or error dialog when
        // the server answers.
        org.selvivik.teahouse.net.TableApi.sortTables(this, json, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                super.onStart()
                showLoading(this@TableActivity)
            }

            override fun onSuccess(result: JsonObject) {
                showSuccessDialog("", DialogInterface.OnDismissListener { })
            }

            override fun onError(e: Throwable) {
                showErrorDialog("")
            }
        })
    }

    @Subscribe
    fun onEventMainThread(event: CatEvent) {
        // Rebuilds the rows from the shared list while keeping each category's isExpanded flag,
        // unlike the EntityEvent handler.
        Constant.tableCategories.forEach { category ->
            category.subItems = category.items
        }
        // toMutableList hands the adapter a new list, so later clearing of
        // Constant.tableCategories does not empty the adapter's data.
        this.setData(Constant.tableCategories.toMutableList())
    }


    override fun onActivityResult(requestCode: Int,resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK return re-expands the category that was open before the child
            // screen started.
            if(selectedPosition != -1){
                adapter.expand(selectedPosition)
            }
        }
    }
    /**
     * table 更新
     */
    @Subscribe
    fun onEventMainThread(event: EntityEvent) {
        // Resets isExpanded on every category before setData, so the list comes back fully
        // collapsed after a table update.
        Constant.tableCategories.forEach { category ->
            category.subItems = category.items
            category.isExpanded = false
        }
        this.setData(Constant.tableCategories.toMutableList())
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregister
        EventBus.getDefault().unregister(this)
        // Empties the shared category list after unregistering, so the next visit starts empty
        // until fetchCategories runs.
        Constant.tableCategories.clear()
    }
}
