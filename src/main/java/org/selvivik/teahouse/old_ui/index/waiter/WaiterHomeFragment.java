/*
 * Shows the signed-in waiter's name, avatar, sales amount and royalty, plus a four-column grid of
 * staff currently at work. Both panels load when the view is created and again on pull-to-refresh,
 * through two independent TableApi calls; only the summary call stops the refresh spinner. The
 * sign button clocks in the staff id stored in AppPrefs and posts a WaiterSignEvent on success.
 * The fragment itself listens only for ShopEvent, between initData and onDestroy.
 */
package org.selvivik.teahouse.old_ui.index.waiter;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.GlideHelper;
import com.sylevel.library.utils.JsonMapper;
import com.quarovia.library.ui.BaseFragment;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.SignRecycleAdapter;
import org.selvivik.teahouse.entity.old.StaffWork;
import org.selvivik.teahouse.event.ShopEvent;
import org.selvivik.teahouse.event.WaiterSignEvent;
import org.selvivik.teahouse.net.api.ApiClient.ApiCallback;
import org.selvivik.teahouse.net.api.TableApi;
import org.selvivik.teahouse.net.util.ImageUrls;
import org.selvivik.teahouse.old_ui.waiter.sales.SalesDetailActivity;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.StatusBarUtils;

public class WaiterHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rvSign)
    RecyclerView rvSign;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.toolbarView)
    LinearLayout toolbarView;

    @BindView(R.id.amount)
    TextView tvAmount;

    @BindView(R.id.royalty)
    TextView tvRoyalty;

    @BindView(R.id.tvWaiterName)
    TextView tvWaiterName;

    @BindView(R.id.ivWaiterHead)
    ImageView ivWaiterHead;

    /**
     * Created in initView before either load starts, so the load callbacks always have an adapter
     * to fill.
     */
    private SignRecycleAdapter signAdapter;

    public static WaiterHomeFragment isReady() {
        return new WaiterHomeFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_waiter_home;
    }

    @Override public void onMenuReady() {
        super.onMenuReady();
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getBaseActivity());

        toolbarView.setPadding(0, statusBarHeight, 0, 0);

        swipeRefreshLayout.setColorSchemeResources(R.color.title_bg);
        swipeRefreshLayout.setOnRefreshListener(this);

        signAdapter = new SignRecycleAdapter();
        // Lays the staff entries out four to a row.
        rvSign.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvSign.setHasFixedSize(true);
        rvSign.setItemAnimator(new DefaultItemAnimator());
        rvSign.setAdapter(signAdapter);

        tvWaiterName.setText(AppPrefs.getUserName(getBaseActivity()));

        // The avatar is loaded as a thumbnail and cropped to a circle. The member_head drawable is
        // shown while it loads and also replaces it if loading fails.
        GlideHelper.getRequestManager(getBaseActivity()).load(ImageUrls.thumbnailUrl(AppPrefs.getUserPic(getBaseActivity()))).placeholder(R.drawable
                .member_head).error(R.drawable.member_head).transform(new CircleCrop()).into(ivWaiterHead);

        // The staff id stored in AppPrefs selects whose sales and royalty are fetched.
        loadSummary(AppPrefs.getUserStaff(getBaseActivity()));
        loadSignList();
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ShopEvent event) {
        setTitle(event.getShop().getShopName());
    }

    private void loadSummary(int id) {
        TableApi.getStaffAchievement(getContext(), id, new ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Only this call stops the spinner, so a refresh ends when the summary finishes,
                // whether or not the staff list has arrived.
                swipeRefreshLayout.post(new Runnable() {
                    @Override public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override public void onSuccess(JSONObject response) {
                JSONObject jsonObject = response.optJSONObject("data");
                if (jsonObject != null) {
                    // optDouble gives NaN when the key is missing or not numeric. Each value is
                    // shown with two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
                    double amount = jsonObject.optDouble("salesAmount");
                    double royalty = jsonObject.optDouble("royalty");

                    tvAmount.setText(MessageFormat.format("{0,number,0.00}", amount));
                    tvRoyalty.setText(MessageFormat.format("{0,number,0.00}", royalty));
                }
            }

            @Override public void onError(Throwable e) {

            }
        });
    }

    private void loadSignList() {
        TableApi.getNowWorkStaff(getContext(), new ApiCallback() {
            @Override public void onSuccess(JSONObject response) {
                JSONArray jsonArray = response.optJSONArray("data");
                if (jsonArray != null) {
                    try {
                        // readValue throws before clearItems runs, so a parse failure leaves the
                        // old staff list showing.
                        List<StaffWork> staffWorkList =
                                JsonMapper.getObjectMapper().readValue(jsonArray.toString(), new TypeReference<List<StaffWork>>() {
                                });
                        // The list is cleared before adding, so each load replaces the grid
                        // contents; notifyDataSetChanged then redraws every row.
                        signAdapter.clearItems();
                        signAdapter.addItems(staffWorkList);
                        signAdapter.notifyDataSetChanged();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Repeats the same two loads that initView starts.
        loadSummary(AppPrefs.getUserStaff(getBaseActivity()));
        loadSignList();
    }

    @OnClick({R.id.layoutGoods, R.id.layoutMember, R.id.layoutRoyalty})
    public void onViewClicked(View view) {
        // All three summary areas open the same SalesDetailActivity.
        switch (view.getId()) {
            case R.id.layoutGoods:
            case R.id.layoutMember:
            case R.id.layoutRoyalty:
                startActivity(new Intent(getContext(), SalesDetailActivity.class));
                break;
        }
    }

    @OnClick(R.id.btnSign)
    public void onViewClicked() {
        ApiCallback callback = new ApiCallback() {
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
                // Posted only after the server confirms the clock-in, so subscribers never see a
                // failed sign.
                EventBus.getDefault().post(new WaiterSignEvent(1));
            }

            @Override
            public void onError(Throwable e) {

            }
        };
        // Uses the same stored staff id that the summary request uses.
        TableApi.clockIn(getContext(), AppPrefs.getUserStaff(getContext()), callback);
    }
}
