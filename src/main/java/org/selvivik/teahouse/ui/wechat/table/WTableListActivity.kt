/*
 * Displays a two-pane browser with table categories in a left list and the selected category's
 * tables in a right list. On start it loads the categories, selects the first one, and loads its
 * tables. Tapping a category reloads the right list. The selected index lives in
 * CategoryAdapter.selectedPosition and is read by the choose button, by table clicks and by result
 * handling, so each of those acts on the highlighted category. Tables open in WTableInfoActivity
 * under request 9002, and its 1001 and 1002 results are applied to the right list in place.
 * Returning OK from WChoiseActivity under 9001 reloads the current category's tables.
 */
package org.selvivik.teahouse.ui.wechat.table

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.utils.StringUtils
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import com.quarovia.library.ui.showLoading

import kotlinx.android.synthetic.main.activity_w_table_list.*
import kotlinx.android.synthetic.main.list_item_w_empty.view.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Table
import org.selvivik.teahouse.entity.old.TableCategory
import org.selvivik.teahouse.net.ApiClient
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.ui.wechat.WChoiseActivity
import org.selvivik.teahouse.utils.loadImage

class WTableListActivity : BaseListActivity<Table>() {



    override fun hasBar() = true

    override fun initBar() {
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")
    }

    /**
     * The right bar button opens the table settings screen without waiting for a result.
     */
    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        startActivity<WTableSettingActivity>()
    }

    override fun getResId()= R.layout.activity_w_table_list

    override fun initPresenter() {

    }

    /**
     * This also builds the category adapter, because leftAdapter is lateinit and would throw if
     * read before this runs.
     */
    override fun createAdapter(): BaseQuickAdapter<Table, BaseViewHolder> {
        leftAdapter = CategoryAdapter()
        return TableAdapter()
    }


    override fun createItemDecoration() = ListDividerDecoration(this, LinearLayout.VERTICAL)

    private lateinit var leftAdapter:CategoryAdapter

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The inflated view is what the right list shows whenever a category has no tables.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.list_item_w_empty, null, false)
        emptyView.tvEmpty.text = "暂无用于线上预定的台桌\n可在选择台桌中勾选可用于线上预定的台桌"
        adapter.setEmptyView(emptyView)



        rcyLeft.layoutManager = LinearLayoutManager(this)
        rcyLeft.adapter = leftAdapter

        // The click moves the highlight by updating selectedPosition and redrawing, then sets the
        // title and replaces the right list with that category's tables.
        leftAdapter!!.setOnItemClickListener { _, _, position ->
            val item = leftAdapter!!.getItem(position)
            leftAdapter!!.selectedPosition = position
            leftAdapter!!.notifyDataSetChanged()
            if (item != null) {
                leftAdapter!!.selectedPosition = position
                leftAdapter!!.notifyDataSetChanged()
                tvTitle.text = item.catgoryName

                loadTables(item.catgoryId)
            }
        }

        // This opens the chooser for the highlighted category, passing its id and name. With no
        // categories loaded it shows a toast instead.
        btnChoise.setOnClickListener {
            if (!leftAdapter.getData().isEmpty()) {
                val item = leftAdapter!!.getItem(leftAdapter!!.selectedPosition) as TableCategory
                // 9001: choose tables
                startActivityForResult<WChoiseActivity>(9001, "categoryId" to item.catgoryId, "categoryName" to item.catgoryName)
            } else {
                val toast = Toast.makeText(this, "暂无可用台座,请先添加", Toast.LENGTH_SHORT)
                toast.show()
            }

        }

        // The category name is copied onto the Table because the detail screen displays
        // table.catgoryName. The row position is passed so the returned result can address this
        // row.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as Table
            val c = leftAdapter.getItem(leftAdapter.selectedPosition) as TableCategory
            item.catgoryName = c.catgoryName
            // 9002: table details
            startActivityForResult<WTableInfoActivity>(9002, "data" to item, "position" to position)
        }

        loadCategories()
    }


    /**
     * This replaces the left list. It shows the first category by setting the title and loading
     * its tables, which matches the highlight only while selectedPosition is still 0.
     */
    private fun loadCategories() {
        ApiClient.getTableCategories(this, object : NetRequest.ResultCallback<List<TableCategory>>() {
            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(categorys: List<TableCategory>) {
                leftAdapter!!.setNewData(categorys)
                if (!categorys.isEmpty()) {
                    val category = categorys[0]
                    tvTitle.text = category.catgoryName
                    loadTables(category.catgoryId)
                }
            }

            override fun onError(throwable: Throwable) {

            }

        })
    }

    /**
     * Each call replaces the whole right list with the tables of the given category, and a loading
     * dialog is shown between start and finish.
     */
    private fun loadTables(categoryId: Int) {
        ApiClient.getTables(this, categoryId, object : NetRequest.ResultCallback<List<Table>>() {
            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(tables: List<Table>) {
                adapter.setNewData(tables)
            }

            override fun onError(throwable: Throwable) {

            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            9001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The chooser may have changed which tables belong to the category, so the
                    // highlighted category is fetched again.
                    val c = leftAdapter.getItem(leftAdapter.selectedPosition) as TableCategory
                    loadTables(c.catgoryId)
                }
            }

            9002 -> {
                when (resultCode) {
                    // table updated
                    1001 -> {
                        if (data != null) {
                            val table = data.getSerializableExtra("data") as Table
                            val position = data.getIntExtra("position", 0)
                            // The row at the returned index is replaced by the returned table; for
                            // example, position 2 updates the third row.
                            adapter.setData(position, table)
                        }
                    }
                    // table deleted
                    1002 -> {
                        if (data != null) {
                            val position = data.getIntExtra("position", 0)
                            // The returned index identifies the deleted table's row, which is
                            // dropped without a reload.
                            adapter.remove(position)
                        }
                    }
                }

            }
        }
    }

    /**
     * Renders category names and marks the selected row with a plain background.
     */
    class CategoryAdapter : BaseQuickAdapter<TableCategory, BaseViewHolder>(R.layout.list_item_w_left) {

        /**
         * This is the index of the highlighted category; it starts at 0 and changes only through
         * the click handler in initView.
         */
        var selectedPosition = 0

        override fun convert(helper: BaseViewHolder, item: TableCategory) {
            helper.setText(R.id.tvLeft, item.catgoryName)
            // Only the row whose layout position equals selectedPosition gets the solid colour;
            // every other row gets the selector background, so a redraw is needed after
            // selectedPosition changes.
            if (selectedPosition == helper.getLayoutPosition()) {


                @Suppress("DEPRECATION")
                helper.setBackgroundColor(R.id.tvLeft, mContext.resources.getColor(R.color.write_fff))
            } else {
                helper.setBackgroundRes(R.id.tvLeft, R.drawable.grey_selector)
            }
        }
    }


    /**
     * Renders each table's name, description and picture in the right list.
     */
    class TableAdapter : BaseQuickAdapter<Table, BaseViewHolder>(R.layout.list_item_w_right) {

        override fun convert(helper: BaseViewHolder, item: Table) {
            val ivPic = helper
                    .setText(R.id.tvName, item.tableName)
                    .setText(R.id.tvTableDesc, if (StringUtils.isEmpty(item.tableDesc)) "" else item.tableDesc)
                    .setGone(R.id.tvOriginal, false)
                    .getView<ImageView>(R.id.ivPic)
            // The stored image value goes through ImageUtil.getImage to build the URL that is
            // loaded.
            val imageUrl = ImageUtil.getImage(item.tableImage)
            ivPic.loadImage(imageUrl)

        }
    }

}
