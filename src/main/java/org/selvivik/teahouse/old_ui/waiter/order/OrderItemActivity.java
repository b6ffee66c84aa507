/*
 * Shows one table's current order to a waiter and lets them tag, gift, refund, split, transfer or
 * pay its items. loadOrderDetail fetches the table info, keeps the response in orderData and
 * clears both caches. The selected tab then renders that data in one of two ways: grouped by add
 * time through loadItemsByTime, or merged by category through loadItemsByCategory. Each render is
 * cached until the next fetch. Selection mode, toggled from the toolbar, uses the ListView's
 * multiple-choice checked state to pick rows whose ids and pay money feed the action buttons and
 * the total label. Pending calls and orders kept in SharedStorage are surfaced by ensureToast
 * after every successful fetch and on every CalloutEvent.
 */
package org.selvivik.teahouse.old_ui.waiter.order;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.gson.JsonObject;
import com.sylevel.library.ui.BaseActivity;
import com.sylevel.library.ui.InputTextActivity;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.StringUtils;
import com.quarovia.library.utils.JsonUtils;

import java.io.IOException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.OrderItemAdapter;
import org.selvivik.teahouse.entity.OrderItemHeadr;
import org.selvivik.teahouse.entity.OrderItemMergeHeadr;
import org.selvivik.teahouse.entity.old.OrderInfo;
import org.selvivik.teahouse.entity.old.OrderItem;
import org.selvivik.teahouse.entity.old.Table;
import org.selvivik.teahouse.event.CalloutEvent;
import org.selvivik.teahouse.event.OrderItemRefreshEvent;
import org.selvivik.teahouse.event.PlaceSplit;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TableApi;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.old_ui.dynamic.OrderInfoDialog;
import org.selvivik.teahouse.old_ui.waiter.AddDescDialog;
import org.selvivik.teahouse.old_ui.waiter.PlaceOrderActivity;
import org.selvivik.teahouse.old_ui.waiter.pay.OrderPayActivity;
import org.selvivik.teahouse.ui.dialog.order.OrderInfoDialog2;
import org.selvivik.teahouse.ui.dialog.order.OrderInfoDialog3;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.SharedStorage;

/**
 * Implements the tab, pull-to-refresh, row-click and child-button listeners itself, so all of
 * those callbacks land in this one instance and share its fields.
 */
public class OrderItemActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, OrderItemAdapter.OnChildClickListener {

  /**
   * Comes from the "table" intent extra. Its id keys every API call, every SharedStorage key and
   * the local notification removed in onViewClicked.
   */
  private Table table;
  private OrderItemAdapter adapter;
  /**
   * Zero is treated as a table that is not yet opened. The header shows that state, the
   * pre-checkout button is hidden, and onViewClicked ignores pre-checkout taps.
   */
  private int tableStatus = 0;
  /**
   * Assigned only when tableStatus is non-zero, so after a refresh that reports status 0 it keeps
   * the previous value.
   */
  private float orderMoney;
  /**
   * Read with optInt, so it is 0 when the response has no "orderId". ensureToast compares
   * app-order entries against it.
   */
  private int orderId;
  private String beginTime;
  private boolean showBooking;
  /**
   * A value of 1 makes the pay button refuse whole-order payment.
   */
  private int orderType;
  /**
   * Set only when a render parses "rows" from orderData. The pay button scans this list rather
   * than the adapter, so it covers every row of the order.
   */
  private List<OrderItem> orderItems;
  /**
   * The "data" object of the latest successful table-info response. Both render methods read
   * "rows" and "splitOrders" from it.
   */
  private JSONObject orderData;
  /**
   * Snapshot of the adapter rows built by loadItemsByTime. Each successful fetch nulls it so stale
   * rows are never reused.
   */
  private List<Object> itemCache;
  /**
   * Snapshot of the adapter rows built by loadItemsByCategory. It is cleared together with
   * itemCache.
   */
  private List<Object> mergeCache;

  /**
   * Remembers the item a gift password applies to across the InputTextActivity round trip.
   * onActivityResult reads pendingItemId after the text comes back.
   */
  private int pendingPosition;
  private int pendingItemId;
  /**
   * Distinct request codes; onActivityResult switches on them to decide whether to gift, close,
   * reload or broadcast a PlaceSplit.
   */
  private static final int requestInputText = 0x2329;
  private static final int requestFinishPay = 0x232a;
  private static final int requestReload = 0x232b;
  private static final int requestDeleteTable = 0x232c;
  private static final int requestDeleteItems = 0x232d;
  private static final int requestCancelItems = 0x232e;
  @BindView(R.id.btnOneView)
  LinearLayout btnOneView;
  @BindView(R.id.btnTwoView)
  LinearLayout btnTwoView;
  @BindView(R.id.mListView)
  ListView mListView;
  @BindView(R.id.mRefreshLayout)
  SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.tabLayout)
  TabLayout tabLayout;
  @BindView(R.id.rlCallView)
  LinearLayout rlCallView;
  @BindView(R.id.tvCallType)
  TextView tvCallType;
  @BindView(R.id.tvCallName)
  TextView tvCallName;
  @BindView(R.id.totalLabel)
  TextView totalLabel;
  @BindView(R.id.tableDetailAll)
  CheckBox tableDetailAll;
  @BindView(R.id.tableDetailPrintBtn)
  Button tableDetailPrintBtn;
  @BindView(R.id.tableDetailDelBtn)
  Button tableDetailDelBtn;
  @BindView(R.id.tableDetailSplitBtn)
  Button tableDetailSplitBtn;
  @BindView(R.id.tableDetailPayBtn)
  Button tableDetailPayBtn;
  @BindView(R.id.checkPreBtn)
  TextView checkPreBtn;
  @BindView(R.id.tableDetailTurnBtn)
  Button tableDetailTurnBtn;
  @BindView(R.id.bookingBtn)
  Button bookingBtn;
  @BindView(R.id.placeOrderTime)
  TextView placeOrderTime;
  @BindView(R.id.placeOrderSum)
  TextView placeOrderSum;
  @BindView(R.id.tableDetailTop)
  RelativeLayout tableDetailTop;
  @BindView(R.id.placeOrderDialog)
  LinearLayout placeOrderDialog;

  /**
   * Loaded lazily on first use by switchPanels, showCallView and hideCallView, then reused.
   */
  private Animation pushBottomOutAnim = null;
  private Animation pushBottomInAnim = null;
  private Animation pushTopInAnim = null;
  private Animation pushTopOutAnim = null;

  /**
   * Returns true so the menu is shown. initMenu resets the toolbar title, right text and back
   * icon.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    initMenu();
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_order_item;
  }

  /**
   * Registers for EventBus here; the matching unregister is in onDestroy. The "showBook" extra
   * defaults to true and is applied to bookingBtn in initData.
   */
  @Override
  public void initViews() {
    EventBus.getDefault().register(this);
    table = (Table) getIntent().getSerializableExtra("table");
    showBooking = getIntent().getBooleanExtra("showBook", true);
    // Fetches the shop setting early so onChildClick's gift-password check sees a current flag.
    loadUnusualHandleSetting();
  }

  @Override
  public void initMenu() {
    setToolbarTitle("");
    setRightText("");
    setBackRes(R.drawable.return_back);
  }

  /**
   * Toggles selection mode, but only while the adapter is editable; the category tab sets it
   * read-only. Each branch swaps the bottom button panels.
   */
  @Override
  public void onMenuOneClick(MenuItem item) {
    super.onMenuOneClick(item);
    if (!adapter.isReadOnly()) {
      if (adapter.isSelectable()) {
        adapter.setSelectable(false);
        setRightText("");
        switchPanels(btnOneView, btnTwoView);
      } else {
        // Entering selection mode starts from nothing checked, so choices from an earlier session
        // don't leak into the totals or the action buttons. If the box was checked, unchecking it
        // also fires onCheckedChanged.
        tableDetailAll.setChecked(false);
        mListView.clearChoices();
        setRightText("");
        adapter.setSelectable(true);
        switchPanels(btnTwoView, btnOneView);
      }
    }
  }

  /**
   * Sets up the multiple-choice list and the adapter, whose child clicks route to onChildClick. It
   * then adds two tabs: index 0 renders by time and index 1 by category.
   */
  @Override
  public void initData() {
    bookingBtn.setVisibility(showBooking ? View.VISIBLE : View.GONE);
    mRefreshLayout.setColorSchemeResources(R.color.title_bg);
    mRefreshLayout.setOnRefreshListener(this);
    mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
    mListView.setAdapter(adapter = new OrderItemAdapter(this, mListView));
    mListView.setOnItemClickListener(this);
    adapter.setListener(this);
    TabLayout.Tab tab = tabLayout.newTab();
    tab.setText("");
    tabLayout.addTab(tab);
    tab = tabLayout.newTab();
    tab.setText("");
    tabLayout.addTab(tab);
    // The listener is attached only after both tabs exist. TabLayout auto-selects the first tab
    // added, and attaching earlier would fire onTabSelected before any order data had been
    // fetched.
    tabLayout.addOnTabSelectedListener(this);
    // Posted so the spinner is turned on after the layout pass, when SwipeRefreshLayout can
    // actually show it.
    mRefreshLayout.post(() -> showRefreshing());
    onRefresh();
  }

  private void showRefreshing() {
    mRefreshLayout.setRefreshing(true);
  }

  /**
   * Checks three SharedStorage keys built from the table id: a pending call, pending order ids,
   * and app-placed orders. Each one found becomes a banner or a dialog. It is safe to rerun, since
   * each step only reads storage or removes entries.
   */
  private void ensureToast() {
    String key, pp;
    SharedStorage storage;
    int type;
    // 呼叫记录
    key = "call_out_" + table.getTableId();
    storage = new SharedStorage(this);
    if (storage.contains(key)) {
      pp = storage.getString(key, "");
      // The stored call record is JSON whose integer "type" picks the label. Types other than 0–3
      // leave the label unchanged, but the banner is still shown.
      JsonObject jsonObject = JsonUtils.fromJson(pp, JsonObject.class);
      type = jsonObject.get("type").getAsInt();
      tvCallName.setText(String.format("",table.getTableName()));
      switch (type) {
        case 0:
          tvCallType.setText("");
          break;
        case 1:
          tvCallType.setText("");
          break;
        case 2:
          tvCallType.setText("");
          break;
        case 3:
          tvCallType.setText("");
          break;
      }
      showCallView();
    }
    // 下单记录
    key = "call_out_order_" + table.getTableId();
    if (storage.contains(key)) {
      // A set of order ids as strings. The first one the set's iterator yields becomes the main
      // order for OrderInfoDialog3, and the rest are passed along with the key. Set iteration
      // order is not fixed, so "first" is simply whichever the set returns first.
      Set<String> list = storage.getStringSet(key, null);
      List<Integer> list2 = new ArrayList<>();
      for (String d : list) {
        list2.add(Integer.parseInt(d));
      }
      if (list2.size() > 0) {
        int orderId = list2.get(0);
        list2.remove(0);
        OrderInfoDialog3 d3 = new OrderInfoDialog3(this, orderId, list2, key);
        d3.show();
      }
    }
    // 客户端下单记录
    key = "call_out_order_app_" + table.getTableId();
    if (storage.contains(key)) {
      Set<String> list = storage.getStringSet(key, null);
      List<String> list2 = new ArrayList<>();
      for (String d : list) {
        // Each entry looks like "<n>-<orderId>". With orderId 1024, "7-1024" is kept, while
        // "7-999" removes the per-entry key built as the set key plus "_7".
        String[] vv = d.split("-");
        if (Long.parseLong(vv[1]) == orderId) {
          list2.add(d);
        } else {
          storage.remove(key + "_" + vv[0]);
        }
      }
      if (list2.size() > 0) {
        OrderInfoDialog2 d2 = new OrderInfoDialog2(this, list2, key);
        d2.show();
      } else {
        // When no entry matches the current order, the whole set is dropped and a CalloutEvent is
        // posted. That event calls ensureToast again, which now finds no key, so it does not loop.
        storage.remove(key);
        EventBus.getDefault().post(new CalloutEvent());
      }
    }
    // 客户端确认单
    key = "call_out_order_app_confirm_" + table.getTableId();
  }

  /**
   * Pull-to-refresh and every other refresh path reload both the shop setting and the order
   * detail.
   */
  @Override
  public void onRefresh() {
    loadUnusualHandleSetting();
    loadOrderDetail();
  }

  /**
   * Dispatches on the adapter's view type. Types 0 and 1 are OrderItem rows; 0 is plain and 1
   * opens a set-meal picker. Types 2 and 3 are OrderInfo rows that open detail dialogs.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    final Object object = adapter.getItem(position);
    final OrderItem item;
    switch (adapter.getItemViewType(position)) {
      case 0:
        // On the category tab the adapter is read-only, so item taps do nothing.
        if (adapter.isReadOnly()) {
          return;
        }
        // In selection mode the ListView has already toggled the row's checked state; this only
        // redraws and recomputes the total.
        if (adapter.isSelectable()) {
          adapter.notifyDataSetChanged();
          updateTotalPrice();
        } else {
          //普通项目可编辑
          item = (OrderItem) object;
          //普通项目标签
          if (item.getItemType() != 1) {
            AddDescDialog dialog = new AddDescDialog(this, item.getItemTap(), new AddDescDialog.DescDoneListener() {
              @Override
              public void onDescDone(String tap, String itemName, Set<Integer> selectedTag) {
                int kind = 0;
                modifyItemDescription(kind, item.getItemId(), tap);
              }
            });
            dialog.show();
          }
        }
        break;
      case 1:
        if (adapter.isReadOnly()) {
          return;
        }
        if (adapter.isSelectable()) {
          adapter.notifyDataSetChanged();
          updateTotalPrice();
        } else {
          item = (OrderItem) object;
          OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
              int kind = 0;
              int itemId = 0;
              String tags = "";
              // Picker index 0 is the synthetic "current set meal" entry added below, so later
              // indexes shift by one. For example, options1 = 2 edits setmealItems[1] with kind 1
              // and its set-meal item id.
              if (options1 == 0) { //选中的是套餐本身
                kind = 0;
                itemId = item.getItemId();
                tags = item.getItemTap();
              } else { //选中的是套餐下的单品
                kind = 1;
                OrderItem setmealItem = item.getSetmealItems().get(options1 - 1);
                itemId = setmealItem.getOrderItemSetmealId();
                tags = setmealItem.getItemTap();
              }

              final int itemId1 = itemId;
              final int kind1 = kind;
              AddDescDialog dialog = new AddDescDialog(OrderItemActivity.this, tags, new AddDescDialog.DescDoneListener() {
                @Override
                public void onDescDone(String s, String s2, Set<Integer> set) {
                  modifyItemDescription(kind1, itemId1, s);
                }
              });
              dialog.show();
            }
          })
              .setCancelText("")
              .setSubmitText("")
              .setContentTextSize(20)
              .setTitleText("")
              .setOutSideCancelable(true)
              .isDialog(true)
              .setTitleColor(Color.BLACK)
              .setSubmitColor(getResources().getColor(R.color.title_bg))
              .setCancelColor(getResources().getColor(R.color.title_bg))
              .build();
          // The synthetic OrderItem is placed first, so the picker lists the meal itself and then
          // each sub item, matching the index math in onOptionsSelect.
          List itemArrayList = new ArrayList<>();
          OrderItem item1 = new OrderItem();
          item1.setItemName("修改当前套餐");
          itemArrayList.add(item1);
          itemArrayList.addAll(item.getSetmealItems());
          pvOptions.setPicker(itemArrayList);
          pvOptions.show();
        }
        break;
      case 2:
        OrderInfo info = (OrderInfo) object;
        OrderInfoDialog dialog = new OrderInfoDialog(this, info.getOrderId());
        dialog.show();
        break;
      case 3:
        OrderInfo info2 = (OrderInfo) object;
        // Passes no extra order ids and an empty storage key, unlike the ensureToast call.
        OrderInfoDialog3 d = new OrderInfoDialog3(this, info2.getOrderId(), null, "");
        d.show();
        break;
    }
  }

  /**
   * Sums the pay money of checked OrderItem rows and skips checked headers and OrderInfo rows. For
   * example, checked items of 12.5 and 3 give "合计:15.50".
   */
  private void updateTotalPrice() {
    float price = 0;
    for (int i = 0; i < adapter.getCount(); i++) {
      Object object = adapter.getItem(i);
      if (object instanceof OrderItem) {
        if (mListView.isItemChecked(i)) {
          OrderItem item = (OrderItem) object;
          price += item.getPayMoney();
        }
      }
    }
    totalLabel.setText(MessageFormat.format("合计:{0,number,0.00}", price));
  }

  /**
   * Fetches the table info and shows the loading state for the duration of the call. When the
   * response has "data", it stores the order fields, clears both caches so the next render
   * reparses, renders the current tab and calls ensureToast. onError only stops the spinner.
   */
  private void loadOrderDetail() {
    TableApi.getTableInfo(this, table.getTableId(), -1, new ApiClient.ApiCallback() {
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
      public void onSuccess(final JSONObject responseObject) {
        JSONObject object = responseObject.optJSONObject("data");
        if (object != null) {
          if (!StringUtils.isEmpty(table.getTableName())) {
            setToolbarTitle(table.getTableName() + "");
          }
          // Read before the status check, so a table that is not opened still overwrites orderId,
          // with 0 when the field is absent.
          orderId = object.optInt("orderId");
          tableStatus = object.optInt("tableStatus");
          if (tableStatus == 0) {
            placeOrderTime.setText("开台时间:未开台");
            placeOrderSum.setText("");
            findViewById(R.id.checkPreBtn).setVisibility(View.GONE);
          } else {
            orderMoney = (float) object.optDouble("orderMoney");
            beginTime = object.optString("orderBeginTime");
            String
                    orderSerial =
                    object.optString("orderSerial");
            placeOrderTime.setText(MessageFormat.format("开台时间:{0}\n订单号:{1}", beginTime, orderSerial));
            findViewById(R.id.checkPreBtn).setVisibility(View.VISIBLE);
            placeOrderSum.setText(MessageFormat.format("", orderMoney));
          }
          orderData = object;
          orderType = orderData.optInt("orderType");
          itemCache = null;
          mergeCache = null;
          // Re-renders whichever tab is showing. The other tab rebuilds on demand from orderData
          // when it is next selected.
          if (tabLayout.getSelectedTabPosition() == 0) {
            loadItemsByTime();
          } else {
            loadItemsByCategory();
          }
          ensureToast();
          mRefreshLayout.setRefreshing(false);
        }
      }

      @Override
      public void onError(Throwable error) {
        mRefreshLayout.setRefreshing(false);
      }
    });
  }

  /**
   * Renders rows grouped by add time and keeps them editable. A cached list short-circuits the
   * work. Without orderData it triggers a fetch and returns; that fetch's success renders this tab
   * again if it is still selected.
   */
  private void loadItemsByTime() {
    adapter.clear();
    adapter.setReadOnly(false);
    if (itemCache != null) {
      setRightText("");
      adapter.addItems(itemCache);
      return;
    }
    if (orderData == null) {
      loadOrderDetail();
      return;
    }
    //普通订单项目
    JSONArray array = orderData.optJSONArray("rows");
    if (array != null) {
      try {
        orderItems =
                JsonMapper.getObjectMapper()
                        .readValue(array.toString(), new TypeReference<List<OrderItem>>() {
                        });
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // TreeMap in reverse string order of addTime. Groups therefore appear from the greatest
        // key to the smallest, each preceded by an OrderItemHeadr carrying that key.
        Map<String, List<OrderItem>> map = new TreeMap<>(Collections.<String>reverseOrder());
        for (OrderItem mItem : orderItems) {
          // Only items of type 1 with service type 1 get a locally computed status. It is 1 once
          // the end time has passed, and an unparseable end time also counts as 1. All other
          // statuses stay as parsed.
          if (mItem.getItemType() == 1 && mItem.getServiceType() == 1) {
            try {
              if (format.parse(mItem.getEndTime()).getTime() <= new Date().getTime()) {
                mItem.setServiceStatus(1);
              } else {
                mItem.setServiceStatus(0);
              }
            } catch (ParseException e) {
              e.printStackTrace();
              mItem.setServiceStatus(1);
            }
          }
          String key = mItem.getAddTime();
          if (map.containsKey(key)) {
            map.get(key).add(mItem);
          } else {
            List<OrderItem> list = new ArrayList<>();
            list.add(mItem);
            map.put(key, list);
          }
        }
        List<Object> allItems = new ArrayList<>();
        for (Map.Entry<String, List<OrderItem>> entry : map.entrySet()) {
          allItems.add(new OrderItemHeadr(entry.getKey()));
          allItems.addAll(entry.getValue());
        }
        adapter.addItems(allItems);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // Split orders are appended after the item groups as OrderInfo rows, whether or not "rows" was
    // present.
    array = orderData.optJSONArray("splitOrders");
    if (array != null) {
      try {
        List<OrderInfo>
                orders =
                JsonMapper.getObjectMapper()
                        .readValue(array.toString(), new TypeReference<List<OrderInfo>>() {
                        });
        adapter.addItems(orders);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    //缓存已加载的数据
    itemCache = new ArrayList<>();
    itemCache.addAll(adapter.getItems());
  }

  /**
   * Renders a read-only, merged view. If selection mode is on, it is switched off and the panels
   * are swapped back first, so no checked rows survive into a view that cannot act on them.
   */
  private void loadItemsByCategory() {
    adapter.clear();
    adapter.setReadOnly(true);
    if (adapter.isSelectable()) {
      adapter.setSelectable(false);
      switchPanels(btnOneView, btnTwoView);
    }
    setRightText("");
    if (mergeCache != null) {
      adapter.addItems(mergeCache);
      return;
    }
    if (orderData == null) {
      loadOrderDetail();
      return;
    }
    //普通订单项目
    JSONArray array = orderData.optJSONArray("rows");
    if (array != null) {
      try {
        orderItems =
                JsonMapper.getObjectMapper()
                        .readValue(array.toString(), new TypeReference<List<OrderItem>>() {
                        });
        // Headers are keyed by string, so TreeMap orders them by string comparison; for example
        // "0_10" comes before "0_2". Plain items use "0_" plus their category id.
        Map<String, OrderItemMergeHeadr> map = new TreeMap<>();
        Map<String, OrderItem> merges = new TreeMap<>();
        String key;
        String name;
        OrderItemMergeHeadr headr;
        for (OrderItem item : orderItems) {
          if (item.getItemType() == 0) {
            key = "0_" + item.getCatgoryId();
            name = item.getCatgoryName();
          } else if (item.getItemType() == 1) {
            if (item.getServiceType() == 3 || item.getServiceType() == 4) {
              key = "";
              name = "";
            } else {
              key = "";
              name = "";
            }
          } else {
            key = "";
            name = "";
          }
          if (map.containsKey(key)) {
            headr = map.get(key);
            // The header count goes up once per parsed row, including rows later merged into
            // another, so it counts rows, not merged lines.
            headr.setCount(headr.getCount() + 1);
          } else {
            headr = new OrderItemMergeHeadr(name, 1, new ArrayList<>());
            map.put(key, headr);
          }
          if (item.getItemType() == 0) {
            //普通项目
            key = item.getGoodsId() + "-" + item.getBillingType() + "-" + item.getUnitId();
            if (merges.containsKey(key)) {
              OrderItem item2 = merges.get(key);
              item2.setItemCount(item2.getItemCount() + 1);
            } else {
              merges.put(key, item);
            }
          } else {
            //套餐、服务类
            List<Object> objects = headr.getData();
            if (objects == null) {
              objects = new ArrayList<>();
            }
            objects.add(item);
            headr.setData(objects);
          }
        }
        List<Object> allItems = new ArrayList<>();
        // Merged plain items are attached to their category header afterwards, in merge-key string
        // order. This works because every plain item registered its "0_" header in the first loop.
        if (!merges.isEmpty()) {
          Collection<OrderItem> items = merges.values();
          for (OrderItem item : items) {
            headr = map.get("0_" + item.getCatgoryId());
            List<Object> datas = headr.getData();
            if (datas == null) {
              datas = new ArrayList<>();
            }
            datas.add(item);
            headr.setData(datas);
          }
        }
        // Each header is followed by its rows, so the adapter sees a flat list of headers and
        // items.
        for (OrderItemMergeHeadr base : map.values()) {
          allItems.add(base);
          allItems.addAll(base.getData());
        }
        adapter.addItems(allItems);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    array = orderData.optJSONArray("splitOrders");
    if (array != null) {
      try {
        List<OrderInfo>
                orders =
                JsonMapper.getObjectMapper()
                        .readValue(array.toString(), new TypeReference<List<OrderInfo>>() {
                        });
        adapter.addItems(orders);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    //缓存已加载的数据
    mergeCache = new ArrayList<>();
    mergeCache.addAll(adapter.getItems());
  }

  /**
   * Handles buttons inside a row: service update, gift and reverse gift. A gift needs a password
   * only when the stored shop flag is non-zero.
   */
  @Override
  public void onChildClick(int i, View childView, OrderItem item) {
    final int itemId = item.getItemId();
    switch (childView.getId()) {
      case R.id.tableDetailItemSertive:
        ServiceUpdateDialog serviceDialog = new ServiceUpdateDialog(this, item, orderId);
        serviceDialog.show();
        break;
      case R.id.tableDetailItemGift:
        if (AppPrefs.getShopLockpass(this) == 0) { //不需要赠送密码
          giftItem(itemId, "");
        } else { //需要赠送密码
          // Saved so onActivityResult can finish the gift once the password screen returns under
          // requestInputText.
          pendingPosition = i;
          pendingItemId = itemId;
          Intent intent = new Intent();
          intent.setClass(this, InputTextActivity.class);
          intent.putExtra("title", "");
          intent.putExtra("hint", "");
          intent.putExtra("type", 129);
          intent.putExtra("text", "");
          startActivityForResult(intent, requestInputText);
        }
        break;
      case R.id.tableDetailItemReGift:
        cancelGift(itemId, "");
        break;
    }
  }

  /**
   * Ignores every result except RESULT_OK, so a cancelled password entry never sends a gift.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case requestInputText:
          String
                  resultText =
                  data.getStringExtra("resultText");
          giftItem(pendingItemId, resultText);
          break;
        case requestFinishPay:
          finish();
          break;
        case requestReload:
          loadOrderDetail();
          break;
        case requestDeleteTable:
          // A PlaceSplit without the update flag also reaches this activity's own subscriber,
          // which finishes it too.
          EventBus.getDefault().post(new PlaceSplit());
          finish();
          break;
        case requestDeleteItems:
          // PlaceSplit(true) tells subscribers to update rather than close; this activity's
          // subscriber ignores it and reloads directly instead.
          EventBus.getDefault().post(new PlaceSplit(true));
          loadOrderDetail();
          break;
        case requestCancelItems:
          EventBus.getDefault().post(new PlaceSplit(true));
          loadOrderDetail();
          break;
      }
    }
  }

  /**
   * Copies the shop's "unusualHandleOn" value into AppPrefs as the gift-password flag. On error
   * the previously stored flag stays in effect.
   */
  private void loadUnusualHandleSetting() {
    TeahouseApi.getShopSetting(this, new ApiClient.ApiCallback() {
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
      public void onSuccess(final JSONObject responseObject) {
        JSONObject object = responseObject.optJSONObject("data");
        if (object != null) {
          int unusualHandleOn = object.optInt("unusualHandleOn");
          AppPrefs.setShopLockpass(OrderItemActivity.this, unusualHandleOn);
        }
      }

      @Override
      public void onError(Throwable error) {
      }
    });
  }

  /**
   * Gifts one order item, sending the password or an empty string. On success it shows the spinner
   * and refreshes, which reloads both the setting and the order.
   */
  private void giftItem(int itemId, String pwd) {
    TableApi.giftItem(this, itemId, pwd, new ApiClient.ApiCallback() {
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
      public void onSuccess(final JSONObject responseObject) {
        mRefreshLayout.post(new Runnable() {
          @Override
          public void run() {
            mRefreshLayout.setRefreshing(true);
          }
        });
        onRefresh();
      }

      @Override
      public void onError(Throwable error) {
      }
    });
  }

  /**
   * Reverses a gift without a password, then refreshes the same way as giftItem.
   */
  private void cancelGift(int itemId, String pwd) {
    TableApi.reverseGiftItem(this, itemId, pwd, new ApiClient.ApiCallback() {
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
      public void onSuccess(final JSONObject responseObject) {
        mRefreshLayout.post(new Runnable() {
          @Override
          public void run() {
            mRefreshLayout.setRefreshing(true);
          }
        });
        onRefresh();
      }

      @Override
      public void onError(Throwable error) {
      }
    });
  }

  /**
   * Kind 0 targets an order item id and kind 1 a set-meal sub item id, as chosen in onItemClick.
   * Success shows a toast and refreshes.
   */
  private void modifyItemDescription(int kind, int itemId, String tag) {
    TableApi.updateItemTap(this, kind, itemId, tag, new ApiClient.ApiCallback() {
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
      public void onSuccess(final JSONObject responseObject) {
        showToast("修改订单成功");
        mRefreshLayout.post(new Runnable() {
          @Override
          public void run() {
            mRefreshLayout.setRefreshing(true);
          }
        });
        onRefresh();
      }

      @Override
      public void onError(Throwable error) {
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Only a non-update PlaceSplit closes this screen; update events are left to the code that
   * posted them.
   */
  @Subscribe
  public void onEventMainThread(PlaceSplit event) {
    if (!event.isUpdate()) {
      finish();
    }
  }

  /**
   * Re-reads the stored call and order records whenever any screen signals a change.
   */
  @Subscribe
  public void onEventMainThread(CalloutEvent event) {
    ensureToast();
  }

  /**
   * Lets other screens request the same reload as a pull-to-refresh.
   */
  @Subscribe
  public void onEventMainThread(OrderItemRefreshEvent event) {
    mRefreshLayout.post(new Runnable() {
      @Override
      public void run() {
        mRefreshLayout.setRefreshing(true);
      }
    });
    onRefresh();
  }

  @OnClick({
          R.id.bookingBtn, R.id.delBtn, R.id.checkPreBtn, R.id.tableDetailPrintBtn,
          R.id.tableDetailDelBtn, R.id.tableDetailSplitBtn, R.id.tableDetailPayBtn, R.id.tableDetailTurnBtn, R.id.btnDelCall
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.bookingBtn:
        // Opens ordering for this table and passes pendingPosition, which is only set by a
        // password-protected gift tap.
        startActivity(new Intent(this, PlaceOrderActivity.class).putExtra("table", table).putExtra("position", pendingPosition));
        break;
      case R.id.delBtn:
        // Type 0 covers the whole table with the full order money; a successful result posts
        // PlaceSplit and closes the screen.
        startActivityForResult(new Intent(this, PostWaringActivity.class).putExtra("tableName", table.getTableName()).putExtra("tableId", table.getTableId()).putExtra("orderId", orderId).putExtra("money", orderMoney).putExtra("type", 0).putExtra("beginTime", beginTime), requestDeleteTable);
        break;
      case R.id.checkPreBtn:
        if (tableStatus != 0) {
          PreCheckouDialog dialog = new PreCheckouDialog(this, table.getTableId(), beginTime, orderMoney + "");
          dialog.show();
        }
        break;
      // Collects the checked OrderItem rows and sums their pay money. The rows go to
      // PostWaringActivity as a serializable list, with type 1.
      case R.id.tableDetailDelBtn: // 退单
        float debitMoney = 0;
        ArrayList<OrderItem> selectedItems = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
          Object object = adapter.getItem(i);
          if (object instanceof OrderItem) {
            if (mListView.isItemChecked(i)) {
              OrderItem item = (OrderItem) object;
              selectedItems.add(item);
              debitMoney += item.getPayMoney();
            }
          }
        }
        startActivityForResult(new Intent(this, PostWaringActivity.class)
                .putExtra("tableName", table.getTableName())
                .putExtra("orderId", orderId)
                .putExtra("money", debitMoney)
                .putExtra("items", selectedItems)
                .putExtra("type", 1).putExtra("beginTime", beginTime), requestDeleteItems);
        break;
      case R.id.tableDetailSplitBtn:
        // Requires at least one checked row. Any checked service of type 2 with status 0 blocks
        // the action before any ids are collected.
        if (mListView.getCheckedItemCount() == 0) {
          showToast("");
          return;
        }
        ArrayList<Integer> itemIds = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
          if (mListView.isItemChecked(i)) {
            Object object = adapter.getItem(i);
            if (object instanceof OrderItem) {
              OrderItem item = (OrderItem) object;
              if (item.getItemType() == 1 && item.getServiceType() == 2 && item.getServiceStatus() == 0) {
                showToast("你有服务尚未结束\n请先结束服务后再结算");
                return;
              }
              itemIds.add(item.getItemId());
            }
          }
        }
        // The checked item ids go to the pay screen; returning with RESULT_OK reloads this order
        // rather than closing.
        startActivityForResult(new Intent(this, OrderPayActivity.class).putExtra("id",table.getTableId()).putIntegerArrayListExtra("itemIds", itemIds).putExtra("tableName", table.getTableName()), requestReload);
        break;
      case R.id.tableDetailPayBtn: // 结算
        // Merged orders cannot be paid here. The service check that follows scans all of
        // orderItems, not only the checked rows, so one unfinished service blocks payment of the
        // whole order.
        if (orderType == 1) {
          showToast("暂不支持合并订单的结算,请到收银端进行结算");
          return;
        }
        for (Object object : orderItems) {
          if (object instanceof OrderItem) {
            OrderItem item = (OrderItem) object;
            if (item.getItemType() == 1) {
              if (item.getServiceType() == 2) {
                if (item.getServiceStatus() == 0){
                  showToast("你有服务尚未结束\n请先结束服务后再结算");
                  return;
                }
              }
            }
          }
        }
        startActivityForResult(new Intent(this, OrderPayActivity.class).putExtra("id",table.getTableId()).putExtra("tableName", table.getTableName()), requestFinishPay);
        break;
      case R.id.tableDetailTurnBtn: // 拆单
        if (mListView.getCheckedItemCount() == 0) {
          showToast("");
          return;
        }
        // Builds a comma-separated id list. For ids 5 and 9 it builds ",5,9", and replaceFirst
        // strips the leading comma to give "5,9".
        StringBuilder idStr = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
          if (mListView.isItemChecked(i)) {
            Object object = adapter.getItem(i);
            if (object instanceof OrderItem) {
              OrderItem item = (OrderItem) object;
              idStr.append(",");
              idStr.append(item.getItemId());
            }
          }
        }
        String itemIdStr = idStr.toString().replaceFirst(",", "");
        Intent intent = new Intent(this, SplitActivity.class);
        intent.putExtra("itemIds", itemIdStr);
        intent.putExtra("tableId", table.getTableId());
        startActivity(intent);
        break;
      case R.id.btnDelCall:
        // Clears the call notification, whose id is the table id, and its stored record. The
        // posted CalloutEvent reruns ensureToast, which no longer finds the call key and so does
        // not reshow the banner.
        JPushInterface.removeLocalNotification(this, table.getTableId());
        SharedStorage sharedStorage = new SharedStorage(this);
        sharedStorage.remove("call_out_" + table.getTableId());
        EventBus.getDefault().post(new CalloutEvent());
        hideCallView();
        break;
    }
  }

  /**
   * Checks or unchecks every row, headers included, and recomputes the total from OrderItem rows,
   * leaving out service type 4. For example, 10.00, 5.50 (type 4) and 2.00 give 12.00.
   */
  @OnCheckedChanged(R.id.tableDetailAll)
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (buttonView.getId()) {
      case R.id.tableDetailAll:
        float totalMoney = 0.00f;
        for (int i = 0; i < adapter.getCount(); i++) {
          Object object = adapter.getItem(i);
          mListView.setItemChecked(i, isChecked);
          if (object instanceof OrderItem) {
            if (isChecked) {
              OrderItem item = (OrderItem) object;
              if (item.getServiceType() != 4) {
                totalMoney += item.getPayMoney();
              }
            }
          }
        }
        totalLabel.setText(!isChecked ? "" : ("" + MessageFormat.format("{0,number,0.00}", totalMoney)));
        break;
    }
  }

  /**
   * The incoming panel becomes visible at once and animates in. The outgoing one is set to GONE
   * only when its out-animation ends, so it stays drawn while sliding away. The listener is
   * replaced on each call because show and hide change between calls.
   */
  private void switchPanels(final View show, final View hide) {
    if (pushBottomOutAnim == null) {
      pushBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
      pushBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
    }
    pushBottomOutAnim.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        hide.setVisibility(View.GONE);
      }
    });
    hide.startAnimation(pushBottomOutAnim);
    show.setVisibility(View.VISIBLE);
    show.startAnimation(pushBottomInAnim);
  }

  /**
   * Loads the top-in animation once and plays it as the call banner becomes visible.
   */
  private void showCallView() {
    if (pushTopInAnim == null) {
      pushTopInAnim = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
    }
    rlCallView.startAnimation(pushTopInAnim);
    rlCallView.setVisibility(View.VISIBLE);
  }

  /**
   * Loads the top-out animation once and starts it as the call banner is set to GONE.
   */
  private void hideCallView() {
    if (pushTopOutAnim == null) {
      pushTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
    }
    rlCallView.startAnimation(pushTopOutAnim);
    rlCallView.setVisibility(View.GONE);
  }

  /**
   * Tab 0 renders by time and any other tab by category. Thanks to the caches, switching back and
   * forth reuses rows until the next fetch.
   */
  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    if (tab.getPosition() == 0) {
      loadItemsByTime();
    } else {
      loadItemsByCategory();
    }
  }

  /**
   * No cleanup is needed when a tab loses focus, since each render clears the adapter first.
   */
  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
  }

  /**
   * Reselecting the current tab does nothing; refreshing happens only through pull-to-refresh or
   * events.
   */
  @Override
  public void onTabReselected(TabLayout.Tab tab) {

  }
}
