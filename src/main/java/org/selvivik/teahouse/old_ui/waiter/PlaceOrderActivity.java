/*
 * Lets a waiter fill a cart of goods, unit variants, services and set meals for one table and then
 * submit it as an order. Three pager pages post PlaceEvent on EventBus, and this activity adds
 * those items to the cart adapter and the running total; PlaceLoad delivers the category lists
 * that the search box scans. Submitting turns the cart into request lists and printable OrderItem
 * models. For a table with status 0 it may first confirm the missing services and check functions,
 * which can lead to the open-table panel before placeOrder books the items. After a successful
 * booking it schedules local alarms for timed services, asks for printing, shows a short success
 * countdown and finishes. The request and print lists are filled by submitOrder and read later by
 * placeOrder and its callbacks, so placeOrder depends on submitOrder having run first.
 */
package org.selvivik.teahouse.old_ui.waiter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.JsonObject;
import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.BadgeView;
import com.sylevel.library.view.CleanableEditText;
import com.quarovia.library.utils.JsonUtils;
import com.quarovia.library.view.dialog.SweetAlertDialog;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.PlaceGoodsSimpleAdapter;
import org.selvivik.teahouse.adapter.PlaceItemAdapter;
import org.selvivik.teahouse.entity.Function;
import org.selvivik.teahouse.entity.old.Goods;
import org.selvivik.teahouse.entity.old.GoodsCategory;
import org.selvivik.teahouse.entity.old.GoodsService;
import org.selvivik.teahouse.entity.old.GoodsUnit;
import org.selvivik.teahouse.entity.old.OrderItem;
import org.selvivik.teahouse.entity.old.Service;
import org.selvivik.teahouse.entity.old.ServiceCategory;
import org.selvivik.teahouse.entity.old.Setmeal;
import org.selvivik.teahouse.entity.old.Shop;
import org.selvivik.teahouse.entity.old.ShopTableVo;
import org.selvivik.teahouse.entity.old.Table;
import org.selvivik.teahouse.event.PlaceCleanEvent;
import org.selvivik.teahouse.event.PlaceEvent;
import org.selvivik.teahouse.event.PlaceLoad;
import org.selvivik.teahouse.event.PlaceSplit;
import org.selvivik.teahouse.event.PrintEvent;
import org.selvivik.teahouse.net.OrderApi;
import org.selvivik.teahouse.net.ShopApi;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TableApi;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.net.util.NetRequest;
import org.selvivik.teahouse.old_ui.waiter.order.OrderItemActivity;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.Constant;
import org.selvivik.teahouse.utils.SharedStorage;
import org.selvivik.teahouse.vo.PlaceGoods;
import org.selvivik.teahouse.vo.PlaceService;
import org.selvivik.teahouse.vo.PlaceSetmeal;

/**
 * 手动点单 添加商品
 */
public class PlaceOrderActivity extends OldBaseActivity {

    /**
     * These three radio buttons mirror the pager page: 0 is goods, 1 is services, 2 is set meals.
     * onPageSelected and onViewClicked keep the buttons and the pages in step in both directions.
     */
    @BindView(R.id.placeOrderGoods)
    RadioButton placeOrderGoods;
    @BindView(R.id.placeOrderService)
    RadioButton placeOrderService;
    @BindView(R.id.placeOrderSetmeal)
    RadioButton placeOrderSetmeal;
    /**
     * Hosts the three pages built in initView; their order must match the indices used by the
     * radio buttons.
     */
    @BindView(R.id.placeOrderPager)
    ViewPager mViewPager;

    /**
     * The cart sheet: placeDialogView is the full overlay that is shown or hidden, and
     * placeDialogCenter is the part that slides in and out in toggleDialog.
     */
    @BindView(R.id.placeDialogList)
    ListView mDialogList;
    @BindView(R.id.placeDialogLabel)
    TextView placeDialogLabel;
    @BindView(R.id.placeDialogView)
    RelativeLayout placeDialogView;
    /**
     * placeDialogCenter is the only view the sheet animations run on.
     */
    @BindView(R.id.placeDialogCenter)
    LinearLayout placeDialogCenter;
    @BindView(R.id.placeOrderSumbit)
    Button placeOrderSumbit;
    @BindView(R.id.cart_image)
    ImageView cartImage;
    @BindView(R.id.placeDialogAmountLabel)
    TextView placeDialogAmountLabel;

    /**
     * The search overlay: text changes refill searchAdapter through searchGoods, and hideSearch or
     * the back key closes it.
     */
    @BindView(R.id.placeOrderSearchText)
    CleanableEditText placeOrderSearchText;
    @BindView(R.id.placeOrderSearchList)
    ListView searchListView;
    @BindView(R.id.placeOrderSearchView)
    LinearLayout placeOrderSearchView;
    @BindView(R.id.placeOrderSearchBtn)
    Button placeOrderSearchBtn;

    /**
     * The open-table panel llOpen holds these buttons: btnOpen calls openTable(0), btnReserveOpen
     * calls openTable(1), and btnNoOpen dismisses the panel without opening.
     */
    @BindView(R.id.btnNoOpen)
    Button btnNoOpen;
    @BindView(R.id.btnReserveOpen)
    Button btnReserveOpen;
    @BindView(R.id.btnOpen)
    Button btnOpen;

    @BindView(R.id.llOpen)
    LinearLayout llOpen;
    /**
     * Reservation details are shown only when ensureToast finds table.getIsReserve() == 1.
     */
    @BindView(R.id.llReserveOpenView)
    QMUILinearLayout llReserveOpenView;
    @BindView(R.id.tvReservePeople)
    TextView tvReservePeople;
    @BindView(R.id.tvReservePhone)
    TextView tvReservePhone;

    /**
     * The page order is fixed in initView: goods page, service page, then the set meal page.
     */
    private PlaceOrderPagerAdapter pagerAdapter;
    /**
     * Read from the "table" extra. Almost every action reads its id, status, name or reservation
     * fields.
     */
    private Table table;

    /**
     * The cart holds one entry per unit ordered, so its count is the number shown on the badge and
     * in the "已选择" label.
     */
    private PlaceItemAdapter cartAdapter;
    private PlaceGoodsSimpleAdapter searchAdapter;

    /**
     * Badge on the cart icon; it is reset to "0" on clear and refreshed after each PlaceEvent.
     */
    private BadgeView cartBadge;

    private Animation dialogOutAnim = null;
    private Animation dialogInAnim = null;

    /**
     * Read from the "position" extra, with its own initial 0 as the default, and only passed on to
     * OrderItemActivity.
     */
    private int position;

    /**
     * Running sum of the prices of cart entries. Each PlaceEvent adds or subtracts prices, and the
     * clear button resets it to 0.
     */
    private float totalAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A missing table extra is handled below with a toast and finish.
        table = (Table) getIntent().getSerializableExtra("table");
        position = getIntent().getIntExtra("position", this.position);
        // Registration happens before the views are bound and is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_place_order);
        ButterKnife.bind(this);

        if (table == null) {
            showToast("台桌异常");
            finish();
        }

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initView() {

        ButterKnife.bind(this);

        searchAdapter = new PlaceGoodsSimpleAdapter(this);
        searchListView.setAdapter(searchAdapter);

        cartAdapter = new PlaceItemAdapter(this);
        mDialogList.setAdapter(cartAdapter);

        cartBadge = new BadgeView(this);
        cartBadge.setTargetView(cartImage);
        cartBadge.setBadgeCount("0");

        // The goods and service pages are the same PlaceFragment class, told apart only by the
        // "type" argument 0 or 1; the set meal page is a separate fragment class.
        List<Fragment> fragments = new ArrayList<>();

        PlaceFragment goodsFragment = PlaceFragment.newInstance();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("type", 0);
        goodsFragment.setArguments(bundle0);
        fragments.add(goodsFragment);

        PlaceFragment serviceFragment = PlaceFragment.newInstance();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        serviceFragment.setArguments(bundle1);

        fragments.add(serviceFragment);
        fragments.add(SetmealFragment.newInstance());

        // The adapter serves the fragments straight from this list, so the list order is the page
        // order.
        pagerAdapter = new PlaceOrderPagerAdapter(getSupportFragmentManager(), fragments);

        // A limit of 3 covers both other pages, so all three fragments stay created while the user
        // swipes between pages.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {

                // Page indices other than 0 to 2 leave the radio buttons unchanged.
                switch (page) {
                    case 0:
                        placeOrderGoods.setChecked(true);
                        placeOrderService.setChecked(false);
                        placeOrderSetmeal.setChecked(false);
                        break;
                    case 1:
                        placeOrderGoods.setChecked(false);
                        placeOrderService.setChecked(true);
                        placeOrderSetmeal.setChecked(false);
                        break;
                    case 2:
                        placeOrderGoods.setChecked(false);
                        placeOrderService.setChecked(false);
                        placeOrderSetmeal.setChecked(true);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        placeOrderSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The search runs on each keystroke: non-empty text replaces the results, and
                // empty text, including the reset done by hideSearch, clears them.
                if (!StringUtils.isEmpty(s.toString())) {

                    List<Object> result = searchGoods(s.toString());
                    searchAdapter.clear();
                    searchAdapter.addItems(result);

                } else {

                    searchAdapter.clear();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //呼叫视图
        if (new SharedStorage(this).contains("call_out_" + table.getTableId())) {
            // A stored "call_out_<tableId>" entry shows the open-table panel as soon as the screen
            // opens. fromCallOut then stops openTable from placing an order, because the cart is
            // still empty at that point.
            fromCallOut = true;
            llOpen.setVisibility(View.VISIBLE);
        }

    }

    /**
     * True only while the open-table panel is showing because of a stored call-out entry.
     * btnNoOpen and a successful openTable reset it.
     */
    boolean fromCallOut = false;
    /**
     * Both lists stay null until a PlaceLoad event carries them in. searchGoods requires the goods
     * list but works without the service list.
     */
    private List<GoodsCategory> goodsCategories;
    private List<ServiceCategory> serviceCategories;

    /**
     * Builds one flat list of matching Goods and Service objects. The token is lowercased but the
     * stored pinyin and names are not. For example, "Ab" becomes "ab": a goods whose pinyin
     * contains "ab" matches, while one whose name holds only "Ab" does not.
     */
    private List<Object> searchGoods(String token) {

        List<Object> result = new ArrayList<>();

        // Without goods data the search gives no results; it posts PlaceLoad(true) to request the
        // data and tells the user to retry.
        if (goodsCategories == null) {
            showToast("数据加载中,请稍后重试");
            EventBus.getDefault().post(new PlaceLoad(true));
            return result;
        }

        for (GoodsCategory goodsCategory : goodsCategories) {

            for (Goods goods : goodsCategory.getItems()) {

                // With else-if, a goods matching on both pinyin and name is added only once.
                if (goods.getGoodsPinyin().contains(token.toLowerCase())) {

                    result.add(goods);

                } else if (goods.getGoodsName().contains(token.toLowerCase())) {

                    result.add(goods);

                }

            }

        }

        // Services are matched by name only.
        if (serviceCategories != null) {
            for (ServiceCategory serviceCategory : serviceCategories) {

                for (Service service : serviceCategory.getItems()) {

                    if (service.getServiceName().contains(token.toLowerCase())) {

                        result.add(service);

                    }

                }

            }
        }

        return result;

    }

    @OnClick({R.id.barLBtn, R.id.placeOrderGoods, R.id.placeOrderService, R.id.placeOrderSetmeal, R.id.placeOrderSearchBtn, R.id.placeOrderSearchCloseBtn, R.id.placeDialogClean, R.id.placeDialogView, R.id.placeOrderDialog, R.id.placeOrderSumbit, R.id.placeOrderDetailBtn, R.id.ivCall, R.id.btnOpen, R.id.btnReserveOpen, R.id.btnNoOpen, 2131296784})
    public void onViewClicked(View view) {
        // The order button and the sheet backdrop both toggle the same cart sheet.
        switch (view.getId()) {

            case R.id.barLBtn: {
                finish();
                break;
            }

            case R.id.placeOrderDialog: {
                toggleDialog();
                break;
            }

            case R.id.placeDialogView: {
                toggleDialog();
                break;
            }

            case R.id.placeOrderGoods: {
                mViewPager.setCurrentItem(0);
                break;
            }

            case R.id.placeOrderService: {
                mViewPager.setCurrentItem(1);
                break;
            }

            case R.id.placeOrderSetmeal: {
                mViewPager.setCurrentItem(2);
                break;
            }

            case R.id.placeOrderSearchBtn: {
                showSearch();
                break;
            }

            case R.id.placeOrderSearchCloseBtn: {
                hideSearch();
                break;
            }

            // Clearing resets the adapter, badge, label and total together. PlaceCleanEvent lets
            // other subscribers reset their own selections.
            case R.id.placeDialogClean: {

                cartAdapter.clearItems();
                cartBadge.setBadgeCount("0");
                placeDialogLabel.setText("已选择(0)");
                totalAmount = 0;
                placeDialogAmountLabel.setText(MessageFormat.format("共计¥{0}", totalAmount));
                EventBus.getDefault().post(new PlaceCleanEvent());
                break;
            }

            case R.id.placeOrderSumbit: {

                submitOrder();
                break;
            }

            // A table with status 0 has no existing order to show details for.
            case R.id.placeOrderDetailBtn: {

                if (table.getTableStatus() == 0) {
                    showToast("还未点单");
                    return;
                }

                Intent intent = new Intent(this, OrderItemActivity.class);
                intent.putExtra("table", table);
                intent.putExtra("position", position);
                intent.putExtra("showBook", false);
                startActivity(intent);

                break;
            }

            // Opens the dialer with the reservation phone number filled in; the call itself is
            // left to the user.
            case R.id.ivCall: {
                //打开拨号页面
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + table.getReservePhone())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }

            case R.id.btnOpen: {
                openTable(0);
                break;
            }

            case R.id.btnReserveOpen: {
                openTable(1);
                break;
            }

            // Hides the panel without opening the table. The stored call-out entry is removed only
            // when its type is 0.
            case R.id.btnNoOpen: {
                llOpen.setVisibility(View.GONE);
                fromCallOut = false;
                clearCallOut();
                break;
            }

        }
    }

    //判断是否有开台权限,如果有,显示开台视图,如果没有,直接下单
    private void ensureToast() {

        // Fetches the shop's functions while the loading dialog is shown. If any function has type
        // 0 or 1 and the table status is still 0, the open-table panel is shown and the order
        // waits for btnOpen or btnReserveOpen. With no such function the order is placed directly.
        // A failure closes the screen.
        ShopApi.INSTANCE.getFunctions(this, new NetRequest.ResultCallback<List<Function>>() {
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
            public void onSuccess(List<Function> data) {

                // The loop does not stop at the first hit; b only records whether any function has
                // type 0 or 1.
                boolean b = false;

                for (Function function : data) {

                    if (function.getFunctionType() == 0 || function.getFunctionType() == 1) {
                        b = true;
                    }

                }

                // When b is true but the table status is no longer 0, neither the panel nor
                // placeOrder runs.
                if (b) {

                    //判断当前开台状态
                    if (table.getTableStatus() == 0) {

                        llOpen.setVisibility(View.VISIBLE);

                        // Reserved tables also show the reservation person, phone and time, and
                        // the reserve-open button shows that time on a second line.
                        if (table.getIsReserve() == 1) {
                            tvReservePeople.setText(table.getReservePerson());
                            tvReservePhone.setText(table.getReservePhone());
                            llReserveOpenView.setVisibility(View.VISIBLE);
                            btnReserveOpen.setText("预约开台\n预约时间:" + table.getReserveTime());
                        }


                    }

                } else {

                    placeOrder();

                }

            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                finish();
            }
        });

    }

    /**
     * isReserve is 0 for a normal opening and 1 for a reservation opening, as passed by btnOpen
     * and btnReserveOpen.
     */
    private void openTable(int isReserve) {

        OrderApi.INSTANCE.createFounding(this, table.getTableId(), isReserve, new NetRequest.ResultCallback<JsonObject>() {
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

            // On success the panel closes and the call-out entry is cleared. The prepared order is
            // placed only when the panel did not come from a call-out.
            @Override
            public void onSuccess(JsonObject data) {

                showToast("开台成功");
                llOpen.setVisibility(View.GONE);

                //清除上次呼叫信息
                clearCallOut();

                // This placeOrder depends on the lists that submitOrder filled before ensureToast
                // showed the panel.
                if (!fromCallOut) {
                    placeOrder();
                }
                fromCallOut = false;

                // This activity's own PlaceSplit handler finishes only when isUpdate() is false.
                EventBus.getDefault().post(new PlaceSplit(true));
            }

            @Override
            public void onError(@NotNull Throwable throwable) {

            }
        });


    }

    //清除上次呼叫信息
    private void clearCallOut() {
        // The stored value is parsed as JSON, and the entry is removed only when its "type" is 0.
        // An entry of any other type stays, so the panel appears again the next time the screen
        // opens.
        String key = "call_out_" + table.getTableId();
        SharedStorage storage = new SharedStorage(this);
        // contains() is checked first, so the JSON parse only runs on a stored value.
        if (storage.contains(key) && JsonUtils.fromJson(storage.getString(key, ""), JsonObject.class).get("type").getAsInt() == 0) {
            new SharedStorage(this).remove("call_out_" + table.getTableId());
        }
    }

    private void showSearch() {
        placeOrderSearchView.setVisibility(View.VISIBLE);
        placeOrderSearchText.requestFocus();
        showKeyboard();
    }

    private void hideSearch() {
        // Clearing the text fires onTextChanged with empty text, which already empties the
        // results; the clear below repeats that.
        placeOrderSearchText.setText("");
        placeOrderSearchView.setVisibility(View.GONE);
        hideKeyboard();
        searchAdapter.clear();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(placeOrderSearchText, 0);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // The keyboard is hidden only when the window's soft input mode is not already "hidden"
        // and some view holds focus, since hiding needs that view's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back closes the search overlay first. Unlike hideSearch, it keeps the typed text, the
        // results and the keyboard state.
        if (placeOrderSearchView.getVisibility() == View.VISIBLE) {

            placeOrderSearchView.setVisibility(View.GONE);

        } else {

            super.onBackPressed();

        }

    }

    /**
     * Closes search, then slides the cart sheet in or out. The overlay becomes GONE only when the
     * out animation ends, so the slide stays visible. On the way in, the overlay is made VISIBLE
     * before the animation starts.
     */
    private void toggleDialog() {

        hideSearch();

        // Both animations are loaded once on first use and reused; the out-animation listener is
        // attached only at that point.
        if (dialogOutAnim == null) {

            dialogOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
            dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    placeDialogView.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            dialogInAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        }

        // The decision is based only on the overlay's visibility.
        if (placeDialogView.getVisibility() == View.VISIBLE) {

            placeDialogCenter.startAnimation(dialogOutAnim);

        } else {

            placeDialogView.setVisibility(View.VISIBLE);
            placeDialogCenter.startAnimation(dialogInAnim);

        }

    }

    /**
     * Filled by submitOrder and read by placeOrder, by its success callback and by printOrder.
     */
    private List<PlaceGoods> placeGoods;
    private List<PlaceService> placeServices;
    private List<Service> services;
    private List<OrderItem> orderItems;
    private List<Setmeal> setmeals;

    /**
     * Converts the cart into the three request lists, the list of timed services for alarms, and
     * the OrderItem models for printing. It then decides whether to confirm, check functions, or
     * place the order directly.
     */
    private void submitOrder() {

        if (cartAdapter.getCount() == 0) {

            showToast("请先点单");
            return;

        }

        // New lists on each submit, so a second attempt after a failure does not send the items
        // twice.
        placeGoods = new ArrayList<>();
        placeServices = new ArrayList<>();
        setmeals = new ArrayList<>();
        services = new ArrayList<>();
        orderItems = new ArrayList<>();

        SimpleDateFormat.getDateTimeInstance();
        // Every OrderItem built in this call is stamped with the current time in this format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // Each cart entry stands for one unit, because a PlaceEvent with count n adds n entries.
        // For example, ordering 3 of one goods yields three PlaceGoods, each with count 1.
        for (GoodsService goodsService : cartAdapter.getItems()) {

            if (goodsService instanceof Setmeal) {
                goodsService.setPlaceCount(1); //套餐没有数量,这里设置为1
            }

            // Separators " | " become ",", so "x | y" turns into "x,y". The cart item itself is
            // changed, so a later submit reads the converted text.
            if (!StringUtils.isEmpty(goodsService.getItemTap())) {
                goodsService.setItemTap(goodsService.getItemTap().replace(" | ", ","));
            }

            //商品
            if (goodsService instanceof Goods) {
                Goods good = (Goods) goodsService;

                PlaceGoods placeGoods = new PlaceGoods();
                placeGoods.setBillingType(0);
                placeGoods.setGoodsCount(1);
                placeGoods.setGoodsId(good.getGoodsId());
                placeGoods.setItemTap(good.getItemTap());

                this.placeGoods.add(placeGoods);

            }

            //扩展商品
            if (goodsService instanceof GoodsUnit) {
                GoodsUnit goodsUnit = (GoodsUnit) goodsService;

                PlaceGoods placeGoods = new PlaceGoods();
                placeGoods.setBillingType(0);
                placeGoods.setGoodsCount(1);
                placeGoods.setGoodsId(goodsUnit.getGoodsId());
                placeGoods.setItemTap(goodsUnit.getItemTap());
                // A base unit sends no unitId; only non-base units name their unit.
                if (!goodsUnit.isBase()) {
                    placeGoods.setUnitId(goodsUnit.getUnitId());
                }

                this.placeGoods.add(placeGoods);
            }

            if (goodsService instanceof Service) {
                Service service = (Service) goodsService;

                PlaceService placeService = new PlaceService();
                placeService.setServiceId(service.getServiceId());
                placeService.setServiceCount(1);

                placeServices.add(placeService);

                //有时长的服务需要开启闹钟
                if (service.getServiceDuration() != 0) {
                    // Only services with a non-zero duration get a reminder alarm after booking.
                    services.add(service);
                }
            }

            //套餐
            if (goodsService instanceof Setmeal) {
                Setmeal setmeal = (Setmeal) goodsService;
                // The set meal sent to the server is a new object carrying only the id, items and
                // tap text.
                Setmeal _placeSetmeal = new Setmeal();
                _placeSetmeal.setSetmealId(setmeal.getSetmealId());
                _placeSetmeal.setItems(setmeal.getItems());
                _placeSetmeal.setItemTap(setmeal.getItemTap());

                setmeals.add(_placeSetmeal);
            }

            //打印订单模型
            OrderItem orderItem = new OrderItem();
            // Printable model for this cart entry. The money, discount and status fields start at
            // zero and are overwritten by the type-specific blocks below.
            orderItem.setAddTime(dateFormat.format(new Date()));
            orderItem.setBillingType(0);
            orderItem.setFinalMoney(0);
            orderItem.setItemDiscount(0);
            orderItem.setItemDiscountPice(0);
            orderItem.setServiceStatus(0);
            orderItem.setItemTap(goodsService.getItemTap());

            //商品
            if (goodsService instanceof Goods) {
                Goods good = (Goods) goodsService;
                orderItem.setGoodsId(good.getGoodsId());
                orderItem.setItemCount(1);
                orderItem.setItemMoney(good.getGoodsPrice());
                orderItem.setItemName(good.getGoodsName());
                orderItem.setItemType(0);
                orderItem.setItemUnit(good.getGoodsUnit() + "");
            }

            //扩展商品
            if (goodsService instanceof GoodsUnit) {
                GoodsUnit goodsUnit = (GoodsUnit) goodsService;
                orderItem.setGoodsId(goodsUnit.getGoodsId());
                orderItem.setItemCount(1);
                orderItem.setItemMoney(goodsUnit.getUnitPrice());
                // A unit variant takes its display name from its base service, which must be a
                // Goods for this cast to succeed.
                orderItem.setItemName(((Goods) goodsUnit.getBaseService()).getGoodsName());
                orderItem.setItemType(0);
                orderItem.setItemUnit(goodsUnit.getGoodsUnit() + "");
            }

            //服务
            if (goodsService instanceof Service) {
                Service service = (Service) goodsService;
                orderItem.setServiceId(service.getServiceId());
                orderItem.setItemCount(1);
                orderItem.setItemMoney(service.getServicePrice());
                orderItem.setItemName(service.getServiceName());
                orderItem.setItemType(1);
                orderItem.setItemUnit("6");
            }

            //套餐打印内容
            if (goodsService instanceof Setmeal) {
                Setmeal setmeal = (Setmeal) goodsService;
                // Each component of the set meal becomes a child OrderItem with money 0, attached
                // under the set meal's own OrderItem. The child list is created the first time it
                // is needed.
                for (PlaceSetmeal placeSetmeal : setmeal.getItems()) {

                    if (!StringUtils.isEmpty(placeSetmeal.getItemTap())) {
                        placeSetmeal.setItemTap(placeSetmeal.getItemTap().replace(" | ", ","));
                    }

                    OrderItem item = new OrderItem();
                    item.setAddTime(dateFormat.format(new Date()));
                    item.setBillingType(0);
                    item.setFinalMoney(0);
                    item.setItemDiscount(0);
                    item.setItemDiscountPice(0);
                    item.setServiceStatus(0);
                    item.setSetmealId(setmeal.getSetmealId());
                    item.setItemCount(1);
                    item.setItemMoney(0);
                    item.setItemName(placeSetmeal.getName());
                    // entityType 0 gives item type 3 and sets goodsId; any other entityType gives
                    // item type 4 and sets serviceId.
                    item.setItemType(placeSetmeal.getEntityType() == 0 ? 3 : 4);
                    item.setItemUnit(placeSetmeal.getItemUnit() + "");
                    item.setItemTap(placeSetmeal.getItemTap());
                    if (placeSetmeal.getEntityType() == 0) {
                        item.setGoodsId(placeSetmeal.getEntityId());
                    } else {
                        item.setServiceId(placeSetmeal.getEntityId());
                    }

                    // Every component in this loop is added to the same parent orderItem.
                    List<OrderItem> setmealItems = orderItem.getSetmealItems();
                    if (setmealItems == null) {
                        setmealItems = new ArrayList<>();
                        orderItem.setSetmealItems(setmealItems);
                    }
                    setmealItems.add(item);

                }

                // The parent line carries the set meal's full price and item type 2.
                orderItem.setSetmealId(setmeal.getSetmealId());
                orderItem.setItemCount(1);
                orderItem.setItemMoney(setmeal.getSetmealPrice());
                orderItem.setItemName(setmeal.getSetmealName());
                orderItem.setItemType(2);
                orderItem.setItemUnit("4");

            }

            orderItems.add(orderItem);

        }

        //开台号,点单提示是否有包间服务
        if (table.getTableStatus() == 0) {
            // For a status-0 table with no service in the cart, a confirm dialog appears; only
            // confirming goes on to ensureToast. A cart that includes services goes straight to
            // ensureToast. Tables with any other status skip both and order directly.
            if (placeServices.isEmpty()) {
                SweetAlertDialog dialog = new SweetAlertDialog(this, 3, true);
                dialog.setCancelable(false);
                dialog.setTitleText("还未点服务");
                dialog.setContentText("新开台号未选择包间服务，继续下单吗？");
                dialog.setCancelText("取消");
                dialog.setConfirmText("确定");
                dialog.setConfirmClickListener(sweetAlertDialog ->
                        confirmWithoutService(sweetAlertDialog)
                );
                dialog.show();
            } else {
                ensureToast();
            }

        } else {

            placeOrder();

        }

    }

    /**
     * Closes the confirm dialog before starting the function check.
     */
    private void confirmWithoutService(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        ensureToast();
    }

    /**
     * Sends the prepared lists to bookTable. The submit button's enabled state guards against
     * placing the order twice. It is disabled here and re-enabled on each failure path, while on
     * success the screen finishes instead.
     */
    private void placeOrder() {

        // A repeat call while a booking is in flight returns here without doing anything.
        if (!placeOrderSumbit.isEnabled()) {

            return;

        }

        placeOrderSumbit.setEnabled(false);

        String placeGoods = "";
        String placeServices = "";
        String setmealStr = "";
        try {
            // The request takes the three lists as JSON strings made with the shared Jackson
            // mapper.
            placeGoods = JsonMapper.getObjectMapper().writeValueAsString(this.placeGoods);
            placeServices = JsonMapper.getObjectMapper().writeValueAsString(this.placeServices);
            setmealStr = JsonMapper.getObjectMapper().writeValueAsString(this.setmeals);

        } catch (JsonProcessingException e) {
            placeOrderSumbit.setEnabled(true);
            showToast("点单失败");
            e.printStackTrace();
        }

        // Each callback tells the user the outcome through loadingDialog2: a progress text at the
        // start, then an error or a success dialog.
        TableApi.bookTable(this, table.getTableId(), placeGoods, placeServices, setmealStr, new ApiClient.ApiCallback() {
            @Override
            public void onStart() {

                super.onStart();
                showLoading("正在下单...");
            }

            @Override
            public void onSuccess(JSONObject response) {

                //点单成功,添加闹钟,然后通知打印
                JSONObject data = response.optJSONObject("data");
                // The response's "data" object is parsed as a ShopTableVo, whose table id and name
                // go into the print request. A missing or unparseable "data" object is reported as
                // a failed order.
                if (data != null) {

                    try {
                        ShopTableVo shopTableVo = JsonMapper.getObjectMapper().readValue(data.toString(), ShopTableVo.class);

                        // Alarms are scheduled before printing, and only for the timed services
                        // collected in submitOrder.
                        for (Service service : services) {

                            scheduleServiceAlarm(service);

                        }

                        //通知前台打印订单

                        showLoading("正在通知前台打印...");

                        // From here printOrder decides how the screen ends.
                        printOrder(orderItems, shopTableVo);


                    } catch (IOException e) {

                        e.printStackTrace();
                        placeOrderSumbit.setEnabled(true);
                        showError("下单失败");
                    }

                } else {

                    placeOrderSumbit.setEnabled(true);
                    showError("下单失败");

                }

            }

            @Override
            public void onError(Throwable error) {

                placeOrderSumbit.setEnabled(true);
                showError("下单失败");

            }

        });

    }

    /**
     * Sends a print request for the order lines, built from the stored shop info and the booked
     * table. The success dialog appears as soon as the request starts, and onSuccess adds nothing.
     * A failed request adds a "打印失败" toast and also calls showSuccessAndFinish.
     */
    private void printOrder(List<OrderItem> items, ShopTableVo tableVo) {

        try {

            // The shop info is a JSON string kept in AppPrefs and read back as a Shop, only for
            // its name.
            Shop shop = JsonMapper.getObjectMapper().readValue(AppPrefs.getShopInfo(getBaseContext()), Shop.class);

            // The event bundles the shop id, the table id and name, the shop name, a print
            // template key and the order lines.
            PrintEvent event = new PrintEvent(AppPrefs.getShopId(this), tableVo.getTableId(), shop.getShopName(), "tableItem_printContentFood", tableVo.getTableName(), items);

            // The event is sent as one JSON string.
            TeahouseApi.notifyPrint(this, JsonMapper.getObjectMapper().writeValueAsString(event), new ApiClient.ApiCallback() {
                @Override
                public void onStart() {
                    super.onStart();

                    // Runs from onStart, so the order counts as done whether or not printing later
                    // succeeds.
                    showSuccessAndFinish();

                }

                @Override
                public void onSuccess(JSONObject response) {

                }

                @Override
                public void onError(Throwable error) {

                    placeOrderSumbit.setEnabled(true);

                    showToast("打印失败");

                    showSuccessAndFinish();

                }
            });

        } catch (Exception e) {
            // If the shop info cannot be read, no print request is sent, but the order went
            // through, so the screen still ends.
            placeOrderSumbit.setEnabled(true);
            e.printStackTrace();
            showSuccessAndFinish();
        }

    }

    /**
     * Last id used for a local notification. It makes ids strictly increase even when several
     * alarms are scheduled within the same millisecond.
     */
    private long lastNotificationId;

    /**
     * Schedules a local notification 5 minutes before a timed service ends. The duration is
     * multiplied by 60 * 1000, so it is read as minutes. For example, a duration of 30 fires at
     * now + 1,800,000 − 300,000 ms, which is 25 minutes from now.
     */
    private void scheduleServiceAlarm(Service service) {

        JPushLocalNotification ln = new JPushLocalNotification();
        ln.setBuilderId(0);
        ln.setContent("台号(" + table.getTableName() + ")所点的包段计时服务还有5分钟就要结束了，请注意。");
        ln.setTitle("茶馆助手");
        // The current time, raised past the last id used, is a notification id that differs for each service.
        lastNotificationId = Math.max(System.currentTimeMillis(), lastNotificationId + 1);
        ln.setNotificationId(lastNotificationId);
        // Durations of 5 or less get no notification, although an id has already been used.
        if (service.getServiceDuration() > 5) {
            ln.setBroadcastTime(System.currentTimeMillis() + (service.getServiceDuration() * 60 * 1000 - 5 * 60 * 1000));
            JPushInterface.addLocalNotification(getApplicationContext(), ln);
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register in onCreate, so no more events reach a
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Constant.taps is static and shared, so it is reset when this screen goes away.
        Constant.taps = null;
    }

    /**
     * Keeps the running total and the labels in step with the cart. Adds put the item into the
     * adapter count times and add its price once per copy; for example, count 2 at 12.5 adds two
     * entries and 25.0.
     */
    @Subscribe
    public void onEventMainThread(PlaceEvent event) {

        // isDialog() false means an add from a page. true means a removal in the cart sheet, which
        // only subtracts one price here and leaves the adapter alone.
        if (!event.isDialog()) {

            for (int i = 0; i < event.getCount(); i++) {

                cartAdapter.addItem(event.getItem());

                GoodsService goodsService = event.getItem();

                if (goodsService instanceof Goods) {
                    totalAmount += ((Goods) goodsService).getGoodsPrice();
                }

                if (goodsService instanceof Service) {
                    totalAmount += ((Service) goodsService).getServicePrice();
                }

                if (goodsService instanceof Setmeal) {
                    totalAmount += ((Setmeal) goodsService).getSetmealPrice();
                }

                if (goodsService instanceof GoodsUnit) {
                    totalAmount += ((GoodsUnit) goodsService).getUnitPrice();
                }

            }

        } else {

            // One price is taken off per event, whatever the event's count.
            GoodsService goodsService = event.getItem();

            if (goodsService instanceof Goods) {
                totalAmount -= ((Goods) goodsService).getGoodsPrice();
            }

            if (goodsService instanceof Service) {
                totalAmount -= ((Service) goodsService).getServicePrice();
            }

            if (goodsService instanceof Setmeal) {
                totalAmount -= ((Setmeal) goodsService).getSetmealPrice();
            }

            if (goodsService instanceof GoodsUnit) {
                totalAmount -= ((GoodsUnit) goodsService).getUnitPrice();
            }

        }

        // The labels and badge read the adapter's current count, so they reflect any removal the
        // adapter has already made.
        placeDialogLabel.setText(MessageFormat.format("已选择({0})", cartAdapter.getCount()));
        placeDialogAmountLabel.setText(MessageFormat.format("共计¥{0}", totalAmount));

        cartBadge.setBadgeCount("" + cartAdapter.getCount());

    }

    /**
     * PlaceSplit events whose isUpdate() is false close this screen.
     */
    @Subscribe
    public void onEventMainThread(PlaceSplit event) {

        if (!event.isUpdate()) {
            finish();
        }

    }

    /**
     * isGetData() true is a request for data, like the one searchGoods posts, and is ignored here.
     * Otherwise the event carries lists.
     */
    @Subscribe
    public void onEventMainThread(PlaceLoad event) {

        if (!event.isGetData()) {

            // A null list in the event keeps whatever was loaded before instead of clearing it.
            if (event.getGoodsList() != null) {
                goodsCategories = event.getGoodsList();
            }

            if (event.getServiceList() != null) {
                serviceCategories = event.getServiceList();
            }

        }

    }

    /**
     * Serves a fixed list of fragments, so the page count and the page order never change after
     * initView.
     */
    class PlaceOrderPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public PlaceOrderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {

            return fragments.get(i);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return "ss";

        }
    }

    /**
     * A progress dialog separate from the base class's loadingDialog, used for the booking and
     * printing steps. It is created on the first showLoading.
     */
    private SweetAlertDialog loadingDialog2;

    /**
     * Reuses the one dialog, switching it back to progress type and updating its title, so
     * consecutive steps replace each other's text.
     */
    private void showLoading(String title) {

        if (loadingDialog2 == null) {

            loadingDialog2 = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, false);

        }

        loadingDialog2.setCancelable(false);
        loadingDialog2.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog2.setTitleText(title);
        loadingDialog2.show();

    }

    /**
     * Expects showLoading to have created loadingDialog2 already. It closes that dialog and shows
     * a non-cancelable error with only a confirm button.
     */
    private void showError(String msg) {

        if (loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }

        SweetAlertDialog errorDialog = new SweetAlertDialog(this, 3, true);
        errorDialog.setCancelable(false);
        errorDialog.setTitleText(msg);
        errorDialog.setConfirmText("确定");
        errorDialog.show();

    }

    /**
     * Also expects loadingDialog2 to exist. It shows a non-cancelable success dialog whose button
     * counts down from 2 seconds before the screen closes.
     */
    private void showSuccessAndFinish() {

        if (loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }

        final SweetAlertDialog successDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE, true);
        successDialog.setCancelable(false);
        successDialog.setTitleText("点单成功");
        successDialog.setConfirmText("确定(2s)");
        successDialog.show();

        // Sleeps on a background thread so the UI stays responsive; every dialog change is posted
        // back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {

                    // Counts 2 then 1, one second apart, then closes. If the thread is
                    // interrupted, the dialog stays and the screen does not finish.
                    for (int i = 2; i > 0; i--) {

                        final int curr = i;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                successDialog.setConfirmText("确定(" + curr + "s)");

                            }
                        });

                        Thread.sleep(1000);

                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            successDialog.dismiss();
                            // The no-argument PlaceSplit is posted just before finish, for other
                            // subscribers to react to.
                            EventBus.getDefault().post(new PlaceSplit());
                            finish();

                        }
                    });

                } catch (InterruptedException e) {

                    e.printStackTrace();

                }

            }
        }.start();

    }
}
