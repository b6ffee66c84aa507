/*
 * Shows a paged list of operation log entries and opens a tapped entry in LogInfoActivity. Each
 * load sends the filter held in searchVo and the page number to TeahouseApi.getOperationLogs. The
 * response's data array is mapped to ShopLog objects with Jackson and then passed to setData. The
 * filter menu opens LogSearchActivity with the current searchVo, and a RESULT_OK answer replaces
 * the filter and refreshes the list.
 */
package org.selvivik.teahouse.old_ui.log;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseRecyclerActivity;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.LogAdapter;
import org.selvivik.teahouse.entity.old.ShopLog;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.vo.ReportSearchVo;

public class LogActivity extends BaseRecyclerActivity<ShopLog> {
	private LogAdapter adapter;
	/**
	 * 1-based; onRefresh resets it to 1 and onLoadMore increments it before each request.
	 */
	private int pageNo = 1;
	private ReportSearchVo searchVo = new ReportSearchVo();

	@Override
	public RecyclerView.Adapter createAdapter() {
		adapter = new LogAdapter();
		return adapter;
	}

	@Override
	public void initView() {
		// Type and user ids start at -1 and are set before super.initView runs.
		searchVo.setTypeId(-1);
		searchVo.setUserId(-1);
		super.initView();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		loadLogs();
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		loadLogs();
	}

	@Override
	public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
		// The entry is passed as a Serializable under "data", the key that LogInfoActivity reads
		// back.
		startActivity(new Intent(this, LogInfoActivity.class).putExtra("data", (Serializable) adapter.getItem(position)));
	}

	@Override
	public void onItemLongClick(RecyclerView recyclerView, View itemView, int position) {

	}

	@Override
	public void initToolbar() {
		setToolbarTitle("人员操作");
		setNavigationIcon(R.drawable.return_back);
		setMenuOneTitle("筛选");
	}

	@Override
	public void onMenuOneClick(MenuItem item) {
		super.onMenuOneClick(item);
		// Request code 9001 is how onActivityResult matches the result to this filter request.
		startActivityForResult(new Intent(this, LogSearchActivity.class).putExtra("data",
				searchVo), 9001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 9001) {
			searchVo = (ReportSearchVo) data.getSerializableExtra("data");
			refreshData();
		}
	}

	private void loadLogs() {
		TeahouseApi.getOperationLogs(this, searchVo.getTypeId(), searchVo.getUserId(),
				searchVo.getTableId(), pageNo,
				searchVo.getBeginTime(), searchVo.getEndTime(), new ApiClient.ApiCallback() {
					@Override
					public void onSuccess(JSONObject o) {
						// A response without a data array leaves the list unchanged.
						JSONArray data = o.optJSONArray("data");
						if (data != null) {
							try {
								List<ShopLog> logs = JsonMapper.getObjectMapper()
										.readValue(data.toString(), new TypeReference<List<ShopLog>>() {
										});
								// stopLoadMore is called only when the page just loaded is the
								// first one, and it runs before setData.
								if (pageNo == 1)
									stopLoadMore();
								setData(logs);
								setRefreshing(false);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						setRefreshing(false);

					}
				});
	}

	@Override
	public boolean isLoadMoreEnabled() {
		return true;
	}
}
