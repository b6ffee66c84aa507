/*
 * Shows one of eight paged income reports as a scrolling SmartTable, chosen by an integer type
 * passed in the intent along with a serialized time-range search object and a category id.
 * initPresenter reads those extras. initView configures the table and the pull-to-refresh layout,
 * then starts an automatic refresh. Each refresh or load-more calls getData with the current page.
 * getData picks the matching IncomeReportApi call; on the first page it builds headers and rows
 * through one of the init* builders, and on later pages it only converts and appends rows. For
 * types 4 to 7 the totals from the first page are kept in a field, so later pages place their
 * values under the same indexed columns.
 */
package org.selvivik.teahouse.ui.report

import android.graphics.Color
import android.os.Bundle
import com.bin.david.form.core.SmartTable
import com.bin.david.form.data.column.Column
import com.bin.david.form.data.format.bg.BaseBackgroundFormat
import com.bin.david.form.data.style.FontStyle
import com.bin.david.form.data.table.TableData
import com.bin.david.form.utils.DensityUtils
import com.quarovia.library.ui.BaseActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.BusinessIncomeDetail
import org.selvivik.teahouse.entity.BusinessTableCategory
import org.selvivik.teahouse.net.IncomeReportApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.vo.BaseTimeSearchVo

/**
 * vo, mTable and tableCategoryBusinessTotals are lateinit, so any code that reads one before it is
 * assigned throws UninitializedPropertyAccessException.
 */
class IncomeTableActivity : BaseActivity() {

    /**
     * Time-range query from the "vo" extra. Its type picks the title format in initBar, and its
     * fields go out with every request.
     */
    private lateinit var vo: BaseTimeSearchVo
    /**
     * Report kind, 0 to 7. It chooses both the API call in getData and the table builder used on
     * the first page; any other value sends no request.
     */
    private var type = 0
    private lateinit var mTable: SmartTable<Any>
    /**
     * Sent only by the type 5 and type 7 requests. initPresenter replaces the -1 and falls back to
     * 0 when the extra is missing.
     */
    private var categoryId = -1
    /**
     * Page number sent to the API. Pull-to-refresh resets it to 1 and load-more raises it; page 1
     * rebuilds the whole table, while higher pages append to it.
     */
    private var page = 1
    /**
     * Totals list from the first page of a type 4 to 7 report. Its order fixes the index suffix of
     * each money_, yield_, tableCount_ and openCount_ column, and the *Item helpers walk it to
     * fill every row. It must therefore be set before any of those helpers runs.
     */
    private lateinit var tableCategoryBusinessTotals: List<BusinessTableCategory>

    /**
     * Builds the title as the "title" extra followed by the period in brackets, cut from the time
     * strings by vo.type: 0 keeps the first 10 characters, 2 the first 7 and 3 the first 4. Types
     * 1 and 4 show a begin-to-end range of 10 characters each. It reads vo, so it depends on
     * initPresenter having assigned it.
     */
    override fun initBar() {
        val title = intent.getStringExtra("title")
        val s = when (vo.type) {
            0 -> vo.beginTime.substring(0, 10)
            1 -> "${vo.beginTime.substring(0, 10)} 至 ${vo.endTime.substring(0, 10)}"
            2 -> vo.beginTime.substring(0, 7)
            3 -> vo.beginTime.substring(0, 4)
            4 -> "${vo.beginTime.substring(0, 10)} 至 ${vo.endTime.substring(0, 10)}"
            // Type 5 keeps 16 characters of each time and shows 至今 for the end when endTime is
            // empty. Any substring call throws if its time string is shorter than the cut.
            5 -> "${vo.beginTime.substring(0, 16)} 至 ${if (vo.endTime.isEmpty()) "至今" else vo.endTime.substring(0, 16)}"
            else -> ""
        }
        setTitle("$title($s)")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun getResId(): Int = R.layout.activity_income_table

    override fun hasBar(): Boolean = true

    /**
     * The cast fails if "vo" is absent or is not a BaseTimeSearchVo, because a null cannot be cast
     * to the non-null type.
     */
    override fun initPresenter() {
        vo = intent.getSerializableExtra("vo") as BaseTimeSearchVo
        type = intent.getIntExtra("type", 0)
        categoryId = intent.getIntExtra("categoryId", 0)
    }

    /**
     * Sets the text size, hides the title and sequence rows, pins the column header, turns off
     * zoom, and only then wires up the refresh layout. Every findViewById(R.id.table) call here
     * returns the same view that is stored in mTable.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 默认字体大小
        FontStyle.setDefaultTextSize(DensityUtils.sp2px(this, 11f));
        mTable = findViewById(R.id.table);
        // 设置标题、序列号及列标题样式
        findViewById<SmartTable<Any>>(R.id.table).config.isShowTableTitle = false
        findViewById<SmartTable<Any>>(R.id.table).config.isShowXSequence = false
        findViewById<SmartTable<Any>>(R.id.table).config.isShowYSequence = false
        // Keeps the header rows in view while scrolling. In every builder except
        // initTableCategoryOpen, those rows also hold the summary values.
        findViewById<SmartTable<Any>>(R.id.table).config.isFixedTitle = true
        findViewById<SmartTable<Any>>(R.id.table).config.columnTitleHorizontalPadding = 80
        findViewById<SmartTable<Any>>(R.id.table).config.columnTitleBackground =
            BaseBackgroundFormat(Color.parseColor("#DDF5FF"))
        //禁用缩放
        findViewById<SmartTable<Any>>(R.id.table).setZoom(false);
        // 设置内容单元格背景
        findViewById<SmartTable<Any>>(R.id.table).config
            .contentCellBackgroundFormat = StripeBackgroundFormat();
        // 设置智能刷新控件
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(OnRefreshListener {
            // Resetting to page 1 makes getData take the rebuild path and re-store the totals.
            page = 1
            getData()
        })
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener(OnLoadMoreListener {
            // The page advances before the fetch, so getData takes the append path.
            page++
            getData()
        })
        // autoRefresh shows the refresh header and fires the refresh listener above, which sends
        // the first request.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh();
    }

    /**
     * Sends the request for the current type and page. The callback reads page and type from the
     * activity when the response arrives, not when the request went out.
     */
    private fun getData() {
        val callback = object : NetRequest.ResultCallback<BusinessIncomeDetail>() {
            override fun onSuccess(t: BusinessIncomeDetail) {
                // A null or empty page ends the refresh or load-more with no more data. On page 1
                // the table keeps whatever data it already had.
                if (t.rows.isNullOrEmpty()) {
                    if (page == 1) {
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefreshWithNoMoreData()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                    }
                } else {
                    // Page 1 replaces the table data with the headers and rows built together; an
                    // unknown type sets null.
                    if (page == 1) {
                        val data = when (type) {
                            0 -> initBusiness(t)
                            1 -> initNetted(t)
                            2 -> initBalance(t)
                            3 -> initReceivable(t)
                            4 -> {
                                // Stored before the builder runs, because each type 4 to 7 builder
                                // passes the rows to an *Item helper that reads this field.
                                tableCategoryBusinessTotals = t.total
                                initTableCategoryBusiness(t)
                            }
                            5 -> {
                                tableCategoryBusinessTotals = t.total
                                initTableBusiness(t)
                            }
                            6 -> {
                                tableCategoryBusinessTotals = t.total
                                initTableCategoryOpen(t)
                            }
                            7 -> {
                                tableCategoryBusinessTotals = t.total
                                initTableOpen(t)
                            }
                            else -> null
                        }
                        mTable.tableData = data
                    } else {
                        // Types 4 to 7 turn the "id:value" strings into keyed row maps before
                        // appending. Types 1 to 3 convert the rows to DataVo for their derived
                        // totals. The other types append the rows as received.
                        when (type) {
                            4 -> {
                                val list = initTableCategoryBusinessItem(t.rows)
                                mTable.addData(list, true)
                            }
                            5 -> {
                                val list = initTableBusinessItem(t.rows)
                                mTable.addData(list, true)
                            }
                            6 -> {
                                val list = initTableCategoryOpenItem(t.rows)
                                mTable.addData(list, true)
                            }
                            7 -> {
                                val list = initTableOpenItem(t.rows)
                                mTable.addData(list, true)
                            }
                            1, 2, 3 -> {
                                // DataVo.init also converts any nested rows of each row into
                                // DataVo objects.
                                val list = t.rows.map { row -> DataVo().also { it.init(row) } }
                                mTable.addData(list, true)
                            }
                            else -> mTable.addData(t.rows, true)
                        }
                    }
                    // Thirty is treated as the page size, so fewer rows marks the last page. A
                    // last page of exactly 30 rows leaves loading enabled; the next load-more then
                    // gets an empty page and ends through the branch above.
                    if (t.rows.size < 30) {
                        if (page == 1) {
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefreshWithNoMoreData()
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        if (page == 1) {
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                        }
                    }
                }
            }

            // Any failed request, whether a refresh or a load-more, finishes the activity.
            override fun onError(e: Throwable) {
                finish()
            }

        }
        // Types 5 and 7 also send categoryId ahead of the search fields. All eight calls share the
        // same callback.
        when (type) {
            0 -> IncomeReportApi.loadBusinessChart(
                this,
                vo.dutyId,
                vo.type,
                vo.beginTime,
                vo.endTime,
                page,
                callback
            )
            1 -> IncomeReportApi.loadNettedChart(
                this,
                vo.dutyId,
                vo.type,
                vo.beginTime,
                vo.endTime,
                page,
                callback
            )
            2 -> IncomeReportApi.loadBalanceChangesChart(
                this,
                vo.dutyId,
                vo.type,
                vo.beginTime,
                vo.endTime,
                page,
                callback
            )
            3 -> IncomeReportApi.loadReceivableChart(
                this,
                vo.dutyId,
                vo.type,
                vo.beginTime,
                vo.endTime,
                page,
                callback
            )
            4 -> IncomeReportApi.loadTableCategoryBusinessChart(
                this,
                vo.dutyId,
                vo.type,
                vo.beginTime,
                vo.endTime,
                page,
                callback
            )
            5 -> IncomeReportApi.loadTableBusinessChart(
                this,
                categoryId,
                vo.dutyId,
                vo.type,
                vo.beginTime,
                vo.endTime,
                page,
                callback
            )
            6 -> IncomeReportApi.loadTableCategoryOpenChart(
                this,
                vo.dutyId,
                vo.type,
                vo.beginTime,
                vo.endTime,
                page,
                callback
            )
            7 -> IncomeReportApi.loadTableOpenChart(
                this,
                categoryId,
                vo.dutyId,
                vo.type,
                vo.beginTime,
                vo.endTime,
                page,
                callback
            )
        }
    }

    /**
     * Each column nests three levels: a group title, a header cell showing the summary value from
     * detail, and the row field bound by name. The second header row therefore shows the totals.
     * Rows are passed through unchanged, so SmartTable reads those fields straight from
     * BusinessIncomeDetail.
     */
    private fun initBusiness(detail: BusinessIncomeDetail): TableData<Any> {
        // The time column is fixed so it stays in view while the many money columns scroll
        // sideways.
        val timeColumn = Column<String>("日期", Column("合计", "time")).apply {
            isFixed = true
        }
        val group1 = mutableListOf<Column<String>>(
            Column("现金", Column(detail.cashIncome.toString(), "cashIncome")),
            Column("微信", Column(detail.wechartMoney.toString(), "wechartMoney")),
            Column("支付宝", Column(detail.alipayMoney.toString(), "alipayMoney")),
            Column("储值卡", Column(detail.incomeVirtual.toString(), "incomeVirtual")),
            Column("网银", Column(detail.bankMoney.toString(), "bankMoney")),
            Column("团购", Column(detail.groupMoney.toString(), "groupMoney")),
            Column("今日挂账", Column(detail.shezhang.toString(), "shezhang"))
        )
        // The three inclusion flags move the reduce, free and voucher columns. A flag of 1 lists
        // the column under income, 0 lists it under discounts, and any other value lists it in
        // neither.
        if (detail.incomeInclusionReduce == 1) {
            group1.add(Column("扣减", Column(detail.reduceMoney.toString(), "reduceMoney")))
        }
        if (detail.incomeInclusionFree == 1) {
            group1.add(Column("免单", Column(detail.incomeFree.toString(), "incomeFree")))
        }
        if (detail.incomeInclusionVoucher == 1) {
            group1.add(Column("代金券消费", Column(detail.voucherDeduct.toString(), "voucherDeduct")))
        }
        // Channel money has no discount-side counterpart; its column appears only when
        // settlementChannel is 1.
        if (detail.settlementChannel == 1) {
            group1.add(Column("结算渠道", Column(detail.channelMoney.toString(), "channelMoney")))
        }
        group1.add(Column("合计", Column(detail.totalIncome.toString(), "totalIncome")))
        val group2 = Column<String>("营业收入", group1)

        val group4 = mutableListOf<Column<String>>(
            Column("优惠", Column(detail.discountMoney.toString(), "discountMoney")),
            Column("积分抵扣", Column(detail.integralDeduct.toString(), "integralDeduct"))
        )
        if (detail.incomeInclusionReduce == 0) {
            group4.add(Column("扣减", Column(detail.reduceMoney.toString(), "reduceMoney")))
        }
        if (detail.incomeInclusionFree == 0) {
            group4.add(Column("免单", Column(detail.incomeFree.toString(), "incomeFree")))
        }
        if (detail.incomeInclusionVoucher == 0) {
            group4.add(Column("代金券消费", Column(detail.voucherDeduct.toString(), "voucherDeduct")))
        }
        group4.add(Column("合计", Column(detail.totalDiscount.toString(), "totalDiscount")))
        val group3 = Column<String>("折扣优惠", group4)

        val columns = listOf(timeColumn, group2, group3)
        return TableData("", detail.rows, columns)
    }

    /**
     * Wraps the summary in a DataVo so the derived sums exist both for the header values and,
     * through vo.rows, for each row. 前台支出 takes its header from detail and binds to outlayTotal,
     * which DataVo also copies for each row.
     */
    private fun initNetted(detail: BusinessIncomeDetail): TableData<Any> {
        val vo = DataVo()
        vo.init(detail)

        val timeColumn = Column<String>("日期", Column("合计", "time")).apply {
            isFixed = true
        }
        val group1 = listOf<Column<String>>(
            timeColumn,
            Column(
                "现金收入",
                Column("现金消费", Column(vo.cashIncome.toString(), "cashIncome")),
                Column("现金还款", Column(vo.huankuan.toString(), "huankuan")),
                Column("现金充值", Column(vo.incomeRecharge.toString(), "incomeRecharge")),
                Column("合计", Column(vo.cashTotal.toString(), "cashTotal"))
            ),
            Column(
                "在线收入",
                Column("网银消费", Column(vo.bankMoney.toString(), "bankMoney")),
                Column("网银还款", Column(vo.bankHuankuan.toString(), "bankHuankuan")),
                Column("网银充值", Column(vo.bankRecharge.toString(), "bankRecharge")),
                Column("微信消费", Column(vo.wechartMoney.toString(), "wechartMoney")),
                Column("微信还款", Column(vo.wechartHuankuan.toString(), "wechartHuankuan")),
                Column("微信充值", Column(vo.wechartRecharge.toString(), "wechartRecharge")),
                Column("支付宝消费", Column(vo.alipayMoney.toString(), "alipayMoney")),
                Column("支付宝还款", Column(vo.alipayHuankuan.toString(), "alipayHuankuan")),
                Column("支付宝充值", Column(vo.alipayRecharge.toString(), "alipayRecharge")),
                Column("团购消费", Column(vo.groupMoney.toString(), "groupMoney")),
                Column("团购还款", Column(vo.groupHuankuan.toString(), "groupHuankuan")),
                Column("团购充值", Column(vo.groupRecharge.toString(), "groupRecharge")),
                Column("合计", Column(vo.onlineIncome.toString(), "onlineIncome"))
            ),
            Column("前台支出", Column(detail.outlayTotal.toString(), "outlayTotal"))
        )
        // vo.rows stays null when the response has no rows, but getData only reaches this builder
        // with a non-empty list.
        return TableData("", vo.rows, group1)
    }

    /**
     * The recharge columns use DataVo values, and rechargeTotal comes from DataVo.init. 储值卡消费
     * takes its header from detail and binds to the incomeVirtual field of each converted row.
     */
    private fun initBalance(detail: BusinessIncomeDetail): TableData<Any> {
        val vo = DataVo()
        vo.init(detail)
        val timeColumn = Column<String>("日期", Column("合计", "time")).apply {
            isFixed = true
        }
        val columns = listOf<Column<String>>(
            timeColumn,
            Column(
                "储值卡充值",
                Column("现金充值", Column(vo.incomeRecharge.toString(), "incomeRecharge")),
                Column("微信充值", Column(vo.wechartRecharge.toString(), "wechartRecharge")),
                Column("支付宝充值", Column(vo.alipayRecharge.toString(), "alipayRecharge")),
                Column("网银充值", Column(vo.bankRecharge.toString(), "bankRecharge")),
                Column("团购充值", Column(vo.groupRecharge.toString(), "groupRecharge")),
                Column("充值合计", Column(vo.rechargeTotal.toString(), "rechargeTotal"))
            ),
            Column("储值卡消费", Column(detail.incomeVirtual.toString(), "incomeVirtual"))
        )
        return TableData("", vo.rows, columns)
    }

    /**
     * Repayment values and huankuanTotal come from DataVo.init. The 挂账 header reads
     * detail.shezhang directly and binds to the shezhang field of each converted row.
     */
    private fun initReceivable(detail: BusinessIncomeDetail): TableData<Any> {
        val vo = DataVo()
        vo.init(detail)
        val timeColumn = Column<String>("日期", Column("合计", "time")).apply {
            isFixed = true
        }
        val columns = listOf<Column<String>>(
            timeColumn,
            Column("挂账", Column(detail.shezhang.toString(), "shezhang")),
            Column(
                "还款",
                Column("现金还款", Column(vo.huankuan.toString(), "huankuan")),
                Column("微信还款", Column(vo.wechartHuankuan.toString(), "wechartHuankuan")),
                Column("支付宝还款", Column(vo.alipayHuankuan.toString(), "alipayHuankuan")),
                Column("网银还款", Column(vo.bankHuankuan.toString(), "bankHuankuan")),
                Column("储值卡还款", Column(vo.cardHuankuan.toString(), "cardHuankuan")),
                Column("还款免单", Column(vo.freeHuankuan.toString(), "freeHuankuan")),
                Column("还款合计", Column(vo.huankuanTotal.toString(), "huankuanTotal"))
            )
        )
        return TableData("", vo.rows, columns)
    }

    /**
     * Adds one column group per entry of detail.total, in that order, with suffixes 0, 1, 2 and so
     * on. The header 产量% is each category's share of the summed money: totals of 300 and 100 give
     * 75.00% and 25.00%.
     */
    private fun initTableCategoryBusiness(detail: BusinessIncomeDetail): TableData<Any> {
        val timeColumn = Column<String>("日期", Column("合计", "time")).apply {
            isFixed = true
        }
        val columns = mutableListOf<Column<String>?>(timeColumn)
        val totals = mutableListOf<TableCategoryVo>()
        var total = 0.0
        detail.total.forEach {
            totals.add(TableCategoryVo(it.categoryId, it.categoryName, it.money))
            total += it.money
        }

        totals.forEachIndexed { i, vo ->
            val money = vo.money!!
            // String.format without a locale uses the device default, so the decimal separator
            // follows the system language.
            val yield = String.format("%.2f", money / total * 100) + "%"
            columns.add(
                Column(
                    vo.name, Column("产出金额", Column(vo.money.toString(), "money_$i")),
                    Column("产量%", Column(yield, "yield_$i"))
                )
            )
        }
        val data = initTableCategoryBusinessItem(detail.rows)
        return TableData("", data, columns)
    }

    /**
     * Turns each row's data string into a map keyed by the same names as the columns. For
     * "3:120.5,7:80" the sum is 200.5. If category 3 sits at index 0 of the totals, money_0 is
     * 120.5 and yield_0 is 60.10%, a share of that row's sum rather than of the grand total.
     * Categories absent from the row get 0.0 and "0%".
     */
    private fun initTableCategoryBusinessItem(list: List<BusinessIncomeDetail>): List<Any> {
        val rows = mutableListOf<Any>()
        list.forEach { item ->
            // data 为以逗号分隔的“分类id:金额”
            val categories = item.data.split(",")
            val map = mutableMapOf<Int, Double>()
            var sum = 0.0
            categories.forEach { category ->
                val c = category.split(":")
                // A blank data string throws NumberFormatException here, and a pair without a
                // colon throws on the next line.
                val id = c[0].toInt()
                val money = c[1].toDouble()
                // A repeated id keeps its last value in the map, but every occurrence is added to
                // sum.
                map[id] = money
                sum += money
            }
            val map2 = mutableMapOf<String, Any>()
            map2["time"] = item.time
            // Walking the stored totals rather than this row's pairs keeps the column set fixed.
            // Ids found only in the row get no cell, though they still count toward sum.
            tableCategoryBusinessTotals.forEachIndexed { index, totalCategory ->
                if (map.containsKey(totalCategory.categoryId)) {
                    val money = map[totalCategory.categoryId]!!
                    map2["money_$index"] = money
                    // The percentage is computed against this row's own sum.
                    map2["yield_$index"] =
                        String.format("%.2f", money / sum * 100) + "%"
                } else {
                    map2["money_$index"] = 0.0
                    map2["yield_$index"] = "0%"
                }
            }
            rows.add(map2)
        }
        return rows
    }

    /**
     * Same layout as initTableCategoryBusiness, but keyed by tableId and tableName. It ends with a
     * 合计 column whose header shows the grand total and whose cells show each row's sum.
     */
    private fun initTableBusiness(detail: BusinessIncomeDetail): TableData<Any> {
        val timeColumn = Column<String>("日期", Column("合计", "time")).apply {
            isFixed = true
        }
        val columns = mutableListOf<Column<String>?>(timeColumn)
        val totals = mutableListOf<TableCategoryVo>()
        var total = 0.0
        detail.total.forEach {
            totals.add(TableCategoryVo(it.tableId, it.tableName, it.money))
            total += it.money
        }

        totals.forEachIndexed { i, vo ->
            val money = vo.money!!
            val yield = String.format("%.2f", money / total * 100) + "%"
            columns.add(
                Column(
                    vo.name, Column("产出金额", Column(vo.money.toString(), "money_$i")),
                    Column("产量%", Column(yield, "yield_$i"))
                )
            )
        }
        // total.toString() prints the raw Double, such as 400.0, without the two-decimal
        // formatting used for the shares.
        columns.add(Column("合计", Column(total.toString(), "total")))

        val data = initTableBusinessItem(detail.rows)
        return TableData("", data, columns)
    }

    /**
     * Matches the pairs against tableId instead of categoryId.
     */
    private fun initTableBusinessItem(list: List<BusinessIncomeDetail>): List<Any> {
        val rows = mutableListOf<Any>()
        list.forEach { item ->
            // data 为以逗号分隔的“台座id:金额”
            val categories = item.data.split(",")
            val map = mutableMapOf<Int, Double>()
            var sum = 0.0
            categories.forEach { category ->
                val c = category.split(":")
                val id = c[0].toInt()
                val money = c[1].toDouble()
                map[id] = money
                sum += money
            }
            val map2 = mutableMapOf<String, Any>()
            map2["time"] = item.time
            // Fills the 合计 column that initTableBusiness adds, under the field name "total".
            map2["total"] = sum
            tableCategoryBusinessTotals.forEachIndexed { index, totalCategory ->
                if (map.containsKey(totalCategory.tableId)) {
                    val money = map[totalCategory.tableId]!!
                    map2["money_$index"] = money
                    map2["yield_$index"] =
                        String.format("%.2f", money / sum * 100) + "%"
                } else {
                    map2["money_$index"] = 0.0
                    map2["yield_$index"] = "0%"
                }
            }
            rows.add(map2)
        }
        return rows
    }

    /**
     * The header cells here are plain field columns, so no summary values appear under the
     * category names. Each TableCategoryVo carries only tableCount; money stays null.
     */
    private fun initTableCategoryOpen(detail: BusinessIncomeDetail): TableData<Any> {
        val timeColumn = Column<String>("日期", Column("合计", "time")).apply {
            isFixed = true
        }
        val columns = mutableListOf<Column<String>?>(timeColumn)
        val totals = mutableListOf<TableCategoryVo>()
        detail.total.forEach {
            totals.add(
                TableCategoryVo(
                    it.categoryId,
                    it.categoryName,
                    tableCount = it.tableCount
                )
            )
        }

        totals.forEachIndexed { i, vo ->
            columns.add(
                Column(
                    vo.name, Column("台座数", "tableCount_$i"),
                    Column("开台数", "openCount_$i"),
                    Column("开台率", "openRate_$i")
                )
            )
        }

        val data = initTableCategoryOpenItem(detail.rows)
        return TableData("", data, columns)
    }

    /**
     * Each open rate is the row's count divided by that category's table count: 3 open out of 12
     * tables gives 25.00%. Every row repeats tableCount from the stored totals, whether or not the
     * category appears in the row.
     */
    private fun initTableCategoryOpenItem(list: List<BusinessIncomeDetail>): List<Any> {
        val rows = mutableListOf<Any>()
        list.forEach { item ->
            // data 为以逗号分隔的“分类id:开台数”
            val categories = item.data.split(",")
            val map = mutableMapOf<Int, Int>()
            categories.forEach { category ->
                val c = category.split(":")
                val id = c[0].toInt()
                val count = c[1].toInt()
                map[id] = count
            }
            val map2 = mutableMapOf<String, Any>()
            map2["time"] = item.time
            tableCategoryBusinessTotals.forEachIndexed { index, totalCategory ->
                map2["tableCount_$index"] = totalCategory.tableCount
                if (map.containsKey(totalCategory.categoryId)) {
                    val count = map[totalCategory.categoryId]!!
                    map2["openCount_$index"] = count
                    map2["openRate_$index"] =
                        String.format(
                            "%.2f",
                            count.toDouble() / totalCategory.tableCount.toDouble() * 100
                        ) + "%"
                } else {
                    map2["openCount_$index"] = "0"
                    map2["openRate_$index"] = "0%"
                }
            }
            rows.add(map2)
        }
        return rows
    }

    /**
     * Each table's header shows its openCount from the totals. The final 合计 header shows their sum
     * as an Int, for example 2 + 5 = 7.
     */
    private fun initTableOpen(detail: BusinessIncomeDetail): TableData<Any> {
        val timeColumn = Column<String>("日期", Column("合计", "time")).apply {
            isFixed = true
        }
        val columns = mutableListOf<Column<String>?>(timeColumn)
        val totals = mutableListOf<TableCategoryVo>()
        var total = 0
        detail.total.forEach {
            totals.add(TableCategoryVo(it.tableId, it.tableName, openCount = it.openCount))
            total += it.openCount
        }

        totals.forEachIndexed { i, vo ->
            columns.add(
                Column(
                    vo.name, Column("翻台数", Column(vo.openCount.toString(), "openCount_$i"))
                )
            )
        }

        columns.add(Column("合计", Column(total.toString(), "total")))

        val data = initTableOpenItem(detail.rows)
        return TableData("", data, columns)
    }

    /**
     * Parses the pairs the same way as the money helpers, but with Int counts. "2:3,5:1" gives a
     * total of 4, with 3 and 1 placed at the indexes of tables 2 and 5 in the stored totals.
     */
    private fun initTableOpenItem(list: List<BusinessIncomeDetail>): List<Any> {
        val rows = mutableListOf<Any>()
        list.forEach { item ->
            // data 为以逗号分隔的“台座id:翻台数”
            val categories = item.data.split(",")
            val map = mutableMapOf<Int, Int>()
            var sum = 0
            categories.forEach { category ->
                val c = category.split(":")
                val id = c[0].toInt()
                val count = c[1].toInt()
                map[id] = count
                sum += count
            }
            val map2 = mutableMapOf<String, Any>()
            map2["time"] = item.time
            map2["total"] = sum

            tableCategoryBusinessTotals.forEachIndexed { index, totalCategory ->
                if (map.containsKey(totalCategory.tableId)) {
                    val count = map[totalCategory.tableId]!!
                    map2["openCount_$index"] = count
                } else {
                    map2["openCount_$index"] = "0"
                }
            }
            rows.add(map2)
        }
        return rows
    }

    /**
     * Holds one totals entry while the headers are built. Each builder fills only the field it
     * needs (money, tableCount or openCount) and leaves the others null.
     */
    data class TableCategoryVo(
        val id: Int, val name: String, var money: Double? = null,
        var yield: String? = null, val tableCount: Int? = null,
        val openCount: Int? = null
    )

    /**
     * Flat row model for types 1 to 3. It copies the money fields of a BusinessIncomeDetail and
     * adds four derived sums, so the table can bind columns such as cashTotal that the response
     * lacks. Every number stays 0.0 until init runs.
     */
    data class DataVo(
        var time: String = "",
        var cashIncome: Double = 0.0,
        var huankuan: Double = 0.0,
        var incomeRecharge: Double = 0.0,
        var cashTotal: Double = 0.0,
        var bankMoney: Double = 0.0,
        var bankHuankuan: Double = 0.0,
        var bankRecharge: Double = 0.0,
        var wechartMoney: Double = 0.0,
        var wechartHuankuan: Double = 0.0,
        var wechartRecharge: Double = 0.0,
        var alipayMoney: Double = 0.0,
        var alipayHuankuan: Double = 0.0,
        var alipayRecharge: Double = 0.0,
        var groupMoney: Double = 0.0,
        var groupHuankuan: Double = 0.0,
        var groupRecharge: Double = 0.0,
        var onlineIncome: Double = 0.0,
        var outlayTotal: Double = 0.0,
        var incomeVirtual: Double = 0.0,
        var rechargeTotal: Double = 0.0,
        var shezhang: Double = 0.0,
        var cardHuankuan: Double = 0.0,
        var huankuanTotal: Double = 0.0,
        var freeHuankuan: Double = 0.0,
        var rows: List<DataVo>? = null
    ) {
        /**
         * Copies the fields first, then derives the sums from the copied values, so the copying
         * must come first. It recurses into data.rows and builds one DataVo per row; rows stays
         * null when there are none.
         */
        fun init(data: BusinessIncomeDetail) {
            this.time = data.time
            this.cashIncome = data.cashIncome
            this.huankuan = data.huankuan
            this.incomeRecharge = data.incomeRecharge
            this.bankMoney = data.bankMoney
            this.bankHuankuan = data.bankHuankuan
            this.bankRecharge = data.bankRecharge
            this.wechartMoney = data.wechartMoney
            this.wechartHuankuan = data.wechartHuankuan
            this.wechartRecharge = data.wechartRecharge
            this.alipayMoney = data.alipayMoney
            this.alipayHuankuan = data.alipayHuankuan
            this.alipayRecharge = data.alipayRecharge
            this.groupMoney = data.groupMoney
            this.groupHuankuan = data.groupHuankuan
            this.groupRecharge = data.groupRecharge
            this.incomeVirtual = data.incomeVirtual
            this.shezhang = data.shezhang
            this.outlayTotal = data.outlayTotal
            this.cardHuankuan = data.cardHuankuan
            this.freeHuankuan = data.freeHuankuan

            // For example, cash 100, repayment 20 and recharge 30 give a cashTotal of 150.
            this.cashTotal = this.cashIncome + this.huankuan + this.incomeRecharge
            // Twelve terms: the money, Huankuan and Recharge fields for each of bank, wechart,
            // alipay and group.
            this.onlineIncome =
                bankMoney + bankHuankuan + bankRecharge + wechartMoney + wechartHuankuan + wechartRecharge + alipayMoney + alipayHuankuan + alipayRecharge + groupMoney + groupHuankuan + groupRecharge
            // Five recharge channels, with cash included through incomeRecharge.
            this.rechargeTotal =
                alipayRecharge + bankRecharge + wechartRecharge + groupRecharge + incomeRecharge
            // Seven repayment terms, covering cash, alipay, wechart, bank, group, card and free
            // repayments.
            this.huankuanTotal =
                huankuan + alipayHuankuan + wechartHuankuan + bankHuankuan + groupHuankuan + cardHuankuan + freeHuankuan

            val rs = data.rows
            if (!rs.isNullOrEmpty()) {
                this.rows = mutableListOf()
                rs.forEach { row ->
                    val vo = DataVo()
                    vo.init(row)
                    (this.rows as MutableList<DataVo>).add(vo)
                }
            }
        }
    }

}
