/*
 * Shows goods categories in a side list and the goods of the selected category in the main list,
 * and lets the user open screens to pick or edit goods. initView wires both lists and the clicks,
 * then loadCategories fetches the categories and loads goods for the first one. Each later
 * category click reloads the main list through loadGoods. leftAdapter.selectedPosition is the
 * shared marker for the current category: the choose button, goods clicks and onActivityResult all
 * read it. Results from the child screens either reload the category or patch a single row in
 * place.
 */
package org.selvivik.teahouse.ui.wechat.goods

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import com.quarovia.library.ui.ext.showDialog

import kotlinx.android.synthetic.main.activity_w_table_list.*

import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Goods
import org.selvivik.teahouse.entity.old.GoodsCategory
import org.selvivik.teahouse.net.CardApi
import org.selvivik.teahouse.net.util.ImageUrls
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.ui.wechat.WChoiseActivity
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.loadImage

class WGoodsSettingActivity : BaseListActivity<Goods>() {

    /**
     * Read from the intent in initPresenter and handed to GoodsAdapter as its mode; stays 0 when
     * the extra is absent.
     */
    private var isAll = 0

    /**
     * Built in createAdapter, so that call must come before initView touches it.
     */
    private lateinit var leftAdapter: CategoryAdapter

    override fun initPresenter() {
        isAll = intent.getIntExtra("isAll", 0)
    }

    override fun initBar() {
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun createAdapter(): BaseQuickAdapter<Goods, BaseViewHolder> {

        leftAdapter = CategoryAdapter()

        // The mode is fixed when the adapter is built, so isAll must already be read by this
        // point; otherwise mode stays 0.
        return GoodsAdapter(isAll)
    }

    class CategoryAdapter : BaseQuickAdapter<GoodsCategory, BaseViewHolder>(R.layout.list_item_w_left) {

        /**
         * Index into this adapter's data; it starts at 0 to match the first category that
         * loadCategories loads, and setNewData does not reset it.
         */
        var selectedPosition = 0
        override fun convert(helper: BaseViewHolder, item: GoodsCategory) {
            helper.setText(R.id.tvLeft, item.catgoryName)
            // Only the row whose layout position equals selectedPosition is painted white, so a
            // change of selection needs a full notifyDataSetChanged to repaint the old row too.
            if (selectedPosition == helper.layoutPosition) {
                helper.setBackgroundColor(R.id.tvLeft, mContext.resources
                        .getColor(R.color.write_fff))
            } else {
                helper.setBackgroundRes(R.id.tvLeft, R.drawable.grey_selector)
            }
        }
    }

    // mode 1 hides the online price; otherwise the original price is shown struck through
    class GoodsAdapter(val mode: Int) : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.list_item_w_right) {
        override fun convert(helper: BaseViewHolder, item: Goods) {
            // Both prices use the unit label that AppPrefs.getSysGoods returns for the unit number
            // as a string, so an onlinePrice of 12.5 reads as "12.5/" followed by that label.
            val view = helper.setText(R.id
                    .tvName, item.goodsName)
                    .setText(R.id.tvPrice, "${item.onlinePrice}/${AppPrefs.getSysGoods(mContext, item.goodsUnit.toString())}")
                    .setText(R.id.tvOriginal, "${item.goodsPrice}/${AppPrefs.getSysGoods(mContext, item.goodsUnit.toString())}")
                    .getView<ImageView>(R.id.ivPic)
            view.loadImage(ImageUrls.imageUrl(item.goodsImage))
            // Mode 1 removes the online price and leaves the original price plain; any other mode
            // keeps both and assigns the strike-through flag to the original price's paint.
            if (mode == 1) {
                helper.setGone(R.id.tvPrice, false)
            } else {
                helper.getView<TextView>(R.id.tvOriginal).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this@WGoodsSettingActivity, 1)
    }

    @SuppressLint("")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Shown by the goods adapter whenever the selected category has no goods.
        val inflate = LayoutInflater.from(this@WGoodsSettingActivity).inflate(R.layout.list_item_w_empty, null, false)
        inflate.findViewById<TextView>(R.id.tvEmpty).text = "暂无用于线上预定的商品\n可在选择商品中勾选可用于线上预定的商品"
        adapter.setEmptyView(inflate)
        rcyLeft.layoutManager = LinearLayoutManager(this@WGoodsSettingActivity)
        rcyLeft.adapter = leftAdapter
        // Moves the highlight to the clicked row, then shows its name as the title and replaces
        // the goods list with that category's goods.
        leftAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val category = leftAdapter.getItem(position)
            leftAdapter.selectedPosition = position
            leftAdapter.notifyDataSetChanged()
            if (category != null) {
                leftAdapter.selectedPosition = position
                leftAdapter.notifyDataSetChanged()
                tvTitle.text = category.catgoryName
                loadGoods(category.catgoryId)
            }
        })

        btnChoise.text = ""
        btnChoise.setOnClickListener {
            // Checks that categories exist before reading the selected one.
            if (leftAdapter.data.isNotEmpty()) {
                val category = leftAdapter.getItem(leftAdapter.selectedPosition) as GoodsCategory
                // Request 9001 sends type 1 with the current category; on RESULT_OK that
                // category's goods are fetched again.
                this@WGoodsSettingActivity.startActivityForResult<WChoiseActivity>(9001, "type" to 1, "categoryId" to category.catgoryId, "categoryName" to category.catgoryName)
            } else {
                Toast.makeText(this@WGoodsSettingActivity, "暂无可用商品,请先添加", Toast.LENGTH_SHORT).show()
            }
        }
        // Copies the current category name onto the goods before sending it, and passes the row
        // position so the result can update or remove that same row.
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val goods = this@WGoodsSettingActivity.adapter.getItem(position) as Goods
            val category = leftAdapter.getItem(leftAdapter.selectedPosition) as GoodsCategory
            goods.catgoryName = category.catgoryName
            this@WGoodsSettingActivity.startActivityForResult<WGoodsInfoActivity>(9002, "data" to goods, "position" to position)
        })


        // Starts the load chain; the goods list stays empty until the categories arrive.
        loadCategories()
    }

    private fun loadCategories() {
        // Shows the progress dialog on start and hides it on finish, whatever the outcome.
        CardApi.getGoodsCategories(this@WGoodsSettingActivity, object : NetRequest.ResultCallback<List<GoodsCategory>>() {

            override fun onStart() {
                super.onStart()
                this@WGoodsSettingActivity.showDialog()
            }

            override fun onSuccess(t: List<GoodsCategory>) {


                leftAdapter.setNewData(t)
                // With an empty category list, the goods list keeps whatever it held before.
                if (!t.isEmpty()) {
                    val category = t[0]
                    tvTitle.text = category.catgoryName
                    loadGoods(category.catgoryId)
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }
        })
    }

    private fun loadGoods(categoryId: Int) {
        // On success the whole goods list is replaced; onError leaves the current list in place.
        CardApi.getGoods(this@WGoodsSettingActivity, categoryId, object : NetRequest.ResultCallback<List<Goods>>() {

            override fun onSuccess(t: List<Goods>) {
                this@WGoodsSettingActivity.adapter.setNewData(t)
            }

            override fun onError(e: Throwable) {
            }

            override fun onStart() {
                super.onStart()
                this@WGoodsSettingActivity.showDialog()
            }

            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            9001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads the category that is selected now, which is the one that was passed
                    // to the choose screen.
                    val category = leftAdapter.getItem(leftAdapter.selectedPosition) as GoodsCategory
                    loadGoods(category.catgoryId)
                }
            }
            9002 -> {
                when (resultCode) {
                    // Result 1001 replaces the row at the returned position with the returned
                    // goods; the position falls back to 0 when the extra is missing.
                    1001 -> {
                        if (data != null) {
                            val item = data.getSerializableExtra("data") as Goods
                            val position = data.getIntExtra("position", 0)
                            adapter.setData(position, item)
                        }
                    }
                    // Result 1002 removes the row at the returned position, which also falls back
                    // to 0.
                    1002 -> {
                        if (data != null) {
                            val position = data.getIntExtra("position", 0)
                            adapter.remove(position)
                        }
                    }
                }
            }
        }
    }


    /**
     * This layout holds rcyLeft, tvTitle and btnChoise, which are reached through the synthetic
     * import.
     */
    override fun getResId(): Int {
        return R.layout.activity_w_table_list
    }

    override fun hasBar(): Boolean {
        return true
    }
}
