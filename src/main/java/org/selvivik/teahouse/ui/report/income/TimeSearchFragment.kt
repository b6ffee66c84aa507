/*
 * Lets the user choose a report period (day, week, month, year, custom range or last duty) and
 * stores it in a BaseTimeSearchVo taken from the fragment arguments. initView uses vo and
 * calendar, so initData must have run first: it reads the vo, builds the date helper and registers
 * on EventBus. Checking a radio button sets vo.type and calls isReady to fill beginTime and
 * endTime. Only the custom type shows the two date buttons, whose pickers write into vo directly.
 * When a TimeSearchFragment event arrives on the bus, the current vo is posted and the fragment
 * slides out of view.
 */
package org.selvivik.teahouse.ui.report.income

import android.app.DatePickerDialog
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.sylevel.library.utils.DateHelper
import com.quarovia.library.ui.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.selvivik.teahouse.R
import org.selvivik.teahouse.old_ui.MyApplication
import org.selvivik.teahouse.utils.Config
import org.selvivik.teahouse.vo.BaseTimeSearchVo

class TimeSearchFragment: BaseFragment() {
    /**
     * Search state shared by the radio buttons, the date pickers and isReady, and posted as a
     * whole on the bus.
     */
    private lateinit var vo: BaseTimeSearchVo
    /**
     * Date helper that formats and parses dates in the yyyy-MM-dd pattern, so the text views and
     * vo hold strings like 2024-03-05.
     */
    private lateinit var calendar: DateHelper


    override fun getLayoutRes(): Int {
        return R.layout.fragment_time_search
    }

    override fun initData() {
        // The "vo" argument is required: if it is missing, casting null to the non-null type
        // throws here.
        vo = arguments?.getSerializable("vo") as BaseTimeSearchVo
        calendar = DateHelper("yyyy-MM-dd")
        // Registration lets onEventMainThread receive events; onDestroy removes it again.
        EventBus.getDefault().register(this)
    }

    override fun initView(contentView: View){
        // Every branch sets vo.type to a code from 0 to 5 and sets the visibility of the two date
        // buttons. Then isReady recomputes the range, so changing the selection always overwrites
        // the dates shown.
        requireView().findViewById<RadioGroup>(R.id.searchRadioGroup).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.searchDay -> {
                    vo.type = 0
                    requireView().findViewById<RelativeLayout>(R.id.searchBeginTimeBtn).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.searchEndTimeBtn).visibility = View.GONE
                }
                R.id.searchWeek -> {
                    vo.type = 1
                    requireView().findViewById<RelativeLayout>(R.id.searchBeginTimeBtn).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.searchEndTimeBtn).visibility = View.GONE
                }
                R.id.searchMonth -> {
                    vo.type = 2
                    requireView().findViewById<RelativeLayout>(R.id.searchBeginTimeBtn).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.searchEndTimeBtn).visibility = View.GONE
                }
                R.id.searchYear -> {
                    vo.type = 3
                    requireView().findViewById<RelativeLayout>(R.id.searchBeginTimeBtn).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.searchEndTimeBtn).visibility = View.GONE
                }
                R.id.searchTime -> {
                    vo.type = 4
                    requireView().findViewById<RelativeLayout>(R.id.searchBeginTimeBtn).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.searchEndTimeBtn).visibility = View.VISIBLE
                }
                R.id.searchDuty -> {
                    vo.type = 5
                    requireView().findViewById<RelativeLayout>(R.id.searchBeginTimeBtn).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.searchEndTimeBtn).visibility = View.GONE
                }
            }
            isReady()
        }
        // The picker opens on the date currently in the begin text, parsed back by the helper.
        // Choosing a date updates the text and then copies that same text into vo.beginTime, so
        // both stay identical.
        requireView().findViewById<RelativeLayout>(R.id.searchBeginTimeBtn).setOnClickListener{
            val s = requireView().findViewById<TextView>(R.id.searchBeginTimeText).text.toString()
            val beginTimeDialog = DatePickerDialog(baseActivity,
                    R.style.MyTimePick,
                    DatePickerDialog.OnDateSetListener{ _, p1, p2, p3 ->
                        requireView().findViewById<TextView>(R.id.searchBeginTimeText).text = calendar.formatDate(p1,p2,p3)
                        vo.beginTime = requireView().findViewById<TextView>(R.id.searchBeginTimeText).text.toString()
                    }, calendar.getYearOf(s), calendar.getMonthOf(s), calendar.getDayOfMonthOf(s)
            )
            // Caps selection at the current moment, so no future date can be picked.
            beginTimeDialog.datePicker.maxDate = System.currentTimeMillis()
            beginTimeDialog.show()
        }
        // Same flow as the begin button, but for the end text and vo.endTime.
        requireView().findViewById<RelativeLayout>(R.id.searchEndTimeBtn).setOnClickListener{
            val s = requireView().findViewById<TextView>(R.id.searchEndTimeText).text.toString()
            val pickerDialog = DatePickerDialog(baseActivity,
                    R.style.MyTimePick,
                    DatePickerDialog.OnDateSetListener{ _, p1, p2, p3 ->
                        requireView().findViewById<TextView>(R.id.searchEndTimeText).text = calendar.formatDate(p1, p2, p3)
                        vo.endTime = requireView().findViewById<TextView>(R.id.searchEndTimeText).text.toString()
                    }, calendar.getYearOf(s), calendar.getMonthOf(s), calendar.getDayOfMonthOf(s)
            )
            pickerDialog.datePicker.maxDate = System.currentTimeMillis()
            pickerDialog.show()
        }
        // Clicks on the root view that child views do not consume close the panel without posting
        // the vo.
        contentView.setOnClickListener{
            hideFragment()
        }

        // Checking the button that matches the stored type triggers the listener above whenever it
        // changes the checked button. The listener is registered first, so that also runs isReady
        // and fills the initial dates.
        when(vo.type){
            0 -> {
                requireView().findViewById<RadioButton>(R.id.searchDay).isChecked = true
            }
            1 -> {
                requireView().findViewById<RadioButton>(R.id.searchWeek).isChecked = true
            }
            2 -> {
                requireView().findViewById<RadioButton>(R.id.searchMonth).isChecked = true
            }
            3 -> {
                requireView().findViewById<RadioButton>(R.id.searchYear).isChecked = true
            }
            4 -> {
                requireView().findViewById<RadioButton>(R.id.searchTime).isChecked = true
            }
            5 -> {
                requireView().findViewById<RadioButton>(R.id.searchDuty).isChecked = true
            }
        }
    }

    // Fills the search range for the selected type and shows it
    private fun isReady(){
        // The duty id is reset on every call and set again only for type 5.
        vo.dutyId = -1
        when(vo.type){
            0 -> {
                vo.beginTime = calendar.nowTime
                vo.endTime = vo.beginTime
            }
            1 -> {
                vo.beginTime = calendar.mondayOFWeek
                vo.endTime = calendar.currentWeekday
            }
            2 -> {
                vo.beginTime = calendar.firstDayOfMonth
                vo.endTime = calendar.defaultDay
            }
            3 -> {
                vo.beginTime = calendar.currentYearFirst
                vo.endTime = calendar.currentYearEnd
            }
            // The custom range keeps whatever dates vo already holds; the lines below just
            // redisplay them.
            4 -> {}
            5 -> {
                // Duty id and bounds come from values stored in Config, read through the
                // application context.
                vo.dutyId = Config.getLastDutyId(MyApplication.getContext())
                vo.beginTime = Config.getLastDutyBegin(MyApplication.getContext())
                vo.endTime = Config.getLastDutyEnd(MyApplication.getContext())
            }
        }
        requireView().findViewById<TextView>(R.id.searchBeginTimeText).text = vo.beginTime
        requireView().findViewById<TextView>(R.id.searchEndTimeText).text = vo.endTime
    }

    /**
     * Fires when a TimeSearchFragment instance is posted on the default bus. The current vo is
     * handed to its subscribers, then this fragment hides.
     */
    @Subscribe
    fun onEventMainThread(event: TimeSearchFragment){
        EventBus.getDefault().post(vo)
        hideFragment()
    }

    private fun hideFragment(){
        // Does nothing if the fragment is not attached to an activity.
        activity?.supportFragmentManager?.apply {
            val transaction = beginTransaction()
            transaction.hide(this@TimeSearchFragment)
            // Commits synchronously and does not throw if the activity state has already been
            // saved.
            transaction.commitNowAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering in onDestroy stops the bus from holding this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Slides along Y relative to the view's own height. On enter it moves from one full height
     * above down into place; on exit it moves from place up by one height. Each takes 300 ms.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return (if (enter){
            TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, -1f,Animation.RELATIVE_TO_SELF, 0f)
        } else {
            TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, -1f)
        }).apply {
            duration = 300
        }
    }
}
