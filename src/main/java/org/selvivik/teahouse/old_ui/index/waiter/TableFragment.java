/*
 * Shows the shop's tables in a sticky-header grid and opens an ordering or order-detail screen
 * when a table is tapped. Tables are reloaded from TableApi when the view is first created, on
 * pull-to-refresh, and whenever a PlaceSplit event arrives. The toolbar buttons, the bottom sign
 * image and the scan-lock overlay depend on the user type, role and scan-login values read from
 * AppPrefs. User type 3 also gets a shop switcher on the title when more than one shop id is
 * stored, and the shop list it shows is fetched on first use and then cached in shops. The
 * fragment receives EventBus events only between registration in initData and unregistration in
 * onDestroy.
 */
package org.selvivik.teahouse.old_ui.index.waiter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;
import com.quarovia.library.ui.BaseFragment;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.anko.ToastsKt;
import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.TableGridAdapter;
import org.selvivik.teahouse.entity.old.Shop;
import org.selvivik.teahouse.entity.old.Table;
import org.selvivik.teahouse.event.CalloutEvent;
import org.selvivik.teahouse.event.PlaceSplit;
import org.selvivik.teahouse.event.ShopEvent;
import org.selvivik.teahouse.event.UserInfoLoadEvent;
import org.selvivik.teahouse.net.api.ApiClient.ApiCallback;
import org.selvivik.teahouse.net.api.TableApi;
import org.selvivik.teahouse.net.api.UserApi2;
import org.selvivik.teahouse.net.url.WebUrls;
import org.selvivik.teahouse.old_ui.common.WebDetailsActivity;
import org.selvivik.teahouse.old_ui.index.FunctionActivity;
import org.selvivik.teahouse.old_ui.index.free.CaptureActivity;
import org.selvivik.teahouse.old_ui.index.turn.ShopPopup;
import org.selvivik.teahouse.old_ui.waiter.PlaceOrderActivity;
import org.selvivik.teahouse.old_ui.waiter.msg.MsgActivity;
import org.selvivik.teahouse.old_ui.waiter.order.OrderItemActivity;
import org.selvivik.teahouse.old_ui.waiter.sign.UnSignDialog;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.StatusBarUtils;
import org.selvivik.teahouse.utils.view.stickgrid.StickyGridHeadersGridView;

public class TableFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    @BindView(R.id.stickyGridView)
    StickyGridHeadersGridView mGridView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.toolbarView)
    LinearLayout toolbarView;

    @BindView(R.id.tableBottom)
    ImageView tableBottom;

    @BindView(R.id.scanLockView)
    RelativeLayout scanLockView;

    /**
     * Created on the first tableBottom click and reused for every later click.
     */
    private UnSignDialog signDialog;

    /**
     * Set in initView; loadTables and the event handlers call it, so they depend on initView
     * having run first.
     */
    private TableGridAdapter tableAdapter;

    /**
     * Makes repeated onMenuReady calls add the title arrow and click listener at most once; the
     * title click handler also checks it before doing anything.
     */
    private boolean titleArrowAdded = false;

    /**
     * Stays null until showShopPicker parses a response; after that, title taps reuse this list
     * without another request.
     */
    private List<Shop> shops;

    public static TableFragment isReady() {
        return new TableFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_waiter_table;
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; events posted outside that window are not
        // delivered to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(View view) {
        // Must come first, because every @BindView field is null until the layout views are bound.
        ButterKnife.bind(this, view);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getBaseActivity());

        // The top padding equals the status bar height, so the toolbar content starts below the
        // status bar.
        toolbarView.setPadding(0, statusBarHeight, 0, 0);

        mRefreshLayout.setColorSchemeResources(R.color.title_bg);
        mRefreshLayout.setOnRefreshListener(this);

        mGridView.setHeadersIgnorePadding(true);
        mGridView.setOnItemClickListener(this);

        // The adapter is attached before onRefresh runs below, so the loadTables callbacks always
        // have an adapter to fill.
        tableAdapter = new TableGridAdapter(getContext());
        mGridView.setAdapter(tableAdapter);

        // User type 3 always hides the bottom image. Other types hide it unless their role is 0,
        // so only non-type-3 users with role 0 see it.
        if (AppPrefs.getUserType(getContext()) == 3) {
            tableBottom.setVisibility(View.GONE);
        } else {
            if (AppPrefs.getUserRole(getContext()) != 0) {
                tableBottom.setVisibility(View.GONE);
            }
        }

        // The call is posted to the view's message queue so the spinner starts once the layout has
        // been attached, rather than during initView.
        mRefreshLayout.post(new Runnable() {
            @Override public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });

        // Called directly because setRefreshing(true) does not notify the OnRefreshListener, so
        // the first load would not start otherwise.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onMenuReady() {
        super.onMenuReady();
        setTitle(AppPrefs.getShop(getContext()).getShopName());

        // User type 3 gets three icon buttons; the right button opens FunctionActivity and the
        // second right button opens the scanner (see the click handlers below).
        if (AppPrefs.getUserType(getContext()) == 3) {

            setBarRightRes(R.drawable.more_icon);
            setBarRightTwoRes(R.drawable.scan_code);
            setBarLeftRes(R.drawable.ic_diamonds);

            String shopIds = AppPrefs.getShopIds(getBaseActivity());
            if (!StringUtils.isEmpty(shopIds)) {
                // The stored ids are comma separated. For example "12,15" splits into 2 entries,
                // which adds the switcher arrow; "12" gives 1 entry, which adds no switcher.
                String[] splitShopIds = shopIds.split(",");
                if (splitShopIds.length > 1 && !titleArrowAdded) {
                    titleArrowAdded = true;
                    final TextView mTitleTextView = getToolBar().getMTitleTextView();
                    if (mTitleTextView == null) return;
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_downs);
                    // 提供边界
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTitleTextView.setCompoundDrawables(null, null, drawable, null);
                    // The padding is given in pixels and sets the gap between the title text and
                    // the arrow.
                    mTitleTextView.setCompoundDrawablePadding(15);

                    mTitleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (titleArrowAdded) {
                                // On the first tap the shops are fetched and the popup opens when
                                // they arrive. Later taps show the cached list at once and flip
                                // the arrow to point up.
                                if (shops == null) {
                                    showShopPicker();
                                } else {
                                    ShopPopup.obtain(getBaseActivity(), shops, (TextView) v)
                                            .showAt(getToolBar());

                                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_ups);
                                    // 提供边界
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    ((TextView) v).setCompoundDrawables(null, null, drawable, null);
                                }
                            }
                        }
                    });
                }
            }
        } else if (AppPrefs.getUserRole(getContext()) == 0) {
            // Users whose type is not 3 and whose role is 0 get only a text right button, which
            // opens MsgActivity through barRightClick.
            setBarRightRes("消息");
        } else {
            setBarRightRes("消息");
            // All other roles also get a back arrow; their left click falls through to
            // super.barLeftClick.
            setBarLeftRes(R.drawable.return_back);
        }
    }

    @Override public void barLeftClick(@Nullable View v) {
        // For user type 3, the cached shop JSON is parsed and a web page is opened with the shop
        // status, admin count and cashier count as query parameters. For example, values 1, 2 and
        // 1 give "?shop_status=1&admin_num=2&cashier_num=1".
        if (AppPrefs.getUserType(getContext()) == 3) {
            try {
                Shop shop = JsonMapper.getObjectMapper().readValue(AppPrefs.getShopInfo(getBaseActivity()), Shop.class);
                startActivity(new Intent(getBaseActivity(), WebDetailsActivity.class)
                        .putExtra("URL", MessageFormat.format("{0}?shop_status={1}&admin_num={2}&cashier_num={3}",
                                WebUrls.incrementVersionUrl, shop.getShopStatus(), shop.getAdminNum(),
                                shop.getCashierNum())));
            } catch (IOException e) {
                // If the stored shop info cannot be parsed, no page is opened and only the stack
                // trace is printed.
                e.printStackTrace();
            }
        } else {
            super.barLeftClick(v);
        }
    }

    @Override public void barRightTwoClick(MenuItem item) {
        // Role 0 ignores this button. Other roles open the scanner only while scan login is 0.
        if (AppPrefs.getUserRole(getContext()) == 0) {
            return;
        }
        if (AppPrefs.getUserScanLogin(getContext()) == 0) {
            startActivity(new Intent(getBaseActivity(), CaptureActivity.class));
        }
    }

    @Override
    public void barRightClick(MenuItem item) {
        super.barRightClick(item);
        // User type 3 opens FunctionActivity only while scan login is 0. Every other type opens
        // MsgActivity.
        if (AppPrefs.getUserType(getContext()) == 3) {
            if (AppPrefs.getUserScanLogin(getContext()) == 0) {
                startActivity(new Intent(getBaseActivity(), FunctionActivity.class));
            }
        } else {
            startActivity(new Intent(getBaseActivity(), MsgActivity.class));
        }
    }

    @Subscribe
    public void onEventMainThread(CalloutEvent event) {
        // Only redraws the existing rows from the adapter; no request is sent to the server.
        tableAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(ShopEvent event) {
        setTitle(event.getShop().getShopName());
    }

    @Override
    public void onRefresh() {
        loadTables();
    }

    private void loadTables() {
        TableApi.getAllTables(getContext(), new ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Posted to the layout's queue, like the start in initView, so the spinner stops
                // on the view's thread.
                mRefreshLayout.post(new Runnable() {
                    @Override public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONArray jsonArray = response.optJSONArray("data");
                // A response without a data array leaves the current tables unchanged.
                if (jsonArray == null) {
                    return;
                }
                try {
                    // readValue throws before clearTables runs, so a parse failure keeps the
                    // previous tables on screen.
                    List<Table> tables = JsonMapper.getObjectMapper().readValue(jsonArray.toString(), new TypeReference<List<Table>>() {
                    });
                    // The list is cleared before adding, so each load replaces the grid contents
                    // instead of appending to them.
                    tableAdapter.clearTables();
                    tableAdapter.addTables(tables);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request also stops the spinner; otherwise a pull-to-refresh would stay
                // spinning after an error.
                mRefreshLayout.post(new Runnable() {
                    @Override public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Table table = tableAdapter.getTable(position);

        // A table with isLock 1 only shows a toast and opens nothing.
        if (table.getIsLock() == 1) {
            ToastsKt.toast(getBaseActivity(), "订单被锁定,请等待管理者手机确认");
            return;
        }

        Intent intent = new Intent();
        // A table status of 0 opens PlaceOrderActivity; any other status opens OrderItemActivity.
        // Both receive the table and its grid position as extras.
        if (table.getTableStatus() == 0) {
            intent.setClass(getContext(), PlaceOrderActivity.class);
        } else {
            intent.setClass(getContext(), OrderItemActivity.class);
        }

        intent.putExtra("table", table);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @OnClick({R.id.tableBottom, R.id.scanLockView, R.id.exitBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tableBottom:
                // The dialog is built once and then reused on later clicks.
                if (signDialog == null) {
                    signDialog = new UnSignDialog(getBaseActivity());
                }
                signDialog.show();
                break;

            case R.id.exitBtn:
                logoutCashier();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(PlaceSplit event) {
        // PlaceSplit events trigger a full reload from the server, not only a redraw.
        loadTables();
    }

    @Subscribe
    public void onEventMainThread(UserInfoLoadEvent event) {
        // Uses the same rule as onResume: the overlay is shown only when scan login is 1 and the
        // user type is 3.
        if (AppPrefs.getUserScanLogin(getContext()) == 1 && AppPrefs.getUserType(getContext()) == 3) {
            scanLockView.setVisibility(View.VISIBLE);
        } else {
            scanLockView.setVisibility(View.GONE);
        }
    }

    private void logoutCashier() {
        // A progress dialog is shown on start and hidden on finish. On success, scan login is
        // stored as 0 and the overlay is hidden, which also re-enables the scan and function
        // buttons that check for 0.
        UserApi2.scanLoginOut(getContext(), new ApiCallback() {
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

            @Override
            public void onSuccess(JSONObject response) {
                ToastsKt.toast(getContext(), "收银端已经退出登录,先可以使用手机点单");
                AppPrefs.setUserScanLogin(getBaseActivity(), 0);
                scanLockView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on every resume so that a scan-login value stored while another screen was open
        // is reflected here.
        if (AppPrefs.getUserScanLogin(getContext()) == 1 && AppPrefs.getUserType(getContext()) == 3) {
            scanLockView.setVisibility(View.VISIBLE);
        } else {
            scanLockView.setVisibility(View.GONE);
        }
    }

    private void showShopPicker() {
        // The response is stored in shops before the popup opens, so later title taps skip this
        // request. The popup is anchored to the toolbar, with the title view passed in.
        UserApi2.getUserShops(getBaseActivity(), new ApiCallback() {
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

            @Override
            public void onSuccess(JSONObject response) {
                JSONArray jsonArray = response.optJSONArray("data");
                if (jsonArray == null) {
                    return;
                }
                try {
                    shops = JsonMapper.getObjectMapper().readValue(jsonArray.toString(), new TypeReference<List<Shop>>() {
                    });

                    ShopPopup.obtain(getBaseActivity(), shops, getToolBar().getMTitleTextView())
                            .showAt(getToolBar());

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
