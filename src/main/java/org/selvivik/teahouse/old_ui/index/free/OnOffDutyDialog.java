/*
 * A dialog that shows a report for the stored duty and sends the on/off-duty toggle request. The
 * constructor sizes the window, binds the views and at once requests the report, then fills the
 * list adapter and three total fields when the report arrives. The Done button sends the toggle;
 * on success the returned duty id is saved, a SwitchDutyEvent is posted and the dialog closes.
 * Both requests show and hide a progress dialog through the host activity.
 */
package org.selvivik.teahouse.old_ui.index.free;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.view.CenterDialog;
import com.quarovia.library.ui.BaseActivity;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Report;
import org.selvivik.teahouse.entity.old.ReportDetail;
import org.selvivik.teahouse.event.SwitchDutyEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.utils.AppPrefs;

public class OnOffDutyDialog extends CenterDialog {
    @BindView(R.id.dutyTimeTv)
    TextView dutyTimeTv;
    @BindView(R.id.mainIncomeTv)
    TextView mainIncomeTv;
    @BindView(R.id.bataiIncomeTv)
    TextView bataiIncomeTv;
    @BindView(R.id.onlineIncomeTv)
    TextView onlineIncomeTv;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    private ReportAdapter reportAdapter;

    /**
     * Order matters: the content view must be set before ButterKnife.bind can find the views, and
     * binding must finish before initView uses them.
     */
    OnOffDutyDialog(Activity context) {
        super(context, R.style.Dialog_center);
        setupWindow(R.layout.dialog_on_off);
        ButterKnife.bind(this);
        initView();
    }

    private void setupWindow(int layoutId) {
        setContentView(layoutId);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        Window window = getWindow();

        wl.gravity = Gravity.CENTER;

        // Touching outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);

        // The width is 80% of the display width, so 1080 px gives 864.
        int deviceWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        wl.width = (int) (deviceWidth * 0.8);

        window.setAttributes(wl);
    }

    private void initView() {
        reportAdapter = new ReportAdapter(R.layout.list_item_dialog_report);

        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        recycle.setAdapter(reportAdapter);

        // Shows the stored duty start as it is, then the current time formatted as yyyy-MM-dd
        // HH:mm:ss.
        dutyTimeTv.setText(MessageFormat.format("{0} - {1,time,yyyy-MM-dd HH:mm:ss}",
                AppPrefs.getLastDutyBegin(getContext()), new Date()));

        // The report request starts as soon as the dialog is constructed, before it is shown.
        loadDutyReport();
    }

    @OnClick({R.id.dialogInputCancelBtn, R.id.dialogInputDoneBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialogInputCancelBtn:
                dismiss();
                break;
            case R.id.dialogInputDoneBtn:
                // Both callbacks cast the host to com.quarovia.library.ui.BaseActivity, so any
                // other host throws. On success, data.dutyId is stored as the last duty id, or -1
                // when absent. Without a data object the dialog stays open and no event is posted.
                TeahouseApi.toggleOnOffDuty(getContext(), new ApiClient.ApiCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ((BaseActivity) activity).hideDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        ((BaseActivity) activity).showDialog("");
                    }

                    @Override
                    public void onSuccess(JSONObject dataObject) {
                        JSONObject data = dataObject.optJSONObject("data");
                        if (data != null) {
                            int dutyId = data.optInt("dutyId", -1);
                            AppPrefs.setLastDutyId(getContext(), dutyId);

                            EventBus.getDefault().post(new SwitchDutyEvent());

                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
                break;
        }
    }

    private void loadDutyReport() {
        // Requests the report for the last stored duty id, with empty strings for the two other
        // arguments. Progress is shown through the same host-activity cast as the toggle request.
        ReportApi.getAppReportDetail(getContext(), AppPrefs.getLastDutyId(activity), "", "", new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                ((BaseActivity) activity).hideDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                ((BaseActivity) activity).showDialog("");
            }

            @Override
            public void onSuccess(JSONObject dataObject) {
                JSONObject data = dataObject.optJSONObject("data");
                if (data != null) {
                    try {
                        // The data object is serialised again and mapped onto ReportDetail. A
                        // mapping failure is only printed, and the list and totals keep their
                        // layout values.
                        ReportDetail dutyDetail = JsonMapper.getObjectMapper().readValue(data.toString(), ReportDetail.class);

                        // Eight rows in a fixed order; the numeric codes and false flags are
                        // passed to Report as they stand.
                        List<Report> reportList = new ArrayList<>();
                        reportList.add(new Report(dutyDetail.getCashIncome(), "现金消费", 4, false));
                        reportList.add(new Report(dutyDetail.getIncomeVirtual(), "储蓄卡消费", 2, false));
                        reportList.add(new Report(dutyDetail.getBankMoney(), "网银消费", 8, false));
                        reportList.add(new Report(dutyDetail.getAlipayMoney(), "支付宝消费", 9, false));
                        reportList.add(new Report(dutyDetail.getWechartMoney(), "微信消费", 10, false));
                        reportList.add(new Report(dutyDetail.getGroupMoney(), "团购消费", 11, false));
                        reportList.add(new Report(dutyDetail.getShezhang(), "今日挂账", 5, false));
                        reportList.add(new Report(dutyDetail.getVoucherDeduct(), "代金劵", 22, false));

                        // addData appends, so the rows would repeat if this ran twice; it runs
                        // once for each dialog.
                        reportAdapter.addData((Collection<Report>) reportList);

                        // The pattern 0.00 prints two decimals, so 12.5 becomes "12.50".
                        mainIncomeTv.setText(MessageFormat.format("{0,number,0.00}", dutyDetail.getTotalIncome()));
                        bataiIncomeTv.setText(MessageFormat.format("{0,number,0.00}", dutyDetail.getBataiIncome()));
                        onlineIncomeTv.setText(MessageFormat.format("{0,number,0.00}", dutyDetail.getOnlineIncome()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Renders each Report as a name from getIncomeTime and a value with a ¥ sign and two decimals.
     */
    private class ReportAdapter extends BaseQuickAdapter<Report, BaseViewHolder> {
        ReportAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, Report item) {
            helper
                    .setText(R.id.reportDetailItemName, item.getIncomeTime())
                    .setText(R.id.reportDetailItemValue, "¥" + MessageFormat.format("{0,number,0.00}", item.getIncomeMoney()));
        }
    }
}
