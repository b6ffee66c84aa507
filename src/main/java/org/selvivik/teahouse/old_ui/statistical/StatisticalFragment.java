/*
 * Shows a sales report for the range and filters in a ReportSearchVo: it sends four or five report
 * requests in parallel, merges them into one StatisticalData, and turns that into header totals
 * and a list split into sections. initViews builds the two tabs and starts the first load.
 * isActive builds the form and zips the requests. showStatistics fills statisticalVo, the section
 * bounds and the adapter, then posts a StatisticalReportSearchEvent. New criteria arrive on the
 * EventBus, and onItemClick depends on the section bounds left by the last showStatistics.
 */
package org.selvivik.teahouse.old_ui.statistical;
import org.selvivik.teahouse.net.url.ApiUrls;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sylevel.library.ui.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function5;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.StatisticalAdapter;
import org.selvivik.teahouse.entity.old.Statistical;
import org.selvivik.teahouse.entity.old.StatisticalData;
import org.selvivik.teahouse.event.StatisticalReportSearchEvent;
import org.selvivik.teahouse.event.StatisticalUser;
import org.selvivik.teahouse.net.util.ApiException;
import org.selvivik.teahouse.vo.ReportSearchVo;
import org.selvivik.teahouse.vo.StatisticalVo;

/**
 * Handles its own tab changes, pull-to-refresh and adapter row clicks; initViews registers all
 * three.
 */
public class StatisticalFragment extends BaseFragment
        implements TabLayout.OnTabSelectedListener, SwipeRefreshLayout.OnRefreshListener, StatisticalAdapter.ItemClickListener {

    @BindView(R.id.statisticalTab)
    TabLayout statisticalTab;
    @BindView(R.id.statisticalGoodsCount)
    TextView statisticalGoodsCount;
    @BindView(R.id.statisticalSetmealCount)
    TextView statisticalSetmealCount;
    @BindView(R.id.statisticalServiceCount)
    TextView statisticalServiceCount;
    @BindView(R.id.statisticalServiceTime)
    TextView statisticalServiceTime;
    @BindView(R.id.statisticalPageOne)
    LinearLayout statisticalPageOne;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private StatisticalAdapter adapter;

    /**
     * Totals from the latest result. showStatistics resets and refills it; onTabSelected reads it
     * to show either counts or amounts.
     */
    private StatisticalVo statisticalVo;
    /**
     * Current criteria. They come first from the arguments and are then replaced by EventBus
     * posts. After each load they are updated in place with the previous and next duty fields.
     */
    private ReportSearchVo reportSearch;

    /**
     * End indices (exclusive) of the goods, set-meal and count-service sections in the adapter's
     * list. For example, 3 goods, 2 set meals and 4 count services give 3, 5 and 9, and rows from
     * 9 onward are time services.
     */
    private int goodsEnd = 0;
    private int setmealEnd = 0;
    private int serviceEnd = 0;

    /**
     * Holds each refresh's subscription, so onDestroy can dispose of any load still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_statistical;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // The arguments must hold a Serializable ReportSearchVo under "data", because isActive
        // dereferences it on the first refresh.
        reportSearch = (ReportSearchVo) bundle.getSerializable("data");
        // Paired with the unregister in onDestroy; onEventMainThread receives new search criteria
        // through it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews(View view) {
        // Tab 0 shows sales quantities and tab 1 shows money amounts. onTabSelected and
        // showStatistics both rely on this order.
        TabLayout.Tab item = statisticalTab.newTab();
        item.setText("销量");
        statisticalTab.addTab(item);
        item = statisticalTab.newTab();
        item.setText("金额");
        statisticalTab.addTab(item);

        // The listener is added only after both tabs exist. Adding the first tab selects it, and
        // onTabSelected would otherwise run before the adapter is created below.
        statisticalTab.addOnTabSelectedListener(this);

        mRefreshLayout.setColorSchemeResources(R.color.title_bg);
        mRefreshLayout.setOnRefreshListener(this);

        adapter = new StatisticalAdapter(getBaseActivity());
        adapter.setListener(this);

        mListView.setAdapter(adapter);

        // Posted to the view's queue, so the indicator is switched on after the current layout
        // pass, while onRefresh starts the requests right away.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });

        onRefresh();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab can be switched before the first result has arrived
        if (statisticalVo == null) {
            statisticalVo = new StatisticalVo();
        }
        // Rewrites the four header values from the stored totals in the chosen tab's unit.
        // showStatistics does the same for whichever tab is selected when data arrives.
        switch (tab.getPosition()) {
            case 0:
                adapter.setAmountMode(false);
                // MessageFormat groups digits by locale; in an English locale, 1234 becomes 1,234.
                statisticalGoodsCount.setText(MessageFormat
                        .format("{0}个", statisticalVo.getGoodsCount()));
                statisticalServiceCount.setText(MessageFormat
                        .format("{0}个", statisticalVo.getServiceCount()));
                statisticalServiceTime.setText(MessageFormat
                        .format("{0}小时", statisticalVo.getServiceTime()));
                statisticalSetmealCount.setText(MessageFormat
                        .format("{0}个", statisticalVo.getSetmealCount()));
                break;
            case 1:
                adapter.setAmountMode(true);
                statisticalGoodsCount.setText(MessageFormat
                        .format("{0}", statisticalVo.getGoodsAmount()));
                statisticalServiceCount.setText(MessageFormat
                        .format("{0}", statisticalVo.getCountServiceAmount()));
                statisticalServiceTime.setText(MessageFormat
                        .format("{0}", statisticalVo.getTimeServiceAmount()));
                statisticalSetmealCount.setText(MessageFormat
                        .format("{0}", statisticalVo.getSetmealAmount()));
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRefresh() {
        // The first load, pull-to-refresh and criteria events that request a refresh all come
        // through here.
        isActive();
    }

    @Override
    public void onItemClick(int position) {
        String title;
        int type;

        // Finds the row's section from the bounds of the last showStatistics. With bounds 3, 5 and
        // 9, row 1 gives type 0, row 4 gives type 2, row 6 gives type 3, and row 9 or later gives
        // type 1.
        Statistical content = adapter.getStatisticalAt(position);
        if (position < goodsEnd) {
            type = 0;
            title = content.getGoodsCatgoryName();
        } else if (position >= goodsEnd && position < setmealEnd) {
            type = 2;
            title = "套餐类";
        } else if (position >= setmealEnd && position < serviceEnd) {
            title = content.getServiceCatgoryName();
            type = 3;
        } else {
            title = content.getServiceCatgoryName();
            type = 1;
        }

        Intent i = new Intent(getBaseActivity(), StatisticalDetailActivity.class);
        i.putExtra("searchType", type);
        // When the goods category id is -1, the service category id is sent instead.
        i.putExtra("catgoryId", content.getGoodsCatgoryId() == -1 ? content.getServiceCatgoryId() : content.getGoodsCatgoryId());
        i.putExtra("data", reportSearch);
        i.putExtra("itemName", title);
        startActivity(i);
    }

    /**
     * Builds the shared form, creates one request per report and zips them, so the views are
     * updated once with every result. If any single request fails, the result goes to onError and
     * no partial data is shown.
     */
    private void isActive() {
        Map<String, String> formMap = new HashMap<>();
        formMap.put("from", reportSearch.getBeginTime());
        formMap.put("to", reportSearch.getEndTime());

        // -1 means no waiter or duty filter, so that key is left out of the form.
        if (reportSearch.getWaiterId() != -1) {
            formMap.put("waiterId", String.valueOf(reportSearch.getWaiterId()));
        }
        if (reportSearch.getDutyId() != -1) {
            formMap.put("dutyId", String.valueOf(reportSearch.getDutyId()));
        }

        // Expected response types passed to ApiClient.request: a JSON object for the discount
        // report, and a Statistical list for the goods, service and set-meal reports.
        Type object = new TypeToken<JsonObject>() {
        }.getType();
        Type list = new TypeToken<List<Statistical>>() {
        }.getType();

        // These four requests go out in every branch below.
        Observable discountObservable = org.selvivik.teahouse.net.api.ApiClient.request(getBaseActivity(),
                ApiUrls.teahouseBaseUrl + "report/analysis/discount.json", formMap, object);
        Observable goodsObservable = org.selvivik.teahouse.net.api.ApiClient.request(getBaseActivity(),
                ApiUrls.teahouseBaseUrl + "report/analysisByGoods.json", formMap, list);
        Observable serviceObservable = org.selvivik.teahouse.net.api.ApiClient.request(getBaseActivity(),
                ApiUrls.teahouseBaseUrl + "report/analysisByService.json", formMap, list);
        Observable setmealObservable = org.selvivik.teahouse.net.api.ApiClient.request(getBaseActivity(),
                ApiUrls.teahouseBaseUrl + "report/analysisBySetmeal.json", formMap, list);

        Observable<StatisticalData> observable = null;

        // A waiter filter adds the per-user request and takes precedence. Otherwise, a duty filter
        // with timeType -1 adds the duty request, whose object becomes the result. Any other case
        // zips only the four base requests.
        if (reportSearch.getWaiterId() != -1) {
            Type user = new TypeToken<StatisticalUser>() {
            }.getType();
            Observable userObservable = org.selvivik.teahouse.net.api.ApiClient.request(getBaseActivity(),
                    ApiUrls.teahouseBaseUrl + "report/analysisUserByDuty.json", formMap, user);

            observable = Observable.zip(discountObservable, goodsObservable, serviceObservable,
                    setmealObservable, userObservable, new Function5<JsonObject, List, List, List, StatisticalUser, StatisticalData>() {
                        @Override
                        public StatisticalData apply(JsonObject jsonObject, List goodsList, List serviceList, List setmealList,
                                                     StatisticalUser user) throws Exception {
                            // A fresh result object. Only this branch sets a user, which makes
                            // showStatistics post that user's sales amount and royalty.
                            StatisticalData data = new StatisticalData();
                            data.setGoods(goodsList);
                            data.setService(serviceList);
                            data.setSetmeals(setmealList);
                            data.setData(jsonObject);
                            data.setUser(user);

                            return data;
                        }
                    });

        } else if (reportSearch.getDutyId() != -1 && reportSearch.getTimeType() == -1) {
            Type data = new TypeToken<StatisticalData>() {
            }.getType();
            Observable dateObservable = org.selvivik.teahouse.net.api.ApiClient.request(getBaseActivity(),
                    ApiUrls.teahouseBaseUrl + "report/getSearchDuty.json", formMap, data);

            observable = Observable.zip(discountObservable, goodsObservable, serviceObservable,
                    setmealObservable, dateObservable, new Function5<JsonObject, List, List, List, StatisticalData, StatisticalData>() {
                        @Override
                        public StatisticalData apply(JsonObject jsonObject, List goodsList, List serviceList, List setmealList,
                                                     StatisticalData data) throws Exception {
                            // Fills the lists into the object returned by the duty request instead
                            // of a new one, so the previous and next duty fields it carries reach
                            // showStatistics.
                            data.setGoods(goodsList);
                            data.setService(serviceList);
                            data.setSetmeals(setmealList);
                            data.setData(jsonObject);

                            return data;
                        }
                    });

        } else {
            observable = Observable.zip(discountObservable, goodsObservable, serviceObservable,
                    setmealObservable, new Function4<JsonObject, List, List, List, StatisticalData>() {
                        @Override
                        public StatisticalData apply(JsonObject jsonObject, List goodsList, List serviceList, List setmealList) throws Exception {
                            // No user is set here, so showStatistics reports the summed total with
                            // a royalty of 0.
                            StatisticalData data = new StatisticalData();
                            data.setGoods(goodsList);
                            data.setService(serviceList);
                            data.setSetmeals(setmealList);
                            data.setData(jsonObject);

                            return data;
                        }
                    });
        }

        observable.subscribe(new Observer<StatisticalData>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the Disposable lets onDestroy cancel a load that is still in flight.
                disposables.add(d);
                showLoading("数据正在统计中,请耐心等待");
            }

            @Override
            public void onNext(StatisticalData statisticalData) {
                showStatistics(statisticalData);
            }

            @Override
            public void onError(Throwable e) {
                // An ApiException carries the server's own message; any other failure gets a
                // generic network-error toast. Both paths stop the indicator and the loading
                // dialog.
                if (e instanceof ApiException) {
                    showToast(e.getMessage());
                } else {
                    showToast("网络请求错误");
                }
                e.printStackTrace();
                mRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        stopRefreshAfterError();
                    }
                });
                hideLoading();
            }

            private void stopRefreshAfterError() {
                mRefreshLayout.setRefreshing(false);
            }

            private void stopRefresh() {
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onComplete() {
                // Runs after any onNext, so the indicator and dialog close only once the list has
                // been filled.
                mRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        stopRefresh();
                    }
                });
                hideLoading();
            }
        });
    }

    /**
     * Resets the totals and bounds, then appends goods, set meals, count services and time
     * services to one list in that order, summing quantities and money as it goes. It then copies
     * the duty navigation fields into reportSearch, posts the overall figures and hands everything
     * to the adapter.
     */
    private void showStatistics(StatisticalData statisticalListVo) {
        List<Statistical> goodsList = statisticalListVo.getGoods();
        List<Statistical> serviceList = statisticalListVo.getService();
        List<Statistical> setmealList = statisticalListVo.getSetmeals();
        List<Statistical> countList = new ArrayList<>();
        List<Statistical> timeList = new ArrayList<>();

        List<Statistical> data = new ArrayList<>();

        if (statisticalVo == null) {
            statisticalVo = new StatisticalVo();
        }
        statisticalVo.reset();

        goodsEnd = 0;
        setmealEnd = 0;
        serviceEnd = 0;

        // The discount response must hold a numeric discountMoney; it is read before any list is
        // processed.
        Double discountMoney = statisticalListVo.getData().get("discountMoney").getAsDouble();

        if (goodsList != null) {
            data.addAll(goodsList);
            Iterator<Statistical> i = goodsList.iterator();
            while (i.hasNext()) {
                Statistical s = i.next();
                statisticalVo.setGoodsCount(statisticalVo.getGoodsCount() + s.getSaleCount());
                statisticalVo.setTotalAmount(statisticalVo.getTotalAmount() + s.getSaleMoney());
                statisticalVo.setGoodsAmount(statisticalVo.getGoodsAmount() + s.getSaleMoney());
                goodsEnd++;
            }
        }

        // The bounds are cumulative, each starting from the previous section's end. 3 goods and 2
        // set meals give goodsEnd 3 and setmealEnd 5. A null list adds nothing, so an empty
        // section has the same start and end.
        setmealEnd += goodsEnd;
        if (setmealList != null) {
            data.addAll(setmealList);
            Iterator<Statistical> i = setmealList.iterator();
            while (i.hasNext()) {
                Statistical s = i.next();
                statisticalVo.setSetmealCount(statisticalVo.getSetmealCount() + s.getSaleCount());
                statisticalVo.setTotalAmount(statisticalVo.getTotalAmount() + s.getSaleMoney());
                statisticalVo.setSetmealAmount(statisticalVo.getSetmealAmount() + s.getSaleMoney());
                setmealEnd++;
            }
        }

        serviceEnd += setmealEnd;
        // Services are split by serviceType. Type 0 adds to count and amount, and its rows come
        // first. Any other type adds duration, its rows go last, and it is not counted in
        // serviceEnd, so time services fill the rows from serviceEnd to the end.
        if (serviceList != null) {
            Iterator<Statistical> i = serviceList.iterator();
            while (i.hasNext()) {
                Statistical s = i.next();
                if (s.getServiceType() == 0) {
                    statisticalVo.setServiceCount(statisticalVo.getServiceCount() + s.getSaleCount());
                    statisticalVo.setCountServiceAmount(statisticalVo.getCountServiceAmount() + s.getSaleMoney());
                    countList.add(s);
                    serviceEnd++;
                } else {
                    statisticalVo.setServiceTime(statisticalVo.getServiceTime() + s.getSaleDuration());
                    statisticalVo.setTimeServiceAmount(statisticalVo.getTimeServiceAmount() + s.getSaleMoney());
                    timeList.add(s);
                }
                // Every service adds to the overall total, whatever its type.
                statisticalVo.setTotalAmount(statisticalVo.getTotalAmount() + s.getSaleMoney());
            }
            data.addAll(countList);
            data.addAll(timeList);
        }

        // The header follows the tab selected when the data arrives; later tab switches redraw it
        // from the same statisticalVo.
        if (statisticalTab.getSelectedTabPosition() == 0) {
            statisticalGoodsCount.setText(MessageFormat.format("{0}个", statisticalVo.getGoodsCount()));
            statisticalServiceCount.setText(MessageFormat.format("{0}个", statisticalVo.getServiceCount()));
            statisticalServiceTime.setText(MessageFormat.format("{0}小时", statisticalVo.getServiceTime()));
            statisticalSetmealCount.setText(MessageFormat.format("{0}个", statisticalVo.getSetmealCount()));
        } else {
            statisticalGoodsCount.setText(MessageFormat.format("{0}", statisticalVo.getGoodsAmount()));
            statisticalServiceCount.setText(MessageFormat.format("{0}", statisticalVo.getCountServiceAmount()));
            statisticalServiceTime.setText(MessageFormat.format("{0}", statisticalVo.getTimeServiceAmount()));
            statisticalSetmealCount.setText(MessageFormat.format("{0}", statisticalVo.getSetmealAmount()));
        }

        // Stores the neighbouring duty information that came with the result, so a later search
        // can step to the previous or next duty.
        reportSearch.setLastDutyBeginTime(statisticalListVo.getLastDutyBeginTime());
        reportSearch.setLastDutyEndTime(statisticalListVo.getLastDutyEndTime());
        reportSearch.setLastDutyId(statisticalListVo.getLastDutyId());

        reportSearch.setNextDutyBeginTime(statisticalListVo.getNextDutyBeginTime());
        reportSearch.setNextDutyEndTime(statisticalListVo.getNextDutyEndTime());
        reportSearch.setNextDutyId(statisticalListVo.getNextDutyId());

        // Cleared so that onEventMainThread ignores this object if it is posted again as a
        // ReportSearchVo.
        reportSearch.setRefresh(false);

        // With no user result, the sales figure is the summed total and the royalty is 0; with
        // one, both come from the user response.
        if (statisticalListVo.getUser() == null) {
            EventBus.getDefault()
                    .post(new StatisticalReportSearchEvent(reportSearch
                            , statisticalVo.getTotalAmount(), discountMoney, (double) 0));
        } else {
            StatisticalUser user = statisticalListVo.getUser();
            EventBus.getDefault()
                    .post(new StatisticalReportSearchEvent(reportSearch
                            , user.getSalesAmount(), discountMoney, user.getRoyalty()));
        }

        adapter.clear();
        // The adapter needs the three bounds together with the rows and totals.
        adapter.addData(data, statisticalVo, goodsEnd, setmealEnd, serviceEnd);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ReportSearchVo searchVo) {
        reportSearch = searchVo;
        if (reportSearch.isRefresh()) {
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });

            onRefresh();
        }
    }
}
