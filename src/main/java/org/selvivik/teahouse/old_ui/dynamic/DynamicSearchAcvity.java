/*
 * Shows one order list for a date range and filter, with one label for the range and one for the
 * totals. The range and filter arrive as intent extras. They change through the toolbar filter
 * screen or the previous/next buttons, and each change is posted on EventBus as a
 * DynamicSearchEvent carrying the new range, order status and table. DynamiPayoutEvent messages
 * fill the totals label. EventBus registration lasts from onCreate to onDestroy.
 */
package org.selvivik.teahouse.old_ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.DateHelper;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.event.DynamiPayoutEvent;
import org.selvivik.teahouse.event.DynamicSearchEvent;

public class DynamicSearchAcvity extends OldBaseActivity implements View.OnClickListener {
    private TextView rangeLabel;
    private TextView sumLabel;
    private DynamicListFragment listFragment;

    private int decentMode = 0;
    private DateHelper dateFormat;
    private String startDate;
    private String endDate;
    /**
     * The initial 2 is replaced in onCreate, where a missing type extra gives 0.
     */
    private int queryType = 2;
    private int orderStatus = -1;
    private int tableId = -1;
    private String tableName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        decentMode = intent.getIntExtra("decent", 0);
        // Start and end must be supplied, because initView calls replaceAll on both.
        startDate = intent.getStringExtra("start");
        endDate = intent.getStringExtra("end");
        queryType = intent.getIntExtra("type", 0);
        orderStatus = intent.getIntExtra("orderStatus", -1);
        tableId = intent.getIntExtra("tableId", -1);
        tableName = intent.getStringExtra("tableName");
        dateFormat = new DateHelper("yyyy-MM");
        setContentView(R.layout.activity_dynamic_search);
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("账单动态");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneTitle("筛选");
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);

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
            startDate = data.getStringExtra("start");
            endDate = data.getStringExtra("end");
            queryType = data.getIntExtra("type", 0);
            orderStatus = data.getIntExtra("orderStatus", -1);
            tableId = data.getIntExtra("tableId", -1);
            tableName = data.getStringExtra("tableName");
            // Dashes become dots only in the displayed text; the stored strings keep their dashes
            // for the posted event and later arithmetic.
            rangeLabel.setText(MessageFormat.format("{0} - {1}", startDate.replaceAll("-", "."), endDate.replaceAll("-", ".")));
            EventBus.getDefault().post(new DynamicSearchEvent(startDate, endDate, orderStatus, tableId));
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.dynamicSearchLastBtn).setOnClickListener(this);
        findViewById(R.id.dynamicSearchNextBtn).setOnClickListener(this);


        rangeLabel = (TextView) findViewById(R.id.dynamicSearchLabel);
        sumLabel = (TextView) findViewById(R.id.dynamicSearchSum);

        // The fragment is created once; its type argument carries orderStatus rather than
        // queryType, and its dates are those current when initView runs. Later range changes are
        // not written into these arguments but posted as events.
        if (listFragment == null) {
            listFragment = new DynamicListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSearch", true);
            bundle.putString("start", startDate);
            bundle.putString("end", endDate);
            bundle.putInt("type", orderStatus);
            bundle.putInt("tableId", tableId);
            listFragment.setArguments(bundle);
        }

        rangeLabel.setText(MessageFormat.format("{0} - {1}", startDate.replaceAll("-", "."), endDate.replaceAll("-", ".")));
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        // replace puts the fragment into the container, removing any fragment already there.
        tx.replace(R.id.dynamicSearchFragment, listFragment);
        tx.commit();
    }


    @Override
    public void onClick(View view) {
        // The helper's pattern is set each time, before the day arithmetic below.
        dateFormat.setPattern("yyyy-MM-dd HH:mm:ss");
        switch (view.getId()) {
            case R.id.dynamicSearchLastBtn:
                decentMode = -1;
                break;
            case R.id.dynamicSearchNextBtn:
                decentMode = 1;
                break;
        }
        // Shift the whole range backwards or forwards by its own length
        int diff = Math.max(1, (int) Math.abs(dateFormat.daysBetweenChecked(startDate, endDate)));
        startDate = dateFormat.addDays(startDate, (decentMode * diff));
        endDate = dateFormat.addDays(endDate, (diff * decentMode));
        rangeLabel.setText(MessageFormat.format("{0} - {1}", startDate.replaceAll("-", "."), endDate.replaceAll("-", ".")));
        EventBus.getDefault().post(new DynamicSearchEvent(startDate, endDate, orderStatus, tableId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(DynamiPayoutEvent dynamiPayoutEvent) {
        // getDiff is split into whole hours and leftover minutes; 135 gives 2 hours and 15
        // minutes.
        int hours = dynamiPayoutEvent.getDiff() / 60;
        int minute = dynamiPayoutEvent.getDiff() % 60;
        // Duration and turnover count are appended only when tableId is not -1; otherwise the
        // label shows just the total.
        String str = tableId == -1 ? "" : "    累计时长:" + hours + "小时" + minute + "分    翻台次数:" + dynamiPayoutEvent
                .getOver() + "次";
        sumLabel.setText(MessageFormat.format("共计:¥{0}{1}", dynamiPayoutEvent.getYmPayout(), str));
    }

}
