/*
 * Shows an ordering screen with categories in the left list and the chosen category's items in the
 * right list. It handles goods when the "type" argument is 0 and services for any other value.
 * onViewCreated builds both lists and starts one load; the load callback stores the parsed
 * categories in Constant, posts a PlaceLoad event and refills both adapters. Tapping a category
 * swaps the right list, and results from the add screens (9001, 9002, 9003) refresh the lists.
 * EventBus is registered in onCreate and unregistered in onDestroy, and its handlers update
 * counts, trigger reloads or clear counts.
 */
package org.selvivik.teahouse.old_ui.waiter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.InputDialog;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.CategoryAdapter;
import org.selvivik.teahouse.adapter.PlaceGoodsAdapter;
import org.selvivik.teahouse.entity.old.Goods;
import org.selvivik.teahouse.entity.old.GoodsCategory;
import org.selvivik.teahouse.entity.old.GoodsUnit;
import org.selvivik.teahouse.entity.old.ServiceCategory;
import org.selvivik.teahouse.event.PlaceCleanEvent;
import org.selvivik.teahouse.event.PlaceEvent;
import org.selvivik.teahouse.event.PlaceLoad;
import org.selvivik.teahouse.net.GoodsApi2;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TableApi;
import org.selvivik.teahouse.net.util.NetRequest;
import org.selvivik.teahouse.ui.goods.GoodsInfoActivity;
import org.selvivik.teahouse.ui.service.ServicesCategoryAddActivity;
import org.selvivik.teahouse.ui.service.ServicesInfoActivity;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.Constant;
import org.selvivik.teahouse.utils.SharedStorage;

/**
 * @description 点菜
 */

public class PlaceFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Shows the name of the category whose items fill the right list; set by onItemClick and by
     * both load callbacks.
     */
    private TextView groupNameView;
    private PlaceGoodsAdapter itemAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * Read from the "type" argument in onCreate: 0 selects goods and anything else selects
     * services. It also decides which PlaceEvent events this instance reacts to.
     */
    private int type;

    public PlaceFragment() {
    }

    /**
     * Returns an instance with no arguments, so the caller must set a Bundle with "type" before
     * onCreate reads it through getArguments().
     */
    public static PlaceFragment newInstance() {
        return new PlaceFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers on the default EventBus before reading "type", so the three onEventMainThread
        // handlers receive events until onDestroy unregisters.
        super.onCreate(savedInstanceState);
        // 注册事件
        EventBus.getDefault().register(this);
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_place, null);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        ListView leftRecycler = (ListView) rootView.findViewById(R.id.placeLeftRecycler);
        ListView rightList = (ListView) rootView.findViewById(R.id.placeRightList);
        // The right list hides its scrollbar, while the left list keeps its default.
        rightList.setVerticalScrollBarEnabled(false);

        categoryAdapter = new CategoryAdapter(getActivity());
        leftRecycler.setAdapter(categoryAdapter);

        groupNameView = (TextView) rootView.findViewById(R.id.placeGroupName);

        // The editing controls (an add-category footer and an add-item button) are set up only
        // when the stored shop status equals 3.
        int shopStatus = AppPrefs.getShopStatus(getContext());
        if (shopStatus == 3) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_add_category, null);
            view.findViewById(R.id.addCategoryBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goods mode asks for a name in an InputDialog and sends it through
                    // addCategory. Service mode opens ServicesCategoryAddActivity under 9002
                    // instead, whose OK result only redraws the category list.
                    if (type == 0) {
                        InputDialog inputDialog = new InputDialog(getActivity(), "添加分类", "");
                        inputDialog.setListener(new InputDialog.InputDialogListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(Dialog dialog, String categoryName) {
                                // An empty name does nothing: no request is sent and the dialog
                                // stays open.
                                if (!StringUtils.isEmpty(categoryName)) {
                                    addCategory(categoryName, dialog);
                                }
                            }
                        });
                        inputDialog.show();
                    } else {
                        startActivityForResult(new Intent(getContext(), ServicesCategoryAddActivity.class), 9002);
                    }
                }
            });
            // Added before footerLeft, so this footer is above the hidden one. Like every footer,
            // its row position is at or past the adapter count.
            leftRecycler.addFooterView(view);

            ImageView addItemBtn = (ImageView) rootView.findViewById(R.id.addItemBtn);
            addItemBtn.setImageResource(type == 0 ? R.drawable.add_goods : R.drawable.add_service);
            addItemBtn.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.addItemBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 0) {
                        // An item can only go into a category, so with no goods categories in
                        // Constant a toast is shown and nothing opens.
                        if (Constant.goodsCategories.size() == 0) {
                            ((OldBaseActivity) getActivity()).showToast("请先添加分类");
                            return;
                        }
                        // The key joins the shop id, the user id and a fixed suffix, so shop 12
                        // and user 7 give "12-7-goods-pos". The selected category position is
                        // stored under it before GoodsInfoActivity opens under 9003.
                        String key = String.format("%s-%s-goods-pos", AppPrefs.getShopId(getContext()), AppPrefs.getUserId(getContext()));
                        SharedStorage sharedStorage = new SharedStorage(getContext());
                        sharedStorage.putInt(key, categoryAdapter.getSelectedPosition());
                        startActivityForResult(new Intent(getContext(), GoodsInfoActivity.class), 9003);
                    } else {
                        if (Constant.serviceCategories.size() == 0) {
                            ((OldBaseActivity) getActivity()).showToast("请先添加分类");
                            return;
                        }
                        // Same as the goods branch, but with the "service-pos" suffix, the service
                        // category list as the guard, and ServicesInfoActivity under 9001.
                        String key = String.format("%s-%s-service-pos", AppPrefs.getShopId(getContext()), AppPrefs.getUserId(getContext()));
                        SharedStorage sharedStorage = new SharedStorage(getContext());
                        sharedStorage.putInt(key, categoryAdapter.getSelectedPosition());
                        startActivityForResult(new Intent(getContext(), ServicesInfoActivity.class), 9001);
                    }
                }
            });
        }

        // The hidden footers are added to both lists. On the left list they are row positions
        // beyond the categories, which onItemClick filters out.
        View footerLeft = LayoutInflater.from(getContext()).inflate(R.layout.list_item_footer, null);
        footerLeft.setVisibility(View.GONE);
        leftRecycler.addFooterView(footerLeft);

        View footerRight = LayoutInflater.from(getContext()).inflate(R.layout.list_item_footer, null);
        footerRight.setVisibility(View.GONE);
        rightList.addFooterView(footerRight);

        itemAdapter = new PlaceGoodsAdapter(getActivity());
        rightList.setAdapter(itemAdapter);

        leftRecycler.setOnItemClickListener(this);
        // The first load is picked by type. Reloads later come only through a PlaceLoad event
        // whose isGetData() is true.
        if (type == 0) {
            loadGoodsCategories();
        } else {
            loadServiceCategories();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Footer rows report positions at or past the adapter count and are ignored. For example,
        // with 4 categories, positions 0 to 3 are categories and 4 onward are footers.
        if (position >= categoryAdapter.getCount()) {
            return;
        }
        categoryAdapter.setSelectedPosition(position);
        // The right list is cleared first so it holds only the tapped category's items. Both type
        // checks are needed because the adapter holds goods or service categories depending on
        // type.
        itemAdapter.clear();
        Object object = categoryAdapter.getItem(position);
        if (object instanceof GoodsCategory) {
            GoodsCategory goodsCategory = (GoodsCategory) object;
            itemAdapter.addItems(goodsCategory.getItems());
            groupNameView.setText(goodsCategory.getCatgoryName());
        }
        if (object instanceof ServiceCategory) {
            ServiceCategory serviceCategory = (ServiceCategory) object;
            itemAdapter.addItems(serviceCategory.getItems());
            groupNameView.setText(serviceCategory.getCatgoryName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // After an item screen returns (9001 for services, 9003 for goods), the right list
                // is rebuilt from the category object the adapter still holds at the selected
                // position, without a server reload. The group name is left as it was.
                case 9001:
                case 9003:
                    Object selectItem = categoryAdapter.getItem(categoryAdapter.getSelectedPosition());
                    itemAdapter.clear();
                    if (selectItem instanceof GoodsCategory) {
                        GoodsCategory goodsCategory = (GoodsCategory) selectItem;
                        itemAdapter.addItems(goodsCategory.getItems());
                    }
                    if (selectItem instanceof ServiceCategory) {
                        ServiceCategory serviceCategory = (ServiceCategory) selectItem;
                        itemAdapter.addItems(serviceCategory.getItems());
                    }
                    break;
                // After a service category screen returns, the category list is only redrawn from
                // the data the adapter already has.
                case 9002:
                    categoryAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 商品列表接口
     */
    private void loadGoodsCategories() {
        // The callback shows the host's loading dialog on start and dismisses it on finish,
        // skipping both once the fragment is detached. The host is assumed to be an
        // OldBaseActivity.
        TableApi.getGoodsCategories(getActivity(), new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                if (getActivity() != null) {
                    ((OldBaseActivity) getActivity()).loadingDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (getActivity() != null) {
                    ((OldBaseActivity) getActivity()).loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {

                // A missing or non-array "data" field leaves the screen and Constant untouched.
                if (result.optJSONArray("data") != null) {
                    try {
                        List<GoodsCategory> goodsCategories = JsonMapper.buildNonDefaultMapper()
                                .readValue(result.optJSONArray("data").toString(), new TypeReference<List<GoodsCategory>>() {
                                });

                        // Constant is replaced even when the list is empty, so the add-item guard
                        // always sees the latest server result. A parse failure skips this
                        // assignment.
                        Constant.goodsCategories = goodsCategories;

                        // On an empty list, nothing below runs and both adapters keep their
                        // previous contents.
                        if (goodsCategories != null && goodsCategories.size() != 0) {

                            // 给单位列表添加本品
                            for (GoodsCategory category : goodsCategories) {
                                // For each goods that has a non-empty unit list, a GoodsUnit built
                                // from the goods' own id, unit and price (flag true) is put at
                                // index 0, so its own unit comes first. The lists are freshly
                                // parsed on every load, so repeated loads do not stack these
                                // entries.
                                for (Goods goods : category.getItems()) {
                                    if (goods.getUnitList() != null && goods.getUnitList().size() > 0) {
                                        GoodsUnit selfUnit = new GoodsUnit(goods.getGoodsId(), goods.getGoodsUnit(), goods.getGoodsPrice(), true);
                                        goods.getUnitList().add(0, selfUnit);
                                    }
                                }
                            }

                            // Other subscribers receive the goods list, with null for services.
                            // This class's own PlaceLoad handler reloads only when the event's
                            // isGetData() is true.
                            EventBus.getDefault().post(new PlaceLoad(goodsCategories, null));
                            // Both adapters are emptied before the new list is set, so categories
                            // and items from an earlier load cannot remain.
                            categoryAdapter.clearItems();
                            itemAdapter.clear();

                            categoryAdapter.setItems(goodsCategories);
                            // Reuses the adapter's selected position so a reload keeps the current
                            // category. A position past the new list's end falls back to the first.
                            if (categoryAdapter.getSelectedPosition() >= goodsCategories.size()) {
                                categoryAdapter.setSelectedPosition(0);
                            }
                            // With 3 new categories and a remembered position of 2, the third
                            // category's items and name are shown.
                            itemAdapter.addItems(goodsCategories.get(categoryAdapter.getSelectedPosition()).getItems());
                            groupNameView.setText(goodsCategories.get(categoryAdapter.getSelectedPosition()).getCatgoryName());
                        }

                    } catch (IOException e) {
                        // A parse error is only printed, and the screen keeps its previous
                        // contents.
                        e.printStackTrace();
                    }
                }
            }

            // Errors are swallowed, and the lists keep whatever they showed before.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 服务列表接口
     */
    private void loadServiceCategories() {
        // Unlike the goods load, this callback overrides neither onStart nor onFinish, so no
        // loading dialog appears.
        TableApi.getServiceCategories(getActivity(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {

                if (result.optJSONArray("data") != null) {
                    try {
                        List<ServiceCategory> serviceCategories = JsonMapper.buildNonDefaultMapper()
                                .readValue(result.optJSONArray("data").toString(), new TypeReference<List<ServiceCategory>>() {
                                });

                        // Stored before the empty check, so the service add-item guard sees an
                        // empty result as zero categories.
                        Constant.serviceCategories = serviceCategories;

                        if (serviceCategories != null && serviceCategories.size() != 0) {
                            // Posts the service list with null for goods, the mirror of the goods
                            // load.
                            EventBus.getDefault().post(new PlaceLoad(null, serviceCategories));
                            categoryAdapter.clearItems();
                            itemAdapter.clear();

                            categoryAdapter.setItems(serviceCategories);
                            // Reuses the adapter's selected position, falling back to the first
                            // category when it is past the new list's end.
                            if (categoryAdapter.getSelectedPosition() >= serviceCategories.size()) {
                                categoryAdapter.setSelectedPosition(0);
                            }
                            itemAdapter.addItems(serviceCategories.get(categoryAdapter.getSelectedPosition()).getItems());
                            groupNameView.setText(serviceCategories.get(categoryAdapter.getSelectedPosition()).getCatgoryName());
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters to balance the register in onCreate, so the default EventBus stops
        // delivering to this destroyed fragment.
        super.onDestroy();
        // 注销事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * 事件处理
     */
    @Subscribe
    public void onEventMainThread(PlaceEvent event) {
        // Only events with the dialog flag and a type equal to this fragment's type reach the
        // adapter. This keeps a goods instance and a service instance from acting on each other's
        // events.
        if (event.isDialog() && event.getType() == type) {
            itemAdapter.onPlaceEvent(event);
        }
    }

    @Subscribe
    public void onEventMainThread(PlaceLoad event) {
        // A PlaceLoad without the get-data flag, such as a plain list broadcast, is ignored here.
        if (event.isGetData()) {
            if (type == 0) {
                loadGoodsCategories();
            } else {
                loadServiceCategories();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(PlaceCleanEvent event) {
        // Every clean event resets the item adapter's counts, whatever the type.
        itemAdapter.clearPlaceCounts();
    }

    // 添加分类
    private void addCategory(final String name, final Dialog dialog) {

        // On success, the server's category is appended to Constant.goodsCategories and to the
        // left list, so the add-item guard and the list agree, and then the dialog closes. On
        // error, nothing changes and the dialog stays open.
        GoodsApi2.INSTANCE.addCategory(getContext(), name, new NetRequest.ResultCallback<GoodsCategory>() {
            @Override
            public void onSuccess(GoodsCategory result) {
                if (getActivity() != null) {
                    ((OldBaseActivity) getActivity()).showToast("保存成功");
                }
                Constant.goodsCategories.add(result);
                categoryAdapter.addItem(result);
                dialog.dismiss();
            }

            @Override
            public void onError(@NotNull Throwable error) {

            }

            @Override
            public void onStart() {
                super.onStart();
                if (getActivity() != null) {
                    ((OldBaseActivity) getActivity()).loadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (getActivity() != null) {
                    ((OldBaseActivity) getActivity()).loadingDialog.show();
                }
            }
        });
    }

}
