/*
 * Shows a shop's income report as four switchable lists: total income, bar cash, online payments
 * and discounts, all built from one detail request. A refresh first loads the shop settings, which
 * decide the optional rows of the total list. It then loads the detail for the search from the
 * "data" argument, rebuilds all four lists, copies the previous and next duty info into the
 * search, and posts the search on the EventBus with refresh cleared. Finally it shows the list of
 * the selected tab. Tab buttons switch the highlight and the shown list without a new request, and
 * tapping a clickable row opens ReportFlowActivity.
 */
package org.selvivik.teahouse.old_ui.report;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.view.refresh.ListDividerDecoration;
import com.quarovia.library.ui.BaseRecyclerFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.ReportAdapter;
import org.selvivik.teahouse.entity.ReportChannel;
import org.selvivik.teahouse.entity.old.ReportDetail;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ReportApi;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.vo.Report;
import org.selvivik.teahouse.vo.ReportItem;
import org.selvivik.teahouse.vo.ReportSearchVo;

public class ReportDetailListFragment extends BaseRecyclerFragment<Report> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {

    private View totalAmountBtn;
    private View bataiAmountBtn;
    private View onlineAmountBtn;
    private View discountAmountBtn;

    /**
     * Assigned only in createAdapter. initView dereferences it, so it depends on createAdapter
     * having run first.
     */
    private ReportAdapter adapter2;
    private ReportDetail detail;
    /**
     * The inclusion and channel flags come from the shop settings. Only the value 1 adds the
     * related row to the total list. Any other value, including the default 0 before settings
     * arrive, leaves the row out.
     */
    private int reduceInclusion;//扣减是否计入营业收入
    private int voucherInclusion;
    private int freeInclusion;
    private int channelSettlement;//通道明细结算
    /**
     * The four lists stay null until the first successful detail load, and refreshList treats any
     * null list as "not loaded yet".
     */
    private List<Report> totalList;
    private List<Report> cashList;
    private List<Report> onlineList;
    private List<Report> discountList;

    private ReportSearchVo searchVo;
    /**
     * Tab index: 0 total, 1 bar cash, 2 online, 3 discount. It survives reloads, so a refresh
     * redisplays the same tab.
     */
    private int selectedTab = 0;

    @Override
    public void initView(@NonNull View view) {
        super.initView(view);
        totalAmountBtn = view.findViewById(R.id.reportDetailTotalAmountBtn);
        totalAmountBtn = view.findViewById(R.id.reportDetailTotalAmountBtn);
        bataiAmountBtn = view.findViewById(R.id.reportDetailBataiAmoutBtn);
        onlineAmountBtn = view.findViewById(R.id.reportDetailOnlineAmoutBtn);
        discountAmountBtn = view.findViewById(R.id.reportDetailDisCountAmoutBtn);
        totalAmountBtn.setOnClickListener(this);
        bataiAmountBtn.setOnClickListener(this);
        onlineAmountBtn.setOnClickListener(this);
        discountAmountBtn.setOnClickListener(this);

        // onRefresh, registered here, starts the chain: loadSettings, then loadReportDetail.
        setOnRefreshListener(this);
        adapter2.setOnItemClickListener(this);
        startRefreshing();
    }

    @Nullable
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerDecoration(getContext(), 1);
    }

    @NotNull
    @Override
    protected BaseQuickAdapter<Report, BaseViewHolder> createAdapter() {
        adapter2 = new ReportAdapter();
        return adapter2;
    }

    @Override
    public void initData() {
        // Reads the initial search and registers for search events; onDestroy unregisters.
        searchVo = (ReportSearchVo) getArguments().getSerializable("data");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh() {
        loadSettings();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Report report = (Report) adapter2.getItem(position);
        // A row without a ReportItem, or whose item is not clickable, does nothing when tapped.
        if (report == null || report.t == null || !report.t.isCanClick()) {
            return;
        }
        // Passes the item's type code and the current search, for example 4 for the cash
        // consumption row.
        startActivity(new Intent(getContext(), ReportFlowActivity.class).putExtra("type", report.t.getType()).putExtra("data", searchVo));
    }

    @Override
    public void onClick(View v) {
        // Each case highlights one button, resets the other three, stores the tab index, and shows
        // the cached list for that tab without any network call.
        switch (v.getId()) {
            case R.id.reportDetailBataiAmoutBtn:
                totalAmountBtn.setBackgroundResource(R.drawable.write_selector);
                bataiAmountBtn.setBackgroundResource(R.color.blue_82e0f7);
                onlineAmountBtn.setBackgroundResource(R.drawable.write_selector);
                discountAmountBtn.setBackgroundResource(R.drawable.write_selector);
                selectedTab = 1;
                refreshList();
                break;
            case R.id.reportDetailDisCountAmoutBtn:
                totalAmountBtn.setBackgroundResource(R.drawable.write_selector);
                bataiAmountBtn.setBackgroundResource(R.drawable.write_selector);
                onlineAmountBtn.setBackgroundResource(R.drawable.write_selector);
                discountAmountBtn.setBackgroundResource(R.color.blue_82e0f7);
                selectedTab = 3;
                refreshList();
                break;
            case R.id.reportDetailOnlineAmoutBtn:
                totalAmountBtn.setBackgroundResource(R.drawable.write_selector);
                bataiAmountBtn.setBackgroundResource(R.drawable.write_selector);
                discountAmountBtn.setBackgroundResource(R.drawable.write_selector);
                onlineAmountBtn.setBackgroundResource(R.color.blue_82e0f7);
                selectedTab = 2;
                refreshList();
                break;
            case R.id.reportDetailTotalAmountBtn:
                totalAmountBtn.setBackgroundResource(R.color.blue_82e0f7);
                bataiAmountBtn.setBackgroundResource(R.drawable.write_selector);
                onlineAmountBtn.setBackgroundResource(R.drawable.write_selector);
                discountAmountBtn.setBackgroundResource(R.drawable.write_selector);
                selectedTab = 0;
                refreshList();
                break;
        }

    }

    /**
     * Until every list has been built once, a tab switch starts a full refresh instead of showing
     * partial data. A tab index outside 0 to 3 leaves the list unchanged.
     */
    private void refreshList() {
        if (totalList == null || cashList == null || onlineList == null || discountList == null) {
            startRefreshing();
            return;
        }
        switch (selectedTab) {
            case 0:
                setData(totalList);
                break;
            case 1:
                setData(cashList);
                break;
            case 2:
                setData(onlineList);
                break;
            case 3:
                setData(discountList);
                break;
        }
    }

    private void loadReportDetail() {

        // Queried by the search's duty id and begin and end times. The search already carries
        // these when loadSettings calls this method.
        ReportApi.getAppReportDetail(getContext(), searchVo.getDutyId(), searchVo.getBeginTime(), searchVo.getEndTime(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    try {
                        detail = JsonMapper.getObjectMapper().readValue(data.toString(), ReportDetail.class);
                        //营业收入
                        if (totalList == null)
                            totalList = new ArrayList<>();

                        // The lists are reused and cleared, so each successful load replaces the
                        // rows instead of appending to them.
                        totalList.clear();
                        // A header row with the total, followed by fixed payment rows. Each row
                        // carries its amount, caption and type code.
                        totalList.add(new Report(true, "营业收入", detail.getTotalIncome()));
                        totalList.add(new Report(new ReportItem(detail.getCashIncome(), "现金消费", 4, false)));
                        totalList.add(new Report(new ReportItem(detail.getIncomeVirtual(), "储蓄卡消费", 2, false)));
                        totalList.add(new Report(new ReportItem(detail.getBankMoney(), "网银消费", 8, false)));
                        totalList.add(new Report(new ReportItem(detail.getAlipayMoney(), "支付宝消费", 9, false)));
                        totalList.add(new Report(new ReportItem(detail.getWechartMoney(), "微信消费", 10, false)));
                        totalList.add(new Report(new ReportItem(detail.getGroupMoney(), "团购消费", 11, false)));
                        totalList.add(new Report(new ReportItem(detail.getShezhang(), "今日挂账", 5, false)));
                        // Optional rows follow the settings. For example, with reduceInclusion 1 a
                        // deduction row of type -1 is added, and with 0 it is omitted.
                        if (reduceInclusion == 1)
                            totalList.add(new Report(new ReportItem(detail.getReduceMoney(), "今日扣减", -1, false)));
                        if (voucherInclusion == 1)
                            totalList.add(new Report(new ReportItem(detail.getVoucherDeduct(), "代金劵", 22, false)));
                        if (freeInclusion == 1)
                            totalList.add(new Report(new ReportItem(detail.getIncomeFree() + detail.getFreeHuankuan(), "今日免单", 7, false)));
                        // The channel section appears only when the setting is 1 and the list is
                        // non-null. It adds a header carrying the channel total, then one row per
                        // channel with that channel's own name and income type.
                        if (channelSettlement == 1 && detail.getChannelList() != null) {
                            List<ReportChannel> list = detail.getChannelList();
                            totalList.add(new Report(true, "结算渠道", true, detail.getChannelMoney()));
                            for (ReportChannel item : list) {
                                totalList.add(new Report(new ReportItem(item.getMoney(), item.getTypeName(),
                                        item.getIncomeType(), false)));
                            }

                        }
                        //吧台现金
                        if (cashList == null)
                            cashList = new ArrayList<>();
                        cashList.clear();
                        cashList.add(new Report(true, "吧台现金", detail.getBataiIncome()));
                        cashList.add(new Report(new ReportItem(detail.getCashIncome(), "现金消费", 4, false)));
                        cashList.add(new Report(new ReportItem(detail.getHuankuan(), "现金还款", 6, false)));
                        cashList.add(new Report(new ReportItem(detail.getIncomeRecharge(), "现金充值", 1, true)));
                        cashList.add(new Report(new ReportItem(detail.getOutlayTotal(), "前台支出", 0, false)));
                        //线上支付
                        if (onlineList == null)
                            onlineList = new ArrayList<>();
                        onlineList.clear();
                        onlineList.add(new Report(true, "线上支付", detail.getOnlineIncome()));
                        onlineList.add(new Report(new ReportItem(detail.getBankMoney(), "网银消费", 8, false)));
                        onlineList.add(new Report(new ReportItem(detail.getAlipayMoney(), "支付宝消费", 9, false)));
                        onlineList.add(new Report(new ReportItem(detail.getWechartMoney(), "微信消费", 10, false)));
                        onlineList.add(new Report(new ReportItem(detail.getGroupMoney(), "团购消费", 11, false)));
                        onlineList.add(new Report(new ReportItem(detail.getBankHuankuan(), "网银还款", 15, false)));
                        onlineList.add(new Report(new ReportItem(detail.getAlipayHuankuan(), "支付宝还款", 16, false)));
                        onlineList.add(new Report(new ReportItem(detail.getWechartHuankuan(), "微信还款", 17, false)));
                        onlineList.add(new Report(new ReportItem(detail.getGroupHuanKuan(), "团购还款", 19, false)));

                        onlineList.add(new Report(new ReportItem(detail.getBankRecharge(), "网银充值", 12, true)));
                        onlineList.add(new Report(new ReportItem(detail.getAlipayRecharge(), "支付宝充值", 13, true)));
                        onlineList.add(new Report(new ReportItem(detail.getWechartRecharge(), "微信充值", 14, true)));
                        onlineList.add(new Report(new ReportItem(detail.getGroupRecharge(), "团购充值", 20, true)));
                        //优惠折扣
                        if (discountList == null)
                            discountList = new ArrayList<>();
                        discountList.clear();
                        discountList.add(new Report(true, "优惠折扣", detail.getTotalDiscount()));
                        // Unlike the total list, the discount list always includes the free,
                        // reduction and voucher rows, whatever the inclusion flags are.
                        discountList.add(new Report(new ReportItem(detail.getIncomeFree() + detail.getFreeHuankuan(), "今日免单", 7, false)));
                        discountList.add(new Report(new ReportItem(detail.getReduceMoney(), "今日扣减", -1, false)));
                        discountList.add(new Report(new ReportItem(detail.getDiscountMoney(), "今日优惠", -1, false)));
                        discountList.add(new Report(new ReportItem(detail.getIntegralDeduct(), "积分抵扣", 21, true)));
                        discountList.add(new Report(new ReportItem(detail.getVoucherDeduct(), "代金劵", 22, false)));

                        // Copies the previous and next duty bounds into the shared search, so
                        // other subscribers receive them with the post below.
                        searchVo.setLastDutyBeginTime(detail.getLastDutyBeginTime());
                        searchVo.setLastDutyEndTime(detail.getLastDutyEndTime());
                        searchVo.setLastDutyId(detail.getLastDutyId());
                        searchVo.setNextDutyBeginTime(detail.getNextDutyBeginTime());
                        searchVo.setNextDutyEndTime(detail.getNextDutyEndTime());
                        searchVo.setNextDutyId(detail.getNextDutyId());
                        // Refresh is cleared before posting because this fragment subscribes to
                        // the same event. With it set, onEventMainThread would call
                        // startRefreshing and reload endlessly; with it cleared, receivers only
                        // store the search.
                        searchVo.setRefresh(false);
                        EventBus.getDefault().post(searchVo);
                        // Called only after all four lists are rebuilt, so it shows the selected
                        // tab rather than starting another refresh.
                        refreshList();

                    } catch (IOException e) {
                        // A parse failure leaves the previous lists and the search untouched.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network error ends the refresh indicator, and the lists shown before stay as
                // they are.
                stopRefreshing();
            }
        });
    }

    private void loadSettings() {
        TeahouseApi.getShopSetting(getContext(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    // optInt yields 0 when a key is missing, so a setting absent from the response
                    // leaves its optional row out.
                    reduceInclusion = data.optInt("incomeInclusionReduce");
                    voucherInclusion = data.optInt("incomeInclusionVoucher");
                    channelSettlement = data.optInt("settlementChannel");
                    freeInclusion = data.optInt("incomeInclusionFree");
                    // Persists the channel setting so that it is also available outside this
                    // fragment.
                    AppPrefs.setSettlementChannel(getContext(), channelSettlement);
                    // The detail is requested only after the settings succeed, so the flags are
                    // current when the total list is built.
                    loadReportDetail();
                }
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_report_detail_list;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ReportSearchVo vo) {
        // A search posted by this fragment has refresh false and is only stored. One with refresh
        // true restarts the settings-then-detail chain.
        searchVo = vo;
        if (searchVo.isRefresh())
            startRefreshing();
    }
}
