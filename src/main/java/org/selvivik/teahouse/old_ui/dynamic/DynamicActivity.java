/*
 * Shows two list pages in a ViewPager, one for orders in progress and one for finished orders,
 * with two radio buttons that act as tabs and stay in sync with swiping. The toolbar filter item
 * opens DynamicTimeSearchActivity with the current filter values. When that screen returns OK, the
 * values are stored and the returned intent is re-sent to DynamicSearchAcvity, which shows the
 * filtered results. DynamicEvent messages from EventBus rewrite the tab labels with each page's
 * order count and amount.
 */
package org.selvivik.teahouse.old_ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.DateHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.DynamicEvent;

public class DynamicActivity extends OldBaseActivity implements View.OnClickListener {

    private RadioButton pageOneButton;
    private RadioButton pageTwoButton;
    private ViewPager pager;

    /**
     * Filter state passed to the filter screen and refreshed from its result; the starting values
     * match the defaults the result is read with (-1 for orderStatus and tableId).
     */
    private int decentMode = 0;
    private DateHelper dateFormat;
    private String startDate = "";
    private String endDate = "";
    private int queryType = 0;
    private int orderStatus = -1;
    private int tableId = -1;
    private String tableName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; EventBus throws if the same instance is
        // registered twice.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        dateFormat = new DateHelper("yyyy-MM-dd");
        setContentView(R.layout.activity_dynamic);

    }

    @Override
    public void initToolbar() {
        setToolbarTitle("客流动态");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneTitle("筛选");
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // The extras mirror the current filter so the screen opens prefilled; its answer arrives
        // in onActivityResult.
        startActivityForResult(new Intent(this, DynamicTimeSearchActivity.class)
                .putExtra("showOrderStatus", true).putExtra("showTable", true)
                .putExtra("showRange", false).putExtra("choseDuty", true)
                .putExtra("start", startDate).putExtra("end", endDate).putExtra("type", queryType)
                .putExtra("orderStatus", orderStatus).putExtra("tableId", tableId)
                .putExtra("tableName", tableName), 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            decentMode = data.getIntExtra("decent", 0);
            startDate = getIntent().getStringExtra("begin");
            endDate = dateFormat.getToday();
            queryType = data.getIntExtra("type", 0);
            orderStatus = data.getIntExtra("orderStatus", -1);
            tableId = data.getIntExtra("tableId", -1);
            tableName = data.getStringExtra("tableName");

            // Forward the chosen filter to the search screen
            data.setClass(this, DynamicSearchAcvity.class);
            // Reusing the result intent passes along every extra the filter screen returned;
            // DynamicSearchAcvity reads decent, start, end, type, orderStatus, tableId and
            // tableName from it in onCreate.
            startActivity(data);
        }
    }

    @Override
    public void initView() {
        pageOneButton = (RadioButton) findViewById(R.id.dynamicPageOne);
        pageTwoButton = (RadioButton) findViewById(R.id.dynamicPageTwo);
        pager = (ViewPager) findViewById(R.id.dynamicPage);

        pageOneButton.setOnClickListener(this);
        pageTwoButton.setOnClickListener(this);

        List<Fragment> fragments = new ArrayList<>();
        // The first page gets only type 3 and no dates; 3 is also the DynamicEvent type that
        // rewrites the first tab's label.
        DynamicListFragment dynamicAccountFragment = new DynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        dynamicAccountFragment.setArguments(bundle);
        fragments.add(dynamicAccountFragment);
        // Switches the helper from the date-only pattern set in onCreate before getToday is called
        // here and later in onActivityResult.
        dateFormat.setPattern("yyyy-MM-dd HH:mm:ss");
        startDate = getIntent().getStringExtra("begin");
        endDate = dateFormat.getToday();


        DynamicListFragment dynamicPayoutFragment = new DynamicListFragment();
        bundle = new Bundle();
        bundle.putInt("type", 4);
        bundle.putString("start", startDate);
        bundle.putString("end", endDate);
        dynamicPayoutFragment.setArguments(bundle);
        fragments.add(dynamicPayoutFragment);

        DynamicPagerAdapter adapter = new DynamicPagerAdapter(getSupportFragmentManager(), fragments);
        // With two pages, a limit of 2 keeps both fragments alive, so neither page's view is
        // destroyed when switching tabs.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        pageOneButton.setChecked(true);
                        pageTwoButton.setChecked(false);
                        break;
                    case 1:
                        pageOneButton.setChecked(false);
                        pageTwoButton.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Moving the pager fires onPageSelected, which then sets both buttons' checked state.
        switch (view.getId()) {
            case R.id.dynamicPageOne:
                pager.setCurrentItem(0);
                break;
            case R.id.dynamicPageTwo:
                pager.setCurrentItem(1);
                break;
        }
    }

    class DynamicPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        DynamicPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page reports the same fixed title.
            return "ss";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(DynamicEvent dynamicEvent) {
        // Type 3 updates the first tab and every other type, including the second page's 4,
        // updates the second; MessageFormat puts the count in {0} and the amount in {1}, and
        // formats numeric arguments with locale grouping, so 1200 would show as 1,200.
        if (dynamicEvent.getType() == 3) {
            pageOneButton.setText(MessageFormat.format("{0}笔单据正在进行中\n共计{1}元",
                    dynamicEvent.getTotal(), dynamicEvent.getAmount()));
        } else {
            pageTwoButton.setText(MessageFormat.format("{0}笔单据已结束\n共计{1}元",
                    dynamicEvent.getTotal(), dynamicEvent.getAmount()));
        }
    }

}
