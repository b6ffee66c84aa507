/*
 * Shows a centred dialog that previews what an order will cost before checkout. The constructor
 * stores the order id, begin time and current total, then setUp inflates the layout, binds the
 * views and fills them in. The end-time button opens a time picker that writes the chosen time
 * into the end-time field. The calculate button needs that field to be non-empty, then asks the
 * server for the amount up to that time and replaces the shown total with the reply.
 */
package org.selvivik.teahouse.old_ui.waiter.order;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.CenterDialog;
import com.quarovia.library.view.timeselector.TimeSelector;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TableApi;

public class PreCheckouDialog extends CenterDialog {

    @BindView(R.id.beginTime)
    TextView beginTimeTv;
    @BindView(R.id.endTime)
    TextView endTimeTv;
    @BindView(R.id.amount)
    TextView amount;

    /**
     * Pattern yyyy-MM-dd HH:mm:ss, used here only to format the seven-days-ahead time string
     * handed to the picker.
     */
    private SimpleDateFormat dateFormat;

    private String beginTime;
    private String totalAmount;
    private int orderId;

    PreCheckouDialog(Activity context, int orderId, String beginTime, String totalAmount) {
        super(context, R.style.Dialog_center);
        this.orderId = orderId;
        this.beginTime = beginTime;
        this.totalAmount = totalAmount;
        // setUp must come after the three assignments, because it writes beginTime and totalAmount
        // into the views.
        setUp();
    }

    private void setUp() {
        showWithLayout(R.layout.dialog_pre_checkout, false);
        // Binding looks the views up in the dialog window, so it has to follow showWithLayout,
        // which puts the layout there.
        ButterKnife.bind(this);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        beginTimeTv.setText(beginTime);
        amount.setText(totalAmount);
    }

    @OnClick({R.id.endTimeBtn, R.id.calBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.endTimeBtn:
                Calendar ca = Calendar.getInstance();
                // The Calendar starts at the current moment; adding 7 days gives the second time
                // string passed to the picker, next to the order's begin time.
                ca.add(Calendar.DAY_OF_MONTH, 7);
                TimeSelector timeSelector = new TimeSelector(activity, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // The picker reports its choice as a string, and that string is what
                        // calBtn later sends to the server.
                        endTimeTv.setText(time);
                    }
                }, beginTime, dateFormat.format(ca.getTime()));
                timeSelector.show(new Date());
                break;
            case R.id.calBtn:
                String endTime = endTimeTv.getText().toString();
                // An empty end time stops here with a toast asking the user to pick one, so no
                // request is sent.
                if (StringUtils.isEmpty(endTime)) {
                    Toast.makeText(getContext(), "请选择结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                fetchAmount();
                break;
        }
    }

    private void fetchAmount() {
        // The end time is read again from the view, so it is the text shown at the moment of the
        // click.
        TableApi.preCheckout(getContext(), orderId, endTimeTv.getText().toString(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                double data = result.optDouble("data");
                // The pattern 0.00 always shows two decimals, so a reply of 12.5 is shown as
                // 12.50.
                amount.setText(MessageFormat.format("{0,number,0.00}", data));
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
