/*
 * Shows service categories as an expandable list with services as children. Each category's
 * services are fetched the first time it is opened, and its id is then kept in selectedIds. Only
 * one group stays open at a time, and its adapter position is kept in expandedPosition. In
 * choosing mode (the "isChoise" extra), tapping a service returns its id and name as the result.
 * Otherwise the tap opens ServicesInfoActivity and saves the open position under a per-shop,
 * per-user key. Dragging posts the new service order. Outside choosing mode the categories are
 * mirrored into Constant.serviceCategoryList, which EventBus events rebuild the list from.
 */
package org.selvivik.teahouse.ui.service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.MenuItem
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.JsonObject
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListMuiteActivity
import com.quarovia.library.ui.ext.defaultDialog
import com.quarovia.library.utils.JsonUtils
import com.quarovia.library.utils.setResultExtras
import com.quarovia.library.view.dialog.CustomListBottomDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Service
import org.selvivik.teahouse.entity.old.ServiceCategory
import org.selvivik.teahouse.event.CatEvent
import org.selvivik.teahouse.event.EntityEvent
import org.selvivik.teahouse.net.ServiceApi
import org.selvivik.teahouse.net.util.NetRequest.ResultCallback
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.Constant
import org.selvivik.teahouse.utils.SharedStorage
import org.selvivik.teahouse.utils.view.recycle.ItemTouchCallback
import org.selvivik.teahouse.utils.view.recycle.MultiItemAdapter
import org.selvivik.teahouse.vo.Sort

class ServicesActivity : BaseListMuiteActivity<MultiItemEntity>() {

    /**
     * Ids of categories whose services are already fetched; an id here makes the next expansion
     * reuse them instead of calling the API. Cleared on refresh.
     */
    private var selectedIds: MutableList<Int> = mutableListOf()
    /**
     * Built in initPresenter from shop and user id; lateinit, so it must be set before any service
     * row is tapped.
     */
    private lateinit var serviceKey: String
    /**
     * When true, taps return a result, the bar gets no right action, the long-press menu is off
     * and the shared category list is left untouched.
     */
    private var choosing: Boolean = false
    /**
     * Category filter from the intent; -1 means no filter and is sent as null.
     */
    private var type: Int = -1
    /**
     * Adapter position of the one open category, or -1 when none is open.
     */
    private var expandedPosition = -1

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, 1)
    }

    override fun hasRefresh(): Boolean {
        return true
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun initBar() {
        title = ""
        setBarLeftRes(R.drawable.return_back)
        if (!choosing) setBarRightRes("")
    }

    override fun barRightClick(menuItem: MenuItem) {
        CustomListBottomDialog(this, listOf(""))
                .apply {
                    setBottomText("")
                    setBottomTextColor(resources.getColor(R.color.title_bg))
                    setItemChoseListener(object : CustomListBottomDialog.ItemChoseListener {
                        override fun itemChose(position: Int) {
                            // Position -1 opens the category screen, 0 opens an empty service
                            // form, and any other position does nothing.
                            when (position) {
                                -1 -> startActivity<ServicesCategoryActivity>()
                                0 -> {
                                    // A new service needs a category to belong to, so with no
                                    // categories loaded only a toast is shown.
                                    if (Constant.serviceCategoryList.size == 0) {
                                        val toast = Toast.makeText(this@ServicesActivity, "", Toast.LENGTH_SHORT)
                                        toast.show()
                                        return
                                    }
                                    // Uses the same request code 9001 as editing; onActivityResult
                                    // only checks the result code.
                                    startActivityForResult<ServicesInfoActivity>(9001)
                                }
                                else -> {
                                }
                            }
                        }
                    })
                }
                .show()
    }

    /**
     * The touch helper is attached to recycleView here, so that view must already exist; only the
     * R.id.iv handle starts a drag.
     */
    override fun createAdapter(): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        val adapter = CategoryAdapter()
        val callback = ItemTouchCallback(adapter)
        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(recycleView)
        adapter.enableDragItem(helper, R.id.iv, true)
        adapter.setOnItemDragListener(object : OnItemDragListener {

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {}

            override fun onItemDragMoving(srcHolder: RecyclerView.ViewHolder?, from: Int, targetHolder: RecyclerView.ViewHolder?, to: Int) {}

            // Submits the new order of the services once a drag ends
            override fun onItemDragEnd(holder: RecyclerView.ViewHolder?, pos: Int) {
                // Keeps only Service rows, so category headers are skipped. Each service gets its
                // index among the services as its sort value: with services A and B shown, this
                // gives Sort(A, 0), Sort(B, 1). Since only one group is open, only that group's
                // services are sent.
                val servives = adapter.getData().filterIsInstance<Service>()
                val sort = servives.mapIndexed { index, service ->
                    Sort(service.serviceId, index)
                }
                val json = JsonUtils.toJson(sort)
                submitSort(json)
            }
        })
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val serviceItem = adapter.getItem(position)
            // Category rows are skipped here; their taps are handled by the item view listener set
            // in CategoryAdapter.convert.
            if (serviceItem is Service) {
                if (choosing) {
                    setResultExtras(Activity.RESULT_OK, "serviceId" to serviceItem.serviceId, "serviceName" to serviceItem.serviceName)
                    finish()
                } else {
                    // Saves the open group position before leaving; the row position is passed
                    // along with the service.
                    SharedStorage(this).putInt(serviceKey, expandedPosition)
                    startActivityForResult<ServicesInfoActivity>(9001, "service" to serviceItem, "position" to position)
                }
            }
        })
        return adapter
    }

    override fun initPresenter() {
        // The mode and filter must be read before loadCategories runs, since both change the
        // request and the cache handling.
        choosing = intent.getBooleanExtra("isChoise", false)
        serviceKey = "${AppPrefs.getShopId(this)}-${AppPrefs.getUserId(this)}-service-pos"
        type = intent.getIntExtra("type", -1)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }


    override fun initView(state: Bundle?) {
        super.initView(state)
        setRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // Clearing the cache forces services to be fetched again, and the open group is
            // collapsed so expandedPosition cannot point at a row of the old data.
            selectedIds.clear()
            if (expandedPosition != -1) {
                adapter.collapse(expandedPosition)
                expandedPosition = -1
            }
            loadCategories()
        })
        doRefresh()
    }

    private fun loadCategories() {
        // type -1 is sent as null, so the request is not filtered.
        ServiceApi.instance.getServiceCategories(this, if (type != -1) type else null, onBack = object : ResultCallback<List<ServiceCategory>>() {
            override fun onSuccess(t: List<ServiceCategory>) {
                // In choosing mode the shared list stays as the owning screen filled it.
                if (!choosing) {
                    Constant.serviceCategoryList.clear()
                    Constant.serviceCategoryList.addAll(t)
                }
                // Copies each category's items into subItems, which the adapter inserts under the
                // header when the category expands.
                t.forEach {
                    it.subItems = it.getItems()
                }
                setData(t)
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    private fun loadServices(category: ServiceCategory, position: Int) {
        ServiceApi.instance.getCategoryServices(this, category.catgoryId, onBack = object : ResultCallback<List<Service>>() {
            override fun onSuccess(items: List<Service>) {
                // The services are stored on the category before expand, so expand has children to
                // insert; the id is cached and the position recorded only after a successful
                // fetch.
                category.setItems(items)
                adapter.notifyDataSetChanged()
                selectedIds.add(category.catgoryId)
                adapter.expand(position)
                expandedPosition = position
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    private fun submitSort(json: String) {
        ServiceApi.instance.sortServices(this, json, onBack = object : ResultCallback<JsonObject>() {
            override fun onStart() {
                super.onStart()
                // Shows a dialog while the order is being submitted.
                defaultDialog()
            }

            override fun onSuccess(t: JsonObject) {
                showSuccessDialog("", EmptyDismissListener)
            }

            override fun onError(e: Throwable) {
                showErrorDialog("")
            }
        })
    }

    @Subscribe
    fun onEventMainThread(event: CatEvent) {
        // Rebuilds the list from the shared categories and keeps each one's expanded flag.
        Constant.serviceCategoryList.forEach { it.subItems = it.getItems() }
        setData(Constant.serviceCategoryList.toMutableList())
    }

    @Subscribe
    fun onEventMainThread(event: EntityEvent) {
        // Same as the CatEvent rebuild, but every category is also marked collapsed.
        Constant.serviceCategoryList.forEach {
            it.subItems = it.getItems()
            it.isExpanded = false
        }
        setData(Constant.serviceCategoryList.toMutableList())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code counts; the group that was open when the screen was left is expanded
        // again.
        if (resultCode == Activity.RESULT_OK) {
            if (expandedPosition != -1) {
                adapter.expand(expandedPosition)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The shared list is cleared only when this screen filled it, that is, outside choosing
        // mode.
        if (!choosing) Constant.serviceCategoryList.clear()
    }

    /**
     * View type 0 is a category header and 1 is a service row, matching the two layouts added
     * below.
     */
    inner class CategoryAdapter : MultiItemAdapter<MultiItemEntity, BaseViewHolder>(null) {

        init {
            addItemType(0, R.layout.expand_list_item_group)
            addItemType(1, R.layout.expand_list_item)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            if (item is ServiceCategory) {
                val cat = item
                helper.setText(R.id.name, cat.catgoryName)
                        .setImageResource(R.id.ivArrow, if (cat.isExpanded)
                            R.drawable.arrow_down else R.drawable.arrow_up)
                helper.itemView.setOnClickListener {
                    // The position is read at tap time, not at bind time, because rows shift as
                    // groups open and close.
                    val position = helper.adapterPosition
                    if (cat.isExpanded) {
                        this.collapse(position)
                        expandedPosition = -1
                    } else {
                        // Closing the other open group can move this row. For example, with group
                        // 0 open over 3 services, a header at position 4 moves to position 1, so
                        // the position is read again below.
                        if (expandedPosition != -1) {
                            this.collapse(expandedPosition)
                        }
                        val localPos = helper.adapterPosition
                        // A cached category is expanded at once; otherwise loadServices fetches
                        // its services, then expands it.
                        if (selectedIds.contains(cat.catgoryId)) {
                            adapter.expand(localPos)
                            expandedPosition = localPos
                        } else {
                            loadServices(cat, localPos)
                        }

                    }
                }
                // The return value !choosing consumes the long press only when the menu was shown.
                helper.itemView.setOnLongClickListener {
                    if (!choosing) {
                        CustomListBottomDialog(this@ServicesActivity, listOf(""))
                                .apply {
                                    setItemChoseListener(object : CustomListBottomDialog.ItemChoseListener {
                                        override fun itemChose(position: Int) {
                                            // Any real row opens the category screen; -1 is
                                            // ignored.
                                            if (position != -1) startActivity<ServicesCategoryActivity>()
                                        }
                                    })
                                }
                                .show()
                    }
                    !choosing
                }
            } else if (item is Service) {
                // Service rows show the name and price but get no listener here, so their taps go
                // to the adapter's item click listener.
                val service = item
                helper.setText(R.id.name, service.serviceName)
                        .setGone(R.id.tvPrice, true)
                        .setText(R.id.tvPrice, "" + service.servicePrice)
            }
        }
    }
}
