/*
 * Shows receivable figures (amounts owed, repaid, and total repayment) for one search period and
 * opens a table or detail screen from each row. initData reads the BaseTimeSearchVo passed under
 * "vo" and registers with the default EventBus. Each BusinessData event fills three labels from
 * its receivable part, and onDestroy unregisters. Detail rows send the searchVo, a title, the
 * label's current text as "共计" and type-code strings. The total-repayment row also sends an
 * isCredit flag.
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
class ReceivableIncomeFragment : BaseFragment() {
    private lateinit var searchVo: BaseTimeSearchVo

    override fun getLayoutRes() = R.layout.fragment_income_receivable

    override fun initData() {
        // The non-null cast throws if the "vo" argument is missing or is not a BaseTimeSearchVo.
        searchVo = arguments?.getSerializable("vo") as BaseTimeSearchVo
        EventBus.getDefault().register(this)
    }

    override fun initView(contentView: View) {
        requireView().findViewById<LinearLayout>(R.id.btnReceivable).setOnClickListener {
            // Type 3 picks the receivables table on the shared table screen, unlike type 1 in the
            // netted fragment.
            requireActivity().startActivity<IncomeTableActivity>("vo" to searchVo, "title" to "应收账款变动表", "type" to 3)
        }

        requireView().findViewById<LinearLayout>(R.id.btnShezhang).setOnClickListener {
            val shezhangLabel = requireView().findViewById<TextView>(R.id.tvShezhang)
            startDetailActivity("欠款", "共计: ${shezhangLabel.text}", "5", "5")
        }

        requireView().findViewById<LinearLayout>(R.id.btnHuanKuan).setOnClickListener {
            val huankuanLabel = requireView().findViewById<TextView>(R.id.tvHuankuan)
            startDetailActivity("已还", "共计: ${huankuanLabel.text}", "6,15,16,17,18,19,23", "6,15,16,17,18,19,23")
        }

        requireView().findViewById<LinearLayout>(R.id.btnHuankuanTotal).setOnClickListener {
            val huankuanTotalLabel = requireView().findViewById<TextView>(R.id.tvHuankuanTotal)
            // Unlike the other rows, this one sends an empty incomeTypes, "5" as showTypes, and an
            // isCredit of 1.
            startDetailActivity("当前应收总还款", "共计: ${huankuanTotalLabel.text}", "", "5", 1)
        }
    }

    /**
     * isCredit defaults to -1, so the first two detail rows send -1 and only the total-repayment
     * row sends 1.
     */
    private fun startDetailActivity(title: String, incomeLabel: String, incomeTypes: String? = null, showTypes: String? = null, isCredit: Int = -1){
        requireActivity().startActivity<IncomeDetailActivity>(
                "vo" to searchVo,
                "title" to title,
                "incomeLabel" to incomeLabel,
                "incomeTypes" to incomeTypes,
                "showTypes" to showTypes,
                "isCredit" to isCredit)
    }

    @Subscribe
    fun onEventMainThread(businessData: BusinessData) {
        // This reads the receivable part of the same BusinessData event that the netted fragment
        // reads business from.
        val vo = businessData.receivable

        val tvShezhang = requireView().findViewById<TextView>(R.id.tvShezhang)
        tvShezhang.text = "¥%.2f".format(vo.shezhang)

        val tvHuankuan = requireView().findViewById<TextView>(R.id.tvHuankuan)
        tvHuankuan.text = "¥%.2f".format(vo.huankuanIncome)

        val tvHuankuanTotal = requireView().findViewById<TextView>(R.id.tvHuankuanTotal)
        // The total-repayment label shows totalShezhang, not huankuanIncome.
        tvHuankuanTotal.text = "¥%.2f".format(vo.totalShezhang)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()
        // This removes the subscription from initData, once per registration.
        EventBus.getDefault().unregister(this)
    }
}
