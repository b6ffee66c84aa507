/*
 * Base support Fragment that builds its root view once, wires an optional toolbar menu and
 * swipe-refresh layout found by id, and routes toolbar clicks and dialog calls to overridable
 * hooks or the host BaseActivity. The lifecycle fixes the order: onCreate runs initData,
 * onCreateView builds or reuses rootView and looks up toolBar, the three menu items and
 * refreshLayout, then onViewCreated runs initView. All toolbar and refresh methods act through
 * safe calls, so they do nothing when the layout has no such view. Dialog calls reach the activity
 * only while the fragment is added and not being removed.
 */
package com.quarovia.library.ui

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.lzy.okgo.OkGo
import com.quarovia.library.R
import com.quarovia.library.view.bar.BaseToolBar
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.verticalLayout

abstract class BaseFragment : Fragment(), ToolbarView {

    var rootView: View? = null

    protected var toolBar: BaseToolBar? = null

    var refreshLayout: SwipeRefreshLayout? = null

    var menuOne: MenuItem? = null
    var menuTwo: MenuItem? = null
    var menuSearch: MenuItem? = null

    abstract fun initData()

    abstract fun initView(contentView: View)

    /**
     * Builds the content view placed inside the layout component.
     */
    open fun createView(ctx: Context): View = ctx.verticalLayout {

    }

    /**
     * Final so subclasses hook in through initData instead; it runs before any view exists, so
     * initData must not touch views or the toolbar.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    private var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null

    /**
     * The stored listener is what startRefreshing calls; the layout itself gets the wrapper only
     * if refreshLayout already exists when this is called, so calling it before onCreateView
     * leaves swipe gestures unwired.
     */
    protected fun setOnRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener?) {
        this.refreshListener = listener
        refreshLayout?.setOnRefreshListener(RefreshListenerWrapper(listener))
    }

    /**
     * Starts pulling [SwipeRefreshLayout] and executes [setOnRefreshListener]
     * listener after it, if the layout is enabled.
     */
    protected fun startRefreshing() {
        // Setting isRefreshing from code does not fire onRefresh, so the stored listener is called
        // by hand; posting runs both on the view's message queue after pending layout work.
        if (refreshLayout?.isEnabled == true) {
            refreshLayout?.post {
                refreshLayout?.isRefreshing = true
                refreshListener?.onRefresh()
            }
        }
    }

    /**
     * Stops the refresh animation of [SwipeRefreshLayout].
     */
    fun stopRefreshing() {
        refreshLayout?.post {
            refreshLayout?.isRefreshing = false
        }
    }

    open fun getLayoutRes(): Int = -1

    open fun isToolbarEnabled() = false
    open fun isRefreshEnabled() = false

    final override fun onCreateView(inflater: LayoutInflater,
                                    container: ViewGroup?,
                                    savedInstanceState: Bundle?): View? {
        // A returning fragment reuses its view, which must first be detached from its old parent
        // because a View with a parent cannot be added to another.
        if (rootView != null) {
            (rootView!!.parent as ViewGroup?)?.removeView(rootView)
        } else {
            // The lambda passes its receiver to the overridable createView, so subclass content is
            // built inside the component configured by the three open settings above.
            rootView = LayoutComponent<BaseFragment>(getLayoutRes(), isToolbarEnabled(), isRefreshEnabled()) {
                createView(this)
            }.createView(AnkoContext.create(this.requireActivity(), this))

            // Lookups by id return null when the built layout lacks these views, which turns every
            // toolbar and menu method into a no-op.
            toolBar = rootView?.findViewById(R.id.toolBar)
            if (toolBar != null) {
                toolBar!!.inflateMenu(R.menu.base_menu)
                menuOne = toolBar!!.menu.findItem(R.id.menu_one)
                menuTwo = toolBar!!.menu.findItem(R.id.menu_two)
                menuSearch = toolBar!!.menu.findItem(R.id.menu_search)
                // Runs only after all three menu items are found, so overrides can change their
                // visibility or icons here.
                onMenuReady()
                toolBar!!.setNavigationOnClickListener {
                    barLeftClick(it)
                }
                toolBar!!.setOnMenuItemClickListener {
                    // The search item and any other id fall through, yet returning true marks
                    // every click as handled.
                    when (it.itemId) {
                        R.id.menu_one -> barRightClick(it)
                        R.id.menu_two -> barRightTwoClick(it)
                    }
                    true
                }
            }

            refreshLayout = rootView?.findViewById(R.id.refreshLayout)
            refreshLayout?.setColorSchemeResources(R.color.colorPrimary)
        }
        return rootView
    }

    open fun onMenuReady() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * A null title leaves the toolbar unchanged, while the default empty string clears it.
     */
    fun setTitle(value: CharSequence? = "") {
        value?.let { toolBar?.setTitle(value) }
    }

    fun setTitle(resId: Int) {
        toolBar?.setTitle(resId)
    }

    final override fun showBarSearch() {
        menuSearch?.isVisible = true;
    }

    final override fun setBarLeftRes(resId: Int) {
        toolBar?.setNavigationIcon(resId)
    }

    /**
     * -1 hides the first right item and any other id shows it with that icon; the text overloads
     * hide on an empty string the same way.
     */
    final override fun setBarRightRes(resId: Int) {
        if (resId != -1) {
            menuOne?.isVisible = true
            menuOne?.setIcon(resId)
        } else {
            menuOne?.isVisible = false;
        }
    }

    final override fun setBarRightRes(text: String) {
        if (text.isNotEmpty()) {
            menuOne?.isVisible = true
            menuOne?.title = text
        } else {
            menuOne?.isVisible = false;
        }
    }

    final override fun setBarRightTwoRes(text: String) {
        if (text.isNotEmpty()) {
            menuTwo?.isVisible = true
            menuTwo?.title = text
        } else {
            menuTwo?.isVisible = false;
        }
    }

    final override fun setBarRightTwoRes(resId: Int) {
        if (resId != -1) {
            menuTwo?.isVisible = true
            menuTwo?.setIcon(resId)
        } else {
            menuTwo?.isVisible = false;
        }
    }

    override fun barRightClick(menuItem: MenuItem) {

    }

    override fun barRightTwoClick(menuItem: MenuItem) {

    }


    final override fun showDialog(text: String) {
        if (isReady())
            baseActivity.showDialog(text)
    }

    final override fun hideDialog() {
        if (isReady())
            baseActivity.hideDialog()
    }

    /**
     * Default navigation click closes the whole host activity, not just this fragment.
     */
    override fun barLeftClick(view: View?) {
        baseActivity.finish()
    }

    fun showSuccessDialog(msg: String = getString(R.string.LOADING_OK)) {
        if (isReady())
            baseActivity.showSuccessDialog(msg)
    }

    fun showErrorDialog(msg: String = getString(R.string.LOADING_ERROR)) {
        if (isReady())
            baseActivity.showErrorDialog(msg)
    }


    private fun isReady(): Boolean = isAdded && !isRemoving

    /**
     * The cast throws when there is no host activity or the host is not a BaseActivity, which is
     * why the dialog helpers check isReady first.
     */
    val baseActivity: BaseActivity get() = activity as BaseActivity

    // The support Fragment of this build has no requireView(); subclasses call it once the view exists.
    fun requireView(): View = view!!

    override fun onDestroy() {
        if (activity != null) {
            // Cancels every OkGo request tagged with the host activity, not only ones started by
            // this fragment.
            OkGo.getInstance().cancelTag(activity)
        }
        super.onDestroy()
    }

    /**
     * Forwards to the listener captured when setOnRefreshListener was called; a null listener
     * makes pulls do nothing.
     */
    private class RefreshListenerWrapper(private val listener: SwipeRefreshLayout.OnRefreshListener?) : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            listener?.onRefresh()
        }
    }

}
