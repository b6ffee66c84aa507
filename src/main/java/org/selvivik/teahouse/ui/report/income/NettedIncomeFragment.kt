/*
 * Shows netted income totals for one search period and opens table or detail screens from its
 * rows. initData reads the BaseTimeSearchVo passed under "vo" and registers with the default
 * EventBus. Each BusinessData event then writes four amounts into the labels, and onDestroy
 * unregisters. Every click passes the same searchVo on, and the detail rows also pass their
 * label's current text, so the detail screen's total is whatever the last event wrote there, or
 * the layout's initial text if no event has come yet.
 */
package org.selvivik.teahouse.ui.report.income

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quarovia.library.ui.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.BusinessData
import org.selvivik.teahouse.ui.report.IncomeDetailActivity
import org.selvivik.teahouse.ui.report.IncomeTableActivity
import org.selvivik.teahouse.vo.BaseTimeSearchVo

@SuppressLint("SetTextI18n")
class NettedIncomeFragment : BaseFragment() {

    private lateinit var searchVo: BaseTimeSearchVo

    override fun getLayoutRes() = R.layout.fragment_income_netted

    override fun initData() {
        // The non-null cast throws if the "vo" argument is missing or has another type, because a
        // null from arguments?. cannot be cast to BaseTimeSearchVo.
        searchVo = arguments?.getSerializable("vo") as BaseTimeSearchVo
        EventBus.getDefault().register(this)
    }

    override fun initView(contentView: View) {
        requireView().findViewById<LinearLayout>(R.id.btnNetted).setOnClickListener {
            // The table screen is told which table to show by "type"; this fragment sends 1, while
            // the receivable fragment sends 3.
            requireActivity().startActivity<IncomeTableActivity>("vo" to searchVo, "title" to "资金收支表", "type" to 1)
        }

        requireView().findViewById<LinearLayout>(R.id.btnCash).setOnClickListener {
            val cashLabel = requireView().findViewById<TextView>(R.id.tvCash)
            // Income types and show types get the same comma-separated code list, which is passed
            // on unchanged.
            startDetailActivity("现金收入", "共计: ${cashLabel.text}", "1,3,4,6", "1,3,4,6")
        }

        requireView().findViewById<LinearLayout>(R.id.btnOnline).setOnClickListener {
            val onlineLabel = requireView().findViewById<TextView>(R.id.tvOnline)
            startDetailActivity("在线收入", "共计: ${onlineLabel.text}", "8,9,10,11,12,13,14,15,16,17,19,20", "8,9,10,11,12,13,14,15,16,17,19,20")
        }

        requireView().findViewById<LinearLayout>(R.id.btnExpand).setOnClickListener {
            val expandLabel = requireView().findViewById<TextView>(R.id.tvExpand)
            startDetailActivity("前台现金支出", "共计: ${expandLabel.text}", "0", "0")
        }
    }

    /**
     * incomeTypes and showTypes default to null, but every caller in this class passes both
     * explicitly.
     */
    private fun startDetailActivity(title: String, incomeLabel: String, incomeTypes: String? = null, showTypes: String? = null){
        requireActivity().startActivity<IncomeDetailActivity>(
                "vo" to searchVo,
                "title" to title,
                "incomeLabel" to incomeLabel,
                "incomeTypes" to incomeTypes,
                "showTypes" to showTypes)
    }

    @Subscribe
    fun onEventMainThread(businessData: BusinessData) {
        val vo = businessData.business

        val tvTotal = requireView().findViewById<TextView>(R.id.tvTotal)
        // Each amount gets a ¥ prefix and two decimals, so 1234.5 becomes ¥1234.50; format uses
        // the default locale.
        tvTotal.text = "¥%.2f".format(vo.getNetted())

        val tvCash = requireView().findViewById<TextView>(R.id.tvCash)
        tvCash.text = "¥%.2f".format(vo.getNettedCash())

        val tvOnline = requireView().findViewById<TextView>(R.id.tvOnline)
        tvOnline.text = "¥%.2f".format(vo.getNettedOnline())

        val tvExpand = requireView().findViewById<TextView>(R.id.tvExpand)
        tvExpand.text = "¥%.2f".format(vo.outlayTotal)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()
        // This removes the subscription made in initData, so each registration has a matching
        // unregister.
        EventBus.getDefault().unregister(this)
    }
}
