/*
 * Shows member consumption or recharge details as two swipeable tabs. The choice comes from the
 * detailType of a BaseTimeSearchVo read from the launching intent's "vo" extra. initPresenter must
 * set vo before initBar and initView read it, because reading the lateinit field before it is set
 * throws. initUi builds an inflated tab header above a ViewPager. initView then picks the titles
 * by detailType, gives the same vo bundle to two fragments and links the TabLayout to the pager
 * through ConsumePagerAdapter.
 */
package org.selvivik.teahouse.ui.member

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View

import com.quarovia.library.ui.BaseActivity

import java.util.ArrayList

import org.jetbrains.anko.find
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.selvivik.teahouse.R
import org.selvivik.teahouse.vo.BaseTimeSearchVo

class MemberConsumeDetailActivitiy : BaseActivity() {

    private lateinit var viewpager: ViewPager

    private lateinit var vo: BaseTimeSearchVo

    override fun initUi(ctx: Context): View = ctx.verticalLayout {
        val header = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.view_header_tablayout, this, false)
        addView(header)
        viewpager = viewPager {
            id = R.id.pager
        }.lparams(matchParent, matchParent)
    }


    override fun initBar() {
        setBarLeftRes(R.drawable.return_back)
        setTitle(if (vo.detailType == 0) "会员消费" else "会员充值")
    }

    override fun initPresenter() {
        // The extra is cast to BaseTimeSearchVo; if the intent carries no "vo", the !! throws and
        // the screen cannot start.
        vo = intent.getSerializableExtra("vo")?.let { it as BaseTimeSearchVo }!!
    }

    @SuppressLint("SetTextI18n")
    override fun initView(bundle: Bundle?) {

        val pageTitles: List<String>
        // detailType 0 selects the consumption titles, and every other value falls to the recharge
        // titles; the bar title set in initBar is set again here to the same text.
        if (vo.detailType == 0) {
            setTitle("会员消费")
            pageTitles = listOf("消费统计", "消费明细")
        } else {
            setTitle("会员充值")
            pageTitles = listOf("充送统计", "充送明细")
        }
        // One Bundle instance is passed as arguments to both fragments, so each reads the same vo.
        val bundle = Bundle().apply {
            putSerializable("vo", vo)
        }
        val memberConsumeFragment2=MemberConsumeFragment2().apply {
            arguments=bundle
        }
        val memberConsumeFragment =MemberConsumeFragment().apply {
            arguments = bundle
        }
        // List order fixes tab order: MemberConsumeFragment2 is tab 0 and MemberConsumeFragment is
        // tab 1, matching the order of pageTitles.
        val pagers: List<Fragment> = listOf(memberConsumeFragment2, memberConsumeFragment)
        viewpager.adapter = ConsumePagerAdapter(supportFragmentManager, pagers, pageTitles)
        val tabLayout = find<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(viewpager)

    }

    override fun hasBar(): Boolean = true

    inner class ConsumePagerAdapter : FragmentPagerAdapter {
        private var fragments: List<Fragment>

        private var titles: List<String>

        constructor(fm: FragmentManager) : super(fm) {
            this.fragments = ArrayList()
            this.titles = ArrayList()
        }

        constructor(fm: FragmentManager, list: List<Fragment>, titles: List<String>) : super(fm) {
            this.fragments = list
            this.titles = titles
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Titles are indexed by the same position as fragments, so titles must hold at least as
         * many entries as fragments or this throws IndexOutOfBoundsException; the one-argument
         * constructor leaves both lists empty, which gives a pager with no pages.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

}
