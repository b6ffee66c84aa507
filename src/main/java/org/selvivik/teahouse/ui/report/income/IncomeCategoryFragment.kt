/*
 * Shows income by table category: a sale total, an open count, and two bar charts, one for money
 * and one for opens per category. initData reads a time-search object from the arguments and
 * registers with EventBus. Each BusinessData event replaces the shared category field, fills the
 * two text views and rebinds both charts through bindChartData. Tapping either summary button or a
 * bar opens IncomeTableActivity with the same search object and a type code, and bar taps also
 * pass that category's id. The bar listeners read category, so they depend on an event having set
 * it first.
 */
package org.selvivik.teahouse.ui.report.income

import android.annotation.SuppressLint
import android.graphics.Matrix
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.quarovia.library.ui.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.BusinessData
import org.selvivik.teahouse.entity.BusinessTableCategory
import org.selvivik.teahouse.ui.report.IncomeTableActivity
import org.selvivik.teahouse.vo.BaseTimeSearchVo

@SuppressLint("SetTextI18n")
class IncomeCategoryFragment : BaseFragment() {

    /**
     * Set by onEventMainThread. The bar listeners index its two lists with the tapped bar's x
     * value.
     */
    private lateinit var category: BusinessTableCategory
    private lateinit var timeSearchVo: BaseTimeSearchVo

    override fun getLayoutRes(): Int {
        return R.layout.fragment_income_table
    }

    override fun initData() {
        // The cast throws when the "vo" argument is absent, because null cannot be cast to the
        // non-null type.
        timeSearchVo = arguments?.getSerializable("vo") as BaseTimeSearchVo
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initView(contentView: View) {

        val barChart1 = requireView().findViewById<BarChart>(R.id.barChart1).apply {
            styleChart(this)
        }

        val barChart2 = requireView().findViewById<BarChart>(R.id.barChart2).apply {
            styleChart(this)
        }

        requireView().findViewById<LinearLayout>(R.id.btnTotal).setOnClickListener {
            startActivity<IncomeTableActivity>(
                "vo" to timeSearchVo,
                "title" to "台桌分类汇总",
                "type" to 4
            )
        }

        // Each entry's x is its index in categorySale, as built in onEventMainThread, so
        // entry.x.toInt() gives back the list item. For example, the third bar has x 2f and maps
        // to categorySale[2]. Clearing the selection runs the empty lambda.
        val listener = BarChartListener({ entry, highlight ->
            val categoryName = category.categorySale[entry.x.toInt()]
            startActivity<IncomeTableActivity>(
                "vo" to timeSearchVo,
                "title" to categoryName.categoryName,
                "type" to 5,
                "categoryId" to categoryName.categoryId
            )
        }, {})

        barChart1.setOnChartValueSelectedListener(listener)

        requireView().findViewById<LinearLayout>(R.id.btnOpens).setOnClickListener {
            startActivity<IncomeTableActivity>(
                "vo" to timeSearchVo,
                "title" to "日均翻台",
                "type" to 6
            )
        }

        // Works like the first listener, but maps into categoryOpens and sends type 7.
        val listener2 = BarChartListener({ entry, highlight ->
            val categoryName = category.categoryOpens[entry.x.toInt()]
            startActivity<IncomeTableActivity>(
                "vo" to timeSearchVo,
                "title" to categoryName.categoryName,
                "type" to 7,
                "categoryId" to categoryName.categoryId
            )
        }, {})

        barChart2.setOnChartValueSelectedListener(listener2)
    }

    private fun styleChart(barChart: BarChart) {
        barChart.apply {
            setDrawBarShadow(false)
            setDrawValueAboveBar(true)
            description.isEnabled = false
            // Bar values are drawn only while the visible entry count stays under this limit.
            setMaxVisibleValueCount(7)
            setPinchZoom(false)

            setDrawGridBackground(false)

            val xAxis = xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            // A granularity of 1 keeps the axis labels on whole indices, which AxisLabelFormatter
            // turns into category names.
            xAxis.granularity = 1f


            val leftAxis = axisLeft
            leftAxis.setDrawGridLines(false)
            // Starting at zero keeps bar heights proportional to their values.
            leftAxis.axisMinimum = 0f
            leftAxis.setDrawLabels(false)

            val rightAxis = axisRight
            rightAxis.isEnabled = false

            legend.isEnabled = false
        }
    }

    /**
     * Adapts the chart's selection callbacks to two lambdas. func1 receives the selected entry and
     * its highlight, and func2 runs when the selection clears.
     */
    private class BarChartListener(
        private val func1: (e: Entry, h: Highlight?) -> Unit,
        private val func2: () -> Unit
    ) : OnChartValueSelectedListener {
        override fun onNothingSelected() {
            func2.invoke()
        }


        override fun onValueSelected(e: Entry, h: Highlight?) {
            func1.invoke(e, h)
        }
    }

    private class YenValueFormatter : ValueFormatter() {

        override fun getFormattedValue(value: Float): String {
            // Formats with two decimals, for example 12.5f becomes "¥12.50".
            return "¥%.2f".format(value)
        }
    }

    private class CountValueFormatter : ValueFormatter() {

        override fun getFormattedValue(value: Float): String {
            // toInt truncates toward zero, so 3.9f prints as 3.
            return "${value.toInt()}次"
        }
    }

    private class AxisLabelFormatter(private val list: List<String>) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            // Axis values outside the label list, for example -1 or list.size, get an empty label
            // instead of throwing.
            val i = value.toInt()
            return if (i >= list.size || i < 0) "" else list[i]
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. The view updates
     * below need that thread to be the main thread.
     */
    @Subscribe
    fun onEventMainThread(data: BusinessData) {
        category = data.tableCategory

        requireView().findViewById<TextView>(R.id.tvTotal).text = "¥%.2f".format(category.saleTotal)
        requireView().findViewById<TextView>(R.id.tvOpens).text = "${category.openTotal}次"

        // A null or empty list hides the chart and shows its empty-state text instead.
        if (!category.categorySale.isNullOrEmpty()) {
            val entries = ArrayList<BarEntry>()
            val labels = ArrayList<String>()
            for ((index, item) in category.categorySale.withIndex()) {
                // Using the list position as x is what lets the bar listeners map a tap back to
                // its item.
                entries.add(BarEntry(index.toFloat(), item.money.toFloat()))
                labels.add(item.categoryName.run {
                    // Names longer than five characters are cut to their first five characters
                    // plus "...". For example, a seven-character name shows five characters
                    // followed by "...".
                    if (length > 5) "${substring(0, 5)}..." else this
                })

            }
            BarDataSet(entries, "").apply {
                valueFormatter = YenValueFormatter()
            }.run {
                requireView().findViewById<BarChart>(R.id.barChart1).bindChartData(
                    this,
                    labels
                )
            }

            requireView().findViewById<BarChart>(R.id.barChart1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.barChart1Empty).visibility = View.GONE
        } else {
            requireView().findViewById<BarChart>(R.id.barChart1).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.barChart1Empty).visibility = View.VISIBLE
        }

        if (!category.categoryOpens.isNullOrEmpty()) {
            val entries = ArrayList<BarEntry>()
            val labels = ArrayList<String>()
            for ((index, item) in category.categoryOpens.withIndex()) {
                // Open counts are plotted the same way, with CountValueFormatter labelling each
                // bar.
                entries.add(BarEntry(index.toFloat(), item.openCount.toFloat()))
                labels.add(item.categoryName.run {
                    if (length > 5) "${substring(0, 5)}..." else this
                })
            }

            BarDataSet(entries, "").apply {
                valueFormatter = CountValueFormatter()
            }.run {
                requireView().findViewById<BarChart>(R.id.barChart2).bindChartData(
                    this,
                    labels
                )
            }

            requireView().findViewById<BarChart>(R.id.barChart2).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.barChart2Empty).visibility = View.GONE
        } else {
            requireView().findViewById<BarChart>(R.id.barChart2).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.barChart2Empty).visibility = View.VISIBLE
        }
    }

    private fun BarChart.bindChartData(
        dataSetAdd: BarDataSet,
        labels: List<String>
    ) {
        // Clears the old chart content and resets the scale to 1×1. Refreshing the viewport with
        // an identity matrix then drops any leftover zoom or scroll before the new data is shown.
        clear()
        setScaleMinima(1f, 1f)
        val m = Matrix()
        viewPortHandler.refresh(m, this, true)
        // set custom label formatter
        val xAxis = xAxis
        // The formatter holds this call's labels, so axis names always match the data set bound
        // below.
        xAxis.valueFormatter = AxisLabelFormatter(labels)

        // When the chart has no data, the set is wrapped in a new BarData with value text size 10
        // and a bar width of 0.85, leaving 0.15 x units between bars.
        if (data == null) {

            dataSetAdd.apply {
                setDrawIcons(false)
                setDrawValues(true)
            }
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSetAdd)

            BarData(dataSets).apply {
                setValueTextSize(10f)
                barWidth = .85f
            }.run {
                data = this
            }

        } else {
            // Otherwise the data set is swapped in place. Both the data and the chart are then
            // notified so that ranges and axes are recomputed.
            data.dataSets.clear()
            data.dataSets.add(dataSetAdd)
            data.notifyDataChanged()
            notifyDataSetChanged()
        }

        // Shows at most four bars at a time. For example, 6 labels give a visible range of 1 to 4
        // and the rest scroll into view, while 3 labels give 1 to 3.
        setVisibleXRange(1f, if (labels.size > 4) 4f else labels.size.toFloat())
        // Animates both axes over 2000 ms each time data is bound.
        animateXY(2000, 2000)
    }

    /**
     * Unregistering here stops further events reaching this fragment once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
