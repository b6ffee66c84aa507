/*
 * Shows one sales and commission report screen, either for a whole entity or for one staff member,
 * depending on whether a waiterId was passed in. Intent extras read in initPresenter decide the
 * header layout built in initUi, and initView then fills the time caption, adds the tabs and
 * starts the first fetch. fetchAchievements requests the report, fills the three totals, and
 * builds two lists: order items under an entity header, and staff grouped under role headers. Both
 * lists are cached, so switching tabs swaps the adapter data without another request. Tapping a
 * staff row reopens this screen scoped to that person.
 */
package org.selvivik.teahouse.ui.achievement

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sylevel.library.utils.StringUtils
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListMuiteActivity

import kotlinx.android.synthetic.main.view_header_tablayout.*
import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.AchievementItem
import org.selvivik.teahouse.entity.AchievementObj
import org.selvivik.teahouse.entity.GroupVo
import org.selvivik.teahouse.entity.StaffVo
import org.selvivik.teahouse.net.AchievementApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.old_ui.dynamic.OrderInfoActivity
import org.selvivik.teahouse.utils.loadImage
import org.selvivik.teahouse.vo.ReportSearchVo

/**
 * A list screen with pull-to-refresh; it is its own refresh listener, so a swipe and the first
 * load both run fetchAchievements.
 */
class AchievementDetailActivity : BaseListMuiteActivity<MultiItemEntity>(), SwipeRefreshLayout.OnRefreshListener {


    override fun hasRefresh(): Boolean {
        return true
    }

    override fun hasBar(): Boolean {
        return true
    }

    /**
     * userName and staffType are only shown when a single staff member is being viewed.
     */
    private var userName: String? = null
    private var entityName: String = ""
    /**
     * entityId, type, waiterId and staffType default to -1 when the intent lacks them. waiterId -1
     * means no staff member was chosen, which turns on the tab bar and the two-list mode.
     */
    private var entityId = -1
    private var type = -1
    private var waiterId = -1
    private var staffType = -1
    private lateinit var vo: ReportSearchVo

    private lateinit var tvCount: TextView
    private lateinit var tvTime: TextView
    private lateinit var tvAchievementTotal: TextView
    private lateinit var tvSaleTotal: TextView
    /**
     * Cached copies of the detail list and the grouped staff list from the last successful fetch,
     * used by the tab listener. They stay null until the first response arrives.
     */
    private var items: List<MultiItemEntity>? = null
    private var staffs: List<MultiItemEntity>? = null

    /**
     * waiterId must already hold the intent value when this layout is built. Otherwise the default
     * -1 picks the entity header and includes the tab bar even for a single staff member.
     */
    override fun initUi(ctx: Context): View {
        return with(ctx) {
            verticalLayout {
                tvTime = textView {
                    gravity = Gravity.CENTER
                    backgroundResource = R.color.title_bg
                    padding = dip(10)
                    textColor = Color.WHITE
                    textSize = 15f
                }.lparams(width = matchParent, height = wrapContent)

                linearLayout {
                    backgroundResource = R.color.title_bg

                    // With a staff member, the left cell shows their name and role; otherwise it
                    // shows the entity name in a full-height cell.
                    if (waiterId != -1) {// 单个员工
                        verticalLayout {
                            gravity = Gravity.CENTER

                            textView {
                                gravity = Gravity.CENTER
                                textColor = Color.WHITE
                                textSize = 18f
                                text = userName
                            }

                            textView {
                                gravity = Gravity.CENTER
                                textColor = Color.WHITE
                                textSize = 15f
                                // A staffType outside 0 to 3, including the default -1, gives null
                                // here, so the role line is empty.
                                text = staffTypeNames.get(staffType)
                            }.lparams {
                                topMargin = dip(5)
                            }

                        }.lparams(width = wrapContent, height = wrapContent) {
                            weight = 1f
                        }
                    } else
                        textView() {
                            gravity = Gravity.CENTER
                            textColor = Color.WHITE
                            textSize = 18f
                            text = entityName
                        }.lparams(width = 0, height = matchParent) {
                            weight = 1f
                        }

                    verticalLayout {
                        gravity = Gravity.CENTER
                        textView() {
                            gravity = Gravity.CENTER
                            textColor = Color.WHITE
                            textSize = 12f
                            text = "销售数量"
                        }

                        // tvCount later receives the number of order items, not a money amount.
                        tvCount = textView() {
                            gravity = Gravity.CENTER
                            textColor = Color.WHITE
                            textSize = 18f
                            text = "¥00.00"
                        }.lparams {
                            topMargin = dip(5)
                        }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        weight = 1f
                    }

                    verticalLayout {
                        gravity = Gravity.CENTER
                        textView {
                            gravity = Gravity.CENTER
                            textColor = Color.WHITE
                            textSize = 12f
                            text = "销售金额"
                        }
                        tvSaleTotal = textView {
                            gravity = Gravity.CENTER
                            textColor = Color.WHITE
                            textSize = 18f
                            text = "¥00.00"
                        }.lparams {
                            topMargin = dip(5)
                        }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        weight = 1f
                    }

                    verticalLayout {
                        gravity = Gravity.CENTER
                        textView {
                            gravity = Gravity.CENTER
                            textColor = Color.WHITE
                            textSize = 12f
                            text = "业绩金额"
                        }
                        tvAchievementTotal = textView {
                            gravity = Gravity.CENTER
                            textColor = Color.WHITE
                            textSize = 18f
                            text = "¥00.00"
                        }.lparams {
                            topMargin = dip(5)
                        }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        weight = 1f
                        bottomMargin = dip(10)
                    }
                }.lparams(width = matchParent, height = wrapContent)

                // The included layout supplies the tabLayout used in initView and
                // fetchAchievements. Those uses are guarded by the same waiterId == -1 check.
                if (waiterId == -1) {// 未指定员工时带“明细”和“员工”标签栏
                    include<View>(R.layout.view_header_tablayout) {

                    }
                }

                recyclerView {
                    id = R.id.recycleView
                }
            }
        }
    }

    /**
     * Role code to role label, used for the header, group titles and staff rows; codes missing
     * from it get a fallback text.
     */
    private var staffTypeNames = mapOf(Pair(0, "服务员"), Pair(1, "收银员"), Pair(2, "经理"), Pair(3, "老板"))

    override fun initBar() {
        super.initBar()
        setTitle("业绩统计")
        setBarLeftRes(R.drawable.return_back)
    }


    override fun createAdapter(): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        return AchievementAdapter()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return ListDividerDecoration(this, 1)
    }

    /**
     * Reads the search criteria and scope from the intent. The cast throws if "data" is absent or
     * of another type, so every caller must pass a ReportSearchVo.
     */
    override fun initPresenter() {
        vo = intent.getSerializableExtra("data") as ReportSearchVo
        waiterId = intent.getIntExtra("waiterId", -1)
        userName = intent.getStringExtra("userName")
        entityName = intent.getStringExtra("entityName")
        staffType = intent.getIntExtra("staffType", -1)
        entityId = intent.getIntExtra("entityId", -1)
        type = intent.getIntExtra("type", -1)
    }

    @SuppressLint("SetTextI18n")
    override
    /**
     * Steps run in order: fill the time caption, add the tabs, register refresh, fetch, then
     * attach the click handler.
     */
    fun initView(bundle: Bundle?) {
        super.initView(bundle)
        val beginTime = vo.beginTime
        val endTime = vo.endTime

        // A duty report shows the raw begin time and either the end time or "今" when the end is
        // empty. The other reports cut the stored strings by timeType: 0 keeps 10 characters, 2
        // keeps 7, 3 keeps 4, and 1 and 4 show a 10-character range. An unknown timeType leaves
        // the caption blank.
        if (vo.dutyId != -1) {
            tvTime.text = "${beginTime} 至 ${if (StringUtils.isEmpty(endTime)) {
                "今"
            } else {
                endTime
            }
            }"
        } else {
            when (vo.timeType) {
                0 -> {//日
                    // substring throws if beginTime is shorter than the length cut here, so the
                    // time strings must be at least that long.
                    tvTime.text = "${beginTime.substring(0, 10)}"
                }
                1 -> {
                    tvTime.text = "${beginTime.substring(0, 10)} 至 ${endTime.substring(0, 10)}"
                }
                2 -> {//月
                    tvTime.text = "${beginTime.substring(0, 7)}"
                }
                3 -> {//年
                    tvTime.text = "${beginTime.substring(0, 4)}"
                }
                4 -> {
                    tvTime.text = "${beginTime.substring(0, 10)} 至 ${endTime.substring(0, 10)}"
                }
            }
        }

        if (waiterId == -1) {// 未指定员工时显示“明细”和“员工”标签
            // Tab 0 is the order detail list and tab 1 is the staff list. The tab order must match
            // the position checks in onSelected and in fetchAchievements.
            tabLayout.addTab(with(tabLayout.newTab()) {
                text = "明细"
                this
            })
            tabLayout.addTab(with(tabLayout.newTab()) {
                text = "员工"
                this
            })
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                // Only swaps in the cached list; no request is made. Before the first response
                // both lists are null, so the adapter gets null data.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.position == 0) {
                        adapter.setNewData(items)
                    } else {
                        adapter.setNewData(staffs)
                    }
                }
            })
        }

        setRefreshListener(this)
        // The first load goes through the same path as a swipe refresh.
        doRefresh()

        // An order row opens its order. A staff row reopens this activity with the same vo,
        // entityId, type and entityName plus that person's waiterId, so the new screen shows one
        // person and no tabs.
        adapter.setOnItemClickListener({ _, _, position ->
            val item = adapter.getItem(position)
            if (item is AchievementItem) {
                startActivity<OrderInfoActivity>("id" to item.orderId, "tableName" to "订单详情")
            } else if (item is StaffVo) {
                startActivity<AchievementDetailActivity>("data" to vo, "waiterId" to item.userId, "userName" to item.userName, "staffType" to item.staffType, "entityId" to entityId, "type" to type, "entityName" to entityName)
            }
        })
    }

    /**
     * The query combines the search vo with entityId, type and waiterId. With waiterId -1 the
     * request is not limited to one staff member.
     */
    private fun fetchAchievements() {
        AchievementApi.queryAchievementItems(this, vo, entityId, type, waiterId, object : NetRequest.ResultCallback<AchievementObj>() {
            override fun onSuccess(t: AchievementObj) {
                // Both caches are cleared first so a refresh never mixes old and new rows.
                items = null
                staffs = null

                tvSaleTotal.text = "¥${t.salesAmount}"
                tvAchievementTotal.text = "¥${t.royalty}"
                // Shows the count of order items in the response, for example 3 when t.item holds
                // three entries.
                tvCount.text = "${t.item.size}"

                // Groups staff by role. mutableMapOf keeps insertion order, so roles appear in the
                // order they first occur. For example, users with staffType 0, 1, 0 become [header
                // 服务员, first, third, header 收银员, second].
                val groups = mutableMapOf<Int, MutableList<StaffVo>>()

                t.users.forEach {
                    val type = it.staffType
                    if (groups.containsKey(type)) {
                        groups.get(type)?.add(it)
                    } else {
                        val list = mutableListOf<StaffVo>()
                        list.add(it)
                        groups.put(type, list)
                    }
                }

                val list = mutableListOf<MultiItemEntity>()
                for (item in groups.entries) {
                    // An unmapped role logs an error and uses Unit.toString() as the group title
                    // instead of dropping the group.
                    var name = staffTypeNames.get(item.key)
                    if (name == null) {
                        this@AchievementDetailActivity.error("")
                        name = Unit.toString()
                    }
                    list.add(GroupVo(name))
                    list.addAll(item.value)
                }
                staffs = list

                val users = mutableListOf<MultiItemEntity>()
                // The detail list always starts with one header holding entityName, followed by
                // the order items in response order.
                users.add(0, GroupVo(entityName))
                users.addAll(t.item)
                items = users

                // In tab mode the displayed list follows the tab currently selected, so a refresh
                // keeps the user on the staff tab if it was open.
                if (waiterId == -1) {// 按所选标签显示明细或员工列表
                    if (tabLayout.selectedTabPosition == 0)
                        setData(users)
                    else
                        setData(list)
                } else {
                    setData(users)
                }
            }

            override fun onError(e: Throwable) {}
        })
    }

    override fun onRefresh() {
        fetchAchievements()
    }

    /**
     * The adapter has a single header layout for view type 0; types 1 and 2 share the staff row
     * layout. Rows are bound by their Kotlin class rather than by item type.
     */
    inner class AchievementAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

        init {
            addItemType(0, R.layout.list_order_item_header)
            addItemType(1, R.layout.list_item_achievement_staff)
            addItemType(2, R.layout.list_item_achievement_staff)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            if (item is GroupVo) {
                helper.setText(R.id.label, item.name)

            } else if (item is AchievementItem) {
                // Order rows reuse the staff layout but hide the avatar and bottom line, showing
                // the name with its final amount and the add time.
                helper.setText(R.id.tvName, "${item.itemName}(¥${item.finalMoney})")
                        .setText(R.id.tvTime, item.addTime)
                        .setGone(R.id.tvBottom, false)
                        .setGone(R.id.ivHead, false)

                // Only commissionType 1 shows a fixed commission line; any other value hides
                // tvTop.
                if (item.commissionType == 1) {
                    helper.setText(R.id.tvTop, "固定提成:  ¥${item.royalty}")
                            .setGone(R.id.tvTop, true)
                } else {
                    helper.setGone(R.id.tvTop, false)
                }
            } else if (item is StaffVo) {
                // Staff rows show the role label in the tvTime slot, commission on top and sales
                // below. An unmapped role falls back as in fetchAchievements.
                helper.setText(R.id.tvName, item.userName)
                var name = staffTypeNames.get(item.staffType)
                if (name == null) {
                    this@AchievementDetailActivity.error("")
                    name = Unit.toString()
                }
                helper.setText(R.id.tvTime, name)
                        .setText(R.id.tvTop, "提成金额:  ¥${item.royalty}")
                        .setText(R.id.tvBottom, "销售金额:  ¥${item.salesAmount}")

                val view = helper.getView<ImageView>(R.id.ivHead)
                // The avatar path is turned into a loadable image by ImageUtil and cropped to a
                // circle, with sidebar_head as the placeholder.
                val headImg = ImageUtil.getHeadImage(item.userAvator)
                view.loadImage(headImg, R.drawable.sidebar_head, CircleCrop())
            }
        }
    }
}
