/*
 * Full-screen list for switching the current shop, with pull to refresh. initData registers this
 * activity for refresh and for item taps and then starts a refresh; onRefresh loads the user's
 * shops from UserApi2 and passes them to the base list. Tapping a selectable shop other than the
 * current one fetches the user's staff record for it, writes it to AppPrefs and posts a JumpEvent.
 * The back key and the toolbar back action do nothing here. Rows are marked with the same rules as
 * the ShopPopup adapter.
 */
package org.selvivik.teahouse.old_ui.index.turn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.ui.GlideHelper;
import com.sylevel.library.utils.JsonMapper;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Shop;
import org.selvivik.teahouse.event.JumpEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.UserApi2;
import org.selvivik.teahouse.net.util.ImageUrls;
import org.selvivik.teahouse.old_ui.base.BaseAdapterActivity;
import org.selvivik.teahouse.utils.AppPrefs;

public class TurnShopActivity extends BaseAdapterActivity<Shop> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    @Override
    public void initMenu() {
        setToolbarTitle("切换店铺");
    }

    @Override
    protected BaseQuickAdapter<Shop, ?> createAdapter() {
        return new ShopAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        setOnRefreshListener(this);
        setOnItemChildClickListener(this);
        startRefresh();
    }

    private void loadShops(){
        UserApi2.getUserShops(this, new ApiClient.ApiCallback(){

            @Override
            public void onSuccess(JSONObject result) {
                JSONArray jsonArray = result.optJSONArray("data");
                try {
                    // A missing "data" array is parsed as "[]", so the list is set to empty. A
                    // parse failure is only printed, and the list keeps its old rows.
                    List<Shop> shops = JsonMapper.getObjectMapper()
                            .readValue(jsonArray != null ? jsonArray.toString() : "[]", new TypeReference<List<Shop>>(){
                    });
                    setData(shops);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable exception) {

            }
        });
    }

    @Override
    public void onRefresh() {
        loadShops();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final Shop shop = this.adapter.getItem(position);
        // Rows that ShopAdapter.convert marked as over ignore taps.
        if(shop.isOver()) return;
        // Tapping the shop that is already current does nothing, and no request is sent.
        if(shop.getShopId() != AppPrefs.getShopId(this)) {
            UserApi2.getUserStaff(this, shop.getShopId(), new ApiClient.ApiCallback(){

                @Override
                public void onSuccess(JSONObject result) {
                    JSONObject data = result.optJSONObject("data");

                    // Without a data object nothing is stored and no event is posted, so the
                    // screen stays as it is.
                    if(data != null){
                        AppPrefs.setUserType(TurnShopActivity.this, data.optInt("staffType"));
                        AppPrefs.setShopId(TurnShopActivity.this, data.optInt("shopId"));
                        AppPrefs.setUserStaff(TurnShopActivity.this, data.optInt("staffId"));
                        try {
                            AppPrefs.setShopInfo(TurnShopActivity.this,
                                    JsonMapper.getObjectMapper().writeValueAsString(shop));
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        AppPrefs.setWorkStatus(TurnShopActivity.this, data.optInt("workStatus"));
                        AppPrefs.setShopStatus(TurnShopActivity.this, shop.getShopStatus());
                        // Posted after the preferences are written, so handlers of the event see
                        // the new shop.
                        EventBus.getDefault().post(new JumpEvent());
                    }
                }

                @Override
                public void onError(Throwable exception) {

                }
            });
        }
    }

    @Override
    public void barLeftClick(View view) {
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Uses the same row layout and status rules as the ShopPopup adapter. convert sets isOver,
     * which onItemClick then checks.
     */
    class ShopAdapter extends BaseQuickAdapter<Shop, BaseViewHolder>{

        public ShopAdapter() {
            super(R.layout.list_item_turn_dialog);
        }

        @Override
        protected void convert(BaseViewHolder helper, Shop item) {
            helper.setText(R.id.tv_name, item.getShopName());
            GlideHelper.getRequestManager(mContext)
                    .load(ImageUrls.thumbnailUrl(item.getShopLogo()))
                    .placeholder(R.drawable.sidebar_head)
                    .error(R.drawable.sidebar_head)
                    .into((ImageView)helper.getView(R.id.iv_head));

            // Both indicators are reset first, because row views are reused for other shops.
            helper.setVisible(R.id.ivStatus, false).setVisible(R.id.tv_status, false);
            if(AppPrefs.getShopId(mContext) == item.getShopId()){
                helper.setVisible(R.id.ivStatus, true).setVisible(R.id.tv_status, false);
            }else {
                helper.setVisible(R.id.ivStatus, false);
                // Only the first matching branch applies. Status 1 with negative probation time,
                // status 2 of a type other than 3 with balance at or below 0, and status 2 of type
                // 3 with negative probation time each mark the shop over. A positive warning count
                // only shows a label and leaves the row selectable.
                if(item.getShopStatus() == 1
                    && item.getProbationTime() < 0){
                    helper.setText(R.id.tv_status, "已过期").setVisible(R.id.tv_status, true);
                    item.setOver(true);
                }else if(item.getShopStatus() == 2
                        && item.getShopType() != 3
                        && item.getShopBalance() <= 0){
                    helper.setText(R.id.tv_status, "已欠费").setVisible(R.id.tv_status, true);
                    item.setOver(true);
                }else if(item.getShopStatus() == 2
                        && item.getShopType() == 3
                        && item.getProbationTime() < 0){
                    helper.setText(R.id.tv_status, "已过期").setVisible(R.id.tv_status, true);
                    item.setOver(true);
                }else if(item.getWaringCount() > 0){
                    helper.setText(R.id.tv_status, "异常待处理").setVisible(R.id.tv_status, true);
                }
            }
        }
    }
}
