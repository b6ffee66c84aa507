/*
 * Shows one warning's details by id and lets the user resolve it with two buttons. initViews reads
 * the "id" and "position" extras, and initData calls loadWarnInfo. On success, loadWarnInfo parses
 * the data object into a Warn and shows or hides rows according to its infoType and infoStatus.
 * The yes and no buttons send status 0 or 1 through handleWarn. handleWarn returns the updated
 * Warn and the received position with RESULT_OK, then closes the screen. Both requests show a
 * loading indicator when they start and hide it when they finish.
 */
package org.selvivik.teahouse.old_ui.waring;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.WarningTapAdapter;
import org.selvivik.teahouse.entity.old.Warn;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;

public class WarningInfoActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate, through
     * WarningInfoActivity_ViewBinding. They are null before that and again after unbind.
     */
    @BindView(R.id.waringType)
    TextView waringType;
    @BindView(R.id.waringUser)
    TextView waringUser;
    @BindView(R.id.waringTable)
    TextView waringTable;
    @BindView(R.id.waringItem)
    TextView waringItem;
    @BindView(R.id.waringPrice)
    TextView waringPrice;
    @BindView(R.id.waringDesc)
    TextView waringDesc;
    @BindView(R.id.waringHandleUser)
    TextView waringHandleUser;
    @BindView(R.id.waringYes)
    Button waringYes;
    @BindView(R.id.waringNo)
    Button waringNo;
    @BindView(R.id.waringTip)
    ImageView waringTip;
    @BindView(R.id.waringItemView)
    RelativeLayout waringItemView;
    @BindView(R.id.waringHandleUserView)
    RelativeLayout waringHandleUserView;
    @BindView(R.id.tapsRecycle)
    RecyclerView tapsRecycle;
    @BindView(R.id.waringPriceView)
    RelativeLayout waringPriceView;
    @BindView(R.id.waringServiceName)
    TextView waringServiceName;
    @BindView(R.id.waringServiceNameView)
    RelativeLayout waringServiceNameView;
    @BindView(R.id.waringNowTime)
    TextView waringNowTime;
    @BindView(R.id.waringNowTimeView)
    RelativeLayout waringNowTimeView;
    @BindView(R.id.waringEndTime)
    TextView waringEndTime;
    @BindView(R.id.waringEndTimeView)
    RelativeLayout waringEndTimeView;
    @BindView(R.id.waringLabel)
    TextView waringLabel;
    
    /**
     * warnId selects the warning to load and to handle. position is not used here except to be
     * passed back unchanged in the result.
     */
    private int warnId, position;
    private WarningTapAdapter tapAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate. The binding searches the window's decor view, so the
        // layout must already be installed there, or the required-view lookups fail.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warning_info;
    }

    @Override
    public void initViews() {
        // Missing extras default to 0 for both values.
        warnId = getIntent().getIntExtra("id", 0);
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    public void initMenu() {
        setToolbarTitle("预警详情");
        setBackRes(R.drawable.return_back);
    }

    @Override
    public void initData() {
        loadWarnInfo();
    }

    @OnClick({R.id.waringYes, R.id.waringNo})
    public void onClick(View view) {
        // Yes sends status 0 and No sends status 1 to handleWarn.
        switch (view.getId()) {
            case R.id.waringYes:
                handleWarn(0);
                break;
            case R.id.waringNo:
                handleWarn(1);
                break;
        }
    }

    private void loadWarnInfo() {
        ReportApi.getWarnInfo(this, warnId, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // If the response has no data object, the screen stays as it is; a parse failure
                // is only logged.
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    try {

                        Warn warn = JsonMapper.getObjectMapper().readValue(data.toString(),
                                Warn.class);

                        waringType.setText(warn.getInfoName());
                        waringUser.setText(warn.getUserName());
                        waringTable.setText(warn.getTableName());
                        waringPrice.setText(warn.getInfoMoney());

                        // An empty description hides its row entirely instead of showing a blank
                        // line.
                        waringDesc.setText(StringUtils.isEmpty(warn.getInfoDesc()) ? "" : warn.getInfoDesc());
                        waringDesc.setVisibility(StringUtils.isEmpty(warn.getInfoDesc()) ? View.GONE : View.VISIBLE);
                        // Type 0 adds the item row. Types 6 and 7 replace the price row with
                        // service name, end time and current time rows. Any other type leaves
                        // visibility as the layout defines it.
                        if (warn.getInfoType() == 0) {
                            waringItemView.setVisibility(View.VISIBLE);
                            waringItem.setText(warn.getItemNames());
                        } else if (warn.getInfoType() == 6) {
                            waringPriceView.setVisibility(View.GONE);
                            waringServiceNameView.setVisibility(View.VISIBLE);
                            waringEndTimeView.setVisibility(View.VISIBLE);
                            waringNowTimeView.setVisibility(View.VISIBLE);
                            waringServiceName.setText(warn.getItemNames());
                            waringEndTime.setText(warn.getServiceEndTime());
                            waringNowTime.setText(warn.getServerTime());
                        } else if (warn.getInfoType() == 7) {
                            waringPriceView.setVisibility(View.GONE);
                            waringServiceNameView.setVisibility(View.VISIBLE);
                            waringEndTimeView.setVisibility(View.VISIBLE);
                            waringNowTimeView.setVisibility(View.VISIBLE);
                            waringServiceName.setText(warn.getItemNames());
                            waringEndTime.setText(warn.getServiceEndTime());
                            waringNowTime.setText(warn.getServerTime());
                        }

                        // Tags arrive as one comma-separated string. For example, "a,b,c" becomes
                        // three cells in a grid four columns wide.
                        if (!StringUtils.isEmpty(warn.getInfoTap())) {
                            tapsRecycle.setVisibility(View.VISIBLE);
                            tapAdapter = new WarningTapAdapter();
                            tapsRecycle.setHasFixedSize(true);
                            tapsRecycle.setLayoutManager(new GridLayoutManager(WarningInfoActivity.this, 4));
                            tapsRecycle.setAdapter(tapAdapter);
                            tapAdapter.a(Arrays.asList(warn.getInfoTap().split(",")));
                        }

                        // -1: not handled yet; 1, 2, 3: handled with the matching tip icon
                        switch (warn.getInfoStatus()) {
                            // This case is the only place the code makes the two buttons visible.
                            // A status other than -1, 1, 2 or 3 changes nothing in this switch.
                            case -1:
                                waringYes.setVisibility(View.VISIBLE);
                                waringNo.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                waringHandleUserView.setVisibility(View.VISIBLE);
                                waringHandleUser.setText(warn.getHandleName());
                                waringTip.setVisibility(View.VISIBLE);
                                waringTip.setImageResource(R.drawable.tip_yes);
                                break;
                            case 2:
                                waringHandleUserView.setVisibility(View.VISIBLE);
                                waringHandleUser.setText(warn.getHandleName());
                                waringTip.setVisibility(View.VISIBLE);
                                waringTip.setImageResource(R.drawable.tip_no);
                                break;
                            case 3:
                                waringHandleUserView.setVisibility(View.VISIBLE);
                                waringHandleUser.setText(warn.getHandleName());
                                waringTip.setVisibility(View.VISIBLE);
                                waringTip.setImageResource(R.drawable.tip_cancel);
                                break;
                        }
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

    private void handleWarn(int status) {
        // The Warn is parsed from the response first. The screen returns RESULT_OK only after that
        // succeeds, so a missing data object or a parse failure keeps the screen open with no
        // result set.
        ReportApi.handleWarn(this, warnId, status, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    try {
                        Warn warn = JsonMapper.getObjectMapper().readValue(data.toString(),
                                Warn.class);
                        // The parsed Warn is returned as "data" and the launch position as
                        // "position", so the caller can update that entry.
                        setResult(RESULT_OK, new Intent().putExtra("data", warn).putExtra("position", position));
                        finish();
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
}
