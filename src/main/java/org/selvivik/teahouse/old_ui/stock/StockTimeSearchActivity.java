/*
 * Lets the user edit a ReportSearchVo stock filter (category, goods, begin and end date, in/out
 * type) taken from the launching intent, and hands it back with RESULT_OK under "data". initData
 * relies on initViews having read the "type" and "data" extras and built the date formatter. Each
 * picker or dialog callback writes both the on-screen label and the matching field of
 * reportSearch, so the returned object always mirrors the screen. Categories are fetched from the
 * server on the first category tap and cached. One ListDialog is shared by the type and category
 * lists, refilled and given a new listener each time it opens.
 */
package org.selvivik.teahouse.old_ui.stock;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.ui.ListDialog;
import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Goods;
import org.selvivik.teahouse.entity.old.GoodsCategory;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.ui.goods.GoodsSearchActivity;
import org.selvivik.teahouse.vo.ReportSearchVo;

public class StockTimeSearchActivity extends BaseActivity {

    @BindView(R.id.searchCategoryText)
    TextView searchCategoryText;
    @BindView(R.id.searchCategoryBtn)
    RelativeLayout searchCategoryBtn;
    @BindView(R.id.searchGoodsText)
    TextView searchGoodsText;
    @BindView(R.id.searchGoodsBtn)
    RelativeLayout searchGoodsBtn;
    @BindView(R.id.searchBeginTimeText)
    TextView searchBeginTimeText;
    @BindView(R.id.searchBeginTimeBtn)
    RelativeLayout searchBeginTimeBtn;
    @BindView(R.id.searchEndTimeText)
    TextView searchEndTimeText;
    @BindView(R.id.searchEndTimeBtn)
    RelativeLayout searchEndTimeBtn;
    @BindView(R.id.searchTypeText)
    TextView searchTypeText;
    @BindView(R.id.searchTypeBtn)
    RelativeLayout searchTypeBtn;

    /**
     * Read from the "type" extra, defaulting to 0; any nonzero value hides the category and goods
     * rows in initData.
     */
    private int type;
    /**
     * Labels for all, stock-in and stock-out. The position in this array is the typeId stored in
     * reportSearch, so the order must stay fixed.
     */
    private String[] typeNames={"全部","入库","出库"};


    /**
     * The filter being edited; every selection mutates it in place and it is returned whole.
     */
    private ReportSearchVo reportSearch;

    /**
     * Kept parallel to categories so that a dialog position indexes both lists. Both stay null
     * until a fetch succeeds.
     */
    private List<String> categoryNames;
    private List<GoodsCategory> categories;
    /**
     * Reused for both the type list and the category list; its items and listener are replaced on
     * every open.
     */
    private ListDialog categoryDialog;

    /**
     * Parses label text into picker fields and formats picked dates back into that same yyyy-MM-dd
     * form.
     */
    private DateHelper timeFormat;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_time_search;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type",0);
        reportSearch = (ReportSearchVo)intent.getSerializableExtra("data");
        // Built only once, even if initViews runs again.
        if(timeFormat == null) {
            timeFormat = new DateHelper("yyyy-MM-dd");
        }
    }

    @Override
    public void initMenu() {
        setToolbarTitle("筛选");
        setBackRes(R.drawable.return_back);
        setRightText("保存");
    }

    @Override
    public void onMenuOneClick(MenuItem item) {
        super.onMenuOneClick(item);
        // Returns the filter under "data" whether or not anything changed.
        Intent intent = new Intent();
        intent.putExtra("data",reportSearch);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void initData() {
        // When type is nonzero the category and goods labels are left unfilled as well as hidden.
        if(type!=0)
        {
            searchGoodsBtn.setVisibility(View.GONE);
            searchCategoryBtn.setVisibility(View.GONE);
        }else
        {
            searchCategoryText.setText(reportSearch.getCatName());
            searchGoodsText.setText(reportSearch.getGoodsName());
        }
        // getTypeId() is used directly as an index, so it must be 0, 1 or 2.
        searchTypeText.setText(typeNames[reportSearch.getTypeId()]);
        searchBeginTimeText.setText(reportSearch.getBeginTime());
        searchEndTimeText.setText(reportSearch.getEndTime());

    }

    @OnClick({R.id.searchBeginTimeBtn, R.id.searchEndTimeBtn, R.id.searchGoodsBtn, R.id.searchCategoryBtn, R.id.searchTypeBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchBeginTimeBtn:
                // The picker starts from the current label text, so that text must parse as
                // yyyy-MM-dd.
                String startDate = searchBeginTimeText.getText().toString();
                DatePickerDialog timeDialog = new DatePickerDialog(this
                        , R.style.MyTimePick
                        , this::onBeginDateSet
                        , timeFormat.getYearOf(startDate)
                        , timeFormat.getMonthOf(startDate)
                        , timeFormat.getDayOfMonthOf(startDate));
                // Blocks dates later than now.
                timeDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                timeDialog.show();
                break;
            case R.id.searchEndTimeBtn:
                String endDate = searchEndTimeText.getText().toString();
                DatePickerDialog endDialog = new DatePickerDialog(this
                        , R.style.MyTimePick
                        , this::onEndDateSet
                        , timeFormat.getYearOf(endDate)
                        , timeFormat.getMonthOf(endDate)
                        , timeFormat.getDayOfMonthOf(endDate));
                endDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                endDialog.show();
                break;
            case R.id.searchTypeBtn:
                // Selecting here stores the list position as typeId, matching how initData indexes
                // typeNames.
                ensureCategoryDialog();
                categoryDialog.clearItems();
                categoryDialog.addItemsFromArray(typeNames);
                categoryDialog.setListener(this::onTypeSelected);
                categoryDialog.show();
                break;
            case R.id.searchCategoryBtn:
                // On the first tap, fetch the categories instead; the dialog is opened from the
                // fetch's success callback, so return here.
                if (categories == null) {
                    ensureToast();
                    return;
                    }
                ensureCategoryDialog();
                categoryDialog.clearItems();
                categoryDialog.addItems(categoryNames);
                categoryDialog.setListener(this::onCategorySelected);
                categoryDialog.show();
                break;
            case R.id.searchGoodsBtn:
                // Request code 9001 is matched in onActivityResult. The current category id goes
                // along under "categoryId".
                startActivityForResult(new Intent(StockTimeSearchActivity.this,GoodsSearchActivity.class).putExtra("categoryId",reportSearch.getCatId()),9001);
                break;
        }
    }

    private void onBeginDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The label is set first and then read back, so the label and reportSearch hold the same
        // formatted string.
        searchBeginTimeText.setText(timeFormat.formatDate(year, monthOfYear, dayOfMonth));
        reportSearch.setBeginTime(searchBeginTimeText.getText().toString());
    }

    private void onEndDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        searchEndTimeText.setText(timeFormat.formatDate(year, monthOfYear, dayOfMonth));
        reportSearch.setEndTime(searchEndTimeText.getText().toString());
    }

    /**
     * The position equals the index in typeNames; tapping the third item, for example, stores 2.
     */
    private void onTypeSelected(int position) {
        searchTypeText.setText(categoryDialog.getItem(position));
        reportSearch.setTypeId(position);
    }
    /**
     * Position 0 is the added "all" entry, so it stores id -1. The server's first category sits at
     * position 1.
     */
    private void onCategorySelected(int position) {
        searchCategoryText.setText(categoryDialog.getItem(position));
        GoodsCategory category = categories.get(position);
        reportSearch.setCatId(category.getCatgoryId());
        reportSearch.setCatName(category.getCatgoryName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断请求码，结果码，以及回传数据来源
        if(resultCode == RESULT_OK&&requestCode == 9001){
            Goods goods = (Goods)data.getSerializableExtra("data");
            if(goods!=null){
                reportSearch.setGoodsId(goods.getGoodsId());
                reportSearch.setGoodsName(goods.getGoodsName());
                searchGoodsText.setText(goods.getGoodsName());
            }
        }
    }
    //初次使用，需要联网获得商品分类的数据
    private void ensureToast() {
        ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject json) {
                JSONArray categoriesJson = json.optJSONArray("data");
                if (categoriesJson != null) {
                    try {
                        // If parsing throws, categories keeps its old value (null), so the next
                        // tap fetches again.
                        categories = JsonMapper.getObjectMapper()
                                .readValue(categoriesJson.toString(), new TypeReference<List<GoodsCategory>>() {
                                });
                        // This entry has id -1 and shifts every server category down one position.
                        GoodsCategory addAll = new GoodsCategory();
                        addAll.setCatgoryId(-1);
                        addAll.setCatgoryName("全部");
                        categories.add(0,addAll);
                        categoryNames = new ArrayList<>();
                        for (GoodsCategory c : categories) {
                            categoryNames.add(c.getCatgoryName());
                        }
                        ensureCategoryDialog();
                        categoryDialog.clearItems();
                        categoryDialog.addItems(categoryNames);
                        // This refers to the callback's own onCategorySelected below, which does
                        // the same as the activity's.
                        categoryDialog.setListener(this::onCategorySelected);
                        categoryDialog.show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Errors leave categories null, so the next category tap retries the fetch.
            @Override
            public void onError(Throwable e) {

            }
            private void onCategorySelected(int position) {
                searchCategoryText.setText(categoryDialog.getItem(position));
                GoodsCategory category = categories.get(position);
                reportSearch.setCatId(category.getCatgoryId());
                reportSearch.setCatName(category.getCatgoryName());
            }
        };
        TeahouseApi.getGoodsCategories(this, callback);
    }
    private void ensureCategoryDialog() {
        // Created lazily with an empty list; callers fill it before each show.
        if (categoryDialog == null) {
            ArrayList<String> dates = new ArrayList<>();
            categoryDialog = new ListDialog(this, dates);
        }
    }

}
