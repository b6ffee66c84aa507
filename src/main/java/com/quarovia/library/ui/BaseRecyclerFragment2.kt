/*
 * Provides a base fragment that shows a list in a RecyclerView and loads it page by page. initView
 * must run before setData or setLoadMoreListener, because it assigns mRecycleView and mAdapter
 * from createLayoutManager, createAdapter and createItemDecoration. Each load-more request
 * increments page before calling the subclass listener. setData then replaces the items when page
 * is 1 or appends them, updates the load-more state and stops refreshing.
 */
package com.quarovia.library.ui

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quarovia.library.R
import org.jetbrains.anko.recyclerview.v7.recyclerView

abstract class BaseRecyclerFragment2<T : MultiItemEntity> : BaseFragment() {
    /**
     * setData treats page 1 as a full replace, so setting this back to 1 makes the next setData
     * replace the list rather than append to it.
     */
    open var page = 1
    lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>
    protected lateinit var mRecycleView: RecyclerView
    open var emptyViewResId: Int = -1
    open var emptyView: View? = null

    override fun createView(ctx: Context): View = ctx.recyclerView {
        id = R.id.recycleView
    }

    protected fun setLoadMoreListener(moreListener: BaseQuickAdapter.RequestLoadMoreListener) {
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The counter is incremented before the caller's listener runs, so the listener
                // sees the page to fetch, for example 2 after the first page.
                page++
                moreListener.onLoadMoreRequested()
            }
        }, mRecycleView)
    }

    fun setData(data: List<T>) {
        if (page == 1) {
            mAdapter.setNewData(data)
        } else {
            // Append to the existing items (Collection overload)
            mAdapter.addData(data as Collection<T>)
        }
        if (mAdapter.isLoadMoreEnable()) {
            // Batches under 10 items take the loadMoreEnd() path, 10 or more the loadMoreComplete() path, only when isLoadMoreEnable() is
            // true.
            if (data.size < 10) {
                mAdapter.loadMoreEnd()
            } else {
                mAdapter.loadMoreComplete()
            }
        }
        // The refresh indicator is stopped only when a refreshLayout exists and is enabled.
        if (refreshLayout != null) {
            if (refreshLayout!!.isEnabled) {
                stopRefreshing()
            }
        }
    }

    override fun initView(contentView: View) {
        mRecycleView = contentView.findViewById(R.id.recycleView)
        mRecycleView.layoutManager = createLayoutManager()
        mAdapter = createAdapter()
        mAdapter.bindToRecyclerView(mRecycleView)
        mAdapter.disableLoadMoreIfNotFullPage()
        createItemDecoration()?.let {
            mRecycleView.addItemDecoration(it)
        }
        // A value of -1 means no layout resource is set. Otherwise the inflated view replaces any
        // emptyView set earlier; it is inflated against the RecyclerView's parent for its layout
        // params but is not attached to it.
        if (emptyViewResId != -1) {
            val viewParent = mRecycleView.parent as ViewGroup
            emptyView = layoutInflater.inflate(emptyViewResId, viewParent, false)
        }
        emptyView?.let {
            mAdapter.setEmptyView(it)
            mAdapter.notifyItemChanged(0)
        }
    }

    protected abstract fun createAdapter(): BaseMultiItemQuickAdapter<T, BaseViewHolder>

    protected open fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(requireActivity())

    protected open fun createItemDecoration(): RecyclerView.ItemDecoration? = null
}
