/*
 * Builds a five-tab income report in which every page fragment gets the same Bundle carrying the
 * "vo" search criteria. IncomeTabAdapter serves the pages and their titles to the ViewPager, and
 * the TabLayout is bound to that pager. initView reads searchVo, so initData must have set it
 * first.
 */
package org.selvivik.teahouse.ui.report.income

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import com.quarovia.library.ui.BaseFragment
import kotlinx.android.synthetic.main.fragment_report_income.*
import org.selvivik.teahouse.R
import org.selvivik.teahouse.vo.BaseTimeSearchVo

class IncomeReportFragment : BaseFragment()  {
    private  lateinit var searchVo: BaseTimeSearchVo

    override fun getLayoutRes(): Int {
        return R.layout.fragment_report_income
    }


    override fun isRefreshEnabled(): Boolean {
        return super.isRefreshEnabled()
    }

    override fun initData() {
        // Throws if the "vo" argument is missing or of another type.
        searchVo=arguments?.getSerializable("vo") as BaseTimeSearchVo
    }

    override fun initView(contentView: View) {
        // One title per page, in the same order as fragments. getPageTitle indexes this list by
        // page position, so both lists need the same length.
        val titles = listOf("", "", "", "", "")
        // One Bundle instance is shared by all five pages, so each reads the same "vo" entry.
        val bundle = Bundle()
        bundle.putSerializable("vo", searchVo)
        val fragments: MutableList<Fragment> = ArrayList()

        val businessFragment = IncomeBusinessFragment()
        businessFragment.arguments = bundle
        fragments.add(businessFragment)

        val incomeFragment = NettedIncomeFragment()
        incomeFragment.arguments = bundle
        fragments.add(incomeFragment)

        val balanceFragment = IncomeBalanceFragment()
        balanceFragment.arguments = bundle
        fragments.add(balanceFragment)

        val receivableFragment = ReceivableIncomeFragment()
        receivableFragment.arguments = bundle
        fragments.add(receivableFragment)

        val categoryFragment = IncomeCategoryFragment()
        categoryFragment.arguments = bundle
        fragments.add(categoryFragment)


        // A limit of 5 with five pages keeps every page created and retained, so pages such as
        // IncomeBalanceFragment exist and receive events before the user opens their tab.
        viewPager.offscreenPageLimit = 5
        val adapter = IncomeTabAdapter(childFragmentManager, fragments, titles)
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * Serves pages from fixed lists. The constructor taking only fm leaves both lists empty, which
     * gives zero pages.
     */
    inner class IncomeTabAdapter : FragmentPagerAdapter {
        private var fragments: List<Fragment> = ArrayList()
        private var titles: List<String> = ArrayList()

        constructor(fm: FragmentManager):super(fm)
       constructor(fm: FragmentManager, fragments: List<Fragment>, titles: List<String>) : super(fm) {
            this.fragments = fragments
            this.titles = titles
        }

        override fun getItem(i: Int): Fragment {
            return fragments[i]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

}
