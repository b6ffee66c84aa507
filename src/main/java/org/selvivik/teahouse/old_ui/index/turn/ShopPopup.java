/*
 * Shows the user's shops in a drop-down popup under an anchor and switches the current shop when a
 * selectable row is picked. obtain reuses one shared instance, builds a new one when the old
 * activity is gone or finishing, and refills the list on every call; the list is sized to at most
 * five rows. Opening fades the activity window to half alpha, and closing fades it back and resets
 * the anchor's arrow. Picking another shop fetches the user's staff data for it, writes that to
 * AppPrefs and posts a JumpEvent.
 */
package org.selvivik.teahouse.old_ui.index.turn;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nineoldandroids.animation.ValueAnimator;
import com.sylevel.library.ui.GlideHelper;
import com.sylevel.library.ui.ItemAdapter;
import com.sylevel.library.utils.JsonMapper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Shop;
import org.selvivik.teahouse.event.JumpEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.UserApi2;
import org.selvivik.teahouse.net.util.ImageUrls;
import org.selvivik.teahouse.utils.AppPrefs;

public class ShopPopup implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    /**
     * Shared across obtain calls and holds the activity and anchor it was built with.
     */
    private static ShopPopup instance;

    private PopupWindow popupWindow;
    private Activity activity;
    private ShopPopupAdapter adapter;
    ListView listView;
    private TextView anchorView;

    public static ShopPopup obtain(Activity activity, List<Shop> list, TextView anchorView){
        // A reused instance keeps its first anchorView, so the anchor passed in later calls is
        // ignored here.
        if(instance == null
                || instance.getActivity() == null
                || instance.getActivity().isFinishing()) {
            instance = new ShopPopup(activity, anchorView);
        }
        instance.updateData(list);
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public ShopPopup(Activity activity, TextView anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_list_top,null, false);
        listView = view.findViewById(R.id.listView);

        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        adapter=new ShopPopupAdapter(activity);
        // A non-null background, together with focusable and outside-touchable, lets touches
        // outside the popup and the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popuwindow_top);
        // Every dismissal, however it happens, goes through onDismiss, which restores the window
        // alpha and the arrow.
        popupWindow.setOnDismissListener(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void updateData(List<Shop> list){
        // The old rows are cleared before the new list is added, so calling obtain again replaces
        // the rows rather than appending to them.
        adapter.clearItems();
        adapter.addItems(list);
        adjustHeight();
    }

    // Sizes the list to at most five rows.
    private void adjustHeight() {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) return;

        int totalHeight = 0;
        int count = listAdapter.getCount();
        // Caps the measured rows at five, so longer lists scroll inside a five-row box. An empty
        // list gives height 0 and no dividers.
        int height = count > 5 ? 5 : count;

        for (int i = 0; i < height; i++) {
            // A fresh row is built for each position, and measure(0, 0) uses unspecified specs, so
            // each row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are counted between the measured rows only. Example: 8 rows of 60px with a
        // 2px divider give 5*60 + 4*2 = 308px.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(height - 1, 0));
        listView.setLayoutParams(params);
    }

    public void dismissWithAnimation(final Activity activity){
        // Fades the window alpha from 0.5 back to 1 over 300 ms. The popup itself is dismissed at
        // once, without waiting for the fade.
        ValueAnimator animator=ValueAnimator.ofFloat(0.5f,1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
                lp.alpha= (float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(lp);
            }
        });
        animator.setDuration(300);
        animator.start();
        popupWindow.dismiss();

        Drawable drawable= activity.getResources().getDrawable(R.drawable.arrow_downs);
        // setCompoundDrawables draws a drawable at its own bounds, so they are set to its size
        // first.
        drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        anchorView.setCompoundDrawables(null, null,drawable,null);
    }

    public void showAt(View anchor) {
        // Fades the window from 1 to 0.5 over 300 ms while the popup drops down below the given
        // anchor.
        popupWindow.update();//更新视图
        ValueAnimator animator=ValueAnimator.ofFloat(1f,0.5f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
                lp.alpha= (float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(lp);
            }
        });
        animator.setDuration(300);
        animator.start();
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Shop shop = adapter.getItem(position);
        // isOver is set by the adapter's bindView for expired or unpaid shops, and such rows
        // ignore taps.
        if(shop.isOver()) return;
        // Picking the shop that is already current only closes the popup, with no request.
        if(shop.getShopId() != AppPrefs.getShopId(activity)) {
            UserApi2.getUserStaff(activity, shop.getShopId(), new ApiClient.ApiCallback(){

                @Override
                public void onSuccess(JSONObject result) {
                    JSONObject data = result.optJSONObject("data");

                    // If the response has no data object, nothing is stored, but the popup still
                    // closes.
                    if(data != null){
                        AppPrefs.setUserType(activity, data.optInt("staffType"));
                        AppPrefs.setShopId(activity, data.optInt("shopId"));
                        AppPrefs.setUserStaff(activity, data.optInt("staffId"));
                        try {
                            AppPrefs.setShopInfo(activity,
                                    JsonMapper.getObjectMapper().writeValueAsString(shop));
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        // The shop status is taken from the local Shop; the type, id, staff id and
                        // work status come from the response.
                        AppPrefs.setShopStatus(activity, shop.getShopStatus());
                        AppPrefs.setWorkStatus(activity, data.optInt("workStatus"));
                        // Posted only after all preferences are written, so handlers of the event
                        // read the new shop.
                        EventBus.getDefault().post(new JumpEvent());
                    }
                    dismissWithAnimation(activity);
                }

                @Override
                public void onError(Throwable exception) {

                }
            });
        }else{
            dismissWithAnimation(activity);
        }
    }

    @Override
    public void onDismiss() {
        // Runs for outside touches and back presses as well as for item picks, so the dim is
        // always undone.
        dismissWithAnimation(activity);
    }

    /**
     * Builds the popup rows and decides which shops are blocked by setting isOver while binding
     * them.
     */
    class ShopPopupAdapter extends ItemAdapter<Shop> {

        public ShopPopupAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(final int position) {
            final View view = inflater.inflate(R.layout.list_item_turn_dialog, null);
            final BaseViewHolder viewHolder = new BaseViewHolder(view);
            // The holder is stored in the view's tag, and bindView reads it back from there
            // instead of looking up child views again.
            view.setTag(viewHolder);
            return view;
        }

        @Override
        public void bindView(final View view, final int position) {
            BaseViewHolder viewHolder = (BaseViewHolder) view.getTag();
            Shop item = getItem(position);

            viewHolder.setText(R.id.tv_name, item.getShopName());
            GlideHelper.getRequestManager(context)
                    .load(ImageUrls.thumbnailUrl(item.getShopLogo()))
                    .placeholder(R.drawable.sidebar_head)
                    .error(R.drawable.sidebar_head)
                    .into((ImageView)viewHolder.getView(R.id.iv_head));

            // Both indicators are hidden first, so a row view bound again for another shop keeps
            // no stale status.
            viewHolder.setVisible(R.id.ivStatus, false).setVisible(R.id.tv_status, false);
            // The current shop shows only the check icon and is never marked over.
            if(AppPrefs.getShopId(context) == item.getShopId()){
                viewHolder.setVisible(R.id.ivStatus, true).setVisible(R.id.tv_status, false);
            }else {
                viewHolder.setVisible(R.id.ivStatus, false);
                // The branches are checked in order, and only the first match applies. Status 1
                // with negative probation time, status 2 of a type other than 3 with balance at or
                // below 0, and status 2 of type 3 with negative probation time each label the row
                // and mark it over; a positive warning count only labels it. For example, status
                // 2, type 3, balance -5 and probation time 10 skip the first three branches, so
                // the row stays selectable.
                if(item.getShopStatus() == 1
                        && item.getProbationTime() < 0){
                    viewHolder.setText(R.id.tv_status, "已过期").setVisible(R.id.tv_status, true);
                    item.setOver(true);
                }else if(item.getShopStatus() == 2
                        && item.getShopType() != 3
                        && item.getShopBalance() <= 0){
                    viewHolder.setText(R.id.tv_status, "已欠费").setVisible(R.id.tv_status, true);
                    item.setOver(true);
                }else if(item.getShopStatus() == 2
                        && item.getShopType() == 3
                        && item.getProbationTime() < 0){
                    viewHolder.setText(R.id.tv_status, "已过期").setVisible(R.id.tv_status, true);
                    item.setOver(true);
                }else if(item.getWaringCount() > 0){
                    viewHolder.setText(R.id.tv_status, "异常待处理").setVisible(R.id.tv_status, true);
                }
            }
        }
    }
}
