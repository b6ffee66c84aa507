/*
 * Home screen fragment for the shop owner: it shows today's income, expenses, staff on duty,
 * running orders and pending warnings, and sends toolbar and tile taps to the matching screens.
 * Each onResume and each pull-to-refresh calls loadHomeData and loadFunctions. The dashboard
 * response stores duty data in fields and AppPrefs, which onClick later checks. The functions
 * response decides which WeChat entry is visible. The fragment registers with EventBus in initData
 * and unregisters in onDestroy, so ShopEvent retitles the toolbar, and when the account holds
 * several shops the title opens a shop picker.
 */
package org.selvivik.teahouse.old_ui.index.vip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;
import com.quarovia.library.ui.BaseFragment;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.Function;
import org.selvivik.teahouse.entity.old.Shop;
import org.selvivik.teahouse.event.HomeRefreshEvent;
import org.selvivik.teahouse.event.ShopEvent;
import org.selvivik.teahouse.net.ShopApi;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.net.api.UserApi2;
import org.selvivik.teahouse.net.url.WebUrls;
import org.selvivik.teahouse.net.util.NetRequest;
import org.selvivik.teahouse.old_ui.MyApplication;
import org.selvivik.teahouse.old_ui.common.WebDetailsActivity;
import org.selvivik.teahouse.old_ui.dynamic.DynamicActivity;
import org.selvivik.teahouse.old_ui.index.FunctionActivity;
import org.selvivik.teahouse.old_ui.index.turn.ShopPopup;
import org.selvivik.teahouse.old_ui.sign.SignIndexActivity;
import org.selvivik.teahouse.old_ui.stock.StockActivity;
import org.selvivik.teahouse.old_ui.waring.EarlyWarningActivity;
import org.selvivik.teahouse.old_ui.waring.WarningIndexActivity;
import org.selvivik.teahouse.ui.expend.ExpendActivity;
import org.selvivik.teahouse.ui.report.ReportSwitchActivity;
import org.selvivik.teahouse.ui.wechat.all.MpActivity;
import org.selvivik.teahouse.ui.wechat.all.MpNoActivity;
import org.selvivik.teahouse.ui.wechat.all.old.MpOldVersionActivity;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.NoticeDialog;
import org.selvivik.teahouse.utils.StatusBarUtils;

@SuppressLint("ValidFragment")
public class ContentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout refreshLayout2;
    @BindView(org.selvivik.teahouse.R.id.toolbarView)
    LinearLayout toolbarView;
    @BindView(org.selvivik.teahouse.R.id.mainWechatIv)
    ImageView mainWechatIv;
    @BindView(R.id.mainWechatBtn)
    View mainWechatBtn;
    private TextView  incomeText, dutyNameText, dynamicText, expendText;
    /**
     * Duty id from the last dashboard response. It is -1 when the response carried no usable
     * dutyId, which onClick treats as nobody on duty.
     */
    private int dutyId;
    /**
     * Duty window from the last dashboard response; beginTime is also handed to the flow screen.
     */
    private String beginTime, endTime;
    /**
     * Set once the multi-shop title arrow and click handler are installed, so later onMenuReady
     * calls do not install them again; the title click checks it too.
     */
    private boolean hasMultiShop = false;
    /**
     * Becomes true once any loaded function has type 0; nothing in this class sets it back to
     * false, and it picks the screen the WeChat icon opens.
     */
    private boolean hasOldWechat =false;
    /**
     * Kept across refreshes so one dialog is reused and its text updated instead of a new dialog
     * per load.
     */
    private NoticeDialog warnDialog;


    /**
     * Plain factory; each call returns a new instance with no arguments.
     */
    public static ContentFragment isReady() {
        return new ContentFragment();
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onMenuReady() {
        super.onMenuReady();
        setBarRightRes(org.selvivik.teahouse.R.drawable.more_icon);

        setBarLeftRes(org.selvivik.teahouse.R.drawable.ic_diamonds);

        // The title starts from the shop saved in AppPrefs; ShopEvent replaces it later.
        setTitle((CharSequence) AppPrefs.getShop(getContext()).getShopName());

        setBarRightTwoRes(org.selvivik.teahouse.R.drawable.home_waiter_icon);

        String shopIds = AppPrefs.getShopIds(this.getBaseActivity());

        // Shop ids are stored comma-separated: "3,7" splits into two parts, so the arrow and
        // picker are added, while "3" or an empty value leaves the title plain.
        if (!StringUtils.isEmpty(shopIds) && shopIds.split(",").length > 1 && !this.hasMultiShop) {
            this.hasMultiShop = true;

            final TextView titleTextView = this.getToolBar().getMTitleTextView();

            if (titleTextView == null) {
                return;
            }

            // Bounds are needed because setCompoundDrawables, unlike the WithIntrinsicBounds
            // variant, draws nothing without them.
            final Drawable nav_up = this.getResources().getDrawable(R.drawable.arrow_downs);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());

            titleTextView.setCompoundDrawables(null, null, nav_up, null);
            titleTextView.setCompoundDrawablePadding(15);
            titleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ContentFragment.this.hasMultiShop) {
                       showShopPicker();
                    }
                }
            });
        }
    }

    @Override
    public void barLeftClick(@Nullable View v) {
        try {
            // Reads the stored shop JSON into a Shop and appends its status, admin count and
            // cashier count as query parameters to WebUrls.incrementVersionUrl. A parse failure
            // only prints the stack trace and opens nothing.
            Shop shop = JsonMapper.getObjectMapper().readValue(AppPrefs.getShopInfo(this.getBaseActivity()), Shop.class);
            final Intent intent = new Intent(getBaseActivity(), WebDetailsActivity.class)
                    .putExtra("URL",
                            MessageFormat.format("{0}?shop_status={1}&admin_num={2}&cashier_num={3}", WebUrls.incrementVersionUrl, shop.getShopStatus(), shop.getAdminNum(), shop.getCashierNum())
                    );
            startActivity(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void barRightTwoClick(MenuItem item) {
        super.barRightTwoClick(item);
        // 老板查看桌台
        startActivity(new Intent(getBaseActivity(),BossTableActivity.class));
    }

    @Override
    public void barRightClick(MenuItem item) {
        super.barRightClick(item);
        startActivity(new Intent(getBaseActivity(), FunctionActivity.class));
    }

    @Override
    public int getLayoutRes() {
        return org.selvivik.teahouse.R.layout.main_right_root;
    }

    @Override
    public void initView(View view) {
        // Binding must come first: toolbarView, mainWechatIv and mainWechatBtn stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);

        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        int h = StatusBarUtils.getStatusBarHeight(this.getBaseActivity());
        toolbarView.setPadding(0, h, 0, 0);

        refreshLayout2 = (SwipeRefreshLayout) view.findViewById(R.id.mySwipeRefreshLayout);
        refreshLayout2.setColorSchemeResources(org.selvivik.teahouse.R.color.title_bg);
        refreshLayout2.setOnRefreshListener(this);

        incomeText = (TextView) view.findViewById(org.selvivik.teahouse.R.id.mainIncomeText);
        dutyNameText = (TextView) view.findViewById(org.selvivik.teahouse.R.id.mainDutyName);
        dynamicText = (TextView) view.findViewById(org.selvivik.teahouse.R.id.mainDynamicText);
        expendText = (TextView) view.findViewById(org.selvivik.teahouse.R.id.mainExpendText);

        // Every tile shares this fragment's onClick, which dispatches on the view id.
        view.findViewById(org.selvivik.teahouse.R.id.mainQuickBillingBtn).setOnClickListener(this);
        view.findViewById(org.selvivik.teahouse.R.id.mainWarnBtn).setOnClickListener(this);
        view.findViewById(org.selvivik.teahouse.R.id.mainExpendBtn).setOnClickListener(this);
        view.findViewById(org.selvivik.teahouse.R.id.mainStockBtn).setOnClickListener(this);
        view.findViewById(org.selvivik.teahouse.R.id.mainDynamicBtn).setOnClickListener(this);
        view.findViewById(org.selvivik.teahouse.R.id.mainDutyBtn).setOnClickListener(this);
        view.findViewById(R.id.mainWechatBtn).setOnClickListener(this);
        view.findViewById(R.id.mainWechatIv).setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The call is posted so the spinner is set after the layout is attached. It stays on until
        // a dashboard callback posts setRefreshing(false).
        refreshLayout2.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout2.setRefreshing(true);
            }
        });

        // Both requests run on every resume, so coming back from any opened screen refreshes the
        // figures and the WeChat entry.
        loadHomeData();
        loadFunctions();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the same data and also broadcasts HomeRefreshEvent for other
        // subscribers.
        loadHomeData();
        loadFunctions();
        EventBus.getDefault().post(new HomeRefreshEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData; without it the bus would keep delivering
        // ShopEvent to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ShopEvent event) {
        // Fired when the current shop changes, so the toolbar title follows the selected shop.
        setTitle((CharSequence) event.getShop().getShopName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case org.selvivik.teahouse.R.id.mainQuickBillingBtn://快速开台结账
                // Quick billing and the flow list both need an active duty: a dutyId of -1 shows a
                // toast and opens nothing.
                if (dutyId == -1) {
                    Toast.makeText(getContext(), "还没人值班", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(getActivity(), ReportSwitchActivity.class));
                break;
            case org.selvivik.teahouse.R.id.mainDynamicBtn://流水
                if (dutyId == -1) {
                    Toast.makeText(getContext(), "还没人值班", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flow screen receives the duty begin time from the last dashboard load.
                startActivity(new Intent(getActivity(), DynamicActivity.class).putExtra("begin", beginTime));
                break;
            case org.selvivik.teahouse.R.id.mainStockBtn://库存
                startActivity(new Intent(getActivity(), StockActivity.class));
                break;
            case org.selvivik.teahouse.R.id.mainExpendBtn://支出
                startActivity(new Intent(getActivity(), ExpendActivity.class));
                break;
            case org.selvivik.teahouse.R.id.mainDutyBtn://签到签退
                startActivity(new Intent(getActivity(), SignIndexActivity.class));
                break;
            case org.selvivik.teahouse.R.id.mainWarnBtn://异常预警
                startActivity(new Intent(getActivity(), WarningIndexActivity.class));
                break;
            case R.id.mainWechatBtn:
                startActivity(new Intent(getActivity(),MpActivity.class));
                break;
            case R.id.mainWechatIv:
                // The icon is visible only when no type 1 function exists. It opens the
                // old-version screen if a type 0 function was seen, and MpNoActivity otherwise.
                if(hasOldWechat){
                    startActivity(new Intent(getActivity(),MpOldVersionActivity.class));
                }else {
                    startActivity(new Intent(getActivity(),MpNoActivity.class));
                }
            default:

                break;
        }
    }


    private void loadHomeData() {
        // Fetches the shop dashboard, stores the duty fields in memory and AppPrefs, then fills
        // the tiles and shows or hides the warning dialog.
        TeahouseApi.getShopDashboard(getActivity(), new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner is cleared as soon as the request starts. onError clears it as
                // well.
                refreshLayout2.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout2.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable arg0) {
                // Posted like in onFinish, so the spinner is also cleared when the request fails.
                refreshLayout2.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout2.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A response without a data object leaves every field and label as it was.
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // optInt falls back to -1 when dutyId is absent or not numeric; this is the
                    // no-duty marker onClick tests.
                    dutyId = data.optInt("dutyId", -1);
                    beginTime = data.optString("beginTime");
                    endTime = data.optString("endTime");
                    // Persisted so other screens can read the last duty window and id without this
                    // fragment.
                    AppPrefs.setLastDutyBegin(MyApplication.getContext(), beginTime);
                    AppPrefs.setLastDutyEnd(MyApplication.getContext(), endTime);
                    AppPrefs.setLastDutyId(MyApplication.getContext(), dutyId);

                    int goingCount = data.optInt("goingOrderCount");
                    double creditData = data.optDouble("todayCreditMoney", 0);
                    double incomeData = data.optDouble("todayIncomeMoney", 0);
                    double expendData = data.optDouble("todayOutcomeMoney", 0);

                    // The income shown is paid plus credit with two decimals: 120.5 paid and 30 on
                    // credit gives "150.50".
                    incomeText.setText(MessageFormat.format("{0,number,0.00}", incomeData + creditData));
                    expendText.setText(MessageFormat.format("今日支出{0,number,0.00}元", expendData));
                    JSONArray array = data.optJSONArray("staffs");
                    if (array != null) {
                        // Names are joined with commas and the trailing comma removed: two staff
                        // named A and B give "A,B", and an empty array leaves the label with no
                        // names.
                        StringBuilder sb = new StringBuilder("");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            sb.append(obj.optString("userName"));
                            sb.append(",");
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        dutyNameText.setText(MessageFormat.format("当班人员: {0}", sb.toString()));
                    } else {
                        // A missing staffs array switches the label to the no-one-on-duty text.
                        dutyNameText.setText("当前无人值班");
                    }

                    dynamicText.setText(MessageFormat.format("{0}笔单据正在进行中", goingCount));

                    int warnCount = data.optInt("warnCount");
                    // Any positive count shows the dialog again on every dashboard load, while
                    // zero dismisses it if it is open.
                    if (warnCount > 0) {
                        if (warnDialog == null) {
                            // Created on the first positive count only. The cancel button ends the
                            // process, and the confirm button opens EarlyWarningActivity with type
                            // -1 and isAll false.
                            warnDialog = NoticeDialog.create(getContext(), org.selvivik.teahouse.R.drawable.dialog_time, "异常预警", "您还有" + warnCount + "异常预警未处理",
                                    "退出应用", -1, "立即处理", getResources().getColor(org.selvivik.teahouse.R.color.title_bg), new NoticeDialog.Callback() {
                                        @Override
                                        public void onConfirm(NoticeDialog dialog) {
                                            Intent intent = new Intent(getContext(), EarlyWarningActivity.class)
                                                    .putExtra("type",-1)
                                                    .putExtra("isAll",false);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onCancel(NoticeDialog dialog) {
                                            System.exit(0);
                                        }
                                    });
                        } else {
                            // On reuse only the count in the description changes; the buttons and
                            // callbacks stay as first built.
                            warnDialog.setDesc("您还有" + warnCount + "异常预警未处理");
                        }
                        warnDialog.show();
                    } else {
                        if (warnDialog != null && warnDialog.isShowing()) {
                            warnDialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载当前用户所有店铺
     */
    private void showShopPicker() {
        // Shows a progress dialog on start and hides it on finish, then parses the data array into
        // Shop objects. The picker is anchored to the toolbar and given the title view. Errors
        // show nothing beyond the hidden dialog.
        UserApi2.getUserShops(this.getBaseActivity(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                final JSONArray array = jsonObject.optJSONArray("data");
                try {
                    final List<Shop> shopList = JsonMapper.getObjectMapper().readValue(array.toString(), new TypeReference<List<Shop>>() {
                    });
                    ShopPopup.obtain(ContentFragment.this.getBaseActivity(), shopList, ContentFragment.this.getToolBar().getMTitleTextView())
                            .showAt(ContentFragment.this.getToolBar());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showDialog("");
            }
        });
    }

    private void loadFunctions() {
        // Only the WeChat entry depends on this list. Any type 1 function shows the button and
        // hides the icon; otherwise, including for an empty list, the icon shows instead.
        ShopApi.instance.getFunctions(this.getBaseActivity(),
                new NetRequest.ResultCallback<List<Function>>() {
                    @Override
                    public void onSuccess(List<Function> functionList) {
                        boolean hasNew = false;

                        for (Function function : functionList) {
                            if (function.getFunctionType() == 0) {
                                hasOldWechat =true;
                            }
                            if (function.getFunctionType() == 1) {
                                hasNew = true;
                            }
                        }
                        if (hasNew) {
                            mainWechatIv.setVisibility(View.GONE);
                            mainWechatBtn.setVisibility(View.VISIBLE);
                        } else {
                            mainWechatIv.setVisibility(View.VISIBLE);
                            mainWechatBtn.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {

                    }
                });
    }

}
