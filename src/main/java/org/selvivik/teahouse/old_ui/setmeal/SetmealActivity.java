/*
 * Lists set meals in a ListView with pull-to-refresh, and handles adding, editing and deleting
 * them. initView sets up the list and starts the first load right away; ensureToast fetches the
 * list and replaces the adapter's contents. The menu icon opens SetmealAddActivity, and
 * onActivityResult inserts or updates a row from the Setmeal in the "result" extra. onItemAction
 * deletes a row on the server and then removes it locally. The RecyclerItemListener callbacks are
 * empty.
 */
package org.selvivik.teahouse.old_ui.setmeal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.SetmealAdapter;
import org.selvivik.teahouse.entity.old.Setmeal;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.SetmealApi;
import org.selvivik.teahouse.utils.view.OnItemActionListener;

public class SetmealActivity extends OldBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerItemListener, OnItemActionListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private SetmealAdapter adapter;
    /**
     * Request codes that onActivityResult uses to choose between adding a new row and updating the
     * selected one.
     */
    private static final int REQUEST_ADD = 9001;
    private static final int REQUEST_EDIT = 9002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setmeal);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneIcon(R.drawable.add);
    }

    @Override
    public void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.title_bg);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The adapter reports row actions back through onItemAction.
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new SetmealAdapter(this);
        adapter.setOnItemActionListener(this);
        listView.setAdapter(adapter);
        // Posted so that the spinner is turned on after the layout has been laid out; the load
        // itself starts at once on the next line.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        onRefresh();
    }

    /**
     * A pull and the initial load both go through ensureToast, which stops the spinner itself.
     */
    @Override
    public void onRefresh() {
        ensureToast();
    }

    @Override
    public void onMenuOneClick(MenuItem menuItem) {
        super.onMenuOneClick(menuItem);
        Intent intent = new Intent(this, SetmealAddActivity.class);
        startActivityForResult(intent, REQUEST_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // Only an OK result reads the "result" extra; an edit replaces the row at the
            // adapter's selected position, so that position must still refer to the edited row.
            Setmeal setmeal = (Setmeal) data.getSerializableExtra("result");
            switch (requestCode){
                case REQUEST_ADD:
                    adapter.addItem(setmeal);
                    break;
                case REQUEST_EDIT:
                    adapter.updateItem(setmeal, adapter.getSelectedPosition());
                    break;
            }
        }
    }

    /**
     * Clears the adapter only after a successful parse, so an error, a missing "data" array or a
     * mapping failure keeps the current rows. The spinner is stopped in every case, including a
     * caught IOException.
     */
    private void ensureToast(){
        SetmealApi.getSetmealList(this, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray array = response.optJSONArray("data");
                if(array != null){
                    try {
                        // The array is mapped as a whole to a list of Setmeal with the shared
                        // Jackson mapper.
                        List<Setmeal> list = JsonMapper.getObjectMapper().readValue(array.toString(),
                                new TypeReference<List<Setmeal>>() {
                                });
                        if(list != null){
                            adapter.clear();
                            adapter.addAll(list);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * These RecyclerItemListener callbacks do nothing; rows in this list are handled through
     * onItemAction.
     */
    @Override
    public void onScrolled(int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(int newState, int oldState) {

    }

    @Override
    public void onItemClick(RecyclerView parent, View view, final int position) {

    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {

    }

    /**
     * Deletes the set meal at position by its setmealId, with the loading dialog shown while the
     * request is in flight. The row is removed locally only after the server reports success, and
     * the position value is the one captured when the action was taken.
     */
    @Override
    public void onItemAction(final int position) {
        SetmealApi.deleteSetmeal(this, adapter.getItem(position).getSetmealId(), new ApiClient.ApiCallback() {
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
            public void onSuccess(JSONObject response) {
                showToast("");
                adapter.removeItem(position);
                adapter.refresh();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
