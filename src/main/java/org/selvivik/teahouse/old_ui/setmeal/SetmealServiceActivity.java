/*
 * Lets the user choose which services belong to a set meal and then either returns that choice to
 * the caller or saves it to the server. On creation it fetches the service categories, each
 * holding its services, for the setmealId taken from the intent, and shows the first category's
 * services in the list. Tapping a category shows that category's services instead, and tapping a
 * service flips its isChoice flag. Save walks every category, collects the ids of services whose
 * isChoice is 1 into JSON, and then either finishes with that JSON as the result or posts it and
 * reloads.
 */
package org.selvivik.teahouse.old_ui.setmeal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.view.refresh.ListDividerDecoration;
import com.sylevel.library.view.refresh.LoadMoreRecyclerView;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.ServiceAdapter;
import org.selvivik.teahouse.adapter.ServiceCategoryAdapter;
import org.selvivik.teahouse.entity.old.Service;
import org.selvivik.teahouse.entity.old.ServiceCategory;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.SetmealApi;
import org.selvivik.teahouse.vo.CardService;

public class SetmealServiceActivity extends OldBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, RecyclerItemListener {

	/**
	 * Set to -1 when the intent has no "setmealId"; that value makes Save hand the selection back
	 * instead of calling the server.
	 */
	private int setmealId;
	private ServiceCategoryAdapter categoryAdapter;
	private ServiceAdapter serviceAdapter;
	/**
	 * Null until the first fetch parses; Save reads isChoice from the services held here.
	 */
	private List<ServiceCategory> categories;

	private TextView categoryTitle;
	private LoadMoreRecyclerView<ServiceCategory> categoryRecycle;
	private ListView serviceListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setmealId = getIntent().getIntExtra("setmealId", -1);
		setContentView(R.layout.activity_setmeal_goods);
		// Starts loading the categories as soon as the layout is set.
		ensureToast();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		initToolbar();
		return true;
	}

	@Override
	public void initToolbar() {
		setToolbarTitle("关联服务");
		setNavigationIcon(R.drawable.return_back);
	}

	@Override
	public void barLeftClick(View view) {
		super.barLeftClick(view);
	}

	@Override
	public void initView() {
		categoryTitle = (TextView) findViewById(R.id.setmealGoodsCategoryTitle);
		categoryRecycle = (LoadMoreRecyclerView) findViewById(R.id.setmealGoodsRecycle);
		serviceListView = (ListView) findViewById(R.id.setmealGoodsListView);
		findViewById(R.id.setmealGoodsSaveBtn).setOnClickListener(this);

		// Checked rows are cleared each time the list is refilled, so checks from one category's
		// rows don't carry over to another's.
		serviceListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		{
			categoryRecycle.setHasFixedSize(true);
			// All categories arrive in one response, so there is nothing more to page in.
			categoryRecycle.setAutoLoadMoreEnable(false);
			categoryRecycle.setLayoutManager(new LinearLayoutManager(this));
			categoryRecycle
					.setAdapter(categoryAdapter = new ServiceCategoryAdapter());
			categoryRecycle.addItemDecoration(new ListDividerDecoration(this, 1));
			categoryRecycle.setOnItemClickLitener(this);
		}

		{
			serviceListView
					.setAdapter(serviceAdapter = new ServiceAdapter(this,
							serviceListView));
			serviceListView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setmealGoodsSaveBtn) {
			List<CardService> list = new ArrayList<>();
			// Nothing has loaded yet, so Save does nothing.
			if (categories == null)
				return;
			for (ServiceCategory category : categories) {
				List<Service> services = category.getItems();
				for (Service service : services) {
					// Every category is scanned, not only the one on screen, so choices made
					// before switching categories are included.
					if (service.getIsChoice() == 1)
						list.add(new CardService(service.getServiceId()));
				}
			}

			// If serialization fails, data stays null and is still returned or sent.
			String data = null;
			try {
				data = JsonMapper.getObjectMapper().writeValueAsString(list);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}

			// With -1 the JSON goes back under the "data" extra with RESULT_OK; any other id is
			// saved through the API.
			if (setmealId == -1) {
				setResult(RESULT_OK, new Intent().putExtra("data", data));
				finish();
			} else {
				// 请求接口
				saveServices(data);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Service service = serviceAdapter.getServiceAt(position);
		// Only 0 becomes 1; 1, or any other value such as 2, becomes 0.
		service.setIsChoice(service.getIsChoice() == 0 ? 1 : 0);
		serviceAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(RecyclerView parent, View view, int position) {
		categoryAdapter.setSelectedPosition(position);
		categoryRecycle.notifyDataChanged();
		// Replaces the shown services with the tapped category's items and resets checked rows,
		// the same steps the first load performs for category 0.
		serviceAdapter.clear();
		serviceAdapter.addServices(((ServiceCategory) categoryAdapter.getItem(position)).getItems());
		serviceListView.clearChoices();

		categoryTitle.setText(((ServiceCategory) categoryAdapter.getItem(position)).getCatgoryName());
	}

	@Override
	public void onItemLongClick(RecyclerView parent, View view, int position) {

	}

	private void ensureToast() {
		SetmealApi.getSetmealServiceList(this, setmealId, new ApiClient.ApiCallback() {
			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}

			@Override
			public void onStart() {
				super.onStart();
				loadingDialog.show();
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onSuccess(JSONObject resp) {
				// A response without "data" leaves categories and the views as they were.
				if (resp.optJSONArray("data") != null)
					try {
						categories = JsonMapper
								.getObjectMapper()
								.readValue(
										resp.optJSONArray("data")
												.toString(),
										new TypeReference<List<ServiceCategory>>() {
										});
						// An empty list is stored but leaves the views unchanged; otherwise the
						// first category is shown and titled.
						if (categories != null && categories.size() != 0) {
							categoryRecycle.clearData();
							categoryRecycle.addData(categories);

							serviceAdapter.clear();
							serviceAdapter
									.addServices(categories.get(0).getItems());
							serviceListView.clearChoices();
							categoryTitle.setText(((ServiceCategory) categoryAdapter.getItem(0))
									.getCatgoryName());
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		});
	}

	private void saveServices(String data) {
		SetmealApi.saveSetmealService(this, setmealId, data,
				new ApiClient.ApiCallback() {

					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog.show();
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onSuccess(JSONObject resp) {
						showToast("保存成功");
						// Fetches again after a successful save so the screen reflects what the
						// server now holds.
						ensureToast();
					}
				});
	}

}
