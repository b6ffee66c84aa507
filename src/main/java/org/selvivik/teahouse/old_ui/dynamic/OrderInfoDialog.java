/*
 * Centered dialog that loads one order's detail by id and shows its serial number, settlement time
 * and final amount above a list. The constructor inflates the layout, binds the views, then sizes
 * the window and starts the request, so orderId must be set before initWindow runs. The list
 * handed to OrderInfoAdapter2 is a plain placeholder Object first, then the order items, then the
 * order itself.
 */
package org.selvivik.teahouse.old_ui.dynamic;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.view.CenterDialog;
import com.sylevel.library.view.refresh.ListDividerDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.OrderInfoAdapter2;
import org.selvivik.teahouse.entity.old.OrderInfo;
import org.selvivik.teahouse.entity.old.OrderInfoItem;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;

public class OrderInfoDialog extends CenterDialog {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.topAmountText)
    TextView topAmountText;

    private Activity activity2;

    private OrderInfoAdapter2 adapter;

    private int orderId;

    public OrderInfoDialog(Activity context, int orderId) {
        super(context, R.style.Dialog_center);
        activity2 = context;
        // The layout must be in place before ButterKnife.bind looks up the annotated views.
        showWithLayout(R.layout.dialog_order_info, false);
        ButterKnife.bind(this);
        // Assigned before initWindow because initWindow ends by calling loadOrderInfo, which sends
        // this id.
        this.orderId = orderId;
        initWindow();
    }

    private void initWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Window window = getWindow();
        lp.gravity = Gravity.CENTER;

        setCanceledOnTouchOutside(true);

        // The dialog is 80% of the display width, e.g. a 1080 px wide display gives 864 px.
        double d = activity.getWindowManager().getDefaultDisplay().getWidth() * 0.80;
        lp.width = (int) d;

        window.setAttributes(lp);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity2));
        adapter = new OrderInfoAdapter2(activity2);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new ListDividerDecoration(activity2, 1));

        loadOrderInfo();
    }

    private void loadOrderInfo() {
        // On success with a non-null order, fills the top texts and replaces the list; request
        // errors and mapping failures are ignored, so the dialog keeps its empty layout.
        ReportApi.getAppOrderInfoDetail(activity2, orderId, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    try {
                        OrderInfo info = JsonMapper.getObjectMapper().readValue(data.toString(), OrderInfo.class);
                        if (info != null) {
                            topText.setText("单据号:" + info.getOrderSerial() + "\n结算时间:" + info.getEndTime());
                            topAmountText.setText("结算金额:¥" + info.getFinalMoney());
                            List<Object> objects = new ArrayList<>();
                            // The leading plain Object takes the adapter's first position ahead of
                            // the items.
                            objects.add(new Object());
                            // A null rows list skips the items, leaving just the placeholder and
                            // the order.
                            if (info.getRows() != null)
                            for (OrderInfoItem item : info.getRows()) {
                                objects.add(item);
                            }
                            objects.add(info);
                            adapter.setData(objects);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }
}
