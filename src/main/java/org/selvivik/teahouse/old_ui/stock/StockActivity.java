/*
 * Shows goods stock grouped by category, and lets the user search goods and open one to edit its
 * stock. On creation it fetches the categories with their goods and stores them in the shared
 * Constant.goodsCategories. It also puts a synthetic first category holding every goods whose
 * stock count is at or below its warning count. The selected category decides which goods the
 * second list shows, and the search overlay fills Constant.goodsList from the real categories.
 * Taps start StockGoodsActivity with an index into one of these shared lists, and a
 * GoodsRefushEvent from that screen redraws the current category.
 */
package org.selvivik.teahouse.old_ui.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.CleanableEditText;
import com.sylevel.library.view.refresh.ListDividerDecoration;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.GoodsAdapter2;
import org.selvivik.teahouse.adapter.GoodsCategoryAdapter2;
import org.selvivik.teahouse.adapter.StockGoodsAdapter;
import org.selvivik.teahouse.entity.old.Goods;
import org.selvivik.teahouse.entity.old.GoodsCategory;
import org.selvivik.teahouse.event.GoodsRefushEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.utils.Constant;

public class StockActivity extends OldBaseActivity implements View.OnClickListener, RecyclerItemListener {

    /**
     * Request code for the detail screen. No onActivityResult is defined here, so updates from
     * that screen arrive through GoodsRefushEvent instead.
     */
    private static final int REQUEST_GOODS_DETAIL = 9001;
    private GoodsCategoryAdapter2 categoryAdapter;
    private GoodsAdapter2 stockGoodsAdapter;
    private TextView countText;
    /**
     * Index into Constant.goodsCategories of the category being shown. 0 is the synthetic
     * low-stock category. The value is sent as "gp" so the detail screen can find the same goods.
     */
    private int selectedCategory = 0;
    /**
     * Filled from Constant.goodsList, so a row position equals the index the detail screen reads
     * back from that list.
     */
    private StockGoodsAdapter searchResultAdapter;
    private CleanableEditText searchEdit;
    private View searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so refresh events posted by the detail screen
        // reach this instance only while it exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_stock);

        // Starts the category load. The response writes into the adapters and count view created
        // in initView, so those must exist by the time it arrives.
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
        setToolbarTitle("商品库存");
        setNavigationIcon(R.drawable.return_back);
        setMenuOneTitle("历史");
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        startActivity(new Intent(StockActivity.this, StockHistoryActivity.class));
    }

    @Override
    public void initView() {
        findViewById(R.id.goodsSearchBtn).setOnClickListener(this);
        findViewById(R.id.placeOrderSearchCloseBtn).setOnClickListener(this);

        searchEdit = (CleanableEditText) findViewById(R.id.placeOrderSearchText);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty change reruns the whole search and replaces both the shared
                // Constant.goodsList and the overlay rows. Clearing the text empties the rows but
                // leaves Constant.goodsList as it was.
                if (!StringUtils.isEmpty(s.toString())) {
                    Constant.goodsList = searchGoods(s.toString());
                    searchResultAdapter.clearGoods();
                    searchResultAdapter.addGoods(Constant.goodsList);
                } else {
                    searchResultAdapter.clearGoods();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchView = findViewById(R.id.placeOrderSearchView);
        searchView.setOnClickListener(this);

        ListView searchList = (ListView) findViewById(R.id.placeOrderSearchList);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StockActivity.this, StockGoodsActivity.class);
                // The position is an index into Constant.goodsList, and gp -1 tells
                // StockGoodsActivity to read from that list instead of from a category.
                intent.putExtra("position", position);
                intent.putExtra("gp", -1);
                startActivityForResult(intent, REQUEST_GOODS_DETAIL);
            }
        });
        searchResultAdapter = new StockGoodsAdapter(this);
        searchList.setAdapter(searchResultAdapter);

        RecyclerView categoryList = (RecyclerView) findViewById(R.id.categoryList);
        RecyclerView goodsList

                = (RecyclerView) findViewById(R.id.stockGoodsList);
        countText = (TextView) findViewById(R.id.stockGoodsCountText);

        categoryList.setHasFixedSize(true);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new GoodsCategoryAdapter2();
        categoryList.setAdapter(categoryAdapter);
        categoryList.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        categoryAdapter.setItemClickListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Selecting a category marks it in the adapter and refills the goods list with
                // that category's items. It then writes the header as name and count, e.g. a
                // category with 12 goods shows "name(12)".
                selectedCategory = position;
                categoryAdapter.setSelectedPosition(position);
                categoryAdapter.notifyDataSetChanged();

                //显示分类商品
                List<Goods> goods = categoryAdapter.getCategory(selectedCategory).getItems();
                stockGoodsAdapter.clearGoods();
                stockGoodsAdapter.addGoods(goods);
                // MessageFormat formats the count with the locale's grouping, so 1234 goods would
                // show as "1,234" in an English locale.
                countText.setText(MessageFormat.format("{0}({1})", categoryAdapter.getCategory(selectedCategory).getCatgoryName(), goods.size()));
            }

            @Override
            public void onItemLongClick(RecyclerView parent, View view, int position) {

            }
        });


        goodsList.setHasFixedSize(true);
        goodsList.setLayoutManager(new LinearLayoutManager(this));
        stockGoodsAdapter = new GoodsAdapter2();
        goodsList.setAdapter(stockGoodsAdapter);
        goodsList.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        // Goods taps in this list are handled by this activity's own onItemClick.
        stockGoodsAdapter.setListener(this);
    }

    /**
     * Opens the detail screen for a goods in the current category. The position indexes that
     * category's items in Constant.goodsCategories, and gp carries the category index.
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        Intent intent = new Intent(StockActivity.this, StockGoodsActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("gp", selectedCategory);
        startActivityForResult(intent, REQUEST_GOODS_DETAIL);
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {
    }

    /**
     * Loads all categories with their goods in one request and shows the loading dialog from start
     * to finish. Errors are ignored, and an absent or empty data array leaves the lists empty.
     */
    private void ensureToast() {
        TeahouseApi.getGoodsCategoryStock(this, new ApiClient.ApiCallback() {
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
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(JSONObject response) {
                if (response.optJSONArray("data") != null) {
                    try {
                        Constant.goodsCategories = JsonMapper.getObjectMapper().readValue(response.optJSONArray("data").toString(), new TypeReference<List<GoodsCategory>>() {
                        });
                        if (Constant.goodsCategories != null && Constant.goodsCategories.size() != 0) {
                            //在第一位增加一个库存缺货
                            GoodsCategory goodsCategory = new GoodsCategory();
                            goodsCategory.setCatgoryName("库存缺货");

                            List<Goods> needOutGoods = new ArrayList<Goods>();

                            // The synthetic category holds the same Goods objects as the real
                            // categories, so a stock count updated in place by the detail screen
                            // shows in both.
                            for (GoodsCategory goodsCategory1 : Constant.goodsCategories) {

                                for (Goods goods : goodsCategory1.getItems()) {
                                    // Stock at or below the warning count counts as low. With a
                                    // warning count of 5, goods with 5 or 3 in stock are added,
                                    // while goods with 6 are not.
                                    if (goods.getStockCount() <= goods.getStockWarnCount()) {

                                        needOutGoods.add(goods);
                                    }
                                }
                            }
                            goodsCategory.setItems(needOutGoods);
                            // Inserted at index 0 so it is the category selected at first. Every
                            // real category moves up by one index, which the search loop relies
                            // on.
                            Constant.goodsCategories.add(0, goodsCategory);

                            selectedCategory = 0;
                            categoryAdapter.setCategories(Constant.goodsCategories);
                            stockGoodsAdapter.addGoods(needOutGoods);

                            // The first screen shows the low-stock goods with their count, e.g. 4
                            // such goods give a header ending in "(4)".
                            countText.setText(MessageFormat.format("库存缺货({0})", needOutGoods.size()));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goodsSearchBtn:
                showSearch();
                break;
            case R.id.placeOrderSearchCloseBtn:
                closeSearch();

                break;
        }
    }

    /**
     * Collects goods whose pinyin or name contains the lowercased query; for "LJ" the test uses
     * "lj". Within a category a goods is added at most once, because the name test runs only when
     * the pinyin test fails.
     */
    private List<Goods> searchGoods(String content) {

        List<Goods> goods = new ArrayList<Goods>();

        //跳过第一位的库存缺货分类
        for (int pos = 1; pos < Constant.goodsCategories.size(); pos++) {

            // The loop starts at 1 to skip the synthetic category, whose goods also sit in their
            // own categories and would otherwise be listed twice.
            GoodsCategory reportType = Constant.goodsCategories.get(pos);

            //如果包含直接加入
            for (Goods goods2 : reportType.getItems()) {
                if (goods2.getGoodsPinyin().contains(content.toLowerCase())) {
                    goods.add(goods2);
                } else if (goods2.getGoodsName().contains(content.toLowerCase())) {
                    goods.add(goods2);
                }
            }


        }
        return goods;
    }

    private void showSearch() {
        searchView.setVisibility(View.VISIBLE);
        // Focus moves to the edit box first because the keyboard is requested for that view.
        searchEdit.requestFocus();
        showKeyboard();
    }

    private void closeSearch() {
        // Clearing the text runs the watcher's empty branch before the overlay is hidden.
        searchEdit.setText("");
        searchView.setVisibility(View.GONE);
        hideKeyboard();
        searchResultAdapter.clearGoods();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEdit, 0);
    }

    private void hideKeyboard() {
        // Nothing is done when the window's soft input mode is the hidden state, or when no view
        // has focus to supply a window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search overlay, keeping its query and results. Only a press
        // with the overlay hidden leaves the activity.
        if (searchView.getVisibility() == View.VISIBLE) {
            searchView.setVisibility(View.GONE);
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(GoodsRefushEvent event) {
        stockGoodsAdapter.clearGoods();
        stockGoodsAdapter.addGoods(Constant.goodsCategories.get(selectedCategory).getItems());
        searchResultAdapter.notifyDataSetChanged();
    }
}
