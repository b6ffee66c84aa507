/*
 * Lets staff pick goods and submit them so that each one's stock flag is flipped. Categories load
 * once in onCreate. A synthetic first category collects every goods item whose isStock is 1, and
 * clicking a category fills the right-hand goods list. Selection is kept as an isCheck flag on the
 * Goods objects themselves, which the goods list, the search results and the cart list all share,
 * so a toggle in one place shows in the others after a notify. Submitting sends each cart item
 * with its stock flag inverted, then returns RESULT_OK to the caller.
 */
package org.selvivik.teahouse.old_ui.waiter.msg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.BadgeView;
import com.sylevel.library.view.CleanableEditText;
import com.sylevel.library.view.refresh.ListDividerDecoration;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.GoodsCategoryAdapter2;
import org.selvivik.teahouse.adapter.PutStockDialogAdapter;
import org.selvivik.teahouse.adapter.PutStockRightAdapter;
import org.selvivik.teahouse.adapter.PutStockSearchAdapter;
import org.selvivik.teahouse.entity.old.Goods;
import org.selvivik.teahouse.entity.old.GoodsCategory;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TableApi;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.vo.PutGoodsVo;

public class PutStockActivity extends OldBaseActivity implements View.OnClickListener, RecyclerItemListener {
    private GoodsCategoryAdapter2 categoryAdapter;
    private PutStockRightAdapter goodsAdapter;
    private TextView categoryTitle;

    // 搜索
    private PutStockSearchAdapter searchAdapter;
    private CleanableEditText searchInput;
    private View searchView;

    // 购物车
    private BadgeView cartBadge;
    private TextView selectedLabel;
    private View dialogCenterView;
    private View dialogView;
    /**
     * Holds the selected goods. Its count drives the badge and the selected label, and its items
     * list is exactly what submitGoods sends.
     */
    private PutStockDialogAdapter dialogAdapter;

    // 分类列表
    private List<GoodsCategory> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_stock);
        // The response handler writes into categoryAdapter, goodsAdapter and categoryTitle, so
        // those must already be set up when the response arrives.
        ensureToast();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The toolbar is configured here rather than in onCreate. Returning true keeps the options
        // menu shown.
        initToolbar();
        return true;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle("商品库存");
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    public void initView() {
        findViewById(R.id.goodsSearchBtn).setOnClickListener(this);
        findViewById(R.id.placeOrderSearchCloseBtn).setOnClickListener(this);
        findViewById(R.id.placeOrderDialog).setOnClickListener(this);
        findViewById(R.id.placeOrderSumbit).setOnClickListener(this);
        findViewById(R.id.placeDialogClean).setOnClickListener(this);
        dialogView = findViewById(R.id.placeDialogView);
        dialogView.setOnClickListener(this);
        dialogCenterView = findViewById(R.id.placeDialogCenter);
        dialogCenterView.setOnClickListener(this);
        selectedLabel = (TextView) findViewById(R.id.placeDialogLabel);

        // 创建购物车
        ImageView cartImage = (ImageView) findViewById(R.id.cart_image);
        // The badge is attached to the cart image and starts at zero. Every selection change
        // rewrites it from the cart count.
        cartBadge = new BadgeView(this);
        cartBadge.setTargetView(cartImage);
        cartBadge.setBadgeCount("0");

        ListView dialogList = (ListView) findViewById(R.id.placeDialogList);
        dialogAdapter = new PutStockDialogAdapter(PutStockActivity.this);
        dialogList.setAdapter(dialogAdapter);

        // 搜索面板
        searchInput = (CleanableEditText) findViewById(R.id.placeOrderSearchText);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change reruns the search over all loaded categories. An emptied box clears
                // the results instead of listing everything.
                if (!StringUtils.isEmpty(s.toString())) {
                    List<Goods> goodses = searchGoods(s.toString());
                    searchAdapter.clearItems();
                    searchAdapter.addItems(goodses);
                } else {
                    searchAdapter.clearItems();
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This toggles the same Goods instance that the category list shows, so both the
                // search list and the goods list are notified. The badge and label are then
                // rewritten from the cart count.
                Goods goods = searchAdapter.getItem(i);
                if (goods.getIsCheck() == 1) {
                    goods.setIsCheck(0);
                    dialogAdapter.removeItem(goods);
                } else {
                    goods.setIsCheck(1);
                    dialogAdapter.addItem(goods);
                }
                searchAdapter.notifyDataSetChanged();
                goodsAdapter.notifyDataSetChanged();
                cartBadge.setBadgeCount(String.valueOf(dialogAdapter.getCount()));
                selectedLabel.setText("已选择(" + dialogAdapter.getCount() + ")");
            }
        });
        searchAdapter = new PutStockSearchAdapter(PutStockActivity.this);
        searchList.setAdapter(searchAdapter);

        RecyclerView categoryList = (RecyclerView) findViewById(R.id.placeOrderCategoryList);
        RecyclerView goodsList = (RecyclerView) findViewById(R.id.placeOrderGoodsList);
        categoryTitle = (TextView) findViewById(R.id.placeOrderTitleText);

        categoryList.setHasFixedSize(true);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new GoodsCategoryAdapter2();
        categoryList.setAdapter(categoryAdapter);
        categoryList.addItemDecoration(new ListDividerDecoration(this, 1));
        categoryAdapter.setOnItemClickListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(RecyclerView view, View v, int position) {
                // Marks the tapped row as selected, then redraws the whole category list so the
                // previous highlight clears.
                categoryAdapter.setSelectedPosition(position);
                categoryAdapter.notifyDataSetChanged();
                GoodsCategory category = categoryAdapter.getCategory(position);
                List<Goods> goodses = category.getItems();
                goodsAdapter.clearItems();
                goodsAdapter.addItems(goodses);
                // The title shows the category name with its item count. For example, a category
                // named Tea with 5 goods reads Tea(5).
                categoryTitle.setText(MessageFormat.format("{0}({1})", categoryAdapter.getCategory(position).getCatgoryName(), goodses.size()));
            }

            @Override
            public void onItemLongClick(RecyclerView view, View v, int position) {

            }
        });

        goodsList.setHasFixedSize(true);
        goodsList.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new PutStockRightAdapter();
        goodsList.setAdapter(goodsAdapter);
        goodsList.addItemDecoration(new ListDividerDecoration(this, 1));
        goodsAdapter.setOnItemClickListener(this);
    }

    /**
     * Fetches the categories and builds the initial screen. A parse failure or a request error
     * leaves both lists empty.
     */
    private void ensureToast() {
        TableApi.getGoodsCategories(PutStockActivity.this, new ApiClient.ApiCallback() {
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
                JSONArray dataObject = response.optJSONArray("data");
                if (null != dataObject) {
                    try {
                        categories = JsonMapper.getObjectMapper().readValue(
                                dataObject.toString(), new TypeReference<List<GoodsCategory>>() {
                                });
                        // A null or empty result adds nothing, not even the synthetic category.
                        if (null != categories && categories.size() != 0) {
                            // The synthetic category with id -1 gathers every goods item whose
                            // isStock is 1 from all categories. The same Goods objects also stay
                            // in their own categories, which is why searchGoods skips id -1.
                            GoodsCategory category = new GoodsCategory();
                            category.setCatgoryName("售罄");
                            category.setCatgoryId(-1);
                            List<Goods> goodsList = new ArrayList<>();
                            for (GoodsCategory category1 : categories) {
                                List<Goods> goodses1 = category1.getItems();
                                for (Goods goods : goodses1) {
                                    if (goods.getIsStock() == 1) goodsList.add(goods);
                                }
                            }
                            category.setItems(goodsList);
                            // Inserted at index 0 so it is the first row, and its goods are the
                            // list shown initially, matching the title set below.
                            categories.add(0, category);
                            categoryAdapter.addItems(categories);
                            goodsAdapter.addItems(goodsList);
                            categoryTitle.setText(MessageFormat.format("售罄({0})", goodsList.size()));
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goodsSearchBtn:
                showSearchPanel();
                break;
            case R.id.placeOrderSumbit:
                submitGoods();
                break;
            case R.id.placeDialogClean:
                // The flags are cleared before clearItems, because once the cart is emptied
                // nothing still lists which goods were checked. Both other lists are then redrawn
                // to drop their check marks.
                for (Goods goods : dialogAdapter.items) goods.setIsCheck(0);
                searchAdapter.notifyDataSetChanged();
                dialogAdapter.clearItems();
                goodsAdapter.notifyDataSetChanged();
                cartBadge.setBadgeCount("0");
                selectedLabel.setText("已选择(0)");
                break;
            case R.id.placeOrderDialog:
            // Tapping the cart bar or the panel background both toggle the cart panel.
            case R.id.placeDialogView:
                toggleSelectedDialog();
                break;
            case R.id.placeOrderSearchCloseBtn:
                hideSearchPanel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView view, View v, int position) {
        // Same toggle as in the search list: the flag lives on the Goods object, and the cart adds
        // or removes that object.
        Goods goods = (Goods) goodsAdapter.getItem(position);
        if (goods.getIsCheck() == 1) {
            goods.setIsCheck(0);
            dialogAdapter.removeItem(goods);
        } else {
            goods.setIsCheck(1);
            dialogAdapter.addItem(goods);
        }
        goodsAdapter.notifyDataSetChanged();
        cartBadge.setBadgeCount(String.valueOf(dialogAdapter.getCount()));
        selectedLabel.setText(MessageFormat.format("已选择({0})", dialogAdapter.getCount()));
    }

    @Override
    public void onItemLongClick(RecyclerView view, View v, int position) {

    }

    private void submitGoods() {
        List<Goods> goodses = dialogAdapter.items;
        // An empty cart shows a prompt and sends nothing.
        if (null == goodses || goodses.size() == 0) {
            showToast("请选择商品");
            return;
        }
        List<PutGoodsVo> vos = new ArrayList<>();
        for (Goods goods : goodses) {
            // isStock ^ 1 flips the flag, so 1 becomes 0 and 0 becomes 1. Each selected item is
            // therefore sent with the opposite of its current state.
            vos.add(new PutGoodsVo(goods.getGoodsId(), goods.getGoodsName(), goods.getIsStock() ^ 1));
        }
        String json;
        try {
            // The list is serialised to a JSON array string. If serialisation fails, an error
            // toast is shown and the request is skipped.
            json = JsonMapper.getObjectMapper().writeValueAsString(vos);
        } catch (JsonProcessingException e) {
            showToast("操作失败");
            e.printStackTrace();
            return;
        }
        TeahouseApi.sellOutGoods(PutStockActivity.this, json, new ApiClient.ApiCallback() {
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
                showToast("发布成功");
                // RESULT_OK makes MsgActivity's onActivityResult reload its messages.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Scans the real categories only, so goods from the synthetic category are not returned a
     * second time. An item matches when its pinyin or its name contains the lower-cased query. The
     * pinyin test runs first, and either match adds the item once.
     */
    private List<Goods> searchGoods(String text) {
        List<Goods> goodsList = new ArrayList<>();
        // 分类尚未加载时没有可搜索的商品
        if (categories == null) return goodsList;
        for (GoodsCategory category : categories) {
            if (category.getCatgoryId() == -1) continue;
            List<Goods> goodses = category.getItems();
            for (Goods goods : goodses) {
                if (goods.getGoodsPinyin().contains(text.toLowerCase())) {
                    goodsList.add(goods);
                } else if (goods.getGoodsName().contains(text.toLowerCase())) {
                    goodsList.add(goods);
                }
            }
        }
        return goodsList;
    }

    private void showSearchPanel() {
        searchView.setVisibility(View.VISIBLE);
        searchInput.requestFocus();// 获取焦点
        showKeyboard();
    }

    private void hideSearchPanel() {
        // Resets the query, the panel, the keyboard and the results together. toggleSelectedDialog
        // also calls this, so opening the cart closes the search.
        searchInput.setText("");
        searchView.setVisibility(View.GONE);
        hideKeyboard();
        searchAdapter.clearItems();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, 0);
    }

    private void hideKeyboard() {
        // Hides the keyboard only when the window's soft input mode is not already STATE_HIDDEN
        // and some view holds focus, since the hide call needs that view's window token.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search panel. Unlike hideSearchPanel, this leaves the query
        // and results in place.
        if (searchView.getVisibility() == View.VISIBLE) {
            searchView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both animations are loaded on the first toggle and reused after that.
     */
    private Animation hideAnimation = null;
    private Animation showAnimation = null;

    private void toggleSelectedDialog() {
        hideSearchPanel();

        if (null == hideAnimation) {
            hideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
            // The panel is set to GONE only when the slide-out ends, so it stays visible while it
            // animates away.
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    dialogView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            showAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        }

        if (dialogView.getVisibility() == View.VISIBLE) {
            dialogCenterView.startAnimation(hideAnimation);
        } else {
            // The panel is made visible before the slide-in starts so that the animation is drawn.
            dialogView.setVisibility(View.VISIBLE);
            dialogCenterView.startAnimation(showAnimation);
        }
    }
}
