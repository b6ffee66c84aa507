/*
 * Shows the shop's set meals in a grid, loaded when the view is created and again after
 * SetmealAddActivity returns OK under 9005. Tapping a set meal remembers it and opens
 * SetmealOrderActivity under 9001 with its id and name. An OK result with a non-empty "setmeals"
 * list attaches that list to the remembered set meal and posts it as a PlaceEvent. The add button
 * appears only when the stored shop status is 3.
 */
package org.selvivik.teahouse.old_ui.waiter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.PlaceSetmealAdapter;
import org.selvivik.teahouse.entity.old.Setmeal;
import org.selvivik.teahouse.event.PlaceCleanEvent;
import org.selvivik.teahouse.event.PlaceEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.SetmealApi;
import org.selvivik.teahouse.old_ui.setmeal.SetmealAddActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/**
 * @description 套餐菜
 */

public class SetmealFragment extends Fragment implements AdapterView.OnItemClickListener {

    private GridView setmealGrid;
    private PlaceSetmealAdapter setmealAdapter;
    /**
     * Set on each grid click and read back when SetmealOrderActivity returns under 9001. The
     * returned items are attached to this object. It is kept in the saved state, so a result
     * that comes back to a recreated screen still finds it.
     */
    private Setmeal selectedSetmeal;

    public SetmealFragment() {
    }

    public static SetmealFragment newInstance() {
        return new SetmealFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is no saved state, so selectedSetmeal stays null until the first
        // grid click.
        if (savedInstanceState != null) {
            selectedSetmeal = (Setmeal) savedInstanceState.getSerializable("selected_setmeal");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back.
        outState.putSerializable("selected_setmeal", selectedSetmeal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setmeal, null);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {

        setmealGrid = (GridView) rootView.findViewById(R.id.setmealGrid);
        setmealAdapter = new PlaceSetmealAdapter(getActivity());
        setmealGrid.setAdapter(setmealAdapter);
        setmealGrid.setOnItemClickListener(this);

        int shopStatus = AppPrefs.getShopStatus(getContext());
        // Only shop status 3 shows the add button. Its screen returns under 9005, which triggers a
        // full reload.
        if (shopStatus == 3) {
            ImageView addItemBtn = (ImageView) rootView.findViewById(R.id.addItemBtn);
            addItemBtn.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.addItemBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(getContext(), SetmealAddActivity.class), 9005);
                }
            });
        }

        // The set meals are fetched again each time the view is created.
        loadSetmeals();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions map directly onto the adapter, since the grid has no header or footer
        // rows.
        selectedSetmeal = setmealAdapter.getSetmeal(position);
        Intent intent = new Intent(getActivity(), SetmealOrderActivity.class);
        intent.putExtra("setmealId", selectedSetmeal.getSetmealId());
        intent.putExtra("setmealName", selectedSetmeal.getSetmealName());
        startActivityForResult(intent, 9001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9001) {
                // The extra is read as a raw List. A null or empty list posts nothing and leaves
                // selectedSetmeal unchanged.
                List items = (List) data.getSerializableExtra("setmeals");
                if (items != null && !items.isEmpty()) {
                    selectedSetmeal.setItems(items);
                    // Posts the set meal, now carrying the chosen items, to every PlaceEvent
                    // subscriber.
                    EventBus.getDefault().post(new PlaceEvent(selectedSetmeal, 1, false, 0));
                }
            }
            if (requestCode == 9005) {
                loadSetmeals();
            }
        }
    }

    private void loadSetmeals() {

        SetmealApi.getSetmealList(getActivity(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // A missing or non-array "data" field leaves the grid unchanged.
                JSONArray jsonArray = result.optJSONArray("data");
                if (jsonArray != null) {
                    try {
                        List<Setmeal> setmeals = JsonMapper.buildNonDefaultMapper()
                                .readValue(jsonArray.toString(), new TypeReference<List<Setmeal>>() {
                                });
                        // The grid is cleared before adding, so it is replaced outright, and an
                        // empty server list leaves it empty.
                        if (setmeals != null) {
                            setmealAdapter.clear();
                            setmealAdapter.addSetmeals(setmeals);
                        }
                    } catch (IOException e) {
                        // Parse failures are only printed, and the grid keeps its old contents.
                        e.printStackTrace();
                    }
                }
            }

            // Errors are swallowed, and the grid keeps its old contents.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters to balance the register in onCreate.
        super.onDestroy();
        // 注销事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * 事件处理
     */
    @Subscribe
    public void onEventMainThread(PlaceEvent event) {
    }

    @Subscribe
    public void onEventMainThread(PlaceCleanEvent event) {
    }

}
