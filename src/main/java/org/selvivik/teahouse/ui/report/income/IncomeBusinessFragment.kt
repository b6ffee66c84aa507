/*
 * Shows a business income report: two donut charts and two tables split income and discounts by
 * payment type, and two bar charts show the income and discount trend. initData reads the starting
 * search value object from the arguments and registers with EventBus. initView styles the charts,
 * gathers the table rows into parallel lists and wires the toggles and click handlers. Each
 * BusinessData event replaces vo and runs bindData. bindData fills the rows and stores a type code
 * in each row's tag. Clicks later read that tag to choose which detail screen to open and which
 * extras to send, always with the current vo.
 */
package org.selvivik.teahouse.ui.report.income

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Matrix
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.sylevel.library.utils.Utility
import com.quarovia.library.ui.BaseFragment
import com.qmuiteam.qmui.layout.QMUILinearLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.BusinessData
import org.selvivik.teahouse.ui.report.IncomeChannelActivity
import org.selvivik.teahouse.ui.report.IncomeDetailActivity
import org.selvivik.teahouse.ui.report.IncomeTableActivity
import org.selvivik.teahouse.vo.BaseTimeSearchVo

@SuppressLint("SetTextI18n")
class IncomeBusinessFragment : BaseFragment() {
    /**
     * Search range sent with every launched screen; each BusinessData event replaces it, and its
     * type picks the trend's x-axis label format.
     */
    private lateinit var vo: BaseTimeSearchVo

    override fun getLayoutRes(): Int = R.layout.fragment_income_business

    override fun initData() {
        // The arguments must hold a BaseTimeSearchVo under "vo"; if it is missing, the cast to a
        // non-null type throws.
        vo = arguments?.getSerializable("vo") as BaseTimeSearchVo
        //注册事件
        EventBus.getDefault().register(this)
    }

    /**
     * The top lists line up by index: row i shows topLabels[i], topTvs[i] and topViews[i]. They
     * hold 11 rows because the income chart has 7 fixed slices plus at most 4 optional ones.
     */
    private lateinit var topTvs: List<TextView>
    private lateinit var topLabels: List<TextView>
    /**
     * The bottom lists hold 5 rows: 2 fixed discount slices plus at most 3 optional ones.
     */
    private lateinit var bottomTvs: List<TextView>
    private lateinit var bottomLabels: List<TextView>
    private lateinit var topViews: List<View>
    private lateinit var bottomViews: List<View>
    /**
     * Slice colors, handed to every pie data set in renderPieChart.
     */
    private lateinit var colors: List<Int>
    /**
     * Set by bindData when the income table has 9 or more rows. The table/trend toggle reads it to
     * decide whether the second table block view2 is shown.
     */
    private var extended = false

    override fun initView(contentView: View) {
        val v = requireView()

        //1.饼状图基本属性设置
        stylePieChart(v.findViewById(R.id.pieChart))
        stylePieChart(v.findViewById(R.id.pieChart2))
        //2.柱状图基本属性设置
        styleBarChart(v.findViewById(R.id.barChart1))
        styleBarChart(v.findViewById(R.id.barChart2))

        topTvs = mutableListOf(
                v.findViewById(R.id.tv1),
                v.findViewById(R.id.tv2),
                v.findViewById(R.id.tv3),
                v.findViewById(R.id.tv4),
                v.findViewById(R.id.tv5),
                v.findViewById(R.id.tv6),
                v.findViewById(R.id.tv7),
                v.findViewById(R.id.tv8),
                v.findViewById(R.id.tv9),
                v.findViewById(R.id.tv10),
                v.findViewById(R.id.tv11)
        )
        topLabels = mutableListOf(
                v.findViewById(R.id.tvLabel1),
                v.findViewById(R.id.tvLabel2),
                v.findViewById(R.id.tvLabel3),
                v.findViewById(R.id.tvLabel4),
                v.findViewById(R.id.tvLabel5),
                v.findViewById(R.id.tvLabel6),
                v.findViewById(R.id.tvLabel7),
                v.findViewById(R.id.tvLabel8),
                v.findViewById(R.id.tvLabel9),
                v.findViewById(R.id.tvLabel10),
                v.findViewById(R.id.tvLabel11)
        )

        bottomTvs = mutableListOf(
                v.findViewById(R.id.tv13),
                v.findViewById(R.id.tv14),
                v.findViewById(R.id.tv15),
                v.findViewById(R.id.tv16),
                v.findViewById(R.id.tv17)
        )
        bottomLabels = mutableListOf(
                v.findViewById(R.id.tvLabel13),
                v.findViewById(R.id.tvLabel14),
                v.findViewById(R.id.tvLabel15),
                v.findViewById(R.id.tvLabel16),
                v.findViewById(R.id.tvLabel17)
        )
        topViews = mutableListOf(
                v.findViewById(R.id.ll1),
                v.findViewById(R.id.ll2),
                v.findViewById(R.id.ll3),
                v.findViewById(R.id.ll4),
                v.findViewById(R.id.ll5),
                v.findViewById(R.id.ll6),
                v.findViewById(R.id.ll7),
                v.findViewById(R.id.ll8),
                v.findViewById(R.id.ll9),
                v.findViewById(R.id.ll10),
                v.findViewById(R.id.ll11)
        )
        bottomViews = mutableListOf(
                v.findViewById(R.id.ll13),
                v.findViewById(R.id.ll14),
                v.findViewById(R.id.ll15),
                v.findViewById(R.id.ll16),
                v.findViewById(R.id.ll17)
        )
        // Eleven colors, one per possible income slice, so a full income chart gives each slice
        // its own color.
        colors = mutableListOf(
                Color.parseColor("#ABDA5A"),
                Color.parseColor("#F0DF53"),
                Color.parseColor("#FE9447"),
                Color.parseColor("#FF6B57"),
                Color.parseColor("#6CCB91"),
                Color.parseColor("#43C6E7"),
                Color.parseColor("#14ACD3"),
                Color.parseColor("#5698DC"),
                Color.parseColor("#5365EC"),
                Color.parseColor("#7753EC"),
                Color.parseColor("#F15EC2")
        )

        // These texts are shown in place of the bar charts when an event carries no trend points.
        v.findViewById<TextView>(R.id.barChart1Empty).text = "班次/自定义时间段\n无曲线数据"
        v.findViewById<TextView>(R.id.barChart2Empty).text = "班次/自定义时间段\n无曲线数据"

        // Table mode shows view1, and shows view2 only when the last bind made extended true.
        // Trend mode hides both and shows the first bar chart.
        v.findViewById<RadioGroup>(R.id.rg1).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbTable -> {
                    v.findViewById<LinearLayout>(R.id.view1).visibility = View.VISIBLE
                    if (extended) {
                        v.findViewById<LinearLayout>(R.id.view2).visibility = View.VISIBLE
                    }
                    v.findViewById<RelativeLayout>(R.id.barChart1View).visibility = View.GONE
                }
                R.id.rbTrend -> {
                    v.findViewById<LinearLayout>(R.id.view1).visibility = View.GONE
                    v.findViewById<LinearLayout>(R.id.view2).visibility = View.GONE
                    v.findViewById<RelativeLayout>(R.id.barChart1View).visibility = View.VISIBLE
                }
            }
        }
        // The discount side has one table block, view3, so it needs no extended check.
        v.findViewById<RadioGroup>(R.id.rg2).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbTable2 -> {
                    v.findViewById<LinearLayout>(R.id.view3).visibility = View.VISIBLE
                    v.findViewById<RelativeLayout>(R.id.barChart2View).visibility = View.GONE
                }
                R.id.rbTrend2 -> {
                    v.findViewById<LinearLayout>(R.id.view3).visibility = View.GONE
                    v.findViewById<RelativeLayout>(R.id.barChart2View).visibility = View.VISIBLE
                }
            }
        }
        //5.结算汇总表
        v.findViewById<QMUILinearLayout>(R.id.btnTotal).setOnClickListener {
            // Type 0 together with the title selects the settlement summary in
            // IncomeTableActivity.
            requireActivity().startActivity<IncomeTableActivity>(
                    "vo" to vo,
                    "title" to "结算汇总表",
                    "type" to 0
            )
        }
        //6.点击营业收入
        v.findViewById<LinearLayout>(R.id.btnIncome).setOnClickListener {
            // "-1" asks for all income, and the income button's tag, set in bindData, is sent as
            // showTypes.
            openIncomeDetail("营业收入", "共计: ${v.findViewById<TextView>(R.id.tvIncome).text}", "-1", it.tag?.toString())
        }
        //7.点击订单优惠
        v.findViewById<LinearLayout>(R.id.btnDiscount).setOnClickListener {
            // "-2" goes as incomeTypes, while showTypes, hasReduce and hasDiscount keep their
            // defaults (null, -1, -1).
            openIncomeDetail("优惠折扣", "共计: ${v.findViewById<TextView>(R.id.tvDiscount).text}", "-2")
        }
        //8.点击第一行
        topViews.forEachIndexed { position, view ->
            view.setOnClickListener(TopItemClickListener(position, this))
        }
        //9.点击第二行
        bottomViews.forEachIndexed { position, view ->
            view.setOnClickListener(BottomItemClickListener(position, this))
        }
    }

    /**
     * Keeps the row index so a click can find that row's label and amount views. Those views are
     * read at click time, so they show whatever the last bindData wrote.
     */
    private class TopItemClickListener(private val position: Int, private val fragment: IncomeBusinessFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.dispatchItemClick(v!!, fragment.topLabels[position], fragment.topTvs[position])
        }
    }

    /**
     * Same as TopItemClickListener, but uses the bottom discount lists.
     */
    private class BottomItemClickListener(private val position: Int, private val fragment: IncomeBusinessFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.dispatchItemClick(v!!, fragment.bottomLabels[position], fragment.bottomTvs[position])
        }
    }

    /**
     * Sets up a single-series chart with no legend, description or right axis. The left axis
     * starts at 0 and hides its labels, and x granularity 1 gives one label slot per bar index.
     */
    private fun styleBarChart(barChart: BarChart) {
        barChart.setNoDataText("无数据")
        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(true)
        //不显示描述文字
        barChart.description.isEnabled = false
        barChart.setMaxVisibleValueCount(7)
        //缩放
        barChart.setPinchZoom(false)
        //背景阴影
        barChart.setDrawGridBackground(false)
        barChart.run {
            val x = xAxis
            x.position = XAxis.XAxisPosition.BOTTOM
            x.setDrawGridLines(false)
            x.granularity = 1f
        }
        barChart.run {
            val y = axisLeft
            y.setDrawGridLines(false)
            y.axisMinimum = 0f
            y.setDrawLabels(false)
        }
        barChart.axisRight.isEnabled = false
        barChart.legend.isEnabled = false
    }

    /**
     * Sets up a donut: a white hole with the translucent ring radius at 0 so no ring shows. Center
     * text is enabled but not set here.
     */
    private fun stylePieChart(pieChart: PieChart) {
        pieChart.setNoDataText("无数据")
        //不显示描述文字
        pieChart.description.isEnabled = false
        //不显示图例 false if we don't want to show a legend
        pieChart.legend.isEnabled = false
        // enable hole and configure
        pieChart.setDrawHoleEnabled(true)
        pieChart.setHoleColor(Color.WHITE)
        pieChart.setTransparentCircleColor(Color.WHITE)
        pieChart.setTransparentCircleAlpha(110)
        pieChart.setTransparentCircleRadius(0f) // 半透明圈
        pieChart.setDrawCenterText(true) //饼状图中间可以添加文字
        //描述
        pieChart.description.isEnabled = false
    }

    /**
     * The clicked row's tag, set by bindData, picks the action. "-1" sets hasReduce=1 and "-2"
     * sets hasDiscount=1, both leaving the type strings empty. "-3" opens IncomeChannelActivity
     * and returns. Any other tag, such as "3,4", is sent as both incomeTypes and showTypes.
     */
    private fun dispatchItemClick(view: View, label: TextView, value: TextView) {
        val title: String
        var incomeLabel = "共计: ${value.text}"
        var incomeTypes: String? = ""
        var showTypes: String? = ""
        var hasReduce: Int = -1
        var hasDiscount: Int = -1
        // A "-1" tag can sit on a top row or a bottom row, depending on whether deductions count
        // as income. In both cases the detail screen gets the same extras, apart from the row's
        // own title and amount.
        when (val payStyle = view.tag.toString()) {
            "-1" -> {
                hasReduce = 1
                title = label.text.toString()
            }
            "-2" -> {
                hasDiscount = 1
                title = label.text.toString()
            }
            "-3" -> {
                requireActivity().startActivity<IncomeChannelActivity>(
                        "vo" to vo,
                        "incomeLabel" to incomeLabel)
                return
            }
            else -> {
                title = label.text.toString()
                incomeTypes = payStyle
                showTypes = payStyle
            }
        }
        // Special rows send "" rather than null for the type strings, unlike the header buttons,
        // which rely on openIncomeDetail's null defaults.
        openIncomeDetail(title, incomeLabel, incomeTypes, showTypes, hasReduce, hasDiscount)
    }

    /**
     * Builds the IncomeDetailActivity extras in one place. -1 for hasReduce or hasDiscount means
     * the flag is off; the special rows send 1.
     */
    private fun openIncomeDetail(title: String, incomeLabel: String,
                                 incomeTypes: String? = null,
                                 showTypes: String? = null,
                                 hasReduce: Int = -1,
                                 hasDiscount: Int = -1) {
        requireActivity().startActivity<IncomeDetailActivity>(
                "vo" to vo,
                "title" to title,
                "incomeLabel" to incomeLabel,
                "hasReduce" to hasReduce,
                "hasDiscount" to hasDiscount,
                "incomeTypes" to incomeTypes,
                "showTypes" to showTypes
        )
    }

    /**
     * Only the event's time vo and business data are used. Replacing vo first means the rows bound
     * here open detail screens for the same range they display.
     */
    @Subscribe
    fun onEventMainThread(data: BusinessData) {
        vo = data.timeVo
        bindData(data)
    }

    private fun bindData(eventData: BusinessData) {
        val bean = eventData.business
        val v = requireView()
        // Amounts are shown with two decimals after "¥", for example 12.5 becomes "¥12.50".
        v.findViewById<TextView>(R.id.tvTotalPay).text = "¥%.2f".format(bean.totalPay)
        v.findViewById<TextView>(R.id.tvIncome).text = "¥%.2f".format(bean.totalIncome)
        v.findViewById<TextView>(R.id.tvDiscount).text = "¥%.2f".format(bean.totalDiscount)

        val entries1 = ArrayList<PieEntry>()
        // The list has one type code per income slice, in the order the slices are added. The
        // first 7 codes belong to the 7 fixed slices, and each optional slice adds its code, so
        // incomeTypes[i] tags top row i. The comma string is for the income header button and gets
        // only the free (7) and voucher (22) codes. With both included it becomes
        // "3,4,10,9,2,8,11,5,7,22".
        val incomeTypes = mutableListOf("3,4", "10", "9", "2", "8", "11", "5")
        var incomeTypesStr = "3,4,10,9,2,8,11,5"
        //现金消费
        entries1.add(PieEntry(bean.cashIncome.toFloat(), "现金消费"))
        //微信消费
        entries1.add(PieEntry(bean.wechartMoney.toFloat(), "微信消费"))
        //支付宝消费
        entries1.add(PieEntry(bean.alipayMoney.toFloat(), "支付宝消费"))
        //储值卡消费
        entries1.add(PieEntry(bean.incomeVirtual.toFloat(), "储值卡消费"))
        //银行卡消费
        entries1.add(PieEntry(bean.bankMoney.toFloat(), "网银消费"))
        //团购消费
        entries1.add(PieEntry(bean.groupMoney.toFloat(), "团购消费"))
        //今日挂账
        entries1.add(PieEntry(bean.shezhang.toFloat(), "今日挂账"))
        // Each inclusion flag set to 1 puts the item in the income chart. The discount block below
        // checks for 0, so a value other than 0 or 1 leaves the item out of both charts.
        if (bean.incomeInclusionReduce == 1) {
            entries1.add(PieEntry(bean.reduceMoney.toFloat(), "今日扣减"))
            incomeTypes.add("-1")
        }
        if (bean.incomeInclusionFree == 1) {
            //今日免单
            entries1.add(PieEntry(bean.incomeFree.toFloat(), "今日免单"))
            incomeTypes.add("7")
            incomeTypesStr += ",7"
        }
        if (bean.incomeInclusionVoucher == 1) {
            entries1.add(PieEntry(bean.voucherDeduct.toFloat(), "代金券消费"))
            incomeTypes.add("22")
            incomeTypesStr += ",22"
        }
        // The channel slice is tagged "-3", which makes its row open IncomeChannelActivity.
        if (bean.settlementChannel == 1) {
            incomeTypes.add("-3")
            //结算渠道
            entries1.add(PieEntry(bean.channelMoney.toFloat(), "结算渠道"))
        }
        v.findViewById<LinearLayout>(R.id.btnIncome).tag = incomeTypesStr

        val entries2 = ArrayList<PieEntry>()
        // discountTypes matches entries2 by index in the same way. incomeTypesStr is reused here
        // for the discount button's tag. It starts as "21", "-1" is put in front, and 7 and 22 are
        // added at the end, so with all three it becomes "-1,21,7,22".
        val discountTypes = mutableListOf("-2", "21")
        incomeTypesStr = "21"
        //今日优惠
        entries2.add(PieEntry(bean.discountMoney.toFloat(), "今日优惠"))
        //积分兑换
        entries2.add(PieEntry(bean.integralDeduct.toFloat(), "积分抵扣"))
        //今日扣减
        if (bean.incomeInclusionReduce == 0) {
            entries2.add(PieEntry(bean.reduceMoney.toFloat(), "今日扣减"))
            discountTypes.add("-1")
            incomeTypesStr = "-1,$incomeTypesStr"
        }
        if (bean.incomeInclusionFree == 0) {
            //今日免单
            entries2.add(PieEntry(bean.incomeFree.toFloat(), "今日免单"))
            discountTypes.add("7")
            incomeTypesStr += ",7"
        }
        if (bean.incomeInclusionVoucher == 0) {
            entries2.add(PieEntry(bean.voucherDeduct.toFloat(), "代金券消费"))
            discountTypes.add("22")
            incomeTypesStr += ",22"
        }

        v.findViewById<LinearLayout>(R.id.btnDiscount).tag = incomeTypesStr

        //先全隐藏
        topViews.forEach { it.visibility = View.INVISIBLE }
        bottomViews.forEach { it.visibility = View.INVISIBLE }

        val incomeEntries = ArrayList<PieEntry>()
        val discountEntries = ArrayList<PieEntry>()

        // 9 rows means the 7 fixed slices plus at least 2 optional ones. view2 is shown only if
        // the table, not the trend, is the current mode, as in the rg1 listener.
        if (entries1.size >= 9) {
            extended = true
            if (v.findViewById<LinearLayout>(R.id.view1).visibility == View.VISIBLE) {
                v.findViewById<LinearLayout>(R.id.view2).visibility = View.VISIBLE
            }
        } else {
            extended = false
            v.findViewById<LinearLayout>(R.id.view2).visibility = View.GONE
        }
        entries1.forEachIndexed { position, item ->
            incomeEntries.add(PieEntry(item.value))
            this.topTvs[position].text = "¥%.2f".format(item.value)
            this.topLabels[position].text = item.label
            this.topViews[position].visibility = View.VISIBLE
            // This tag is what dispatchItemClick switches on.
            this.topViews[position].tag = incomeTypes[position]
        }
        entries2.forEachIndexed { position, item: PieEntry ->
            discountEntries.add(PieEntry(item.value))
            this.bottomTvs[position].text = "¥%.2f".format(item.value)
            this.bottomLabels[position].text = item.label
            this.bottomViews[position].visibility = View.VISIBLE
            this.bottomViews[position].tag = discountTypes[position]
        }

        val trend = bean.trend
        // A null or empty trend hides both bar charts and shows the empty-data texts instead.
        if (trend != null && trend.isNotEmpty()) {
            val incomeValues = ArrayList<BarEntry>()
            val discountValues = ArrayList<BarEntry>()
            val xAxes = ArrayList<String>()
            trend.forEachIndexed { index, trendDesc ->
                incomeValues.add(BarEntry(index.toFloat(), trendDesc.totalIncome.toFloat()))
                discountValues.add(BarEntry(index.toFloat(), trendDesc.totalDiscount.toFloat()))
                // Type 0 turns "yyyyMMdd" into "MMdd" through Utility.dateStringFormat. Type 1
                // wraps everything after the first four characters, so "XXXX12" becomes "第12周",
                // and a shorter string throws. Types 2 and 3 show the raw value, and any other
                // type gets a blank label.
                xAxes.add(when (vo.type) {
                    0 -> {
                        Utility.dateStringFormat(trendDesc.time, "yyyyMMdd", "MMdd")
                    }
                    1 -> {
                        "第${trendDesc.time.substring(4)}周"
                    }
                    2, 3 -> {
                        trendDesc.time
                    }
                    else -> {
                        ""
                    }
                })
            }
            // Both charts share one label list because both value lists come from the same trend
            // indexes.
            this.renderBarChart(v.findViewById(R.id.barChart1), incomeValues, xAxes)
            this.renderBarChart(v.findViewById(R.id.barChart2), discountValues, xAxes)
            //无数据提示隐藏
            v.findViewById<BarChart>(R.id.barChart1).visibility = View.VISIBLE
            v.findViewById<BarChart>(R.id.barChart2).visibility = View.VISIBLE

            v.findViewById<TextView>(R.id.barChart1Empty).visibility = View.GONE
            v.findViewById<TextView>(R.id.barChart2Empty).visibility = View.GONE
        } else {
            v.findViewById<BarChart>(R.id.barChart1).visibility = View.GONE
            v.findViewById<BarChart>(R.id.barChart2).visibility = View.GONE

            v.findViewById<TextView>(R.id.barChart1Empty).visibility = View.VISIBLE
            v.findViewById<TextView>(R.id.barChart2Empty).visibility = View.VISIBLE
        }

        // Pie charts are drawn on every event, even when there is no trend.
        renderPieChart(v.findViewById(R.id.pieChart), incomeEntries)
        renderPieChart(v.findViewById(R.id.pieChart2), discountEntries)
    }

    /**
     * Replaces the chart's data with a new data set each call. Slice values are not drawn on the
     * chart, and the chart redraws and then plays a 2000 ms animation on both axes.
     */
    private fun renderPieChart(chart: PieChart, entries: List<PieEntry>) {
        // creating data values
        val dataSet = PieDataSet(entries, "")
        dataSet.setDrawIcons(false)
        //close show percent
        dataSet.setDrawValues(false)
        dataSet.colors = colors

        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter(chart))
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)

        chart.data = data
        chart.invalidate()

        chart.animateXY(2000, 2000)
    }

    private fun renderBarChart(barChart: BarChart, values: List<BarEntry>, xAxes: List<String>
    ) {
        // Clearing the chart and resetting to minimum scale 1 with an identity matrix removes any
        // zoom or pan left from earlier data before the new data is set.
        barChart.clear()
        barChart.setScaleMinima(1f, 1f)
        barChart.viewPortHandler.refresh(Matrix(), barChart, true)
        val xAxis = barChart.xAxis
        xAxis.valueFormatter = TrendAxisFormatter(xAxes)
        if (barChart.data == null) {
            val barDataSet = BarDataSet(values, "")
            barDataSet.setDrawIcons(false)
            barDataSet.setDrawValues(false)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataSet)

            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            // The width is in x units; with bars one unit apart, 0.85 leaves a 0.15 gap between
            // neighbours.
            data.barWidth = 0.85f


            barChart.data = data
        } else {
            val set = barChart.data.getDataSetByIndex(0) as BarDataSet
            set.values = values
            barChart.data.notifyDataChanged()
            barChart.notifyDataSetChanged()
        }
        // At most 7 bars fit in view and the rest scroll. For example, 30 points shows 7 at a
        // time, and 4 points allows up to 4.
        barChart.setVisibleXRange(1f, Math.min(xAxes.size, 7).toFloat())
        barChart.animateXY(2000, 2000)
    }

    /**
     * Turns an axis value into a trend label by cutting it to an Int. For example, 2.0 gives
     * labels[2], and -1 or labels.size gives "" because those indexes are outside the list.
     */
    private class TrendAxisFormatter(private val labels: List<String>) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return when (val intValue = value.toInt()) {
                in 0 until labels.size -> labels[intValue]
                else -> ""
            }

        }
    }

    /**
     * Removes the EventBus registration made in initData, so events no longer reach this fragment
     * or keep it referenced after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //解绑事件
        EventBus.getDefault().unregister(this)
    }
}
