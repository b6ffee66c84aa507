/*
 * Lets the user pick a date range for a search and returns it to the caller. initPresenter reads
 * the caller's BaseTimeSearchVo, and it must run before initView uses vo. The radio group, the
 * date dialogs and applyDefaultRange all edit that one object in place. Save returns it with
 * RESULT_OK. Checking the radio for the incoming type at the end of initView fires the same
 * listener, so the screen opens showing that type's range.
 */
package org.selvivik.teahouse.ui.other

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.sylevel.library.utils.DateHelper
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.utils.ResultUtils
import kotlinx.android.synthetic.main.activity_member_search.*
import org.selvivik.teahouse.R
import org.selvivik.teahouse.old_ui.MyApplication
import org.selvivik.teahouse.utils.Config
import org.selvivik.teahouse.vo.BaseTimeSearchVo

class BaseTimeSearchActivity : BaseActivity() {

    private lateinit var vo: BaseTimeSearchVo
    private lateinit var calendar: DateHelper

    override fun getResId() = R.layout.activity_member_search

    override fun hasBar() = true

    override fun initBar() {
        super.initBar()
        setTitle("筛选")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("保存")
    }

    override fun initPresenter() {
        // Each caller puts its BaseTimeSearchVo under "vo".
        vo = intent.getSerializableExtra("vo") as BaseTimeSearchVo
        calendar = DateHelper("yyyy-MM-dd")
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        // The edited vo goes back under the same "vo" key it arrived with, so the caller reads it
        // the same way it wrote it.
        ResultUtils.setResultData(this, RESULT_OK, "vo" to vo)
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Types 0 to 3 are presets with fixed ranges, so their date buttons are hidden; only type
        // 4 shows them for manual editing.
        searchRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.searchDuty -> {
                    vo.type = 0
                    searchBeginTimeBtn.visibility = View.GONE
                    searchEndTimeBtn.visibility = View.GONE
                }
                R.id.searchDay -> {
                    vo.type = 1
                    searchBeginTimeBtn.visibility = View.GONE
                    searchEndTimeBtn.visibility = View.GONE
                }
                R.id.searchMonth -> {
                    vo.type = 2
                    searchBeginTimeBtn.visibility = View.GONE
                    searchEndTimeBtn.visibility = View.GONE
                }
                R.id.searchYear -> {
                    vo.type = 3
                    searchBeginTimeBtn.visibility = View.GONE
                    searchEndTimeBtn.visibility = View.GONE
                }
                R.id.searchTime -> {
                    vo.type = 4
                    searchBeginTimeBtn.visibility = View.VISIBLE
                    searchEndTimeBtn.visibility = View.VISIBLE
                }
            }
            // This runs for every choice, including type 4, where it only clears dutyId and shows
            // again the range left by the previous choice. For example, switching from month to
            // custom starts the custom range at the first day of the month.
            applyDefaultRange()
        }

        searchBeginTimeBtn.setOnClickListener {
            // The dialog opens on the begin date currently shown, read back from its text through
            // calendar. A picked date updates both the text and vo.beginTime.
            val time = searchBeginTimeText.text.toString()
            val dialog = DatePickerDialog(this, R.style.MyTimePick, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                searchBeginTimeText.text = calendar.formatDate(year, month, dayOfMonth)
                vo.beginTime = searchBeginTimeText.text.toString()
            }, calendar.getYearOf(time), calendar.getMonthOf(time),
                    calendar.getDayOfMonthOf(time))
            val end = dialog.datePicker
            // No day after today can be picked.
            end.maxDate = System.currentTimeMillis()
            dialog.show()
        }

        // This follows the same flow as the begin button, but writes vo.endTime.
        searchEndTimeBtn.setOnClickListener {
            val time = searchEndTimeText.text.toString()
            val dialog = DatePickerDialog(this, R.style.MyTimePick, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                searchEndTimeText.text = calendar.formatDate(year, month, dayOfMonth)
                vo.endTime = searchEndTimeText.text.toString()
            }, calendar.getYearOf(time), calendar.getMonthOf(time),
                    calendar.getDayOfMonthOf(time))
            val end = dialog.datePicker
            end.maxDate = System.currentTimeMillis()
            dialog.show()
        }

        // Checking the radio triggers the listener above, which applies the range for vo.type; a
        // type outside 0 to 4 checks nothing.
        when (vo.type) {
            0 -> searchDuty.isChecked = true
            1 -> searchDay.isChecked = true
            2 -> searchMonth.isChecked = true
            3 -> searchYear.isChecked = true
            4 -> searchTime.isChecked = true
        }
    }

    // Fills in the begin/end dates for the selected preset range and shows them
    private fun applyDefaultRange() {
        // dutyId stays -1 for every type except 0, the only type tied to a duty.
        vo.dutyId = -1
        when (vo.type) {
            // Type 0 takes the last duty's id and its begin and end times as saved in Config.
            0 -> {
                vo.dutyId = Config.getLastDutyId(MyApplication.getContext());
                vo.beginTime = Config.getLastDutyBegin(MyApplication.getContext())
                vo.endTime = Config.getLastDutyEnd(MyApplication.getContext())
            }
            1 -> {
                vo.beginTime = calendar.nowTime
                vo.endTime = vo.beginTime
            }
            2 -> {
                vo.beginTime = calendar.firstDayOfMonth
                vo.endTime = calendar.defaultDay
            }
            3 -> {
                vo.beginTime = calendar.currentYearFirst
                vo.endTime = calendar.currentYearEnd
            }
        }
        searchBeginTimeText.text = vo.beginTime
        searchEndTimeText.text = vo.endTime
    }
}
