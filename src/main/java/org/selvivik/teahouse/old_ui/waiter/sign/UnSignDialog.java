/*
 * Bottom sheet for a signed-in waiter: it shows their name, current sales amount and royalty, plus
 * a four-column grid of staff now on duty, and lets them clock out. The constructor inflates the
 * layout and binds views through ButterKnife. Each show() sends two requests: a summary for the
 * staff value from AppPrefs, and the on-duty list. Three bound views open SalesDetailActivity and
 * the close button dismisses. The head image clocks out while the host activity's progress dialog
 * is shown; on success it posts WaiterSignEvent(0) and dismisses.
 */
package org.selvivik.teahouse.old_ui.waiter.sign;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.view.BottomDialog;
import com.quarovia.library.ui.BaseActivity;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.SignRecycleAdapter;
import org.selvivik.teahouse.entity.old.StaffWork;
import org.selvivik.teahouse.event.WaiterSignEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TableApi;
import org.selvivik.teahouse.old_ui.waiter.sales.SalesDetailActivity;
import org.selvivik.teahouse.utils.AppPrefs;

public class UnSignDialog extends BottomDialog {

    @BindView(R.id.tvWaiterName)
    TextView tvWaiterName;
    @BindView(R.id.amount)
    TextView tvAmount;
    @BindView(R.id.royalty)
    TextView tvRoyalty;
    @BindView(R.id.rvSign)
    RecyclerView rvSign;
    private SignRecycleAdapter adapter;
    /**
     * Kept for startActivity and for the host's progress dialog during clock-out.
     */
    private BaseActivity activity;

    public UnSignDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        // Called in the constructor so the views exist before show() fills them.
        initViews();
    }

    private void initViews() {
        showBottomLayout(R.layout.dialo_un_sign);
        // Binding must follow showBottomLayout, because the views it looks up come from that
        // layout.
        ButterKnife.bind(this);
        adapter = new SignRecycleAdapter();
        // Four columns per row in the on-duty grid.
        rvSign.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvSign.setHasFixedSize(true);
        rvSign.setItemAnimator(new DefaultItemAnimator());
        rvSign.setAdapter(adapter);
        // The name is set once at construction and not refreshed on later show() calls.
        tvWaiterName.setText(AppPrefs.getUserName(getContext()));
    }

    /**
     * The numeric literal is used as a view id beside the R constants, and the switch below
     * handles the same value.
     */
    @OnClick({R.id.view, R.id.line2, 2131297734, R.id.ivWaiterHead,R.id.downBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.downBtn:
                dismiss();
                break;
            case R.id.view:
            case R.id.line2:
            case 2131297734:
                // The activity is started from the host while this dialog stays open.
                activity.startActivity(new Intent(getContext(), SalesDetailActivity.class));
                break;
            case R.id.ivWaiterHead:
                ApiClient.ApiCallback signOutCallback = new ApiClient.ApiCallback() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Pairs with showDialog in onStart.
                        activity.hideDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        activity.showDialog("");
                    }

                    @Override
                    public void onSuccess(JSONObject callback) {
                        // Posted on the default EventBus for other subscribers; the dialog closes
                        // only on success, and an error leaves it open with no message.
                        EventBus.getDefault().post(new WaiterSignEvent(0));
                        dismiss();
                    }
                };
                TableApi.clockOut(getContext(), AppPrefs.getUserStaff(getContext()), signOutCallback);

                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Both figures are fetched again on every show, so reopening the dialog picks up current
        // data.
        loadSalesSummary(AppPrefs.getUserStaff(getContext()));
        loadStaffWorks();
    }

    private void loadStaffWorks() {
        TableApi.getNowWorkStaff(getContext(), new ApiClient.ApiCallback() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(JSONObject callback) {
                JSONArray data = callback.optJSONArray("data");
                if (data != null) {
                    try {
                        List<StaffWork> aliDatas = JsonMapper.getObjectMapper().readValue(data.toString(), new TypeReference<List<StaffWork>>() {
                        });
                        // Clearing before adding replaces the grid rather than appending to it.
                        adapter.clear();
                        adapter.addAll(aliDatas);
                        adapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void loadSalesSummary(int staffId) {
        TableApi.getStaffAchievement(getContext(), staffId, new ApiClient.ApiCallback() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(JSONObject callback) {
                JSONObject data = callback.optJSONObject("data");
                if (data != null) {
                    // org.json's optDouble yields NaN for a missing key.
                    double amount = data.optDouble("salesAmount");
                    double royalty = data.optDouble("royalty");
                    // MessageFormat "{0}" uses the locale's number format, so 1234.5 shows as
                    // "1,234.5" in an English locale.
                    tvAmount.setText(MessageFormat.format("{0}", amount));
                    tvRoyalty.setText(MessageFormat.format("{0}", royalty));
                }
            }
        });
    }
}
