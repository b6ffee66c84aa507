/*
 * Shows one achievement report screen: a header with the report period, a category or a single
 * staff member, and the sales and achievement totals, above a list loaded through AchievementApi.
 * initPresenter reads the intent extras that initUi, initView and loadData all rely on. A waiterId
 * of -1 means category mode, which adds 分类/员工 tabs; any other value narrows both the header and
 * the query to that staff member. Each successful load rebuilds two lists, one of items and one of
 * staff grouped by staff type, and the tabs swap the adapter between them. Tapping an item opens
 * AchievementDetailActivity, and tapping a staff row reopens this activity for that staff member.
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sylevel.library.utils.StringUtils
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseListMuiteActivity
import kotlinx.android.synthetic.main.view_header_tablayout.*
import org.jetbrains.anko.backgroundResource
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
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.loadImage
import org.selvivik.teahouse.vo.ReportSearchVo

/**
 * Works in two modes picked by waiterId: category mode (-1) with tabs and both lists, or staff
 * mode showing only that member's item list.
 */
class AchievementCatActivity : BaseListMuiteActivity<MultiItemEntity>(), SwipeRefreshLayout.OnRefreshListener {

    override fun createAdapter(): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> = AchievementAdapter()

    override fun hasBar(): Boolean = true

    override fun hasRefresh(): Boolean = true

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = ListDividerDecoration(this, 1)

    /**
     * Builds the layout from waiterId, userName, staffType and categoryName, so those fields must
     * already hold the intent values; with the defaults the category layout would show with an
     * empty title.
     */
    override fun initUi(ctx: Context): View = with(ctx) {
        verticalLayout {
            tvTime = textView {
                gravity = Gravity.CENTER
                backgroundResource = R.color.title_bg
                padding = dip(10)
                textColor = Color.WHITE
                textSize = 15f
            }.lparams(matchParent, wrapContent)

            linearLayout {
                backgroundResource = R.color.title_bg

                // Staff mode puts the member's name and staff-type label in the left column;
                // category mode puts the category name there instead, with 0 width and weight 1 so
                // it shares the row with the two total columns.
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
                            // A staffType of -1 or any value outside staffTypeNames gives a null
                            // lookup, which leaves this label empty.
                            text = staffTypeNames[staffType]
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = dip(5)
                        }

                    }.lparams(wrapContent, wrapContent, 1f)
                } else {
                    textView {
                        gravity = Gravity.CENTER
                        textColor = Color.WHITE
                        textSize = 18f
                        text = categoryName
                    }.lparams(0, matchParent, 1f)
                }

                verticalLayout {
                    gravity = Gravity.CENTER
                    textView {
                        gravity = Gravity.CENTER
                        textColor = Color.WHITE
                        textSize = 12f
                        text = "销售金额"
                    }

                    // The ¥00.00 placeholders stay until loadData's onSuccess writes the totals
                    // returned by the query.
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

            if (waiterId == -1) {
                // The tab header is included only in category mode, so tabLayout may be touched
                // only under the same waiterId == -1 check, as in initView and onSuccess.
                include<View>(R.layout.view_header_tablayout) {}
            }

            recyclerView {
                id = R.id.recycleView
            }

        }
    }

    override fun initBar() {
        super.initBar()
        setTitle("业绩统计")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initPresenter() {
        // The data extra must be a ReportSearchVo; the cast fails if it is missing, since the time
        // header and every query read searchVo.
        searchVo = intent.getSerializableExtra("data") as ReportSearchVo
        waiterId = intent.getIntExtra("waiterId", -1)
        userName = intent.getStringExtra("userName")
        // The key is spelled catgoryName, and the staff-row click passes the name back under that
        // same key.
        categoryName = intent.getStringExtra("catgoryName")
        staffType = intent.getIntExtra("staffType", -1)
        catgoryId = intent.getIntExtra("catgoryId",-1)
        type = intent.getIntExtra("type",-1)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val beginTime = searchVo.beginTime
        val endTime = searchVo.endTime

        //时间
        if (searchVo.dutyId != -1) {
            tvTime.text = beginTime + " 至 " + (if (StringUtils.isEmpty(endTime)) "今" else endTime)
        } else {
            // Without a duty the period is cut from the start of the time strings: 10 characters
            // for types 0, 1 and 4, 7 for type 2 and 4 for type 3. Any other timeType leaves
            // tvTime empty, and short strings would throw in substring.
            when (searchVo.timeType) {
                0 -> {
                    tvTime.text = beginTime.substring(0, 10)
                }
                1 -> {
                    tvTime.text = beginTime.substring(0, 10) + " 至 " + endTime.substring(0, 10)
                }
                2 -> {
                    tvTime.text = beginTime.substring(0, 7)
                }
                3 -> {
                    tvTime.text = beginTime.substring(0, 4)
                }
                4 -> {
                    tvTime.text = beginTime.substring(0, 10) + " 至 " + endTime.substring(0, 10)
                }
            }
        }

        // Tab 0 (分类) shows itemList and tab 1 (员工) shows groupedList, in the order they are added.
        if (waiterId == -1) {
            tabLayout.newTab().also {
                it.text = "分类"
                tabLayout.addTab(it)
            }

            tabLayout.newTab().also {
                it.text = "员工"
                tabLayout.addTab(it)
            }

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Both lists are null until the first load succeeds, so switching tabs before
                    // then hands the adapter null.
                    if (tab.position == 0) {
                        adapter.setNewData(itemList)
                    } else {
                        adapter.setNewData(groupedList)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

            })
        }

        // onRefresh calls loadData, so a pull-to-refresh reruns the same query with the same
        // filters.
        setRefreshListener(this)
        doRefresh()

        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, view, position ->
            val item = adapter.getItem(position)
            if (item is AchievementItem) {
                // Items open the detail screen with the current filters, and the item's entityId
                // and itemName identify the entry.
                startActivity<AchievementDetailActivity>(
                        "data" to searchVo,
                        "waiterId" to waiterId,
                        "userName" to userName,
                        "staffType" to staffType,
                        "entityId" to item.entityId,
                        "type" to type,
                        "entityName" to item.itemName
                )
            } else if (item is StaffVo) {
                // Staff rows reopen this activity with waiterId set to the member's userId, so the
                // new screen is in staff mode, while catgoryId, type and categoryName carry over.
                startActivity<AchievementCatActivity>(
                        "data" to searchVo,
                        "waiterId" to item.userId,
                        "userName" to item.userName,
                        "staffType" to item.staffType,
                        "catgoryId" to catgoryId,
                        "type" to type,
                        "catgoryName" to categoryName
                )
            }


        })

    }

    private var userName: String? = null

    private lateinit var tvSaleTotal: TextView
    private lateinit var tvAchievementTotal: TextView
    private lateinit var tvTime: TextView

    private lateinit var searchVo: ReportSearchVo

    /**
     * Both lists are rebuilt on every successful load and kept so the tab listener can swap
     * between them without a new request.
     */
    private var itemList: List<MultiItemEntity>? = null
    private var groupedList: List<MultiItemEntity>? = null

    private var catgoryId = -1
    private var type = -1
    /**
     * -1 is the category-mode marker; it is also sent to the query unchanged.
     */
    private var waiterId = -1
    private var categoryName = ""

    private var staffType = -1


    /**
     * Registers one layout for each item type 0, 1 and 2; each entity's own item type picks the
     * layout, while convert branches on the entity's class.
     */
    inner class AchievementAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
        init {
            addItemType(0, R.layout.list_order_item_header)
            addItemType(1, R.layout.list_item_achievement_cat)
            addItemType(2, R.layout.list_item_achievement_staff)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            // GroupVo rows are section headers, AchievementItem rows show an item's royalty and
            // sales, and StaffVo rows show a member's name, job label, amounts and round head
            // image.
            if (item is GroupVo) {
                helper.setText(R.id.label, item.name)
            } else if (item is AchievementItem) {
                helper.setText(R.id.tv_title, item.itemName)
                        .setText(R.id.tvTop, "提成金额:  ¥" + item.royalty)
                        .setText(R.id.tvBottom, "销售金额:¥  " + item.salesAmount)
            } else if (item is StaffVo) {
                // A staff type outside the map is logged and shows an empty job label.
                helper.setText(R.id.tv_title, item.userName).setText(R.id.waiterJob, staffTypeNames[item.staffType]
                        ?: run { this@AchievementCatActivity.error(""); "" })
                        .setText(R.id.tvTop, "提成金额:  ¥" + item.royalty)
                        .setText(R.id.tvBottom, "销售金额:  ¥" + item.salesAmount)
                val mImage = helper.getView<ImageView>(R.id.ivHead)
                //员工
                mImage.loadImage(ImageUtil.getHeadImage(item.userAvator)
                        , R.drawable.sidebar_head, CircleCrop())
            }
        }
    }

    /**
     * Maps staff type codes to job labels, used for the header, the staff rows and the group
     * headers in groupedList.
     */
    private var staffTypeNames = mapOf(
            0 to "服务员",
            1 to "收银员",
            2 to "经理",
            3 to "老板"
    )

    /**
     * 加载数据
     */
    private fun loadData() {
        // The query is filtered by searchVo, catgoryId, type and waiterId, and the result carries
        // the totals plus the item and user lists.
        AchievementApi.queryAchievementsByCategory(this, searchVo, catgoryId, type, waiterId, object : NetRequest.ResultCallback<AchievementObj>() {
            override fun onSuccess(t: AchievementObj) {
                // Clears the cached lists first so a half-built result is never shown by a tab
                // switch while the new lists are assembled.
                itemList = null
                groupedList = null

                tvSaleTotal.text = "¥" + t.salesAmount
                tvAchievementTotal.text = "¥" + t.royalty

                // Groups users by staffType in the order each type first appears; types 1, 0, 1
                // give {1: [a, c], 0: [b]}.
                val groupMap = LinkedHashMap<Int, MutableList<StaffVo>>()
                for (staffVo in t.users) {
                    var list = groupMap[staffVo.staffType]
                    if (list == null) {
                        list = mutableListOf(staffVo)
                        groupMap[staffVo.staffType] = list
                    } else {
                        list.add(staffVo)
                    }
                }

                //组装分类
                //员工
                val newList = mutableListOf<MultiItemEntity>()
                // Flattens each group into a header row plus its members, so the example becomes
                // [收银员, a, c, 服务员, b]; group order follows the users, not the type codes.
                groupMap.entries.forEach {
                    newList.add(GroupVo(staffTypeNames[it.key] ?: run { this@AchievementCatActivity.error(""); "" }))
                    newList.addAll(it.value)
                }
                groupedList = newList


                //商品
                val itemList = mutableListOf<MultiItemEntity>()
                // The category name is always the first row, even when t.item is empty.
                itemList.add(0, GroupVo(categoryName))
                itemList.addAll(t.item)
                // The local itemList shadows the field, so the qualified this is needed to store
                // it.
                this@AchievementCatActivity.itemList = itemList

                // In category mode the refreshed list matches the currently selected tab, so a
                // refresh keeps the user's view; staff mode has no tabs and always shows items.
                if (waiterId == -1) {
                    if (tabLayout.selectedTabPosition == 0) {
                        setData(itemList)
                    }else{
                        setData(newList)
                    }
                } else {
                    setData(itemList)
                }

            }

            override fun onError(e: Throwable) {
            }
        })
    }

    /**
     * Pull-to-refresh reloads everything, including both totals.
     */
    override fun onRefresh() {
        loadData()
    }


}
