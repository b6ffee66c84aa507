/*
 * Shows a balance report page: on each BusinessData event it fills in the member balance, payment
 * and recharge totals, then draws a pay curve and a recharge curve with one point per row. The
 * search criteria arrive as the "vo" argument and are forwarded to the table, member-list and
 * detail screens that the buttons open. setupChart sets the chart's fixed look once when the view
 * is built. updateChart rebuilds the data on every event, using AxisLabelFormatter to turn point
 * positions into labels. The fragment stays registered with EventBus from initData until
 * onDestroy.
 */
package org.selvivik.teahouse.ui.report.income

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Matrix
import android.view.View
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.sylevel.library.utils.Utility
import com.quarovia.library.ui.BaseFragment
import kotlinx.android.synthetic.main.fragment_income_balance.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.BusinessData
import org.selvivik.teahouse.entity.PayRow
import org.selvivik.teahouse.ui.member.MemberListActivity
import org.selvivik.teahouse.ui.report.IncomeDetailActivity
import org.selvivik.teahouse.ui.report.IncomeTableActivity
import org.selvivik.teahouse.vo.BaseTimeSearchVo

@SuppressLint("")
class IncomeBalanceFragment : BaseFragment() {

    /**
     * Read from the "vo" argument in initData and passed as the "vo" extra to every screen
     * launched from here.
     */
    private lateinit var searchVo: BaseTimeSearchVo

    override fun getLayoutRes(): Int {
        return R.layout.fragment_income_balance
    }

    override fun initData() {
        // The cast throws if arguments are missing or hold no BaseTimeSearchVo under "vo", so the
        // fragment must be created with that argument.
        searchVo = arguments?.getSerializable("vo") as BaseTimeSearchVo
        EventBus.getDefault().register(this)
    }

    override fun initView(contentView: View) {
        setupChart(lineChart)

        // Text shown in place of the chart when an event carries no rows.
        lineChartEmpty.text = "班次/自定义时间段\n无曲线数据"

        btnChart.setOnClickListener {
            requireActivity().startActivity<IncomeTableActivity>(*arrayOf("vo" to searchVo, "title" to "", "type" to 2))
        }

        btnBalance.setOnClickListener {
            requireActivity().startActivity<MemberListActivity>(*arrayOf("hasBalance" to 1))
        }

        tvPay.setOnClickListener {
            // Opens the detail screen with the payment total's current text as the income label
            // and empty type filters.
            openIncomeDetail("", tvPay.text.toString(), "", "")
        }

        tvRecharge.setOnClickListener {
            openIncomeDetail("", tvRecharge.text.toString(), "", "")
        }
    }

    /**
     * Applies the settings that do not depend on data: no description, legend or right axis and no
     * grid lines. The X axis sits at the bottom and steps by whole units from 0, and the left axis
     * starts at 0 with its labels hidden.
     */
    private fun setupChart(chart: LineChart) {
        chart.setNoDataText("")

        //背景描述
        val description = chart.description
        description.isEnabled = false
        // Value labels are drawn only while at most 7 values are visible, and the data sets turn
        // values off as well.
        chart.setMaxVisibleValueCount(7)
        //手势缩放
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)
        val xAxis: XAxis = chart.getXAxis()
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        //X轴最小单位
        xAxis.granularity = 1f
        xAxis.axisMinimum = 0f
        val leftAxis: YAxis = chart.getAxisLeft()
        leftAxis.setDrawGridLines(false)
        leftAxis.setAxisMinimum(0f)
        leftAxis.setDrawLabels(false)
        val rightAxis: YAxis = chart.getAxisRight()
        rightAxis.setEnabled(false)
        val legend = chart.legend
        legend.isEnabled = false
    }

    /**
     * Maps an X position to a label by truncating the float to an index into list. Positions at or
     * below 0, or at or past the list size, give a blank label: with 3 labels, 2.0 shows list[2]
     * while 0.0 and 3.0 show nothing.
     */
    class AxisLabelFormatter(private val list: List<String>) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val intValue = value.toInt()
            return if (intValue >= list.size || intValue <= 0) {
                ""
            } else list[intValue]
        }
    }

    /**
     * Launches IncomeDetailActivity with the current search criteria plus the given title, label
     * and optional type filters; null filters are put into the extras as they are.
     */
    private fun openIncomeDetail(title: String, incomeLabel: String, incomeTypes: String? = null, showTypes: String? = null) {
        requireActivity().startActivity<IncomeDetailActivity>(*arrayOf("vo" to searchVo,
                "title" to title,
                "incomeLabel" to incomeLabel,
                "incomeTypes" to incomeTypes,
                "showTypes" to showTypes))
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread, and the view updates
     * below need that thread to be the main thread.
     */
    @Subscribe
    fun onEventMainThread(data: BusinessData) {
        val taSummary = data.balance

        tvBalance.text = String.format("", taSummary.memberBalance)
        tvPay.text = String.format("", taSummary.payMoney)
        tvRecharge.text = String.format("", taSummary.rechargeMoney)

        val timeVo = data.timeVo
        // Rows drive the chart. With none, only the totals change and the placeholder text
        // replaces the chart.
        if (taSummary.rows != null && !taSummary.rows.isEmpty()) {
            val payEntryList: MutableList<Entry> = ArrayList()
            val rechargeEntryList: MutableList<Entry> = ArrayList()
            val list: MutableList<String> = ArrayList()
            // Each row becomes one point at X equal to its index in both series: row 0 sits at x 0
            // and row 1 at x 1. The label list stays index-aligned with the entries.
            for ((index, row: PayRow) in taSummary.rows.withIndex()) {
                payEntryList.add(Entry(index.toFloat(), row.payMoney.toFloat()))
                rechargeEntryList.add(Entry(index.toFloat(), row.rechargeMoney.toFloat()))
                var label = ""
                // timeVo.type picks the label style. Type 0 formats row.time as a date. Type 1
                // drops its first four characters and wraps the rest as a week label, so time must
                // have at least four characters. Types 2 and 3 use it as is, and any other type
                // leaves the label blank.
                when (timeVo.type) {
                    0 -> {
                        label = Utility.dateStringFormat(row.time, "", "")
                    }
                    1 -> {
                        label = "第" + row.time.substring(4) + "周"
                    }
                    2 -> {
                        label = row.time
                    }
                    3 -> {
                        label = row.time
                    }
                }
                list.add(label)
            }
            updateChart(lineChart, payEntryList, rechargeEntryList, list)

            lineChart.visibility = View.VISIBLE
            lineChartEmpty.visibility = View.GONE
        } else {
            lineChart.visibility = View.GONE
            lineChartEmpty.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a filled line of width 1 with no icons, values, circles or highlight lines;
     * updateChart sets the colour and fill for each series.
     */
    private fun createDataSet(entryList: List<Entry>): LineDataSet {
        val dataSet = LineDataSet(entryList, "")

        dataSet.setDrawIcons(false)
        //显示折点数字
        dataSet.setDrawValues(false)
        //折线上是否画圆点
        dataSet.setDrawCircleHole(false)
        //圆点
        dataSet.setDrawCircles(false)
        dataSet.setDrawHighlightIndicators(false)
        //曲线的宽度
        dataSet.lineWidth = 1f

        dataSet.setDrawFilled(true)
        return dataSet
    }

    private fun updateChart(chart: LineChart, payEntryList: List<Entry>, rechargeEntryList: List<Entry>, pointList: List<String>) {
        // Drops the previous data, and the next two steps undo any zoom left from earlier events
        // before the new labels and series are applied.
        chart.clear()
        // 取消缩放
        chart.setScaleMinima(1f, 1f)
        // Refreshing the viewport with an identity matrix resets its translation and scale.
        chart.viewPortHandler.refresh(Matrix(), chart, true)
        //重新设置X轴文字
        val xAxis: XAxis = chart.getXAxis()
        val formatter = AxisLabelFormatter(pointList)
        xAxis.valueFormatter = formatter
        // The order in dataSets matters because the else branch reads pay at index 0 and recharge
        // at index 1. Recharge is drawn second with fill alpha 150 of 255, so the fully opaque pay
        // fill shows through it.
        if (chart.data == null) {
            val payDataSet = createDataSet(payEntryList)
            val rechargeDataSet = createDataSet(rechargeEntryList)
            payDataSet.color = Color.parseColor("")
            payDataSet.fillColor = Color.parseColor("")
            payDataSet.fillAlpha = 255

            rechargeDataSet.color = Color.parseColor("")
            rechargeDataSet.fillColor = Color.parseColor("")
            rechargeDataSet.fillAlpha = 150
            val dataSets = listOf(payDataSet, rechargeDataSet)
            chart.data = LineData(dataSets)
        } else {
            val payDataSet = chart.data.getDataSetByIndex(0) as LineDataSet
            val rechargeDataSet = chart.data.getDataSetByIndex(1) as LineDataSet

            payDataSet.values = payEntryList
            rechargeDataSet.values = rechargeEntryList

            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        }
        // At most 7 points fit the screen at once and the rest are scrolled to: with 10 points the
        // range is 1 to 7, with 4 points it is 1 to 4.
        chart.setVisibleXRange(1f, if (pointList.size > 7) 7f else pointList.size.toFloat())
        // Both axes animate over 2000 ms on every update.
        chart.animateXY(2000, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends delivery of the BusinessData events registered for in initData.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
