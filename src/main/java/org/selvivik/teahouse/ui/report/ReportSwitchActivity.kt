/*
 * Offers a choice between two report screens. btnNew opens IncomeActivity and btnOld opens the
 * ReportActivity from old_ui. The screen uses the activity_report_switch layout, and its title bar
 * has a back icon.
 */
package org.selvivik.teahouse.ui.report

import android.os.Bundle

import com.quarovia.library.ui.BaseActivity

import kotlinx.android.synthetic.main.activity_report_switch.*
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.old_ui.report.ReportActivity

class ReportSwitchActivity: BaseActivity() {
    override fun hasBar(): Boolean = true
    override fun getResId(): Int = R.layout.activity_report_switch

    /**
     * Nothing to prepare, since this screen loads no data.
     */
    override fun initPresenter() {}

    override fun initBar() {
        setTitle("营业报告")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initView(savedInstanceState: Bundle?) {
        btnNew.setOnClickListener {
            startActivity<IncomeActivity>()
        }
        btnOld.setOnClickListener {
            startActivity<ReportActivity>()
        }
    }
}
