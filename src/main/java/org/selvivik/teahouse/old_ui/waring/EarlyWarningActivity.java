/*
 * Shows a paged list of warnings of one type, fetched through ReportApi.getWarnListByType, plus a
 * history variant of the same screen opened from the toolbar menu. initViews reads the type and
 * the isAll flag from the starting intent and fixes a date window, and every request sent later
 * uses that window. Pull refresh and load-more both go through triggerRefresh, which hands the
 * parsed list to the base class through setData. Tapping a row opens WarningInfoActivity for a
 * result, and a RESULT_OK from it is passed on to this screen's own caller and reloads the list.
 */
package org.selvivik.teahouse.old_ui.waring;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Warn;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;
import org.selvivik.teahouse.old_ui.base.BaseAdapterActivity;

public class EarlyWarningActivity extends BaseAdapterActivity<Warn>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Warning type from the "type" extra, -1 when the extra is absent; passed unchanged to every
     * list request and to the history screen.
     */
    private int warnType;
    /**
     * True only when the "isAll" extra is set, as on the history screen started from the menu; it
     * hides the history icon and switches the date window.
     */
    private boolean showAll;
    /**
     * initViews sets only one of the two, so the other stays null and is sent as null in every
     * request.
     */
    private String startDate, endDate;

    @Override
    public void initMenu() {
        setToolbarTitle("异常预警");
        // The history screen gets no history icon, so it cannot open yet another copy of itself
        // from the menu.
        if (!showAll) setMenuOneIcon(R.drawable.history_icon);
        setBackRes(R.drawable.return_back);
    }

    @Override
    public void onMenuOneClick(MenuItem menuItem) {
        super.onMenuOneClick(menuItem);
        // Starts a new instance with the same type and isAll set to true, which makes initViews
        // choose the open-ended window.
        Intent intent = new Intent(this, EarlyWarningActivity.class);
        intent.putExtra("type", warnType);
        intent.putExtra("isAll", true);
        startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        warnType = getIntent().getIntExtra("type", -1);
        showAll = getIntent().getBooleanExtra("isAll", false);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // History mode sends only an end date of today. Normal mode sends only a start date seven
        // days back. Both are formatted as yyyy-MM-dd, and Calendar.add rolls across month and
        // year ends, so the start date is always a real day.
        if (showAll) {
            endDate = format.format(calendar.getTime());
        } else {
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            startDate = format.format(calendar.getTime());
        }
    }

    @Override
    protected BaseQuickAdapter<Warn, ?> createAdapter() {
        return new WarnAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        setOnRefreshListener(this);
        setOnItemChildClickListener(this);
        setOnLoadMoreListener(this);
        startRefresh();
    }

    @Override
    public void onRefresh() {
        triggerRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        triggerRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request code used in onItemClick; a successful result is forwarded to
        // this activity's caller and the list is loaded again.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            setResult(RESULT_OK);
            startRefresh();
        }
    }

    /**
     * A pull refresh and onLoadMoreRequested() both send this request with the current page. Any failure is reported
     * through onLoadMoreError.
     */
    private void triggerRefresh() {
        ReportApi.getWarnListByType(this, warnType, page, startDate, endDate, new ApiClient.ApiCallback() {
            @Override
            public void onError(Throwable t) {
                onLoadMoreError();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A response without a "data" array leaves the list as it was, and a mapping
                // failure is only printed, so neither case reaches onLoadMoreError.
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null) {
                    try {
                        List<Warn> warns = JsonMapper.getObjectMapper().readValue(jsonArray.toString(), new TypeReference<List<Warn>>() {
                        });
                        setData(warns);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter argument is ignored in favour of this.adapter; the row's info id and its
        // list position go to the detail screen.
        startActivityForResult(new Intent(this, WarningInfoActivity.class)
                .putExtra("id", this.adapter.getItem(position).getInfoId())
                .putExtra("position", position), 1001);
    }

    /**
     * Binds each Warn to list_item_earlywarning and reads the item above through getItem, so that
     * rows can be grouped under one day label.
     */
    private class WarnAdapter extends BaseQuickAdapter<Warn, BaseViewHolder> {

        WarnAdapter() {
            super(R.layout.list_item_earlywarning);
        }

        @Override
        protected void convert(BaseViewHolder helper, Warn item) {
            // The adapter position locates the previous item for the same-day check; position 0
            // has no previous item and always shows the label.
            int position = helper.getAdapterPosition();
            // Date header is hidden for status -1 items and for items on the same day as the previous one
            if (position != 0 && (item.getInfoStatus() == -1 ||
                    DateHelper.getInstance("").daysBetween(item.getCreateTime(), getItem(position - 1).getCreateTime()) == 0)) {
                helper.setGone(R.id.warnItemGroupName, false);
            } else {
                // For example, three rows created on the same day, none with status -1, show the
                // day label only above the first.
                helper.setGone(R.id.warnItemGroupName, true)
                        .setText(R.id.warnItemGroupName, DateHelper.getInstance("").getRelativeDayLabel(item.getCreateTime()));
            }
            // Both branches set the background, because a reused row would otherwise keep the
            // colour of a status -1 row it showed before.
            if (item.getInfoStatus() == -1) {
                helper.itemView.setBackgroundColor(Color.parseColor("#fffddd"));
            } else {
                helper.itemView.setBackgroundResource(R.drawable.write_selector);
            }
            helper.setText(R.id.warnItemName, item.getInfoName())
                    .setText(R.id.warnItemUser, item.getUserName())
                    .setText(R.id.warnItemTime, item.getCreateTime())
                    .setText(R.id.warnItemNum, item.getOrderSerial() + "");
            // The note line is hidden only when both fields are empty. Otherwise tap comes first,
            // and a comma is added only when both exist: tap "A" and desc "B" give "备注:A,B", while
            // desc "B" alone gives "备注:B".
            if (StringUtils.isEmpty(item.getInfoDesc()) && StringUtils.isEmpty(item.getInfoTap())) {
                helper.setGone(R.id.warnItemDesc, false);
            } else {
                helper.setGone(R.id.warnItemDesc, true);
                helper.setText(R.id.warnItemDesc, "备注:" + (StringUtils.isEmpty(item.getInfoTap()) ? "" : item.getInfoTap())
                        + (StringUtils.isEmpty(item.getInfoDesc()) ? "" : (StringUtils.isEmpty(item.getInfoTap()) ? "" : ",") + item.getInfoDesc()));
            }
        }
    }
}
