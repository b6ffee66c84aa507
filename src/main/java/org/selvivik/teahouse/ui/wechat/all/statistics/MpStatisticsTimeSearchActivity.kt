/*
 * Lets the user choose a date range for statistics and returns it to the caller. initPresenter
 * reads the "start", "end" and "type" extras and creates a DateHelper using the yyyy-MM-dd
 * pattern. Inside initView, a radio group sets searchType to 0 for the current week, 1 for the
 * current month or 2 for a custom range. Week and month fill the two date texts and hide the
 * picker buttons, while custom reveals those buttons. The two date TextViews hold the working
 * range: date pickers write into them, and the confirm button reads them back, checks custom
 * ranges for emptiness and returns start, end and type with RESULT_OK. Tapping llContent closes
 * the screen without setting a result.
 */
package org.selvivik.teahouse.ui.wechat.all.statistics

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.sylevel.library.utils.DateHelper
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.utils.setResultWithExtras
import org.selvivik.teahouse.R

class MpStatisticsTimeSearchActivity: BaseActivity() {

    /**
     * 0 is week, 1 is month and 2 is custom; any other value leaves no radio button checked in
     * initView and is still returned unchanged as "type".
     */
    private var searchType : Int = 0
    private lateinit var calendar : DateHelper
    private lateinit var startTime: String
    private lateinit var endTime: String
    override fun getResId(): Int  = R.layout.activity_m_statistics_time_search

    override fun initPresenter() {
        calendar = DateHelper("yyyy-MM-dd")

        // Both extras must be present, because a null from getStringExtra fails on assignment to
        // these non-null properties; an empty "start" instead makes initView default both ends to
        // today.
        startTime = intent.getStringExtra("start")
        endTime = intent.getStringExtra("end")
        searchType = intent.getIntExtra("type", 0)
    }

    override fun initView(bundle: Bundle?) {

        val searchGroup = findViewById<RadioGroup>(R.id.searchGroup)
        // The listener is set before the check() calls below, so the initial selection runs it;
        // for example, type 1 checks searchMonthBtn, fills the texts with the first and last day
        // of the month and hides both picker buttons.
        searchGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.searchWeekBtn -> {
                    searchType = 0
                    var searchBeginTimeText = findViewById<TextView>(R.id.searchBeginTimeText)
                    searchBeginTimeText.text = calendar.getCurrentWeekStart()
                    // The same variable is reused here for the end-date text view.
                    searchBeginTimeText = findViewById<TextView>(R.id.searchEndTimeText)
                    searchBeginTimeText.text = calendar.getCurrentWeekEnd()

                    val searchBeginTimeBtn = findViewById<RelativeLayout>(R.id.searchBeginTimeBtn)
                    searchBeginTimeBtn.setVisibility(View.GONE)
                    val searchEndTimeBtn = findViewById<RelativeLayout>(R.id.searchEndTimeBtn)
                    searchEndTimeBtn.setVisibility(View.GONE)
                }
                R.id.searchMonthBtn -> {
                    searchType = 1
                    var searchBeginTimeText = findViewById<TextView>(R.id.searchBeginTimeText)
                    searchBeginTimeText.text = calendar.getFirstDayOfMonth()

                    searchBeginTimeText = findViewById<TextView>(R.id.searchEndTimeText)
                    searchBeginTimeText.text = calendar.getLastDayOfMonth()

                    val searchBeginTimeBtn = findViewById<RelativeLayout>(R.id.searchBeginTimeBtn)
                    searchBeginTimeBtn.setVisibility(View.GONE)
                    val searchEndTimeBtn = findViewById<RelativeLayout>(R.id.searchEndTimeBtn)
                    searchEndTimeBtn.setVisibility(View.GONE)
                }
                // Custom mode keeps whatever the texts already show and only reveals the picker
                // buttons.
                R.id.searchCustomBtn -> {
                    searchType = 2
                    val searchBeginTimeBtn = findViewById<RelativeLayout>(R.id.searchBeginTimeBtn)
                    searchBeginTimeBtn.setVisibility(View.VISIBLE)
                    val searchEndTimeBtn = findViewById<RelativeLayout>(R.id.searchEndTimeBtn)
                    searchEndTimeBtn.setVisibility(View.VISIBLE)
                }
            }
        }
        when (searchType) {
            0 -> searchGroup.check(R.id.searchWeekBtn)
            1 -> searchGroup.check(R.id.searchMonthBtn)
            2 -> searchGroup.check(R.id.searchCustomBtn)
            else -> {
            }
        }

        // Without a passed-in range, start and end default to today
        if (StringUtils.isEmpty(startTime)) {
            // When start is empty, both ends become today, whatever "end" held.
            startTime = calendar.nowTime
            endTime = calendar.nowTime
        }

        // These writes come after check(), so for week or month mode a passed-in range replaces
        // the computed bounds until the user taps a radio button again.
        var searchBeginTimeText = findViewById<TextView>(R.id.searchBeginTimeText)
        searchBeginTimeText.text = startTime

        searchBeginTimeText = findViewById<TextView>(R.id.searchEndTimeText)
        searchBeginTimeText.text = endTime
        findViewById<RelativeLayout>(R.id.searchBeginTimeBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val searchBeginTimeText = findViewById<TextView>(R.id.searchBeginTimeText)
                val beginTime = searchBeginTimeText.text.toString()
                // The picker opens on the date in the text, which DateHelper parses into year,
                // month and day; onDateSet hands Android's zero-based month straight to
                // calendar.formatDate.
                val datePickerDialog = DatePickerDialog(
                        this@MpStatisticsTimeSearchActivity, R.style.MyTimePick, object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                        val searchBeginTimeText = findViewById<TextView>(R.id.searchBeginTimeText)
                        searchBeginTimeText.text = calendar.formatDate(year, month, dayOfMonth)
                    }
                }, calendar.getYearOf( beginTime!!), calendar.getMonthOf(beginTime), calendar.getDayOfMonthOf(
                        beginTime))
                val datePicker = datePickerDialog.datePicker
                // maxDate stops either picker from choosing a day after now; the begin and end
                // dates are not compared with each other.
                datePicker.maxDate = System.currentTimeMillis()
                datePickerDialog.show()
            }
        })

        findViewById<RelativeLayout>(R.id.searchEndTimeBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val searchEndTimeText = findViewById<TextView>(R.id.searchEndTimeText)
                // This local endTime shadows the field, which changes only when the range is
                // confirmed.
                val endTime = searchEndTimeText.text.toString()
                val datePickerDialog = DatePickerDialog(
                        this@MpStatisticsTimeSearchActivity, R.style.MyTimePick, object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                        val searchEndTimeText = findViewById<TextView>(R.id.searchEndTimeText)
                        searchEndTimeText.text = calendar.formatDate(year, month, dayOfMonth)
                    }
                }, calendar.getYearOf(endTime),
                        calendar.getMonthOf(endTime),
                        calendar.getDayOfMonthOf(
                        endTime))
                val datePicker = datePickerDialog.datePicker
                datePicker.maxDate = System.currentTimeMillis()
                datePickerDialog.show()
            }
        })

        findViewById<Button>(R.id.btnConfirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val searchBeginTimeText = findViewById<TextView>(R.id.searchBeginTimeText)
                // The fields take their final values from the texts, so a picker choice counts
                // only once it is confirmed here.
                startTime = searchBeginTimeText.text.toString()
                val searchEndTimeText = findViewById<TextView>(R.id.searchEndTimeText)
                endTime = searchEndTimeText.text.toString()
                val searchGroup = findViewById<RadioGroup>(R.id.searchGroup)
                // Only custom mode is checked for empty dates; with an empty date it shows a toast
                // and returns, so the screen stays open.
                if (searchGroup.checkedRadioButtonId == R.id.searchCustomBtn) {
                    if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
                        val toast = Toast.makeText(
                                this@MpStatisticsTimeSearchActivity, "请选择开始和结束时间", Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                }
                // The keys match those read in initPresenter, so a returned result can be passed
                // back in when the screen is opened again.
                setResultWithExtras(this@MpStatisticsTimeSearchActivity, RESULT_OK,
                        "start" to startTime,
                        "end" to endTime,
                        "type" to searchType)
                finish()
                // A zero enter animation and push_top_out as exit animation give the closing
                // slide.
                overridePendingTransition(0, R.anim.push_top_out)
            }
        })

        // Tapping the content area closes the screen without a result, using the same exit
        // animation.
        findViewById<LinearLayout>(R.id.llContent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
                overridePendingTransition(0, R.anim.push_top_out)
            }
        })
    }
}
