/*
 * Shows the goods (type 0) or services (any other type) of one set meal, named by the "setmealId"
 * argument. It reuses the fragment_place layout: categories on the left, the chosen category's
 * items on the right. onViewCreated builds both lists and calls one loader, which parses "data",
 * posts a PlaceSetmealLoad event and shows the first category. Category taps swap the right list;
 * PlaceSetmealEvent events matching the dialog flag and type update counts, and PlaceCleanEvent
 * resets them. EventBus is registered in onCreate and unregistered in onDestroy.
 */
package org.selvivik.teahouse.old_ui.waiter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.CategoryAdapter;
import org.selvivik.teahouse.adapter.PlaceGoodsAdapter2;
import org.selvivik.teahouse.entity.old.GoodsCategory;
import org.selvivik.teahouse.entity.old.ServiceCategory;
import org.selvivik.teahouse.event.PlaceCleanEvent;
import org.selvivik.teahouse.event.PlaceSetmealEvent;
import org.selvivik.teahouse.event.PlaceSetmealLoad;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.SetmealApi;

public class SetmealPlaceFragment extends Fragment implements AdapterView.OnItemClickListener {

    private TextView groupNameView;
    private PlaceGoodsAdapter2 itemAdapter;
    private CategoryAdapter categoryAdapter;

    /**
     * Passed to both set meal API calls to select whose categories are loaded.
     */
    private int setmealId;
    private int type;

    public SetmealPlaceFragment() {
    }

    public static SetmealPlaceFragment newInstance() {
        return new SetmealPlaceFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Both arguments are read directly from getArguments(), so the Bundle must carry
        // "setmealId" and "type" before onCreate.
        setmealId = getArguments().getInt("setmealId");
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This uses the same layout as PlaceFragment, but none of its shop-status editing controls
        // are set up here.
        return inflater.inflate(R.layout.fragment_place, null);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        ListView leftRecycler = (ListView) rootView.findViewById(R.id.placeLeftRecycler);
        ListView rightList = (ListView) rootView.findViewById(R.id.placeRightList);
        rightList.setVerticalScrollBarEnabled(false);

        categoryAdapter = new CategoryAdapter(getActivity());
        leftRecycler.setAdapter(categoryAdapter);

        groupNameView = (TextView) rootView.findViewById(R.id.placeGroupName);

        // Hidden footers are added to both lists, so the left list has a row position beyond its
        // categories.
        View footerLeft = LayoutInflater.from(getContext()).inflate(R.layout.list_item_footer, null);
        footerLeft.setVisibility(View.GONE);
        leftRecycler.addFooterView(footerLeft);

        View footerRight = LayoutInflater.from(getContext()).inflate(R.layout.list_item_footer, null);
        footerRight.setVisibility(View.GONE);
        rightList.addFooterView(footerRight);

        itemAdapter = new PlaceGoodsAdapter2(getActivity());
        rightList.setAdapter(itemAdapter);

        leftRecycler.setOnItemClickListener(this);
        // The loader is chosen once by type; nothing in this class reloads later.
        if (type == 0) {
            loadSetmealGoodsCategories();
        } else {
            loadSetmealServiceCategories();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Marks the tapped row as selected, then replaces the right list with that category's
        // items and shows its name. Both type checks are needed because the adapter may hold goods
        // or service categories.
        categoryAdapter.setSelectedPosition(position);
        itemAdapter.clearGoods();
        Object object = categoryAdapter.getItem(position);
        if (object instanceof GoodsCategory) {
            GoodsCategory goodsCategory = (GoodsCategory) object;
            itemAdapter.addGoods(goodsCategory.getItems());
            groupNameView.setText(goodsCategory.getCatgoryName());
        }
        if (object instanceof ServiceCategory) {
            ServiceCategory serviceCategory = (ServiceCategory) object;
            itemAdapter.addGoods(serviceCategory.getItems());
            groupNameView.setText(serviceCategory.getCatgoryName());
        }
    }

    /**
     * 套餐货品列表接口
     */
    private void loadSetmealGoodsCategories() {
        // The activity is captured when loading starts, so onStart and onFinish show and dismiss
        // the loading dialog of that activity.
        final OldBaseActivity activity = (OldBaseActivity) getActivity();
        SetmealApi.getSetmealGoodsItems(getActivity(), setmealId, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                activity.loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                activity.loadingDialog.show();
            }

            @Override
            public void onSuccess(JSONObject result) {

                // A missing or non-array "data" field leaves both lists empty.
                if (result.optJSONArray("data") != null) {
                    try {
                        List<GoodsCategory> goodsCategories = JsonMapper.buildNonDefaultMapper()
                                .readValue(result.optJSONArray("data").toString(), new TypeReference<List<GoodsCategory>>() {
                                });

                        // An empty list shows nothing and posts no event.
                        if (goodsCategories != null && goodsCategories.size() != 0) {
                            // Subscribers get the goods categories, with null for services.
                            EventBus.getDefault().post(new PlaceSetmealLoad(goodsCategories, null));
                            categoryAdapter.setItems(goodsCategories);
                            // Items are added without clearing first. The adapter is created fresh
                            // in onViewCreated, and this loader runs only from there. The first
                            // category is always the one shown.
                            itemAdapter.addGoods(goodsCategories.get(0).getItems());
                            groupNameView.setText(goodsCategories.get(0).getCatgoryName());
                        }

                    } catch (IOException e) {
                        // Parse failures are only printed, and the lists stay empty.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 套餐服务列表接口
     */
    private void loadSetmealServiceCategories() {
        // This loader sets no onStart or onFinish overrides, so no loading dialog appears for
        // services.
        SetmealApi.getSetmealServiceItems(getActivity(), setmealId, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {

                if (result.optJSONArray("data") != null) {
                    try {
                        List<ServiceCategory> serviceCategories = JsonMapper.buildNonDefaultMapper()
                                .readValue(result.optJSONArray("data").toString(), new TypeReference<List<ServiceCategory>>() {
                                });

                        if (serviceCategories != null && serviceCategories.size() != 0) {
                            // Subscribers get the service categories, with null for goods.
                            EventBus.getDefault().post(new PlaceSetmealLoad(null, serviceCategories));
                            categoryAdapter.setItems(serviceCategories);
                            // As with goods, this shows the first category's items in the fresh
                            // adapter without clearing it first.
                            itemAdapter.addGoods(serviceCategories.get(0).getItems());
                            groupNameView.setText(serviceCategories.get(0).getCatgoryName());
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Errors are swallowed, leaving both lists empty.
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
    public void onEventMainThread(PlaceSetmealEvent event) {
        // Events are passed to the adapter only when they carry the dialog flag and a type equal
        // to this fragment's type. Others are ignored, so goods and service instances stay
        // separate.
        if (event.isDialog() && event.getType() == type) {
            itemAdapter.onPlaceSetmealEvent(event);
        }
    }

    @Subscribe
    public void onEventMainThread(PlaceCleanEvent event) {
        // Every clean event resets the item adapter's counts, for either type.
        itemAdapter.resetPlaceCounts();
    }

}
