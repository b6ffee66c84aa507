/*
 * Category management screen that lists Constant.serviceCategoryList. Rows can be dragged into a
 * new order and deleted, and a header row opens the add screen. Tapping a row opens the same add
 * screen for editing, passing the category and its row index. The screen is registered on EventBus
 * from initPresenter until onDestroy, so any CatEvent reloads the list from the shared list. The
 * bar's right button sends the current order to the server, then closes the screen.
 */
package org.selvivik.teahouse.ui.service

import android.content.DialogInterface
import android.os.Bundle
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
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity
import com.quarovia.library.ui.showLoading
import com.quarovia.library.utils.JsonUtils
import com.quarovia.library.view.dialog.SweetAlertDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.ServiceCategory
import org.selvivik.teahouse.event.CatEvent
import org.selvivik.teahouse.net.ServiceApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.Constant
import org.selvivik.teahouse.vo.Sort

/**
 * 服务分组管理界面
 */
class ServicesCategoryActivity : BaseListActivity<ServiceCategory>() {
    override fun hasBar(): Boolean {
        return true
    }


    override fun initBar() {
        title = "分组管理"
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("完成")
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, 1)
    }

    override fun createAdapter(): BaseQuickAdapter<ServiceCategory, BaseViewHolder> {
        val adapter = CategoryAdapter()
        // The recycler's parent is passed only so the header gets proper layout params;
        // attachToRoot is false, and the adapter adds the view as a header.
        val add = layoutInflater.inflate(R.layout.view_item_add, recycleView.parent as ViewGroup, false)
        add.setOnClickListener { startActivity<ServicesCategoryAddActivity>() }
        adapter.addHeaderView(add)
        val touch = ItemDragAndSwipeCallback(adapter)
        val helper = ItemTouchHelper(touch)
        helper.attachToRecyclerView(recycleView)
        // Drags start only from the ivDrag handle, and the true flag makes a long press on that
        // handle begin the drag.
        adapter.enableDragItem(helper, R.id.ivDrag, true)
        adapter.setOnItemDragListener(DragListener())
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val category = adapter.getItem(i)
                if (category != null)
                    // The index is passed so the edit screen can replace the entry at that index
                    // in Constant.serviceCategoryList after a successful update.
                    startActivity<ServicesCategoryAddActivity>("service" to category, "position" to i)

            }
        })
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    // Deletion runs only after the user confirms in this dialog. The row position
                    // captured at click time is what deleteCategory receives.
                    R.id.ivDel -> SweetAlertDialog(this@ServicesCategoryActivity, 0, true)
                            .setTitleText("确认删除?")
                            .setConfirmText("是")
                            .setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                                override fun onClick(dialog: SweetAlertDialog) {
                                    deleteCategory(position, dialog)
                                }

                            })
                            .showCancelButton(true)
                            .setCancelText("否")
                            .show()
                }
            }

        })
        return adapter
    }

    override fun initPresenter() {
        EventBus.getDefault().register(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The screen starts from the shared category list. Later edits from other screens arrive
        // as CatEvent posts.
        setData(Constant.serviceCategoryList)
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        saveOrder()
    }

    /**
     * Every CatEvent reloads from Constant.serviceCategoryList, whatever its code. The shown code
     * posts 0 (created), 1 (updated), 2 (deleted) and 3 (order saved).
     */
    @Subscribe
    fun onEventMainThread(event: CatEvent) {
        setData(Constant.serviceCategoryList)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The server delete happens first. The row is removed locally only after the success dialog is
     * dismissed. A null item at that position sends no request.
     */
    private fun deleteCategory(position: Int, dialog: SweetAlertDialog) {
        val category = adapter.getItem(position)
        if (category != null) {
            ServiceApi.instance.deleteServiceCategory(this, category.catgoryId, object : NetRequest.ResultCallback<JsonObject>() {
                override fun onStart() {
                    super.onStart()
                    this@ServicesCategoryActivity.showLoading()
                }

                override fun onError(e: Throwable) {
                    this@ServicesCategoryActivity.showErrorDialog("操作失败")
                }

                override fun onSuccess(data: JsonObject) {
                    // The confirm dialog is closed only on success. On error it stays open behind
                    // the error dialog.
                    dialog.dismiss()
                    showSuccessDialog("保存成功", DialogInterface.OnDismissListener {
                        adapter.remove(position)
                        // CatEvent(2) also reaches this activity's own subscriber, which reloads
                        // the list from the shared list.
                        EventBus.getDefault().post(CatEvent(2))
                    })
                }
            })
        }
    }

    /**
     * 拖动过程中无需处理，保存时按列表顺序提交
     */
    class DragListener : OnItemDragListener {
        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        }

        override fun onItemDragMoving(holder: RecyclerView.ViewHolder?, srcPosition: Int, target: RecyclerView.ViewHolder?, targetPosition: Int) {
        }

        override fun onItemDragEnd(holder: RecyclerView.ViewHolder?, pos: Int) {
        }


    }

    /**
     * Starts with no data; rows arrive through setData. Registering ivDel as a child click is what
     * routes delete taps to onItemChildClick.
     */
    inner class CategoryAdapter : BaseItemDraggableAdapter<ServiceCategory, BaseViewHolder>(R.layout.list_item_category, null) {
        override fun convert(helper: BaseViewHolder, item: ServiceCategory) {
            helper.setText(R.id.serviceText, item.catgoryName)
                    .addOnClickListener(R.id.ivDel)
        }

    }

    /**
     * Sends one Sort per category, pairing its id with its index in Constant.serviceCategoryList.
     * For example, [A(id 5), B(id 9)] becomes [Sort(5, 0), Sort(9, 1)]. An empty list sends an
     * empty array.
     */
    private fun saveOrder() {
        val orders = ArrayList<Sort>()
        Constant.serviceCategoryList.forEachIndexed { index, category -> orders.add(Sort(category.catgoryId, index)) }
        val json = JsonUtils.toJson(orders)
        ServiceApi.instance.sortServiceCategories(this, json, object : NetRequest.ResultCallback<JsonObject>() {
            override fun onStart() {
                super.onStart()
                this@ServicesCategoryActivity.showLoading()
            }

            override fun onError(e: Throwable) {
                this@ServicesCategoryActivity.showErrorDialog("操作失败")
            }

            override fun onSuccess(data: JsonObject) {
                showSuccessDialog("保存成功", DialogInterface.OnDismissListener {
                    // The screen finishes once the success dialog is dismissed, and CatEvent(3)
                    // lets other subscribers refresh.
                    finish()
                    EventBus.getDefault().post(CatEvent(3))
                })
            }
        })
    }
}
