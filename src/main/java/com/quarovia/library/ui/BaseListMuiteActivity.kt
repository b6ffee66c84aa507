/*
 * Builds the same paged RecyclerView screen as the single-type list, but for items that implement
 * MultiItemEntity, so a BaseMultiItemQuickAdapter can choose a row layout for each item type.
 * initView finds the list by the id that initUi gives it and always uses a vertical
 * LinearLayoutManager, since no layout-manager hook exists here. The page field is shared between
 * the load-more listener, which raises it, and setData, which uses it to either replace or append
 * the adapter's items.
 */
package com.quarovia.library.ui

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quarovia.library.R
import org.jetbrains.anko.recyclerview.v7.recyclerView

abstract class BaseListMuiteActivity<T : MultiItemEntity> : BaseActivity() {
    protected lateinit var mRecycleView: RecyclerView
    lateinit var mAdapter: BaseMultiItemQuickAdapter<T, BaseViewHolder>
    open var mEmptyView: View? = null
    /**
     * A value of -1 leaves the empty view unset unless a subclass assigns mEmptyView itself.
     */
    open var emptyLayoutId = -1
    open var page = 1

    // Subclasses reach the list and its adapter through these.
    val recycleView get() = mRecycleView

    val adapter get() = mAdapter

    override fun initUi(ctx: Context): View {
        return ctx.recyclerView {
            id = R.id.recycleView
        }
    }

    override fun initView(bundle: Bundle?) {
        mRecycleView = findViewById(R.id.recycleView)
        mRecycleView.layoutManager = LinearLayoutManager(this)
        mAdapter = createAdapter()
        mAdapter.bindToRecyclerView(mRecycleView)
        mAdapter.disableLoadMoreIfNotFullPage()
        createItemDecoration()?.apply { mRecycleView.addItemDecoration(this) }
        if (emptyLayoutId != -1) {
            // Inflated against the list's parent only for its layout params; it is not attached,
            // because setEmptyView hands it to the adapter.
            mEmptyView = layoutInflater.inflate(emptyLayoutId, mRecycleView.parent as ViewGroup, false)
        }
        if (mEmptyView != null) {
            mAdapter.setEmptyView(mEmptyView)
            // Refreshes row 0 so that the empty view is drawn even though the adapter was bound
            // before it was set.
            mAdapter.notifyItemChanged(0)
        }
    }

    protected open fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    protected abstract fun createAdapter(): BaseMultiItemQuickAdapter<T, BaseViewHolder>

    protected fun enableLoadMore(moreListener: BaseQuickAdapter.RequestLoadMoreListener) {
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener({
            // Raising page first means the following setData call appends; for example, the first
            // load-more request moves page from 1 to 2.
            page += 1
            moreListener.onLoadMoreRequested()
        }, mRecycleView)
    }


    fun setData(data: List<T>) {
        if (page == 1) {
            mAdapter.setNewData(data)
        } else {
            // Casting to Collection picks addData for any page past the first.
            mAdapter.addData(data as Collection<T>)
        }
        if (mAdapter.isLoadMoreEnable()) {
            // fewer than ten items means this was the last page
            if (data.size < 10) {
                // A page of 4 items ends load-more for good, while a page of 12 only marks this
                // load as complete.
                mAdapter.loadMoreEnd()
            } else {
                mAdapter.loadMoreComplete()
            }
        }
        // refreshLayout belongs to the base activity and may be absent, so it is checked before
        // refreshDone is called.
        if (refreshLayout != null && refreshLayout!!.isEnabled) {
            refreshDone()
        }
    }
}
