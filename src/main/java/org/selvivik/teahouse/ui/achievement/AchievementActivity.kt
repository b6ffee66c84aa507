/*
 * Shows sales and commission totals for a report period, either for the whole shop or, when a
 * waiterId extra is present, for one staff member. The intent extras read in initPresenter decide
 * the layout: with a waiterId the header gains name and role labels and there is no tab bar. Each
 * load calls AchievementApi.queryAchievements, builds two grouped lists from the response (one by
 * category, one by staff) and shows one of them. The tabs swap between the cached lists without a
 * new request. Tapping a row opens AchievementCatActivity, or opens this activity again scoped to
 * the tapped staff member.
 */
package org.selvivik.teahouse.ui.achievement

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sylevel.library.utils.StringUtils
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListMuiteActivity
import kotlinx.android.synthetic.main.view_header_tablayout.*
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.error
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.AchievementItem
import org.selvivik.teahouse.entity.AchievementObj
import org.selvivik.teahouse.entity.GroupVo
import org.selvivik.teahouse.entity.StaffVo
import org.selvivik.teahouse.net.AchievementApi
import org.selvivik.teahouse.net.util.ImageUrls
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.loadImage
import org.selvivik.teahouse.vo.ReportSearchVo

class AchievementActivity : BaseListMuiteActivity<MultiItemEntity>(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * The search filter passed in under "data"; it is sent unchanged to the query and to every
     * screen opened from a row tap.
     */
    private lateinit var vo: ReportSearchVo
    /**
     * Both lists are rebuilt on each successful load and kept so the tab listener can switch
     * between them without another request; they stay null until the first load succeeds.
     */
    private var categoryList: MutableList<MultiItemEntity>? = null
    private var staffList: MutableList<MultiItemEntity>? = null

    private lateinit var tvSaleTotal: TextView
    private lateinit var tvAchievementTotal: TextView
    /**
     * -1 means the shop-wide view; any other value scopes the query to that staff member and
     * changes the layout.
     */
    private var waiterId = -1
    private var userName: String? = null

    private var staffType = -1
    /**
     * Role labels keyed by staffType, used for the header role line, the staff group headers and
     * each staff row's type label.
     */
    private var staffTypeNames = mapOf(0 to "服务员", 1 to "收银员", 2 to "经理", 3 to "老板")

    private lateinit var tvTime: TextView

    /**
     * Builds the layout in code: a time line, a header row of totals, optionally the tab bar, then
     * the list. waiterId is read here, so initPresenter must have stored it before this layout is
     * built.
     */
    override fun initUi(ctx: Context): View = ctx.verticalLayout {
        tvTime = textView {
            gravity = Gravity.CENTER
            backgroundColorResource = R.color.title_bg
            padding = dip(10)
            textColor = Color.WHITE
            textSize = 15f
        }.lparams(matchParent, wrapContent)

        linearLayout {
            backgroundColorResource = R.color.title_bg
            // Only the single-staff view gets the name and role column, which takes an equal share
            // of the width with the two totals.
            if (waiterId != -1) {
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
                        text = staffTypeNames[staffType]
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = dip(5)
                    }

                }.lparams(wrapContent, wrapContent, 1f)
            }

            verticalLayout {
                gravity = Gravity.CENTER
                textView {
                    gravity = Gravity.CENTER
                    textColor = Color.WHITE
                    textSize = 12f
                    text = "销售金额"
                }
                // Placeholder text until a successful load writes the response totals here and in
                // tvAchievementTotal.
                tvSaleTotal = textView {
                    gravity = Gravity.CENTER
                    textColor = Color.WHITE
                    textSize = 18f
                    text = "¥00.00"
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(5)
                }

            }.lparams(wrapContent, wrapContent, 1f)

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
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(5)
                }
            }.lparams(wrapContent, wrapContent, 1f) {
                bottomMargin = dip(10)
            }
        }.lparams(matchParent, wrapContent)

        // The tab bar exists only in the shop-wide view; initView and loadAchievements touch
        // tabLayout under the same waiterId check, so those checks must stay in step with this
        // one.
        if (waiterId == -1) {
            include<View>(R.layout.view_header_tablayout)
        }

        recyclerView {
            id = 2131297082
        }
    }

    override fun initBar() {
        super.initBar()
        setTitle("业绩统计")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun createAdapter(): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> = AchievementAdapter()

    override fun createItemDecoration(): RecyclerView.ItemDecoration? =
            ListDividerDecoration(this, LinearLayoutManager.VERTICAL)


    /**
     * Reads the extras every other method relies on; a missing or wrongly typed "data" extra fails
     * the cast here.
     */
    override fun initPresenter() {
        vo = intent.getSerializableExtra("data") as ReportSearchVo
        waiterId = intent.getIntExtra("waiterId", -1)
        userName = intent.getStringExtra("userName")
        staffType = intent.getIntExtra("staffType", -1)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val beginTime = vo.beginTime
        val endTime = vo.endTime

        // With a duty id the range is shown as given, and an empty end time is rendered as "今";
        // otherwise timeType decides how much of the time strings to show.
        if (vo.dutyId != -1) {
            tvTime.text = "$beginTime 至 ${if (StringUtils.isEmpty(endTime)) "今" else endTime}"
        } else {
            // The substring lengths 10, 7 and 4 cut beginTime to its first 10, 7 or 4 characters;
            // types 1 and 4 show a range of two 10-character prefixes. Any other timeType leaves
            // the line unset.
            when (vo.timeType) {
                0 -> {
                    tvTime.text = ("${beginTime.substring(0, 10)}")
                }
                1 -> {
                    tvTime.text = ("${beginTime.substring(0, 10)} 至 ${endTime.substring(0, 10)}")
                }
                2 -> {
                    tvTime.text = ("${beginTime.substring(0, 7)}")
                }
                3 -> {
                    tvTime.text = ("${beginTime.substring(0, 4)}")
                }
                4 -> {
                    tvTime.text = ("${beginTime.substring(0, 10)} 至 ${endTime.substring(0, 10)}")
                }
            }
        }

        if (waiterId == -1) {

            // Tab 0 shows the category list and tab 1 the staff list; these positions must match
            // the index checks in the listener below and in loadAchievements.
            tabLayout.newTab().apply { text = "分类" }.let {
                tabLayout.addTab(it)
            }

            tabLayout.newTab().apply { text = "员工" }.let {
                tabLayout.addTab(it)
            }

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.position == 0) {
                        adapter.setNewData(categoryList)
                    } else {
                        adapter.setNewData(staffList)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })
        }

        // Registers this activity for pull-to-refresh and starts a load straight away.
        setRefreshListener(this)
        doRefresh()

        // A category row opens the per-category detail with the current filter and scope. A staff
        // row reopens this activity with that person's userId as waiterId, so the new screen shows
        // only their categories. Group header rows match neither branch and do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)

            if (item is AchievementItem) {
                startActivity<AchievementCatActivity>("data" to vo,
                        "waiterId" to waiterId, "userName" to userName, "staffType" to staffType,
                        "catgoryId" to item.catgoryId, "type" to item.itemTypes, "catgoryName" to item.catgoryName)

            } else if (item is StaffVo) {
                startActivity<AchievementActivity>("data" to vo,
                        "waiterId" to item.userId, "userName" to item.userName, "staffType" to item.staffType)
            }
        }
    }


    /**
     * Queries totals for vo and waiterId. On success it replaces both cached lists and the shown
     * data.
     */
    private fun loadAchievements() {
        AchievementApi.queryAchievements(this, vo, waiterId,
                object : NetRequest.ResultCallback<AchievementObj>() {
                    override fun onSuccess(t: AchievementObj) {
                        // The cached lists are dropped before they are rebuilt from this response.
                        categoryList = null
                        staffList = null

                        tvSaleTotal.text = "¥${t.salesAmount}"
                        tvAchievementTotal.text = "¥${t.royalty}"

                        val cates = t.cates
                        val catMap: MutableMap<Int, MutableList<AchievementItem>> = mutableMapOf()

                        // 0: goods, 1: set meals, 2: per-use services, 3: timed services
                        cates.forEach {
                            // Example: an item with itemTypes 1 and serviceType 1 falls to the
                            // else branch and lands in bucket 3; itemTypes values other than 0, 1
                            // and 2 land there as well.
                            val key =
                                    when {
                                        it.itemTypes == 0 -> 0
                                        it.itemTypes == 2 -> 1
                                        it.itemTypes == 1 && it.serviceType == 0 -> 2
                                        else -> 3
                                    }

                            if (catMap.containsKey(key)) {
                                catMap[key]?.add(it)
                            } else {
                                val list = mutableListOf(it)
                                catMap[key] = list
                            }
                        }

                        // Buckets are emitted in the fixed order 0 to 3, each preceded by a
                        // GroupVo header; a bucket with no items gets no header.
                        val categoryData: MutableList<MultiItemEntity> = mutableListOf()

                        if (catMap.containsKey(0)) {
                            categoryData.add(GroupVo("商品类"))
                            categoryData.addAll(catMap[0]!!)
                        }

                        if (catMap.containsKey(1)) {
                            categoryData.add(GroupVo("套餐类"))
                            categoryData.addAll(catMap[1]!!)
                        }

                        if (catMap.containsKey(2)) {
                            categoryData.add(GroupVo("计次服务类"))
                            categoryData.addAll(catMap[2]!!)
                        }

                        if (catMap.containsKey(3)) {
                            categoryData.add(GroupVo("计时服务类"))
                            categoryData.addAll(catMap[3]!!)
                        }

                        // Groups staff by staffType. mutableMapOf keeps insertion order, so staff
                        // groups appear in the order each role first occurs in users, not sorted
                        // by type.
                        val userMap: MutableMap<Int, MutableList<StaffVo>> = mutableMapOf()
                        t.users.forEach {
                            val type = it.staffType
                            if (userMap.contains(type)) {
                                userMap[type]?.add(it)
                            } else {
                                userMap[type] = mutableListOf(it)
                            }
                        }

                        val staffData: MutableList<MultiItemEntity> = mutableListOf()

                        userMap.entries.forEach {
                            val type = (staffTypeNames[it.key] ?: error("")).toString()

                            staffData.add(GroupVo(type))
                            staffData.addAll(it.value)
                        }

                        staffList = staffData
                        categoryList = categoryData

                        // The shop-wide view keeps whichever tab is selected, so a refresh does
                        // not jump back to categories. The single-staff view has no tabs and
                        // always shows categories.
                        if (waiterId == -1) {
                            if (tabLayout.selectedTabPosition == 0) {
                                setData(categoryData)
                            } else {
                                setData(staffData)
                            }
                        } else {
                            setData(categoryData)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Each pull-to-refresh issues a new query, which rebuilds both lists.
     */
    override fun onRefresh() {
        loadAchievements()
    }

    override fun hasBar(): Boolean = true

    override fun hasRefresh(): Boolean = true

    /**
     * Multi-type adapter: a layout is registered for each item type, and convert dispatches on the
     * item's class to fill the matching views.
     */
    inner class AchievementAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

        init {
            addItemType(0, R.layout.list_order_item_header)
            addItemType(1, R.layout.list_item_achievement_cat)
            addItemType(2, R.layout.list_item_achievement_staff)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            when (item) {
                is GroupVo -> {
                    helper.setText(R.id.label, item.name)
                }
                is AchievementItem -> {
                    helper.setText(R.id.catName, item.catgoryName)
                            .setText(R.id.tvTop, "提成金额:  ¥${item.royalty}")
                            .setText(R.id.tvBottom, "销售金额:¥  ${item.salesAmount}")
                }
                is StaffVo -> {

                    // The row's type label comes from staffTypeNames. The avatar URL goes through
                    // ImageUrls.thumbnailUrl and is loaded into ivHead with a CircleCrop
                    // transform.
                    val name = (staffTypeNames[item.staffType] ?: error("")).toString()
                    helper.setText(R.id.catName, item.userName)
                            .setText(R.id.typeName, name)
                            .setText(R.id.tvTop, "提成金额:  ¥${item.royalty}")
                            .setText(R.id.tvBottom, "销售金额:  ¥${item.salesAmount}")
                    helper.getView<android.widget.ImageView>(R.id.ivHead).loadImage(ImageUrls.thumbnailUrl(item.userAvator), R.drawable.sidebar_head,
                            CircleCrop())
                }
            }
        }

    }
}
