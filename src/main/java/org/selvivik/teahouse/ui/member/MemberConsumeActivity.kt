/*
 * Shows a member consumption and recharge report for a time range. The range arrives as a
 * BaseTimeSearchVo in the "vo" intent extra. initPresenter reads the extra, initUi builds a header
 * text view above a container, and initView fills the header and attaches a MemberReportFragment
 * that receives the same vo. vo is lateinit, so initPresenter must run before initView.
 */
package org.selvivik.teahouse.ui.member

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.quarovia.library.ui.BaseActivity

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.selvivik.teahouse.R
import org.selvivik.teahouse.vo.BaseTimeSearchVo

class MemberConsumeActivity : BaseActivity() {

    /**
     * This is assigned inside initUi, so it can only be used after the layout is built.
     */
    private lateinit var headTime: TextView

    private lateinit var vo: BaseTimeSearchVo

    override fun initPresenter() {
        vo = intent.getSerializableExtra("vo") as BaseTimeSearchVo
    }

    override fun hasBar() = true

    override fun initBar() {
        setTitle("消费与充值")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun initUi(ctx: Context): View = with(ctx) {
        verticalLayout {
            headTime = textView {
                backgroundColorResource = R.color.grey_f3f4f5
                textColorResource = R.color.black_323232
                setPadding(dip(10), dip(10), dip(10), dip(10))
                gravity = Gravity.CENTER
            }

            frameLayout {
                id = R.id.container
                leftPadding = dip(15)
                rightPadding = dip(15)
                bottomPadding = dip(15)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(bundle: Bundle?) {
        // An empty endTime means the range is open-ended, and "至今" is shown in place of an end
        // time.
        headTime.text = "${vo.beginTime} 至 ${if (vo.endTime.isEmpty()) "至今" else vo.endTime}"

        // The fragment is added only when the container is empty. After a configuration change the
        // fragment manager restores the existing fragment, and adding another would stack a
        // duplicate report.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) with(supportFragmentManager.beginTransaction()) {
            val fragment = MemberReportFragment()
            val bundle = Bundle()
            bundle.putSerializable("vo", vo)
            fragment.arguments = bundle
            add(R.id.container, fragment)
            commit()
        }
    }

}
