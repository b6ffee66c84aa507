/*
 * Lists shop members page by page through MemberApi.searchMembers, filtered by card id, balance
 * and integral flags read from intent extras, plus an optional keyword. initPresenter reads the
 * extras, and initBar and initView then use searchMode. In normal mode the first load starts at
 * once from initView. In search mode the menu's SearchView is expanded at once, nothing loads
 * until a query is submitted, and collapsing the search finishes the activity. Tapping a row opens
 * MemberInfoActivity with that member's memberId, and each successful response also refreshes the
 * header totals.
 */
package org.selvivik.teahouse.ui.member

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListActivity

import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.MemberVo
import org.selvivik.teahouse.entity.ShopMember
import org.selvivik.teahouse.net.MemberApi
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.old_ui.menu.MemberInfoActivity
import org.selvivik.teahouse.utils.loadImage

/**
 * 会员列表
 */
class MemberListActivity : BaseListActivity<ShopMember>(), SwipeRefreshLayout.OnRefreshListener {
    override fun hasRefresh()= true
    override fun hasBar()= true
    override fun createItemDecoration(): RecyclerView.ItemDecoration? = ListDividerDecoration(this, 1)

    /**
     * Set from the boolean extra "search"; it decides whether the bar becomes a search box and
     * whether the initial load is skipped.
     */
    private var searchMode = false
    /**
     * Stays null until a query is submitted and is passed to searchMembers as it stands, null
     * included.
     */
    private var keyword: String? = null
    /**
     * These filters default to -1 when the matching intent extra is absent and are forwarded to
     * the API unchanged.
     */
    private var cardId = -1
    private var hasBalance:Int = -1
    private var hasIntegral:Int = -1

    override fun createAdapter(): BaseQuickAdapter<ShopMember, BaseViewHolder> = MemberAdapter()

    override fun initUi(ctx: Context): View = ctx.linearLayout {
        include<View>(R.layout.list_item_header)

        recyclerView { id = 2131297082 }
    }

    override fun initBar() {
        super.initBar()
        title = ""
        setBarLeftRes(R.drawable.return_back)

        if (searchMode) {
            val view = searchMenu?.actionView as SearchView

            // The menu item is hidden while its action view is still expanded below, so the search
            // box is shown without a separate menu entry.
            searchMenu?.isVisible = false

            searchMenu?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    return true
                }

                // Collapsing the search view closes the activity rather than returning to an
                // unfiltered list.
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    finish()
                    return true
                }
            })

            view.queryHint = ""
            view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // keyword is stored before doRefresh so the refresh request carries the new
                    // query; returning false lets SearchView carry out its own default submit
                    // handling.
                    keyword = query
                    doRefresh()
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    return false
                }
            })
            searchMenu?.expandActionView()
        }
    }

    override fun initPresenter() {
        cardId = intent.getIntExtra("cardId", -1)
        hasBalance = intent.getIntExtra("hasBalance",-1)
        hasIntegral = intent.getIntExtra("hasIntegral",-1)
        searchMode = intent.getBooleanExtra("search", false)
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        // The activity is its own refresh listener, so pull-to-refresh runs onRefresh, which
        // resets page to 1.
        setRefreshListener(this)
        // Load-more calls loadMembers with the page value currently held by the base class.
        enableLoadMore { loadMembers() }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                startActivity<MemberInfoActivity>(
                        "memberId" to it.memberId
                )
            }
        }

        // In search mode the first load waits for a submitted query instead.
        if (!searchMode) {
            doRefresh()
        }
    }

    override fun onRefresh() {
        page =1
        loadMembers()
    }

    fun loadMembers() {
        // Every filter field is read at call time, so a new keyword or page applies to the next
        // request.
        MemberApi.searchMembers(this, page, cardId, hasBalance, hasIntegral, keyword, object: NetRequest.ResultCallback<MemberVo>() {
            @SuppressLint("")
            override fun onSuccess(result: MemberVo) {
                setData(result.rows)
                // tvTime shows the total member count and tvLabel the summed balance and integral
                // from the same response.
                findViewById<TextView>(R.id.tvTime).text = "${result.total}${""}"
                findViewById<TextView>(R.id.tvLabel).text = "${result.totalBalance}${""}${result.totalIntegral}"

            }

            // Errors are ignored here: the page counter, refresh indicator and load-more state are
            // left as they are.
            override fun onError(throwable: Throwable) = Unit
        })
    }

    /**
     * Each row shows name, card name with card number, balance in tvTop, integral in tvBottom, and
     * a circle-cropped avatar with sidebar_head as the placeholder.
     */
    inner class MemberAdapter : BaseQuickAdapter<ShopMember, BaseViewHolder>(R.layout.list_item_member) {
        override fun convert(helper: BaseViewHolder, item: ShopMember) {
            helper.setText(R.id.tvName, item.memberName)
                    .setText(R.id.tvDateDueTime, "${item.cardName} | ${item.memberCardNumber}")
                    .setText(R.id.tvTop, "${item.memberBalance}")
                    .setText(R.id.tvBottom, "${item.memberIntegral}")
            val imageView = helper.getView<ImageView>(R.id.ivHead)
            imageView.loadImage(ImageUtil.getHeadImage(item.memberAvator), R.drawable.sidebar_head, CircleCrop())
        }
    }
}
