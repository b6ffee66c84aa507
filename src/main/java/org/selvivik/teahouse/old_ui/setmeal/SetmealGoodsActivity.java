/*
 * Chooses which goods belong to a set meal. On create it loads the categories for the setmealId
 * extra, each with its goods and an isChoice flag. Tapping a category fills the ListView with that
 * category's goods, and tapping a goods row flips its isChoice. Save collects every goods whose
 * isChoice is 1, across all categories, into CardGoods JSON: with setmealId -1 the JSON is
 * returned to the caller as "data", otherwise it is sent to the server and the list is reloaded.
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
import org.selvivik.teahouse.adapter.GoodsAdapter;
import org.selvivik.teahouse.adapter.GoodsCategoryAdapter;
import org.selvivik.teahouse.entity.old.CardGoods;
import org.selvivik.teahouse.entity.old.Goods;
import org.selvivik.teahouse.entity.old.GoodsCategory;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.SetmealApi;

public class SetmealGoodsActivity extends OldBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RecyclerItemListener {

    private LoadMoreRecyclerView<GoodsCategory> categoryList;
    private GoodsCategoryAdapter categoryAdapter;
    private ListView goodsListView;
    private GoodsAdapter goodsAdapter;

    /**
     * This is -1 when the set meal does not exist yet, and it switches save between returning the
     * selection to the caller and storing it on the server.
     */
    private int setmealId;
    private TextView categoryNameText;

    /**
     * Holds every category from the last successful load and is null until then. Save walks this
     * list rather than the visible adapter.
     */
    private List<GoodsCategory> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read before the load in ensureToast, which sends it with the request, -1
        // included.
        setmealId = getIntent().getIntExtra("setmealId", -1);
        setContentView(R.layout.activity_setmeal_goods);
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
        setToolbarTitle("关联商品");
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    public void barLeftClick(View view) {
        super.barLeftClick(view);
    }

    @Override
    public void initView() {
        categoryNameText = (TextView) findViewById(R.id.goodsCategoryName);
        categoryList = (LoadMoreRecyclerView<GoodsCategory>) findViewById(R.id.setmealGoodsCategoryList);
        goodsListView = (ListView) findViewById(R.id.goodsRecyclerView);

        findViewById(R.id.setmealGoodsSaveBtn).setOnClickListener(this);


        // Multiple-choice mode is set, but the selection that gets saved is each Goods' isChoice;
        // clearChoices resets the ListView's own state on each refill.
        goodsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        categoryList.setHasFixedSize(true);
        categoryList.setAutoLoadMoreEnable(false);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.setAdapter(categoryAdapter = new GoodsCategoryAdapter());
        categoryList.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        categoryList.setOnItemClickLitener(this);

        goodsListView.setAdapter(goodsAdapter = new GoodsAdapter(this, goodsListView));
        goodsListView.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setmealGoodsSaveBtn) {
            // There is nothing to save before the first load has succeeded.
            if (categories == null) {
                return;
            }
            List<CardGoods> cardGoods = new ArrayList<>();
            for (GoodsCategory category : categories) {
                for (Goods goods : category.getItems()) {
                    if (goods.getIsChoice() == 1) {
                        cardGoods.add(new CardGoods(goods.getGoodsId()));
                    }
                }
            }
            // If serialization fails, datas stays null and that null is still returned or saved.
            String datas = null;
            try {
                datas = JsonMapper.getObjectMapper().writeValueAsString(cardGoods);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            if (setmealId == -1) {
                setResult(RESULT_OK, new Intent().putExtra("data", datas));
                finish();
            } else {
                // The screen stays open after a server save; saveGoods reloads the list
                // afterwards.
                saveGoods(datas);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is within the current category's goods, because the adapter is refilled on
        // each category tap.
        Goods goods = goodsAdapter.getGoodsAt(position);
        // The flag flips from 0 to 1; any other value becomes 0.
        goods.setIsChoice(goods.getIsChoice() == 0? 1:0);
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Marks the tapped category, refreshes the category list, then replaces the goods list
        // with that category's items and shows its name.
        categoryAdapter.setSelectedPosition(position);
        categoryList.notifyDataChanged();
        goodsAdapter.clear();
        goodsAdapter.addGoods(categoryAdapter.getItemAt(position).getItems());
        goodsListView.clearChoices();
        categoryNameText.setText(categoryAdapter.getItemAt(position).getCatgoryName());
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {

    }

    /**
     * Loads the categories; it runs on create and again after each server save. A missing array
     * changes nothing, while an empty one replaces categories but leaves the views as they were.
     */
    private void ensureToast() {
        SetmealApi.getSetmealGoodsList(this, setmealId, new ApiClient.ApiCallback() {

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(JSONObject backJson) {
                if (backJson.optJSONArray("data") != null) {
                    try {
                        categories = JsonMapper.getObjectMapper().readValue(backJson.optJSONArray("data").toString(), new TypeReference<List<GoodsCategory>>() {});
                        if (categories != null && categories.size() != 0) {
                            categoryList.clearData();
                            categoryList.addData(categories);
                            goodsAdapter.clear();
                            // The first category's goods are shown by default, without
                            // setSelectedPosition being called.
                            goodsAdapter.addGoods(categories.get(0).getItems());
                            goodsListView.clearChoices();
                            categoryNameText.setText(categoryAdapter.getItemAt(0).getCatgoryName());
                        }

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

    private void saveGoods(String cardGoods) {
        SetmealApi.saveSetmealGoods(this, setmealId, cardGoods, new ApiClient.ApiCallback() {

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(JSONObject backJson) {
                // After a successful save the categories are fetched again, so the screen shows
                // the stored state.
                showToast("保存成功");
                ensureToast();
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }
}
