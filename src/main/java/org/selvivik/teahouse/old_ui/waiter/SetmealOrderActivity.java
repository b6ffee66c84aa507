/*
 * Lets the user pick goods and services for one set meal, named by the setmealId and setmealName
 * extras, and hands the picks back to the calling activity. Two SetmealPlaceFragment pages in a
 * ViewPager (type 0 and type 1) are kept in step with two radio buttons. EventBus delivers
 * PlaceSetmealEvent, which updates the running count, total and picked list, and PlaceSetmealLoad,
 * which supplies the category lists for searchItems. A slide-up panel shows the picked items, can
 * be cleared, and submitOrder turns them into PlaceSetmeal results. Events are received between
 * register in onCreate and unregister in onDestroy.
 */
package org.selvivik.teahouse.old_ui.waiter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylevel.library.ui.OldBaseActivity;
import com.sylevel.library.view.BadgeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.PlaceDialogAdapter;
import org.selvivik.teahouse.adapter.PlaceGoodsSimpleAdapter;
import org.selvivik.teahouse.entity.old.Goods;
import org.selvivik.teahouse.entity.old.GoodsCategory;
import org.selvivik.teahouse.entity.old.GoodsService;
import org.selvivik.teahouse.entity.old.Service;
import org.selvivik.teahouse.entity.old.ServiceCategory;
import org.selvivik.teahouse.entity.old.Setmeal;
import org.selvivik.teahouse.event.PlaceCleanEvent;
import org.selvivik.teahouse.event.PlaceSetmealEvent;
import org.selvivik.teahouse.event.PlaceSetmealLoad;
import org.selvivik.teahouse.vo.PlaceSetmeal;

/**
 * 套餐点单Activity
 */

public class SetmealOrderActivity extends OldBaseActivity implements View.OnClickListener {
    private ImageView cartImage;
    private TextView selectedLabel;
    private ListView dialogList;
    private PlaceDialogAdapter placeAdapter;

    private TextView amountLabel;
    private View dialogCenter;
    private View dialogView;
    private Button submitButton;
    /**
     * Running item count shown on the badge and in the panel label; it only changes through
     * PlaceSetmealEvent counts and the clear button.
     */
    private int selectedCount = 0;
    private BadgeView badgeView;

    /**
     * Both animations are loaded together on the first toggleDialog call and then reused.
     */
    private Animation hideAnimation = null;
    private Animation showAnimation = null;

    private ImageView badgeIcon;

    //商品和服务按钮选项
    private RadioButton goodsRadio;
    private RadioButton serviceRadio;
    private LinearLayout topLayout;

    //套餐名称
    private String setmealName;
    //套餐Id
    private int setmealId;

    //商品分类列表
    private List<GoodsCategory> goodsCategories;

    //服务分类列表
    private List<ServiceCategory> serviceCategories;

    //商品分页
    private FragmentPagerAdapter pagerAdapter;

    private ViewPager pager;

    private PlaceGoodsSimpleAdapter categoryAdapter;
    private View dialogBackground;

    //总金额
    private float totalPrice = 0.0f;
    /**
     * A missing setmealId extra comes back as the -1 default and is treated as an invalid set
     * meal.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        setmealId = data.getIntExtra("setmealId", -1);
        setmealName = data.getStringExtra("setmealName");

        // finish() does not end this method, so the EventBus registration and setContentView below
        // still run, and onDestroy later unregisters.
        if (setmealId == -1) {
            showToast("套餐错误");
            finish();
        }

        // Registration happens before any fragment can post events; unregister in onDestroy is the
        // matching call.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_setmeal_order);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initToolbar();
        return true;
    }

    /**
     * The title comes from setmealName read in onCreate, and that value is null when the extra was
     * absent.
     */
    @Override
    public void initToolbar() {
        setToolbarTitle(setmealName);
        setNavigationIcon(R.drawable.return_back);
    }

    @Override
    public void initView() {
        // The picked-items list and its adapter are set up first because the clear button,
        // PlaceSetmealEvent and submitOrder all read placeAdapter.
        dialogList = (ListView) findViewById(R.id.placeDialogList);
        placeAdapter = new PlaceDialogAdapter(this);
        dialogList.setAdapter(placeAdapter);

        dialogCenter = findViewById(R.id.placeDialogCenter);
        selectedLabel = (TextView) findViewById(R.id.placeDialogLabel);
        amountLabel = (TextView) findViewById(R.id.placeDialogAmountLabel);
        dialogView = findViewById(R.id.placeDialogView);

        goodsRadio = (RadioButton) findViewById(R.id.setmealOrderGoods);
        serviceRadio = (RadioButton) findViewById(R.id.setmealOrderService);
        topLayout = (LinearLayout) findViewById(R.id.setmealOrderTop);
        pager = (ViewPager) findViewById(R.id.setmealOrderPager);
        cartImage = (ImageView) findViewById(R.id.cart_image);
        submitButton = (Button) findViewById(R.id.setmealOrderSumbit);

        findViewById(R.id.setmealOrderDialog).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.placeDialogClean).setOnClickListener(this);
        dialogView.setOnClickListener(this);

        // The badge sits on the cart image and takes the count as a string, starting from
        // selectedCount, which is 0 here.
        badgeView = new BadgeView(this);
        badgeView.setTargetView(cartImage);
        badgeView.setBadgeCount("" + selectedCount);

        goodsRadio.setOnClickListener(this);
        serviceRadio.setOnClickListener(this);

        // The order of the adds fixes the page positions: goods page at 0 and service page at 1,
        // the same positions that onClick and onPageSelected assume.
        List<Fragment> pages = new ArrayList<Fragment>();
        //添加商品页
        SetmealPlaceFragment topFragment = SetmealPlaceFragment.newInstance();
        Bundle arguments = new Bundle();
        arguments.putInt("setmealId", setmealId);
        arguments.putInt("type", 0);
       topFragment.setArguments(arguments);
        pages.add(topFragment);
        //添加服务页
        SetmealPlaceFragment middleFragment = SetmealPlaceFragment.newInstance();
        // A separate Bundle per fragment keeps each page's own type value; a shared Bundle would
        // give both pages type 1.
        Bundle arguments1 = new Bundle();
        arguments1.putInt("setmealId", setmealId);
        arguments1.putInt("type", 1);
        middleFragment.setArguments(arguments1);
        pages.add(middleFragment);

        //添加到adapter中
        pagerAdapter = new SetmealPagerAdapter(getSupportFragmentManager(), pages);
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the radio buttons in step when the user swipes; taps on the radios go the
            // other way, through onClick to setCurrentItem.
            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, so any other position leaves the radios as they
                // are.
                switch(position){
                    case 0:
                        goodsRadio.setChecked(true);
                        serviceRadio.setChecked(false);
                        break;
                    case 1:
                        goodsRadio.setChecked(false);
                        serviceRadio.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 搜索所有物品
     */
    private List<Object> searchItems(String keyword) {
        //过滤搜索列表
        List<Object> searchItems = new ArrayList<Object>();

        // Both category lists must have been delivered by PlaceSetmealLoad before this runs, since
        // the loops read them directly. Example: the keyword "LC" is lowercased to "lc" and
        // matches any goods whose pinyin contains "lc".
        for (GoodsCategory category : goodsCategories) {
            for (Goods goods : category.getItems()) {
                // The else-if adds a goods item matching both pinyin and name only once; services
                // are matched on name alone below.
                if (goods.getGoodsPinyin().contains(keyword.toLowerCase())) {
                    searchItems.add(goods);
                } else if (goods.getGoodsName().contains(keyword.toLowerCase())) {
                    searchItems.add(goods);
                }
            }
        }

        for (ServiceCategory category : serviceCategories) {
            for (Service service : category.getItems()) {
                if (service.getServiceName().contains(keyword.toLowerCase())) {
                    searchItems.add(service);
                }
            }
        }
        return searchItems;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setmealOrderSumbit://提交订单
                submitOrder();
                break;
            // The dim background behind the panel is clickable, so a tap outside the list closes
            // it like the cart toggle.
            case R.id.placeDialogView://点单列表背景
                toggleDialog();
                break;
            case R.id.setmealOrderDialog://切换列表显示状态
                toggleDialog();
                break;
            case R.id.placeDialogClean://清空订单
                // Clearing resets every piece of selection state together: the adapter list, the
                // count, the badge, both labels and the total.
                placeAdapter.clear();
                selectedCount = 0;
                badgeView.setBadgeCount("" + selectedCount);
                selectedLabel.setText("已选择(0)");
                totalPrice = 0.00f;
                // After a clear the label reads "共计¥0.0" because float concatenation prints 0.0f
                // as "0.0".
                amountLabel.setText("共计¥" + totalPrice);
                // Posting PlaceCleanEvent lets other subscribers reset their own selection state
                // to match.
                EventBus.getDefault().post(new PlaceCleanEvent());
                break;
            case R.id.setmealOrderGoods:
                pager.setCurrentItem(0);
                break;
            case R.id.setmealOrderService:
                pager.setCurrentItem(1);
                break;
            case R.id.barLBtn:
                this.finish();
                break;
        }
    }

    /**
     * 切换点单区域显示状态
     */
    private void toggleDialog() {
        //加载动画
        if (hideAnimation == null) {
            // Loaded lazily on the first toggle; showAnimation is assigned in the same block, so
            // one null check covers both.
            hideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel stays visible while its centre slides out and is hidden only when
                    // the animation ends, otherwise the exit would not be seen.
                    dialogView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            showAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        }

        if (dialogView.getVisibility() == View.VISIBLE) {
            dialogCenter.startAnimation(hideAnimation);
        } else {
            // The panel must be made visible before the slide-in starts, or the animation would
            // run on a hidden view.
            dialogView.setVisibility(View.VISIBLE);
            dialogCenter.startAnimation(showAnimation);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity and releases EventBus's
        // reference to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(PlaceSetmealEvent event) {
        // Counts and prices accumulate in whatever sign event.getCount carries. Example: count 3
        // plus an event with count 2 gives 5, and the label reads "已选择(5)".
        selectedCount += event.getCount();
        GoodsService item = event.getItem();

        if (item instanceof Goods) {
            // The three instanceof checks are independent, and the price is multiplied by the
            // event count. Example: a goods priced 12.5 with count 2 adds 25.0 to the total.
            totalPrice += ((Goods) item).getGoodsPrice() * event.getCount();
        }

        if (item instanceof Service) {
            totalPrice += ((Service) item).getServicePrice() * event.getCount();
        }

        if (item instanceof Setmeal) {
            totalPrice += ((Setmeal) item).getSetmealPrice() * event.getCount();
        }

        badgeView.setBadgeCount("" + selectedCount);
        selectedLabel.setText("已选择(" + selectedCount + ")");
        amountLabel.setText("共计¥" + totalPrice);

        // Items already shown in the panel, flagged by isDialog, only adjust the totals; other
        // items are appended to the list.
        if (!event.isDialog()) {
            placeAdapter.addItem(event.getItem());
        }
    }

    /**
     * 事件获取商品信息
     */
    @Subscribe
    public void onEventMainThread(PlaceSetmealLoad load) {
        // A null list in the event leaves the stored one unchanged, so one load can update goods
        // without touching services, or the other way round.
        if (load.getGoodsList() != null) {
            goodsCategories = load.getGoodsList();
        }

        if (load.getServiceList() != null) {
            serviceCategories = load.getServiceList();
        }
    }

    /**
     * 点单后回到之前界面
     */
    private void submitOrder(){
        List<PlaceSetmeal> setmeals = new ArrayList<PlaceSetmeal>();
        // With nothing selected, a toast is shown and no result is set, so the activity stays
        // open.
        if (selectedCount == 0) {
            showToast("请先点单");
            return;
        }

        // Builds one PlaceSetmeal per panel entry, each with count 1, entity type 0 for goods and
        // 1 for services. An item that is neither goods nor service carries only its itemTap.
        for (GoodsService item : placeAdapter.getItems()) {
            PlaceSetmeal setmeal = new PlaceSetmeal();
            if (item instanceof Goods) {
                Goods goods = (Goods) item;
                setmeal.setEntityId(goods.getGoodsId());
                setmeal.setEntityType(0);
                setmeal.setEntityCount(1);
                setmeal.setName(goods.getGoodsName());
                setmeal.setItemUnit(goods.getGoodsUnit());
            }

            if (item instanceof Service) {
                Service service = (Service) item;
                setmeal.setEntityId(service.getServiceId());
                setmeal.setEntityType(1);
                setmeal.setEntityCount(1);
                setmeal.setName(service.getServiceName());
                setmeal.setItemUnit(6);
            }

            setmeal.setItemTap(item.getItemTap());
            setmeals.add(setmeal);
        }

        Intent intent = new Intent();
        // The ArrayList is cast to Serializable so it fits putExtra; the caller reads it back from
        // the result intent under the "setmeals" key.
        intent.putExtra("setmeals", (Serializable) setmeals);
        setResult(RESULT_OK, intent);
        this.finish();
    }
    /**
     * Serves a fixed list of fragments; only the two-argument constructor supplies that list,
     * which getItem and getCount read directly.
     */
    class SetmealPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public SetmealPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public SetmealPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
         * position yet, so the same instances from the list are reused.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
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
}
