/*
 * Shows the memo entries returned by the server as a paged list of Provider items, with
 * pull-to-refresh and a load-more footer. Both refresh paths share the page field and loadMemos.
 * onRefresh resets page to 1, while load-more raises it first. The response callback either
 * replaces the list (page 1) or appends to it, then turns load-more on or off by comparing the
 * item count with the server total. The add menu and item clicks both open ContactAddActivity for
 * a result, and an OK result from either one reloads the list from page 1.
 */
package org.selvivik.teahouse.old_ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.view.refresh.ListDividerDecoration;
import com.sylevel.library.view.refresh.LoadMoreRecyclerView;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.ProviderAdapter;
import org.selvivik.teahouse.entity.old.Provider;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;

public class ContactActivity extends OldBaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerItemListener
{
	/**
	 * Add and edit requests are handled the same way in onActivityResult, so these two codes only
	 * need to differ from other requests this screen makes.
	 */
	private static final int REQUEST_ADD = 0x2329;
	private static final int REQUEST_EDIT = 0x232a;
	private SwipeRefreshLayout refreshLayout;
	private ProviderAdapter adapter;
	private LoadMoreRecyclerView<Provider> contactList;
	/**
	 * The 1-based page sent with each request. onRefresh sets it to 1, load-more raises it before
	 * the request, and onError lowers it again after a failed later page, so the next attempt asks
	 * for the same page.
	 */
	private int page = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_custom);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		initToolbar();
		return true;
	}


	@Override
	public void initToolbar()
	{
		setToolbarTitle("备忘录");
		setNavigationIcon(R.drawable.return_back);
		setMenuOneIcon(R.drawable.add);
	}


	@Override
	public void initView()
	{
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
		refreshLayout.setColorSchemeResources(R.color.title_bg);
		refreshLayout.setOnRefreshListener(this);
		// The raw cast is needed because findViewById cannot supply the Provider type argument.
		contactList = (LoadMoreRecyclerView) findViewById(R.id.list);
		contactList.setHasFixedSize(true);
		contactList.setLayoutManager(new LinearLayoutManager(this));
		contactList.setAdapter(adapter = new ProviderAdapter());
		contactList.setAutoLoadMoreEnable(false);
		contactList.setItemAnimator(new DefaultItemAnimator());
		contactList.addItemDecoration(new ListDividerDecoration(this, 1));
		contactList.setOnItemClickLitener(this);
		contactList.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				new Thread()
				{
					@Override
					public void run()
					{
						super.run();
						// The page is raised before the request, so after page 1 is shown this
						// asks for page 2. If that call fails, onError puts page back to 1.
						page += 1;
						loadMemos();
					}
				}.start();
			}
		});
		// The spinner is switched on through post, and onRefresh below starts the first load at
		// once.
		refreshLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				refreshLayout.setRefreshing(true);
			}
		});
		onRefresh();
	}


	@Override
	public void onRefresh()
	{
		page = 1;
		loadMemos();
	}


	@Override
	public void onMenuOneClick(MenuItem view)
	{
		super.onMenuOneClick(view);
		startActivityForResult(new Intent(this, ContactAddActivity.class), REQUEST_ADD);
	}


	@Override
	public void onItemClick(RecyclerView parent, View view, int i)
	{
		Intent intent = new Intent(this, ContactAddActivity.class);
		// The selected Provider travels under the key "provider". ContactAddActivity reads that
		// key, and a non-null value makes it prefill the form and save by update.
		intent.putExtra("provider", (Serializable) adapter.getItem(i));
		startActivityForResult(intent, REQUEST_EDIT);
	}


	@Override
	public void onItemLongClick(RecyclerView parent, View view, int i)
	{

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result reloads the list. A cancelled add or edit leaves the current items
		// unchanged.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case REQUEST_ADD:
				case REQUEST_EDIT:
				{
					refreshLayout.post(new Runnable()
					{
						@Override
						public void run()
						{
							refreshLayout.setRefreshing(true);
						}
					});
					onRefresh();
				}
				break;
			}
		}
	}


	/**
	 * Requests the current page, parses data.rows into Providers with Jackson, and merges them
	 * into the adapter. A response without a data object changes nothing.
	 */
	private void loadMemos()
	{
		TeahouseApi.getShopMemos(this, true, page, new ApiClient.ApiCallback()
		{
			@Override
			public void onSuccess(JSONObject response)
			{
				JSONObject data = response.optJSONObject("data");
				if (data != null)
				{
					try
					{
						List<Provider> providers = JsonMapper.getObjectMapper()
								.readValue(data.optJSONArray("rows").toString(),
										new TypeReference<List<Provider>>() {});
						int total = data.optInt("total");
						// On page 1 the old items are cleared, so a refresh replaces the list. On
						// later pages the new rows are appended.
						if (page == 1)
						{
							adapter.clearItems();
						}
						contactList.addItems(providers);
						refreshLayout.setRefreshing(false);
						// The total is the server's count of all memos. For example, with a total
						// of 25, holding 25 items turns load-more off, while holding 20 keeps it
						// on.
						if (adapter.getItemCount() == total) contactList.setLoadMoreEnable(false);
						else contactList.setLoadMoreEnable(true);
					} catch (IOException e)
					{
						// A parse failure only logs the stack trace. No items are added or
						// cleared.
						e.printStackTrace();
					}
				}
			}


			@Override
			public void onError(Throwable throwable)
			{
				// Rolling back the page keeps it equal to the last page that loaded. Page 1 is
				// never lowered.
				if (page > 1)
				{
					page--;
				}
				refreshLayout.setRefreshing(false);
				contactList.setLoadMoreEnable(true);
			}
		});
	}
}
