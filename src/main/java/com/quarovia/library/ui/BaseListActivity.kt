/*
 * Shows a single RecyclerView list backed by a subclass-supplied BaseQuickAdapter and loads it
 * page by page. initUi builds the list with the recycleView id, and initView looks it up by that
 * id before it installs the layout manager, adapter, optional decoration and empty view. The page
 * counter is shared state: the load-more listener raises it and setData reads it, replacing the
 * items on page 1 and appending on later pages.
 */
package com.quarovia.library.ui

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarovia.library.R
import org.jetbrains.anko.recyclerview.v7.recyclerView

abstract class BaseListActivity<T> : BaseActivity() {
    protected lateinit var mRecycleView: RecyclerView
    lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>
    open var mEmptyView: View? = null
    /**
     * -1 means there is no empty layout to inflate, and a subclass may assign mEmptyView directly
     * instead.
     */
    open var emptyLayoutId = -1
    open var page = 1

    // Subclasses reach the list and its adapter through these.
    val recycleView get() = mRecycleView

    val adapter get() = mAdapter

    override fun initUi(ctx: Context): View = ctx.recyclerView {
        id = R.id.recycleView
    }

    /**
     * Subclasses override this to pick a grid or other layout; the default is a vertical linear
     * list.
     */
    protected open fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(this)

    override fun initView(bundle: Bundle?) {
        mRecycleView = findViewById(R.id.recycleView)
        mRecycleView.layoutManager = createLayoutManager()
        mAdapter = createAdapter()
        mAdapter.bindToRecyclerView(mRecycleView)
        mAdapter.disableLoadMoreIfNotFullPage()
        createItemDecoration()?.apply { mRecycleView.addItemDecoration(this) }
        if (emptyLayoutId != -1) {
            // The parent supplies layout params, but attachToRoot is false because the adapter,
            // not the parent, shows this view.
            mEmptyView = layoutInflater.inflate(emptyLayoutId, mRecycleView.parent as ViewGroup, false)
        }
        if (mEmptyView != null) {
            mAdapter.setEmptyView(mEmptyView)
            // Redraws the first row so an empty view that was set after binding appears on screen.
            mAdapter.notifyItemChanged(0)
        }
    }

    protected open fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    protected abstract fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    protected fun enableLoadMore(moreListener: BaseQuickAdapter.RequestLoadMoreListener) {
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener({
            // The page is raised before the subclass listener runs, so its request and the next
            // setData both see the new number; after the first page, 1 becomes 2 and setData
            // appends.
            page += 1
            moreListener.onLoadMoreRequested()
        }, mRecycleView)
    }


    fun setData(data: List<T>) {
        if (page == 1) {
            mAdapter.setNewData(data)
        } else {
            // The Collection cast selects addData for every page after the first.
            mAdapter.addData(data as Collection<T>)
        }
        if (mAdapter.isLoadMoreEnable()) {
            // fewer than ten items means this was the last page
            if (data.size < 10) {
                // For example, a page of 7 items ends loading, while a page of 10 only completes
                // it.
                mAdapter.loadMoreEnd()
            } else {
                mAdapter.loadMoreComplete()
            }
        }
        // refreshLayout comes from the base activity and is null when the screen has no refresh
        // layout.
        if (refreshLayout != null && refreshLayout!!.isEnabled) {
            refreshDone()
        }
    }
}
