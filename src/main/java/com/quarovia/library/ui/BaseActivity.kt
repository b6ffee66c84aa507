/*
 * Base screen that builds its content through LayoutComponent, then wires an optional toolbar, a
 * swipe-refresh layout and a shared progress dialog. onCreate runs initPresenter, sets the content
 * from getResId, hasBar, hasRefresh and initUi, looks up toolBar and refreshLayout by id, and then
 * calls initView. The menu items exist only once onCreateOptionsMenu has run and called initBar.
 * Subclasses react through the bar click hooks and the refresh listener, and show or hide the
 * progress, success and error dialogs, while onDestroy cancels OkGo requests tagged with this
 * activity and drops the shared dialog.
 */
package com.quarovia.library.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.lzy.okgo.OkGo
import com.quarovia.library.R
import com.quarovia.library.view.bar.BaseToolBar
import com.quarovia.library.view.dialog.SweetAlertDialog
import com.umeng.analytics.MobclickAgent

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.verticalLayout

abstract class BaseActivity : AppCompatActivity(), ToolbarView, AnkoLogger {
    //布局id
    open fun getResId() = -1

    /**
     * Stays null when the layout has no R.id.toolBar view, and then every bar setter does nothing.
     */
    var toolBar: BaseToolBar? = null
    /**
     * Filled only in onCreateOptionsMenu, so bar setters called before that, such as from
     * initView, have no effect on the menu items.
     */
    var menuOne: MenuItem? = null
    var menuTwo: MenuItem? = null
    var searchMenu: MenuItem? = null

    var refreshLayout: SwipeRefreshLayout? = null

    /**
     * Kept so doRefresh can call it directly, since turning on the spinner in code does not fire
     * the layout's listener.
     */
    private var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null

    private var mDialog: SweetAlertDialog? = null

    override val loggerTag: String
        get() = this.javaClass.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view is built, so initView can rely on the presenter.
        initPresenter()
        LayoutComponent<BaseActivity>(getResId(), hasBar(), hasRefresh(), ::initUi).setContentView(this)
        // Looked up only after the content is set so the ids resolve; initView comes last and sees
        // both views.
        toolBar = findViewById(R.id.toolBar)
        toolBar?.apply {
            setSupportActionBar(this)
            setNavigationOnClickListener { v ->
                barLeftClick(v)
            }
            // Every toolbar item click is reported as handled, including the search item, which
            // gets no hook here.
            setOnMenuItemClickListener { item: MenuItem ->
                if (item.itemId == R.id.menu_one) {
                    barRightClick(item)
                }
                if (item.itemId == R.id.menu_two) {
                    barRightTwoClick(item)
                }
                true
            }
        }
        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout?.setColorSchemeResources(R.color.colorPrimary)
        initView(savedInstanceState)
    }

    override final fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (toolBar != null) {
            menuInflater.inflate(R.menu.base_menu, menu)
            menuOne = menu.findItem(R.id.menu_one)
            menuTwo = menu.findItem(R.id.menu_two)
            searchMenu = menu.findItem(R.id.menu_search)
            // Called after the three items are captured, so initBar is the place to set bar icons
            // and titles.
            initBar()
        }
        return true
    }

    protected fun setRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener?) {
        refreshListener = listener
        // Wrapping allows a null listener; a user swipe then only shows the spinner.
        refreshLayout?.setOnRefreshListener(RefreshListenerDelegate(listener))
    }

    protected fun doRefresh() {
        // A disabled layout is skipped; post defers the spinner and the direct listener call until
        // the view's queue runs them.
        if (refreshLayout?.isEnabled == true) {
            refreshLayout?.post {
                refreshLayout?.isRefreshing = true
                refreshListener?.onRefresh()
            }
        }
    }

    fun refreshDone() {
        refreshLayout?.post {
            refreshLayout?.isRefreshing = false
        }
    }

    override fun barLeftClick(view: View?) {
        finish()
    }

    override fun barRightClick(menuItem: MenuItem) {}

    override fun barRightTwoClick(menuItem: MenuItem) {}

    override final fun setBarLeftRes(res: Int) {
        toolBar?.setNavigationIcon(res)
    }

    /**
     * Example: setBarRightRes(-1) hides menu_one, and any other id shows it with that icon.
     */
    override final fun setBarRightRes(res: Int) {
        if (res != -1) {
            menuOne?.isVisible = true
            menuOne?.setIcon(res)
        } else {
            menuOne?.isVisible = false
        }
    }

    /**
     * An empty string hides menu_one; otherwise the text becomes its title.
     */
    override final fun setBarRightRes(resStr: String) {
        if (resStr.isNotEmpty()) {
            menuOne?.isVisible = true
            menuOne?.title = resStr
        } else {
            menuOne?.isVisible = false
        }
    }

    override final fun setBarRightTwoRes(res: Int) {
        if (res != -1) {
            menuTwo?.isVisible = true
            menuTwo?.setIcon(res)
        } else {
            menuTwo?.isVisible = false
        }
    }

    override final fun setBarRightTwoRes(resStr: String) {
        if (resStr.isNotEmpty()) {
            menuTwo?.isVisible = true
            menuTwo?.title = resStr
        } else {
            menuTwo?.isVisible = false
        }
    }

    override final fun setTitle(title: CharSequence?) {
        toolBar?.title = title
    }

    open fun hasBar(): Boolean {
        return false
    }

    override final fun setTitle(titleId: Int) {
        toolBar?.setTitle(titleId)
    }

    override final fun showBarSearch() {
        searchMenu?.isVisible = true
    }

    override final fun showDialog(content: String) {
        // One progress dialog is made lazily and reused by later calls; it is not cancelable, so
        // the key listener below is the only back-key way to close it.
        if (mDialog == null) {
            mDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, false)
            mDialog?.run {
                setCancelable(false)
                setOnKeyListener { di, keyCode, event ->
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.repeatCount == 0) {
                        hideDialog()
                        true
                    } else {
                        false
                    }
                }
            }
        }
        mDialog?.setTitleText(content)
        // Resets the type, so a reused dialog always shows as progress.
        mDialog?.changeAlertType(SweetAlertDialog.PROGRESS_TYPE)
        mDialog!!.run {
            if (!isShowing) {
                show()
            }
        }
    }

    override final fun hideDialog() {
        mDialog?.apply {
            dismiss()
        }
    }

    fun showSuccessDialog(content: String = getString(R.string.LOADING_OK), listener: DialogInterface.OnDismissListener? = null) {
        // Closes the shared progress dialog first; the success dialog is a new instance not kept
        // in mDialog.
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog?.apply {
                dismiss()
            }
        }
        val dialog = SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE, false)
        dialog.setTitleText(content)
        dialog.show()
        dialog.setOnDismissListener(listener)
        // SuccessDismissTask closes it after two seconds, which fires the listener set above.
        Thread(SuccessDismissTask(dialog)).start()

    }

    fun showErrorDialog(content: String = getString(R.string.LOADING_ERROR), listener: DialogInterface.OnDismissListener? = null) {
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog?.apply {
                dismiss()
            }
        }
        val dialog = SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE, false)
        dialog.setTitleText(content)
        dialog.show()
        dialog.setOnDismissListener(listener)
        // ErrorDismissTask closes it after two seconds, which fires the listener set above.
        Thread(ErrorDismissTask(dialog)).start()
    }

    override fun onDestroy() {
        // Cancels pending OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this)
        mDialog?.dismiss()
        mDialog = null
        System.gc()
        super.onDestroy()
    }

    abstract fun initPresenter()

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initUi(ctx: Context): View {
        // Default content is an empty vertical layout.
        return ctx.verticalLayout { }
    }

    open fun hasRefresh(): Boolean = false

    override fun onPause() {
        super.onPause()
        // Paired with MobclickAgent.onResume below for Umeng page tracking.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    open fun initBar() {}
}
