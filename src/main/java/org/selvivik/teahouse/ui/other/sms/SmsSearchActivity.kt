/*
 * Lets the user pick the date range for an SMS record search and return it to the caller. The
 * condition object arrives in the intent extra "data" and is edited in place by the radio group
 * and two date pickers. It goes back under the same key when the bar's right button is tapped.
 * Choosing a radio option sets vo.type, shows or hides the custom-date buttons and refills both
 * date texts through applyDateRange.
 */
package org.selvivik.teahouse.ui.other.sms

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.sylevel.library.utils.DateHelper
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.utils.ResultHelper
import kotlinx.android.synthetic.main.activity_sms_search.*
import org.selvivik.teahouse.R
import org.selvivik.teahouse.vo.SmsSearchVo

/**
 * 短信搜索时候的搜索条件
 */
class SmsSearchActivity : BaseActivity() {

    /**
     * Shared by every listener. Holds type 0, 1 or 2 plus the begin and end date strings.
     */
    private lateinit var vo: SmsSearchVo
    private lateinit var calendar: DateHelper

    override fun initBar() {
        super.initBar()
        setTitle("短信发送记录")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("保存")
    }

    override fun initPresenter() {
        // The cast throws if the extra is missing, because the target type is non-null. vo and
        // calendar must be set here before initView's listeners read them.
        vo = intent.getSerializableExtra("data") as SmsSearchVo
        calendar = DateHelper("yyyy-MM-dd")
    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        // Returns the same vo instance, carrying every edit made on this screen.
        ResultHelper.setResult(this, RESULT_OK, "data" to vo)
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {

        searchRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.searchLastMonth -> {
                    vo.type = 0
                    searchBeginTimeBtn.visibility = View.GONE
                    searchEndTimeBtn.visibility = View.GONE
                }
                R.id.searchNowMonth -> {
                    vo.type = 1
                    searchBeginTimeBtn.visibility = View.GONE
                    searchEndTimeBtn.visibility = View.GONE
                }
                R.id.searchTime -> {
                    vo.type = 2
                    searchBeginTimeBtn.visibility = View.VISIBLE
                    searchEndTimeBtn.visibility = View.VISIBLE
                }
            }
            // Runs after visibility changes for every checked id, so the texts always mirror vo.
            applyDateRange()
        }

        searchBeginTimeBtn.setOnClickListener {
            val dateString = searchBeginTimeText.text.toString()
            // The picker opens at the date that calendar parses from the text view. Android gives
            // m zero-based, so January is 0.
            DatePickerDialog(this@SmsSearchActivity, R.style.MyTimePick, { view, y, m, d ->
                searchBeginTimeText.text = calendar.formatDate(y, m, d)
                vo.beginTime = searchBeginTimeText.text.toString()
            }
                    , calendar.getYearOf(dateString), calendar.getMonthOf(dateString), calendar.getDayOfMonthOf(dateString)
            ).apply {
                // Stops the user from picking a date later than now. Nothing here checks that the
                // begin date is on or before the end date.
                datePicker.maxDate = System.currentTimeMillis()
                show()
            }
        }
        searchEndTimeBtn.setOnClickListener {
            val dateString = searchEndTimeText.text.toString()
            DatePickerDialog(this@SmsSearchActivity, R.style.MyTimePick, { view, y, m, d ->
                searchEndTimeText.text = calendar.formatDate(y, m, d)
                vo.endTime = searchEndTimeText.text.toString()
            }
                    , calendar.getYearOf(dateString), calendar.getMonthOf(dateString), calendar.getDayOfMonthOf(dateString)
            ).apply {
                datePicker.maxDate = System.currentTimeMillis()
                show()
            }
        }
        // Placed after the listener is set, so checking the button runs it and fills the texts. A
        // type outside 0 to 2 checks nothing, and the texts stay as the layout had them.
        when (vo.type) {
            0 -> searchLastMonth.isChecked = true
            1 -> searchNowMonth.isChecked = true
            2 -> searchTime.isChecked = true
        }
    }

    private fun applyDateRange() {
        // Type 2 has no branch, so it keeps the dates already in vo or the ones picked by hand.
        when (vo.type) {
            0 -> {
                vo.beginTime = calendar.getFirstDayOfMonth()
                vo.endTime = calendar.getDefaultDay()
            }
            1 -> {
                vo.beginTime = calendar.getPreviousMonthFirst()
                vo.endTime = calendar.getPreviousMonthEnd()
            }
        }
        searchBeginTimeText.text = vo.beginTime
        searchEndTimeText.text = vo.endTime
    }

    override fun getResId(): Int = R.layout.activity_sms_search

    override fun hasBar(): Boolean = true

}
