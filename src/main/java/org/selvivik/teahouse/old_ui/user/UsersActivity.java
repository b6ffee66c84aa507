/*
 * Shows the shop's staff accounts grouped by category and lets the user add and delete them within
 * the shop plan's seat limits. A refresh fetches two things. One is the shop record, which holds
 * the limits and is also cached in AppPrefs and broadcast as a ShopEvent. The other is the grouped
 * user list, whose per-type sizes are stored in counts. The add icon slides a menu of account
 * types in and out. Picking a type checks counts against the shop limits and, if a seat is free,
 * opens UsersAddActivity; an OK result from it triggers another refresh.
 */
package org.selvivik.teahouse.old_ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.view.refresh.ListDividerDecoration;
import com.sylevel.library.view.refresh.LoadMoreRecyclerView;
import com.sylevel.library.view.refresh.MarginDividerDecoration;
import com.sylevel.library.view.refresh.RecyclerItemListener;
import com.sylevel.library.view.refresh.SyLinearLayoutManager;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.AccountTypeAdapter;
import org.selvivik.teahouse.adapter.UserCategoryAdapter;
import org.selvivik.teahouse.entity.old.Shop;
import org.selvivik.teahouse.entity.old.UsersCategory;
import org.selvivik.teahouse.event.ShopEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.net.api.UserApi2;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.view.OnItemActionListener;

public class UsersActivity extends OldBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerItemListener, OnItemActionListener {
    /**
     * Request code for UsersAddActivity; onActivityResult reacts to any OK result whatever the
     * code.
     */
    private final static int REQUEST_CODE_ADD = 9001;

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView<UsersCategory> accountList;
    private UserCategoryAdapter accountAdapter;

    private View menuLayout;
    private TextView menuLabel;
    private LoadMoreRecyclerView menuList;
    /**
     * Both animations are loaded on the first menu toggle and reused afterwards.
     */
    private Animation pushOutAnimation = null, pushInAnimation = null;
    private List<UsersCategory> categories;
    /**
     * Number of accounts for each category type, keyed 0 to 3. initMenu fills it with zeros and
     * each successful user load overwrites it per category.
     */
    private SparseIntArray counts;
    /**
     * Source of the plan limits. It is first read from the cached JSON in AppPrefs and replaced
     * when loadShop succeeds.
     */
    private Shop shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);

        try {
            // A parse failure is only printed, which leaves shop unset until loadShop returns.
            shop = JsonMapper.getObjectMapper().readValue(AppPrefs.getShopInfo(this), Shop.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("角色");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneIcon(R.drawable.add);
    }

    @Override
    public void onMenuOneClick(MenuItem menuItem) {
        super.onMenuOneClick(menuItem);
        // Both animations are created together, so checking one of them is enough.
        if (pushOutAnimation == null) {
            pushOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
            pushOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // menuLayout is hidden only after the slide-out ends, so the list can animate
                    // out while its container is still visible.
                    menuLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            pushInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
        }

        // The visibility of menuList is the open or closed state of the menu; the icon switches
        // between add and cancel to match.
        if (menuList.getVisibility() == View.VISIBLE) {
            menuList.setVisibility(View.GONE);
            menuList.startAnimation(pushOutAnimation);
            setMenuOneIcon(R.drawable.add);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
            menuList.setVisibility(View.VISIBLE);
            menuList.startAnimation(pushInAnimation);
            setMenuOneIcon(R.drawable.cancel);
        }
    }

    /**
     * Sets up the account-type menu and zeroes counts. It is called from initView before the first
     * refresh, so counts exists by the time loadUsers writes to it.
     */
    private void initMenu() {
        menuLabel = (TextView) findViewById(R.id.menuLabel);

        AccountTypeAdapter adapter = new AccountTypeAdapter(this);

        menuLayout = findViewById(R.id.menuLayout);
        // Tapping menuLayout closes the menu through onClick.
        menuLayout.setOnClickListener(this);

        menuList = (LoadMoreRecyclerView) findViewById(R.id.menuList);
        menuList.setHasFixedSize(true);
        menuList.setLayoutManager(new SyLinearLayoutManager(this));
        menuList.setAdapter(adapter);
        menuList.setAutoLoadMoreEnable(false);
        menuList.setItemAnimator(new DefaultItemAnimator());
        menuList.addItemDecoration(new ListDividerDecoration(this, 1));
        menuList.setOnItemClickLitener(this);

        counts = new SparseIntArray();

        // Types 0 and 1 are checked against the employee, waiter and cashier limits, and types 2
        // and 3 together against the admin limit, so all four start at zero.
        for (int i = 0; i < 4; i++) {
            counts.put(i, 0);
        }
    }

    @Override
    public void initView() {
        accountList = (LoadMoreRecyclerView<UsersCategory>) findViewById(R.id.accountList);

        accountList.setHasFixedSize(true);
        accountList.setLayoutManager(new SyLinearLayoutManager(this));
        accountList.setAutoLoadMoreEnable(false);
        accountList.setItemAnimator(new DefaultItemAnimator());
        accountList.addItemDecoration(new MarginDividerDecoration.MarginDividerBuilder(this)
                .color(getResources().getColor(R.color.translate))
                .setMarginRes(R.dimen.dp_15).build());

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.title_bg);
        refreshLayout.setOnRefreshListener(this);

        accountAdapter = new UserCategoryAdapter(this);
        accountAdapter.setItemListener(this);
        accountList.setAdapter(accountAdapter);

        initMenu();

        // Posting delays setRefreshing until after layout, when the spinner can show; the loads
        // themselves start right away.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Both requests start without waiting on each other; only loadUsers clears the spinner.
        loadShop();
        loadUsers();
    }

    @Override
    public void onItemDelete(int groupPosition, int childPosition) {
        // The staff id comes from the child at childPosition inside the group at groupPosition of
        // the current adapter data.
        UserApi2.deleteStaff(this, accountAdapter.getItem(groupPosition).getItems().get(childPosition).getStaffId(), new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(JSONObject response) {

                showToast("删除成功");
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
                // A successful delete reloads both the shop and the users, so counts and the admin
                // label show the freed seat.
                onRefresh();
            }

            @Override
            public void onError(Throwable error) {
                showToast("失败");
            }
        });

    }

    @Override
    public void onChildClick(int groupPosition, int childPosition) {

    }

    @Override
    public void onGroupClick(int position) {

    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Check the plan's staff limits before adding a new account
        switch (position) {
            case 0:
            case 1:
                // With a positive employee limit, waiters and cashiers share one pool. For
                // example, a limit of 5 with 3 waiters and 2 cashiers blocks both types, while a
                // negative limit skips all three checks.
                if (shop.getEmployeeNum() > 0 && counts.get(0) + counts.get(1) >= shop.getEmployeeNum()) {
                    showToast("套餐人数已满");
                    return;
                }

                // With an employee limit of 0, each type has its own limit. A waiter limit of 0
                // blocks every waiter, and a limit of 2 blocks once counts.get(0) reaches 2; a
                // negative waiter limit never blocks.
                if (shop.getEmployeeNum() == 0 && (shop.getWaiterNum() == 0 || (shop.getWaiterNum() > 0 && counts.get(0) >= shop.getWaiterNum())) && position == 0) {
                    showToast("套餐人数已满");
                    return;
                }

                // The same rule applies to cashiers, using counts.get(1) and the cashier limit.
                if (shop.getEmployeeNum() == 0 && (shop.getCashierNum() == 0 || (shop.getCashierNum() > 0 && counts.get(1) >= shop.getCashierNum())) && position == 1) {
                    showToast("套餐人数已满");
                    return;
                }
                break;
            default:
                // Positions 2 and above share the admin limit. A limit of 0 always blocks, a
                // positive limit blocks once the two admin counts together reach it, and a
                // negative limit such as -1 never blocks.
                if (shop.getAdminNum() == 0 || (shop.getAdminNum() > 0 && counts.get(2) + counts.get(3) >= shop.getAdminNum())) {
                    showToast("套餐人数已满");
                    return;
                }
                break;

        }
        Intent intent = new Intent();
        intent.setClass(this, UsersAddActivity.class);
        intent.putExtra("type", position);
        startActivityForResult(intent, REQUEST_CODE_ADD);
        // Called with null to close the menu after the add screen has been started.
        onMenuOneClick(null);
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result refreshes the list, whatever the request code.
        if (resultCode == RESULT_OK) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuLayout:
                onMenuOneClick(null);
                break;
        }
    }

    private void loadUsers() {
        UserApi2.getShopUsers(this, new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // A missing data array leaves the list, counts and the spinner unchanged.
                if (response.optJSONArray("data") != null) {
                    try {
                        categories = JsonMapper.getObjectMapper().readValue(response.optJSONArray("data").toString(), new TypeReference<List<UsersCategory>>() {
                        });
                        if (categories != null) {
                            accountList.finishLoadMore();
                            // The adapter is cleared before adding, so a refresh replaces the
                            // items rather than appending to them.
                            accountAdapter.clear();
                            accountList.addData(categories);
                        }
                        if (categories != null) for (UsersCategory category : categories) {
                            // Each category's type is the key, and its item count replaces the
                            // earlier value; a type that no longer appears keeps its previous
                            // count.
                            counts.put(category.getType(), category.getItems().size());
                        }
                        // The label depends on both shop and counts, so it is recomputed after
                        // counts change; loadShop does not recompute it.
                        updateAdminLabel();
                        refreshLayout.setRefreshing(false);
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

    private void updateAdminLabel() {
        // Admin seats in use are the counts of types 2 and 3 together.
        int addminCount = counts.get(2) + counts.get(3);
        // -1 selects the fixed label. Otherwise the remaining seats are shown: an admin limit of 3
        // with 1 in use shows 2, and values below -1 fall to the fixed string in the second
        // branch.
        if (shop.getAdminNum() == -1) {
            menuLabel.setText(R.string.user_add_label_2);
        } else {
            menuLabel.setText(String.format(getString(R.string.user_add_label),
                    shop.getAdminNum() >= 0 ? shop.getAdminNum() - addminCount : "无限制"));
        }

    }

    private void loadShop() {
        TeahouseApi.getShopInfo(this, new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONObject dataSet = response.optJSONObject("data");
                if (dataSet != null) {
                    try {
                        // The fresh shop replaces the copy used by the limit checks and is written
                        // back to AppPrefs, so the next onCreate starts from it.
                        shop = JsonMapper.getObjectMapper().readValue(dataSet.toString(), Shop.class);
                        AppPrefs.setShopInfo(UsersActivity.this, dataSet.toString());
                        AppPrefs.setShopBalance(UsersActivity.this, (float) shop.getShopBalance());
                        AppPrefs.setShopStatus(UsersActivity.this, shop.getShopStatus());
                        // Any subscriber to ShopEvent receives the updated shop.
                        EventBus.getDefault().post(new ShopEvent(shop));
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
