/*
 * Lists per-user statistics for one period and duty in a pull-to-refresh list, and opens
 * StatisticalUserDetailActivity for a tapped user. The first ReportSearchVo comes from the
 * fragment arguments and later ones arrive over EventBus. Each posted ReportSearchVo replaces the
 * current one, and one flagged for refresh also reloads the list. A load calls
 * ReportApi.getAnalysisUserByDuty and replaces the adapter's items, and onFinish hides the
 * spinner. The fragment registers on the bus in initData and unregisters in onDestroy.
 */
package org.selvivik.teahouse.old_ui.statistical;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseFragment;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.StatisticalUserAdapter;
import org.selvivik.teahouse.event.StatisticalUser;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;
import org.selvivik.teahouse.vo.ReportSearchVo;

public class StatisticalUserFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    private StatisticalUserAdapter adapter;
    /**
     * Used by every request and passed to the detail screen. Each ReportSearchVo event replaces
     * it.
     */
    private ReportSearchVo searchVo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_statistical_user;
    }

    @Override
    public void initData() {
        searchVo = (ReportSearchVo)getArguments().getSerializable("data");
        // Paired with unregister in onDestroy. Without that call the bus would keep holding this
        // fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews(View view) {
        mRefreshLayout.setColorSchemeResources(R.color.title_bg);
        mRefreshLayout.setOnRefreshListener(this);
        adapter = new StatisticalUserAdapter(getBaseActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        // Posted to the view's queue instead of being set directly, so it runs after the view is
        // attached and laid out.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });

        // Starts the first load at once. The spinner post above may still be pending at this
        // point.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Both the pull gesture and the event handler reload through this call.
        isActive();
    }

    private void isActive() {
        ReportApi.getAnalysisUserByDuty(getBaseActivity(), searchVo.getBeginTime(), searchVo.getEndTime(), searchVo.getDutyId(), new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the spinner when the request ends. It is posted to the
                // same queue as the earlier setRefreshing(true) post, so it runs after that one.
                mRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject response) {
                // A missing "data" object leaves the current list as it is.
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    try {
                        JSONArray rows = data.optJSONArray("rows");
                        List<StatisticalUser> list = JsonMapper.getObjectMapper().readValue(rows.toString(), new TypeReference<List<StatisticalUser>>() {
                        });

                        // Replaces the list rather than appending. If parsing fails, the list is
                        // emptied.
                        adapter.clearItems();
                        adapter.addItems(list);
                    } catch (IOException e) {
                        e.printStackTrace();
                        adapter.clearItems();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request empties the list, so no rows from an earlier search stay on
                // screen.
                adapter.clearItems();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ReportSearchVo searchVo) {
        // Stored even when no refresh is requested, so a later pull or item tap uses the new
        // search.
        this.searchVo = searchVo;

        if (this.searchVo.isRefresh()) {
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the whole ReportSearchVo plus the tapped row's user id. The position indexes the
        // adapter's current items.
        startActivity(new Intent(getBaseActivity(), StatisticalUserDetailActivity.class)
        .putExtra("data", searchVo)
        .putExtra("userId", adapter.getItem(position).getUserId()));
    }
}
