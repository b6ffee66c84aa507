/*
 * Lets the user add, rename, delete and reorder table categories held in the shared
 * Constant.tableCategories list, with every change sent to the server through TableApi. A header
 * row, item clicks and a delete icon open dialogs that call addCategory, updateCategory or
 * deleteCategory. Each request shows a loading indicator when it starts. On success, the adapter
 * is changed and a CatEvent is posted only after the success dialog is dismissed. The bar's right
 * button runs saveSort, which uploads the current order and closes the screen on success.
 */
package org.selvivik.teahouse.ui.table

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.sylevel.library.ui.InputDialog
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import com.quarovia.library.ui.showLoading
import com.quarovia.library.utils.JsonUtils
import com.quarovia.library.view.dialog.SweetAlertDialog
import org.greenrobot.eventbus.EventBus
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.TableCategory
import org.selvivik.teahouse.event.CatEvent
import org.selvivik.teahouse.net.TableApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.Constant
import org.selvivik.teahouse.vo.Sort

class TableCategoryActivity : BaseListActivity<TableCategory>() {

    override fun initBar() {
        setTitle("分组管理")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("完成")
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, 1)
    }

    /**
     * Builds the draggable adapter and wires its header, item clicks, delete clicks and drag
     * handling to the recycler view.
     */
    override fun createAdapter(): BaseQuickAdapter<TableCategory, BaseViewHolder> {
        val adapter = CategoryAdapter()
        var parent = recycleView.parent
        // The header is inflated against the recycler's parent for its layout params but not
        // attached there; addHeaderView places it above the categories.
        var view = layoutInflater.inflate(R.layout.view_item_add, parent as ViewGroup, false)
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var dialog = InputDialog(this@TableCategoryActivity, "添加分类", "")
                dialog.setListener(object : InputDialog.InputDialogListener {
                    override fun onConfirm(dialog: Dialog, s: String?) {
                        // Null or empty input does nothing, so the dialog stays open for another
                        // try.
                        if (s != null && s.length > 0) {
                            addCategory(s!!, dialog)
                        }
                    }

                    override fun onCancel(dialog: Dialog) {
                        dialog.dismiss()
                    }
                }).show()
            }
        })


        adapter.addHeaderView(view)

        // The library callback swaps entries in the adapter's data list while an item is dragged,
        // so the list order follows the drag.
        var callback = com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback(adapter) as ItemTouchHelper.Callback

        var itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recycleView)
        // Dragging starts only from the ivDrag handle, and the true flag makes a long press on
        // that handle start it.
        adapter.enableDragItem(itemTouchHelper, R.id.ivDrag, true)
        adapter.setOnItemDragListener(CategoryDragListener())

        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapt, view, position ->
            var catgory = this@TableCategoryActivity.adapter.getItem(position)
            if (catgory != null) {
                var dialog = InputDialog(this@TableCategoryActivity, "添加分类", catgory.catgoryName)
                dialog.setListener(object : InputDialog.InputDialogListener {
                    override fun onConfirm(dialog: Dialog, s: String?) {
                        if (s != null && s.length > 0) {
                            updateCategory(position, catgory.catgoryId, s, dialog)
                        }
                    }

                    override fun onCancel(dialog: Dialog) {
                        dialog.dismiss()
                    }
                }).show()

            }
        })

        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapt, view, position ->
            if (view.id == R.id.ivDel) {
                SweetAlertDialog(this@TableCategoryActivity, 0, true)
                        .setTitleText("确认删除?")
                        .setConfirmText("是")
                        .setConfirmClickListener {
                            // The alert is passed on so deleteCategory can dismiss it once the
                            // server confirms.
                            deleteCategory(position, it)
                        }
                        .showCancelButton(true).setCancelText("否")
                        .show()
            }
        })

        return adapter
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        var tabCatList = Constant.tableCategories
        // The adapter is given the shared list, and saveSort later reads the order back from that
        // same list.
        setData(tabCatList as MutableList<TableCategory>)
    }

    override fun initPresenter() {
    }



    private fun deleteCategory(position: Int, dialog: SweetAlertDialog) {
        // The item is looked up again by position when the request is made; a null item sends no
        // request.
        var item = adapter.getItem(position)
        if (item != null) {
            TableApi.deleteTableCategory(this, item.catgoryId, object : NetRequest.ResultCallback<JsonObject>() {
                override fun onStart() {
                    super.onStart()
                    this@TableCategoryActivity.showLoading()
                }

                override fun onSuccess(type: JsonObject) {
                    dialog.dismiss()
                    showSuccessDialog("保存成功",DialogInterface.OnDismissListener {
                        // Removal waits until the success dialog closes; CatEvent(2) marks a
                        // delete, as 0, 1 and 3 mark add, rename and sort elsewhere here.
                        adapter.remove(position)
                        EventBus.getDefault().post(CatEvent(2))
                    })
                }

                override fun onError(e: Throwable) {
                    // On failure the confirm alert is left open and the list is unchanged.
                    showErrorDialog("操作失败")
                }
            })
        }
    }

    class CategoryAdapter : com.chad.library.adapter.base.BaseItemDraggableAdapter<TableCategory, BaseViewHolder>(R.layout.list_item_category, null) {

        override fun convert(helper: BaseViewHolder, item: TableCategory) {
            // Registering ivDel as a child click target is what routes delete taps to the child
            // click listener.
            helper.setText(R.id.tvName, item.catgoryName).addOnClickListener(R.id.ivDel)
        }
    }

    private fun addCategory(s: String, dialog: Dialog) {
        TableApi.addTableCategory(this, s, object : NetRequest.ResultCallback<TableCategory>() {
            override fun onStart() {
                super.onStart()
                this@TableCategoryActivity.showLoading()
            }

            override fun onSuccess(type:TableCategory) {
                dialog.dismiss()
                showSuccessDialog("保存成功",DialogInterface.OnDismissListener {
                    // The category returned by the server, not the typed text, is appended, so
                    // later renames and deletes use its id.
                    adapter.addData(type)
                    EventBus.getDefault().post(CatEvent(0))
                })
            }

            override fun onError(e: Throwable) {
                showErrorDialog("操作失败")
            }
        })
    }

    private fun updateCategory(position: Int, catId: Int, s: String, dialog: Dialog) {
        TableApi.updateTableCategory(this, catId, s, object : NetRequest.ResultCallback<TableCategory>() {
            override fun onStart() {
                super.onStart()
                this@TableCategoryActivity.showLoading()
            }

            override fun onSuccess(type:TableCategory) {
                dialog.dismiss()
                showSuccessDialog("保存成功",DialogInterface.OnDismissListener {
                    // Replaces the row at the clicked position with the category the server
                    // returned.
                    adapter.setData(position, type)
                    EventBus.getDefault().post(CatEvent(1))
                })
            }

            override fun onError(e: Throwable) {
                showErrorDialog("操作失败")
            }
        })
    }

    override fun barRightClick(item: MenuItem) {
        // Runs the base handling of the right button first, then uploads the order.
        super.barRightClick(item)
        saveSort()
    }

    // Sends each category's current list position as its sort order
    private fun saveSort() {
        var list = mutableListOf<Sort>()
        var tabCatList = Constant.tableCategories
        // For example, if the list holds ids 7 then 3 after a drag, this builds Sort(7, 0) and
        // Sort(3, 1).
        for (index in 0 until tabCatList.size) {
            var item = tabCatList[index]
            list.add(Sort(item.catgoryId, index))
        }

        // The sort list is serialized to JSON text before it is handed to sortTableCategories.
        var gson = JsonUtils.toJson(list)
        TableApi.sortTableCategories(this, gson, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                super.onStart()
                this@TableCategoryActivity.showLoading()
            }

            override fun onSuccess(t: JsonObject) {
                showSuccessDialog("保存成功", DialogInterface.OnDismissListener {
                    // The screen closes only after the success dialog is dismissed; on error it
                    // stays open so the order can be sent again.
                    finish()
                    EventBus.getDefault().post(CatEvent(3))
                })

            }

            override fun onError(e: Throwable) {
                showErrorDialog("操作失败")
            }
        })
    }


    // Drag callbacks are not used; the order is read from the list on save
    class CategoryDragListener : com.chad.library.adapter.base.listener.OnItemDragListener {
        override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
        }

        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        }

        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        }
    }
}
