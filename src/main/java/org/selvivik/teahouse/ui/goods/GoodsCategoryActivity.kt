/*
 * Lets the user add, rename, delete and reorder goods categories in a list seeded from
 * Constant.categoryList. createAdapter wires the input dialogs, the delete confirmation and drag
 * support to the list. Each action calls a GoodsApi2 request whose callback shows loading on start
 * and an error dialog on failure. On success the adapter changes only when the success dialog is
 * dismissed, and a CatEvent is then posted with 0 for add, 1 for edit, 2 for delete or 3 for sort.
 */
package org.selvivik.teahouse.ui.goods

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.gson.JsonObject
import com.sylevel.library.ui.InputDialog
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import com.quarovia.library.ui.ext.showLoading
import com.quarovia.library.utils.JsonUtils
import com.quarovia.library.view.dialog.SweetAlertDialog
import org.greenrobot.eventbus.EventBus
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.GoodsCategory
import org.selvivik.teahouse.event.CatEvent
import org.selvivik.teahouse.net.GoodsApi2
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.Constant
import org.selvivik.teahouse.vo.Sort

/****************************************************
 * 商品分类管理
 ****************************************************/
class GoodsCategoryActivity: BaseListActivity<GoodsCategory>() {

    override fun initPresenter() {

    }

    /**
     * The right bar text is the button that barRightClick turns into the sort-order save.
     */
    override fun initBar() {
        setTitle("分组管理")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("完成")
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, LinearLayoutManager.VERTICAL)
    }

    /**
     * The base list class calls this to get its adapter, so every listener is set up here, before
     * any data is shown.
     */
    override fun createAdapter(): BaseQuickAdapter<GoodsCategory, BaseViewHolder> {

        var adapter = CategoryAdapter()

        // The view is inflated against the RecyclerView's parent with attachToRoot false, so its
        // layout params fit the list without adding it twice; the adapter then shows it as a
        // header.
        val itemAdd = layoutInflater.inflate(R.layout.view_item_add,recycleView.parent as ViewGroup,false)

        itemAdd.setOnClickListener {
           InputDialog(this,"添加分类","").setListener(object : InputDialog.InputDialogListener {
               override fun onConfirm(dialog: Dialog, inputText: String?) {
                   // Null or empty input leaves the dialog open and sends no request; the dialog
                   // is passed on so it can be closed only after the server succeeds.
                   if (inputText != null && inputText!!.isNotEmpty()){
                       requestAddCategory(inputText, dialog)
                   }
               }

               override fun onCancel(dialog: Dialog) {
                   dialog.dismiss()
               }

           }).show()
        }

        adapter.addHeaderView(itemAdd)

        // The swipe-and-drag callback is built on the adapter, so moves made by the
        // ItemTouchHelper are applied to the adapter's data.
        val itemTouchHelperCallback = ItemDragAndSwipeCallback(adapter)//拖拽
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(recycleView)
        // Dragging starts from the view with id ivDrag in each row.
        adapter!!.enableDragItem(itemTouchHelper,R.id.ivDrag,true)//拖拽
        adapter.setOnItemDragListener(ItemDragListener())//拖拽
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The cast is to a nullable type and checked below, so a position with no item
                // opens no dialog.
                var category = adapter!!.getItem(position) as GoodsCategory?
                if (category != null){
                    // The dialog starts with the current name; the row's position and catgoryId
                    // are captured so the callback can replace that same row.
                    InputDialog(this@GoodsCategoryActivity,"添加分类",category.catgoryName).setListener(object : InputDialog.InputDialogListener{
                        override fun onConfirm(dialog: Dialog, inputText: String?) {
                            if (inputText != null && inputText!!.isNotEmpty()){
                                requestEditCategory(position, category.catgoryId, inputText, dialog)
                            }
                        }

                        override fun onCancel(dialog: Dialog) {
                            dialog?.dismiss()
                        }

                    }).show()
                }
            }
        })

        // Child clicks fire only for views registered in CategoryAdapter.convert, and only ivDel
        // is registered there.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                if (view?.id == R.id.ivDel){
                    SweetAlertDialog(this@GoodsCategoryActivity,
                            0, true).setTitleText("确认删除?")
                            .setConfirmText("是").setConfirmClickListener { dialog -> requestDeleteCategory(position,dialog) }
                            .showCancelButton(true)
                            .setCancelText("否")
                            .show()
                }
            }
        })

        return adapter
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The list shown comes from shared state in Constant, and saveSortOrder later reads the
        // same source.
        var list:List<GoodsCategory> = Constant.categoryList
        setData(list)
    }

    /**
     * The base handling runs first, and then the order is saved; the screen closes only after that
     * save succeeds.
     */
    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        saveSortOrder()
    }

    inner class CategoryAdapter():BaseItemDraggableAdapter<GoodsCategory,BaseViewHolder>(R.layout.list_item_category, null){

        /**
         * Registering ivDel here is what sends its taps to the child-click listener in
         * createAdapter.
         */
        override fun convert(helper: BaseViewHolder, item: GoodsCategory) {
            helper.setText(R.id.tv,item.catgoryName).addOnClickListener(R.id.ivDel)
        }
    }

    /**
     * Every callback is empty, so drag events do no work here; the order reaches the server only
     * through saveSortOrder.
     */
    inner class ItemDragListener:OnItemDragListener{

        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {

        }

        override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {

        }

        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {

        }
    }

    /**
     * 删除分类
     */
    private fun requestDeleteCategory(position: Int, dialog: SweetAlertDialog){
        // The item is looked up again at request time, so the request is skipped if no item is
        // found at that position.
        var category = adapter.getItem(position)
        if (category != null){
            GoodsApi2.deleteCategory(this,category.catgoryId, object : NetRequest.ResultCallback<JsonObject>(){
                override fun onStart() {
                    super.onStart()
                    showLoading()
                }

                // The confirmation dialog is closed first, and the row is removed only when the
                // success dialog closes.
                override fun onSuccess(t: JsonObject) {
                    dialog.dismiss()
                    showSuccessDialog("保存成功", DialogInterface.OnDismissListener {
                        adapter.remove(position)
                        EventBus.getDefault().post(CatEvent(2))
                    })
                }

                override fun onError(e: Throwable) {
                    showErrorDialog("操作失败")
                }
            })
        }
    }

    /**
     * 添加分类
     */
    private fun requestAddCategory(name: String, dialog: Dialog){
        // The server returns the new GoodsCategory, so the row added to the list carries the
        // server's id, not only the typed name.
        GoodsApi2.addCategory(this,name, object : NetRequest.ResultCallback<GoodsCategory>(){

            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onSuccess(t: GoodsCategory) {
                dialog?.dismiss()
                showSuccessDialog("保存成功", DialogInterface.OnDismissListener {
                    // The new category goes to the end of the adapter's data, so it appears last
                    // until the order is saved.
                    adapter.addData(t)
                    EventBus.getDefault().post(CatEvent(0))
                })
            }

            override fun onError(e: Throwable) {
                showErrorDialog("操作失败")
            }
        })
    }

    /**
     * 编辑分类
     */
    private fun requestEditCategory(position: Int, catId: Int, name: String, dialog: Dialog){
        // The server gets the category id, and the captured position decides which row gets the
        // returned object.
        GoodsApi2.updateCategory(this, catId, name, object : NetRequest.ResultCallback<GoodsCategory>(){
            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onSuccess(t: GoodsCategory) {
                dialog?.dismiss()
                showSuccessDialog("保存成功", DialogInterface.OnDismissListener {
                    // The whole row object is swapped for the server's copy instead of only its
                    // name being changed.
                    adapter.setData(position,t)
                    EventBus.getDefault().post(CatEvent(1))
                })
            }

            override fun onError(e: Throwable) {
                showErrorDialog("操作失败")
            }
        })
    }

    /**
     * 保存分组的顺序
     */
    private fun saveSortOrder(){
        // Each category's place in Constant.categoryList is used as its sort value. With ids 7, 3
        // and 9 in that order, the result is Sort(7,0), Sort(3,1) and Sort(9,2).
        var sorts = ArrayList<Sort>()
        var categories = Constant.categoryList
        categories.forEachIndexed { index, goodsCategory ->
            sorts.add(Sort(categories[index].catgoryId,index))
        }
        // The list is sent to the server as one JSON string, not as separate parameters.
        var json = JsonUtils.toJson(sorts)
        GoodsApi2.sortCategories(this, json, object : NetRequest.ResultCallback<JsonObject>() {

            override fun onStart() {
                super.onStart()
                showLoading()
            }

            override fun onSuccess(result: JsonObject) {
                // Closing the success dialog finishes the activity and then posts CatEvent(3), so
                // other listeners learn the order changed as this screen closes.
                showSuccessDialog("保存成功", DialogInterface.OnDismissListener {
                    finish()
                    EventBus.getDefault().post(CatEvent(3))
                })
            }

            override fun onError(e: Throwable) {
                showErrorDialog("操作失败")
            }
        })
    }
}
