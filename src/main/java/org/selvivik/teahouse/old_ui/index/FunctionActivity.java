/*
 * Presents a 5-column grid of function entries grouped under full-width section headers, and opens
 * the screen that matches the label of a tapped entry. initData sets up the grid and its span
 * lookup, then builds the entries from a fixed array whose contents depend on
 * AppPrefs.getShopStatus. Status 3 gets a shorter list. Any other status gets a longer list plus a
 * shop-setting request that may insert an extra entry. Navigation is keyed on the display label
 * strings, so a label changed in the array must also be changed in the click switch. A RESULT_OK
 * delivered to this activity closes it.
 */
package org.selvivik.teahouse.old_ui.index;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.adapter.FunctionSectionAdapter;
import org.selvivik.teahouse.entity.Function;
import org.selvivik.teahouse.net.ShopApi;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.net.util.NetRequest;
import org.selvivik.teahouse.old_ui.account.AccountActivity;
import org.selvivik.teahouse.old_ui.base.BaseAdapterActivity;
import org.selvivik.teahouse.old_ui.log.LogActivity;
import org.selvivik.teahouse.old_ui.member.MemberActivity;
import org.selvivik.teahouse.old_ui.menu.ContactActivity;
import org.selvivik.teahouse.old_ui.option.OptionActivity;
import org.selvivik.teahouse.old_ui.setmeal.SetmealActivity;
import org.selvivik.teahouse.old_ui.statistical.StatisticalActivity;
import org.selvivik.teahouse.old_ui.tap.TapActivity;
import org.selvivik.teahouse.old_ui.user.UsersActivity;
import org.selvivik.teahouse.ui.goods.GoodsActivity;
import org.selvivik.teahouse.ui.member.MemberIndexActivity;
import org.selvivik.teahouse.ui.other.channel.ChannelActivity;
import org.selvivik.teahouse.ui.other.shop.ShopActivity;
import org.selvivik.teahouse.ui.other.sms.SmsActivity;
import org.selvivik.teahouse.ui.service.ServicesActivity;
import org.selvivik.teahouse.ui.table.TableActivity;
import org.selvivik.teahouse.ui.wechat.WechatSettingActivity;
import org.selvivik.teahouse.ui.wechat.all.MpAuditActivity;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.vo.Funtion;
import org.selvivik.teahouse.vo.FuntionItem;

public class FunctionActivity extends BaseAdapterActivity<Funtion> implements BaseQuickAdapter.OnItemClickListener {
    @Override
    public void initMenu() {
        setToolbarTitle("更多");
        setBackRes(R.drawable.return_back);
    }

    @Override
    public void initData() {
        super.initData();
        setOnItemChildClickListener(this);
        recyclerView.setBackgroundColor(Color.WHITE);
        // Five columns per row: entries take one cell each, and headers take the whole row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Funtion fun = adapter.getItem(position);
                // Headers and null items span all 5 columns, so each section starts on a new row.
                // For example, the 11 entries under the first header of the longer list fill rows
                // of 5, 5 and 1.
                if (fun != null && !fun.isHeader) {
                    return 1;
                }
                return 5;
            }
        });
        ensureToast();

        fetchFunctions();
    }

    /**
     * Header items are built with a true flag and a title, and entries wrap a FuntionItem holding
     * an icon resource and its label.
     */
    private void ensureToast() {
        // Status 3 drops the 账户, 角色 and 我的会员 entries and skips the shop-setting request. Every
        // other status value gets the full list.
        if (AppPrefs.getShopStatus(this) != 3) {
            Funtion[] data = {new Funtion(true, "基础设置"),
                    new Funtion(new FuntionItem(R.drawable.func_icon1, "台号")),
                    new Funtion(new FuntionItem(R.drawable.func_icon2, "商品")),
                    new Funtion(new FuntionItem(R.drawable.func_icon3, "服务")),
                    new Funtion(new FuntionItem(R.drawable.func_icon4, "套餐")),
                    new Funtion(new FuntionItem(R.drawable.func_icon5, "账户")),
                    new Funtion(new FuntionItem(R.drawable.func_icon14, "商户")),
                    new Funtion(new FuntionItem(R.drawable.func_icon6, "角色")),
                    new Funtion(new FuntionItem(R.drawable.func_icon7, "会员卡")),
                    new Funtion(new FuntionItem(R.drawable.func_icon13, "点单备注")),
                    new Funtion(new FuntionItem(R.drawable.func_icon8, "其他")),
                    new Funtion(new FuntionItem(R.drawable.func_icon17, "会员短信")),
                    new Funtion(true, "其他功能"),
                    new Funtion(new FuntionItem(R.drawable.func_icon9, "统计分析")),
                    new Funtion(new FuntionItem(R.drawable.func_icon10, "我的会员")),
                    new Funtion(new FuntionItem(R.drawable.func_icon11, "操作记录")),
                    new Funtion(new FuntionItem(R.drawable.func_icon12, "备忘录"))};
            // The array is copied into an ArrayList because Arrays.asList cannot grow, and
            // triggerRefresh may insert into the adapter's data afterwards.
            adapter.setNewData(new ArrayList<>(Arrays.asList(data)));
            // Only this branch requests the shop settings, so the 结算渠道 entry can appear only when
            // the status is not 3.
            triggerRefresh();
        } else {
            Funtion[] data = {new Funtion(true, "基础设置"),
                    new Funtion(new FuntionItem(R.drawable.func_icon1, "台号")),
                    new Funtion(new FuntionItem(R.drawable.func_icon2, "商品")),
                    new Funtion(new FuntionItem(R.drawable.func_icon3, "服务")),
                    new Funtion(new FuntionItem(R.drawable.func_icon4, "套餐")),
                    new Funtion(new FuntionItem(R.drawable.func_icon14, "商户")),
                    new Funtion(new FuntionItem(R.drawable.func_icon7, "会员卡")),
                    new Funtion(new FuntionItem(R.drawable.func_icon13, "点单备注")),
                    new Funtion(new FuntionItem(R.drawable.func_icon8, "其他")),
                    new Funtion(new FuntionItem(R.drawable.func_icon17, "会员短信")),
                    new Funtion(true, "其他功能"),
                    new Funtion(new FuntionItem(R.drawable.func_icon9, "统计分析")),
                    new Funtion(new FuntionItem(R.drawable.func_icon11, "操作记录")),
                    new Funtion(new FuntionItem(R.drawable.func_icon12, "备忘录"))};
            adapter.setNewData(new ArrayList<>(Arrays.asList(data)));
        }
    }

    private void triggerRefresh() {
        TeahouseApi.getShopSetting(this, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                // The loading indicator is shown in onStart and hidden here, bracketing the
                // shop-setting request.
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject object) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    // A missing field reads as 0 and adds nothing; only the value 1 adds the
                    // entry.
                    int settle = data.optInt("settlementChannel");
                    if (settle == 1) {
                        // Index 11 assumes the longer list built above. It places the entry
                        // between 其他 (10) and 会员短信 (11) inside the first section, before the 其他功能
                        // header, which moves to index 13. That section's last grid row then holds
                        // two entries instead of one.
                        adapter.addData(11, new Funtion(new FuntionItem(R.drawable.func_icon15, "结算渠道")));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public BaseQuickAdapter<Funtion, ?> createAdapter() {
        // Two layouts are passed: one for icon-and-label entries and one for section headers.
        return new FunctionSectionAdapter(R.layout.list_item_pic_label_ver, R.layout.view_header);
    }

    private void fetchFunctions() {
        // Brackets the functions request with the same loading indicator used by the shop-setting
        // request.
        ShopApi.INSTANCE.getFunctions(this, new NetRequest.ResultCallback<List<Function>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(List<Function> functions) {

            }

            @Override
            public void onError(@NotNull Throwable e) {

            }
        });
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including RESULT_CANCELED, leaves the grid open.
        if (Activity.RESULT_OK == resultCode) {
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adt, View view, int position) {
        // Taps on header rows do nothing, and an entry's label is the only key used for
        // navigation.
        Funtion f = adapter.getItem(position);
        assert f != null;
        if (!f.isHeader) {
            String name = f.t.getName();
            // Labels with no matching case pass through the switch with no action.
            switch (name) {
                case "台号":
                    startActivity(new Intent(this, TableActivity.class));
                    break;
                case "商品":
                    startActivity(new Intent(this, GoodsActivity.class));
                    break;
                case "套餐":
                    startActivity(new Intent(this, SetmealActivity.class));
                    break;
                case "服务":
                    startActivity(new Intent(this, ServicesActivity.class));
                    break;
                case "账户":
                    startActivity(new Intent(this, AccountActivity.class));
                    break;
                case "商户":
                    startActivity(new Intent(this, ShopActivity.class));
                    break;
                case "角色":
                    startActivity(new Intent(this, UsersActivity.class));
                    break;
                case "会员卡":
                    startActivity(new Intent(this, MemberActivity.class));
                    break;
                case "其他":
                    startActivity(new Intent(this, OptionActivity.class));
                    break;
                case "点单备注":
                    startActivity(new Intent(this, TapActivity.class));
                    break;
                case "会员短信":
                    startActivity(new Intent(this, SmsActivity.class));
                    break;
                case "统计分析":
                    // Statistics opens on the last recorded duty: its begin, end and id from
                    // AppPrefs are sent as the extras "start", "end" and "dutyId".
                    startActivity(new Intent(this, StatisticalActivity.class).putExtra("end", AppPrefs.getLastDutyEnd(this)).putExtra("dutyId", AppPrefs.getLastDutyId(this)).putExtra("start", AppPrefs.getLastDutyBegin(this)));
                    break;
                case "我的会员":
                    startActivity(new Intent(this, MemberIndexActivity.class));
                    break;
                case "操作记录":
                    startActivity(new Intent(this, LogActivity.class));
                    break;
                case "备忘录":
                    startActivity(new Intent(this, ContactActivity.class));
                    break;
                case "微客营销":
                    startActivity(new Intent(this, WechatSettingActivity.class));
                    break;
                case "微客营销1":
                    startActivity(new Intent(this, MpAuditActivity.class));
                    break;
                // This label exists in the grid only when triggerRefresh inserted it.
                case "结算渠道":
                    startActivity(new Intent(this, ChannelActivity.class));
                    break;
            }
        }
    }
}
