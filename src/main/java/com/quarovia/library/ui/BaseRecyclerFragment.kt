/*
 * Fragment whose content is a single RecyclerView driven by a BaseQuickAdapter from createAdapter,
 * with optional decoration, header and paged loading. initView must run before setLoadMoreListener
 * or setData, since both use the lateinit adapter and list. page counts loaded pages: load-more
 * raises it and setData replaces data on page 1 and appends otherwise. Nothing here resets page,
 * so a refreshing subclass must set it back to 1.
 */
package com.quarovia.library.ui

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarovia.library.R
import org.jetbrains.anko.recyclerview.v7.recyclerView

abstract class BaseRecyclerFragment<T> : BaseFragment() {

    protected lateinit var mRecycleView: RecyclerView
    lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>

    open var headerView: View? = null

    open var headerLayoutRes: Int = -1

    override fun createView(ctx: Context): View = ctx.recyclerView {
        id = R.id.recycleView
    }

    /**
     * 配置 LayoutManager
     * @return RecyclerView.LayoutManager
     */
    protected open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this.requireActivity())
    }

    /**
     * Runs from onViewCreated, so the list built by createView already carries the recycleView id.
     */
    override fun initView(contentView: View) {
        mRecycleView = contentView.findViewById(R.id.recycleView)
        mRecycleView.layoutManager = createLayoutManager()
        mAdapter = createAdapter()
        mAdapter.bindToRecyclerView(mRecycleView)
        mAdapter.openLoadAnimation()
        val itemDecoration = createItemDecoration()
        if (itemDecoration != null) {
            mRecycleView.addItemDecoration(itemDecoration)
        }
        // A layout resource wins over a preset headerView; it is inflated against the list's
        // parent for layout params but not attached.
        if (headerLayoutRes != -1) {
            headerView = layoutInflater.inflate(headerLayoutRes, mRecycleView.parent as ViewGroup, false)
        }
        if (headerView != null) {
            mAdapter.addHeaderView(headerView!!)
            mAdapter.notifyItemChanged(0)
        }
    }

    open var page: Int = 1

    /**
     * 加载更多
     * @param moreListener BaseQuickAdapter.RequestLoadMoreListener
     */
    protected fun setLoadMoreListener(moreListener: BaseQuickAdapter.RequestLoadMoreListener) {
        mAdapter.setEnableLoadMore(true)
        // page is raised before the subclass listener runs, so the first load-more asks for page
        // 2.
        val loadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {
            page++
            moreListener.onLoadMoreRequested()
        }
        mAdapter.setOnLoadMoreListener(loadMoreListener, mRecycleView)
    }

    /**
     * 设置 Adapter 数据
     * @param data List<T> 列表数据
     */
    fun setData(data: List<T>) {
        // Example: page 1 with 10 items replaces the list and keeps load-more open; page 2 with 4
        // items appends them and ends load-more, since fewer than 10 means no further page.
        if (page == 1) mAdapter.setNewData(data)
        else mAdapter.addData(data)
        if (mAdapter.isLoadMoreEnable) {
            if (data.size < 10) mAdapter.loadMoreEnd()
            else mAdapter.loadMoreComplete()
        }
        if (refreshLayout != null && refreshLayout!!.isEnabled) stopRefreshing()
    }

    /**
     * 配置 ItemDecoration
     */
    protected open fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    /**
     * @return 配置 Adapter
     */
    protected abstract fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>

}
