/*
 * Shows a two-pane screen with service categories on the left and the services of the selected
 * category on the right. When categories load, the first one is selected and its services are
 * fetched; tapping another category updates the title and reloads the right list. The left
 * adapter's selectedPosition is state shared by the category click, the choose button, row clicks
 * and result handling. Child screens opened with request codes 9001 and 9002 report back through
 * onActivityResult, which reloads, replaces or removes rows. createAdapter must run before
 * initView, because it is the only place the lateinit adapters are assigned.
 */
package org.selvivik.teahouse.ui.wechat.service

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
import com.quarovia.library.ui.showLoading

import kotlinx.android.synthetic.main.activity_w_table_list.*
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Service
import org.selvivik.teahouse.entity.old.ServiceCategory
import org.selvivik.teahouse.net.CardApi
import org.selvivik.teahouse.net.util.ImageUrls
import org.selvivik.teahouse.net.util.NetRequest.ResultCallback
import org.selvivik.teahouse.ui.wechat.WChoiseActivity
import org.selvivik.teahouse.utils.loadImage

class WServiceSettingActivity : BaseListActivity<Service>(){
    private lateinit var leftAdapter:LeftCategoryAdapter
    private lateinit var rightAdapter:RightServiceAdapter
    /**
     * Read from the "isAll" extra, defaulting to 0, and handed to RightServiceAdapter as its mode;
     * the adapter captures it when it is built, so initPresenter has to have run before
     * createAdapter.
     */
    private var isAll:Int = 0
    override fun initPresenter() {
        isAll = intent.getIntExtra("isAll",0)
    }
    override fun hasBar(): Boolean {
        return true
    }

    override fun initBar() {
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun getResId(): Int {
        return R.layout.activity_w_table_list
    }

    override fun createAdapter(): BaseQuickAdapter<Service, BaseViewHolder> {
        leftAdapter = LeftCategoryAdapter()
        rightAdapter = RightServiceAdapter(isAll)
        // loadServices sets currentCategory on rightAdapter but fills rows through the base
        // adapter, so the returned object needs to be that same adapter for prices to be formatted
        // by category type.
        return rightAdapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return  ListDividerDecoration(this, 1) //分割线
    }
    @SuppressLint("")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Shown by the right list when a category has no services.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.list_item_w_empty,null,false)
        val tv = emptyView.findViewById<TextView>(R.id.tvEmpty)
        tv.text = "暂无用于线上预定的服务\n可在选择服务中勾选可用于线上预定的服务"
        adapter.emptyView = emptyView
        rcyLeft.apply {
            layoutManager = LinearLayoutManager(this@WServiceSettingActivity)
            adapter  = leftAdapter
            // Moves the highlight to the tapped row, then shows the category's name in the title
            // and fetches its services; notifyDataSetChanged rebinds every row so the old
            // highlight is cleared.
            leftAdapter.setOnItemClickListener { _, _, position ->
                val category  =  leftAdapter.getItem(position)
                leftAdapter.selectedPosition = position
                leftAdapter.notifyDataSetChanged()
                if (category != null) {
                    leftAdapter.selectedPosition = position
                    leftAdapter.notifyDataSetChanged()
                    val tvTitle = this@WServiceSettingActivity.findViewById<TextView>(R.id.tvTitle)
                    tvTitle.text = category.catgoryName
                    loadServices(category)
                }
            }
        }
        with(findViewById<TextView>(R.id.btnChoise)){
            this.text = ""
            setOnClickListener {
                // With categories loaded, selectedPosition starts at 0, so without any tap the
                // first category is the one passed on.
                if (!leftAdapter.data.isEmpty()) {
                    val category = leftAdapter.getItem(leftAdapter.selectedPosition) as ServiceCategory
                    // Sends type 2 and the selected category's id and name; a RESULT_OK reply
                    // under 9001 triggers a reload.
                    startActivityForResult<WChoiseActivity>(9001, "type" to 2, "categoryId" to category.catgoryId, "categoryName" to category.catgoryName)
                } else {
                    val toast = Toast.makeText(this@WServiceSettingActivity,"暂无按次收费的服务,请先添加",Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
        // The tapped service is given the selected category's name before being sent, and its
        // position travels along so the reply can address the same row.
        adapter.setOnItemClickListener { _, _, position ->
            val service = adapter.getItem(position) as Service
            val category = leftAdapter.getItem(leftAdapter.selectedPosition) as ServiceCategory
            service.catgoryName = category.catgoryName
            startActivityForResult<WServiceInfoActivity>(9002, "data" to service, "position" to position)
        }
        loadCategories()
    }

    private fun loadCategories(){
        // A loading indicator is shown in onStart and hidden in onFinish, so it is cleared whether
        // the call succeeds or fails.
        CardApi.getServiceCategories(this,object :ResultCallback<List<ServiceCategory>>(){
            override fun onStart() {
                super.onStart()
                showLoading()
            }
            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(t: List<ServiceCategory>) {
                leftAdapter.setNewData(t)
                // An empty category list leaves the right list and title as they were.
                if (!t.isEmpty()) {
                    val category = t.get(0)
                    val tvTitle = findViewById<TextView>(R.id.tvTitle)
                    tvTitle.text = category.catgoryName
                    loadServices(category)
                }
            }

            override fun onError(e: Throwable) {

            }
        })
    }

    private fun loadServices(category:ServiceCategory){
        // The category is captured by the callback, so the rows that arrive are bound with that
        // category even if the selection has changed meanwhile.
        CardApi.getServices(this,category.catgoryId,object :ResultCallback<List<Service>>(){
            override fun onStart() {
                super.onStart()
                showLoading()
            }
            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }

            override fun onSuccess(t: List<Service>) {
                // Set before the rows are replaced, so convert sees the new category's type while
                // binding them.
                rightAdapter.currentCategory = category
                adapter.setNewData(t)
            }

            override fun onError(e: Throwable) {

            }
        })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The current selection, not the category the chooser was opened for, is reloaded.
            9001 -> { if (resultCode == Activity.RESULT_OK) {
                val category = leftAdapter.getItem(leftAdapter.selectedPosition) as ServiceCategory
                loadServices(category)
            }
            }
            9002 -> {
                when(resultCode){
                    // 1001 swaps in the edited service at the returned position; 1002 removes the
                    // row at that position. A missing position extra falls back to 0.
                    1001->{
                        if (data!=null) {
                            val service = data.getSerializableExtra("data") as Service
                            val position = data.getIntExtra("position", 0)
                            adapter.setData(position,service)
                        }
                    }
                    1002->{
                        if (data!=null) {
                            val position = data.getIntExtra("position", 0)
                            adapter.remove(position)
                        }
                    }
                }

            }
        }
    }
    class LeftCategoryAdapter: BaseQuickAdapter<ServiceCategory,BaseViewHolder>(R.layout.list_item_w_left){
        var selectedPosition  = 0
        override fun convert(helper: BaseViewHolder, item: ServiceCategory) {
            helper.setText(R.id.tvLeft,item.catgoryName)
            // layoutPosition is compared with selectedPosition: the match gets a plain white
            // background, every other row the grey selector.
            if (selectedPosition == helper.layoutPosition) {
                helper.setBackgroundColor(R.id.tvLeft,mContext.resources.getColor(R.color.write_fff))
            }else{
                helper.setBackgroundRes(R.id.tvLeft,R.drawable.grey_selector)
            }
        }

    }
    class RightServiceAdapter(val mode: Int): BaseQuickAdapter<Service,BaseViewHolder>(R.layout.list_item_w_right){
        var currentCategory:ServiceCategory?=null
        override fun convert(helper: BaseViewHolder, item: Service) {
            helper.setText(R.id.tvName,item.serviceName).
                    getView<ImageView>(R.id.ivPic).loadImage(ImageUrls.imageUrl(item.serviceImage))
            // Mode 1 hides the online price; any other mode strikes through the original price.
            // Assigning flags replaces the paint's existing flags rather than adding to them.
            if (mode == 1) {
                helper.setVisible(R.id.tvPrice, false)
            }else{
                val tv = helper.getView<TextView>(R.id.tvOriginal)
                tv.paint.flags= Paint.STRIKE_THRU_TEXT_FLAG
            }
            // Types 0 and 2 show bare prices; type 1 appends serviceDuration divided by 60, so a
            // duration of 90 shows "/1.5". Any other type, or no category yet, sets neither text.
            when(currentCategory?.catgoryType){
                0->{
                    helper.setText(R.id.tvPrice,"${item.onlinePrice}")
                        .setText(R.id.tvOriginal,"${item.servicePrice}")
                }
                1->{
                    helper.setText(R.id.tvPrice,"${item.onlinePrice}/${item.serviceDuration/60f}")
                        .setText(R.id.tvOriginal,"${item.servicePrice}/${item.serviceDuration/60f}")
                }
                2->{
                    helper.setText(R.id.tvPrice,"${item.onlinePrice}")
                        .setText(R.id.tvOriginal,"${item.servicePrice}")
                }
            }

        }

    }

}
