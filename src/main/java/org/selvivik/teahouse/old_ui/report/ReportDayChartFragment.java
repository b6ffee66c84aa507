/*
 * Fetches per-period income rows for the report search passed in the fragment arguments and plots
 * them as a filled line chart. onCreate reads the ReportSearchVo stored under "data" and registers
 * on the EventBus. initViews sets up the axes, touch handling and marker, then calls loadDayData,
 * which requests the rows and passes the parsed list to drawChart. Each later ReportSearchVo event
 * replaces the stored search, and one with its refresh flag set triggers a new load. The EventBus
 * registration made in onCreate is undone in onDestroy.
 */
package org.selvivik.teahouse.old_ui.report;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.sylevel.library.ui.BaseFragment2;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.ReportDay;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;
import org.selvivik.teahouse.utils.view.MyMarkerView;
import org.selvivik.teahouse.vo.ReportSearchVo;

public class ReportDayChartFragment extends BaseFragment2 {

    private LineChart lineChart;
    private ReportSearchVo searchVo;
    /**
     * Holds the rows from the most recent successful parse; it is written only by onSuccess and
     * then handed straight to drawChart.
     */
    private List<ReportDay> dayList;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Expects a ReportSearchVo under the "data" key; it must be present before initViews runs
        // loadDayData, which reads its time type, duty id and time range.
        searchVo = (ReportSearchVo) getArguments().getSerializable("data");
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews(View view) {
        lineChart = (LineChart) view.findViewById(R.id.reportChart);
        //X轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);//设置最小间隔，防止当放大时出现重复标签。
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setTextSize(10f);
        lineChart.setDrawBorders(false);

        //Y轴
        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setDrawGridLines(true);
        axisLeft.setTextSize(10f);
        axisLeft.enableGridDashedLine(10f, 10, 0f);
        // Anchors the income scale at zero, so small differences between periods are not
        // exaggerated by a raised baseline.
        axisLeft.setStartAtZero(true);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        //Y轴(右)
        YAxis axisRight = lineChart.getAxisRight();
        // Only the left axis shows value labels; the right one is hidden entirely.
        axisRight.setEnabled(false);
        //图表设置
        lineChart.getDescription().setEnabled(false);
        // An empty no-data text keeps the chart blank, with no message, while the request is in
        // flight.
        lineChart.setNoDataText("");
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        // With pinch zoom off, the X and Y axes scale separately when zooming.
        lineChart.setPinchZoom(false);
        lineChart.getLegend().setEnabled(false);
        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view);
        // set the marker to the chart
        lineChart.setMarkerView(mv);
        //加载数据并绘制图表
        loadDayData();
    }

    /**
     * Each row becomes one entry whose x is its list index and whose y is its income, with a
     * parallel label list. For example, the third row becomes entry (2, its income), and its label
     * is its time cut down to month-day hour:minute.
     */
    private void drawChart(List<ReportDay> list) {
        final ArrayList<String> labels = new ArrayList<>();
        ArrayList<Entry> values1 = new ArrayList<>();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat sf2 = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        // A null list skips the loop, so the chart is still set, but with an empty dataset.
        if (list != null)
            try {
                for (int i = 0; i < list.size(); i++) {
                    ReportDay day = list.get(i);
                    labels.add(sf2.format(sf.parse(day.getDetailTime())));
                    // Using the index rather than the time spaces the points evenly, however
                    // uneven the gaps between the periods are.
                    values1.add(new Entry(i, day.getIncomeMoney()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(values1, "");
        set1.setColor(getResources().getColor(R.color.title_bg));
        set1.setLineWidth(5);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(9);
        set1.setFillAlpha(65);
        //设置填充颜色
        set1.setFillColor(getResources().getColor(R.color.title_bg));
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setDrawFilled(true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        // Maps an axis position back to its text label. With 5 labels, positions 0 to 4 get text,
        // and position 5 or beyond gets an empty string.
        lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return value < labels.size() ? labels.get((int) value) : "";
            }
        });
// create a data object with the datasets
        LineData data = new LineData(dataSets);
        lineChart.setData(data);
        // Limits the view to a span of 4 x-units at once. With 10 points, the user drags
        // horizontally to reach the rest.
        lineChart.setVisibleXRangeMaximum(4);
        lineChart.invalidate();
        // Animates both axes over 2000 ms each, after the data is set and the chart is
        // invalidated.
        lineChart.animateXY(2000, 2000);
    }

    private void loadDayData() {
        // onStart shows the host activity's loading dialog and onFinish dismisses it; both treat
        // the host as an OldBaseActivity.
        ReportApi.getAppReportChart(getContext(), searchVo.getTimeType(), searchVo.getDutyId(), searchVo.getBeginTime(), searchVo.getEndTime(),
                new ApiClient.ApiCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ((OldBaseActivity) getActivity()).loadingDialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (getActivity() != null) {
                            ((OldBaseActivity) getActivity()).loadingDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        JSONObject data = object.optJSONObject("data");
                        if (data != null) {
                            try {
                                // Reads the "rows" array inside "data" and maps it with Jackson
                                // into ReportDay objects. If parsing fails, dayList keeps its
                                // previous value and the chart is left as it was.
                                dayList = JsonMapper.getObjectMapper().readValue(data.optJSONArray("rows").toString(), new TypeReference<List<ReportDay>>() {
                                });
                                drawChart(dayList);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public int getLayoutId() {
        // The inflated layout must contain a LineChart with the id reportChart, because initViews
        // casts that view.
        return R.layout.fragment_report_detail_pie;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every posted ReportSearchVo, including the one the detail list posts with refresh
     * cleared. The stored search is replaced even when no reload happens, so the next load uses
     * its values.
     */
    @Subscribe
    public void onEventMainThread(ReportSearchVo vo) {
        searchVo = vo;
        if (searchVo.isRefresh())
            loadDayData();
    }
}
