/*
 * Renders one ListView that mixes order items, set meals, settled orders, online orders and two
 * kinds of header, all kept in a single untyped list. getItemViewType sorts each entry by its
 * class and by a type field. getView then inflates or reuses the row for that type and keeps a
 * holder in the view's tag. Check marks come from the ListView's own checked positions, while the
 * selectable and readOnly flags decide which controls show; every list or flag setter calls
 * notifyDataSetChanged so the list redraws. Taps on the gift, re-gift and service icons go through
 * ItemClickHandler to the one OnChildClickListener, if one is set.
 */
package org.selvivik.teahouse.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sylevel.library.utils.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.OrderItemHeadr;
import org.selvivik.teahouse.entity.OrderItemMergeHeadr;
import org.selvivik.teahouse.entity.old.OrderInfo;
import org.selvivik.teahouse.entity.old.OrderItem;
import org.selvivik.teahouse.utils.AppPrefs;

public class OrderItemAdapter extends BaseAdapter {
    /**
     * Holds OrderItem, OrderInfo, OrderItemHeadr and OrderItemMergeHeadr entries side by side; the
     * row layout for each entry is picked from its class.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Used only to ask which positions are checked, so check marks follow the ListView's choice
     * state rather than a field on the item.
     */
    private ListView listView;
    /**
     * When true, item and set-meal rows show a check box, and item rows also hide their action
     * icons.
     */
    private boolean selectable = false;
    /**
     * When true, rows hide times, check boxes and gift icons, and goods rows show count and unit
     * on the right; item and set-meal rows test it before selectable, so it wins over that flag.
     */
    private boolean readOnly = false;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * May be null; ItemClickHandler reads it at tap time, so setting it after rows are bound still
     * takes effect.
     */
    private OnChildClickListener listener;


    public OrderItemAdapter(Activity activity, ListView listView) {
        super();
        this.activity = activity;
        this.listView = listView;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * The index must already exist, or List.set throws; the new entry is always an OrderItem, so
     * the row type at that position may change.
     */
    public void replaceItem(int index, OrderItem orderItem) {
        items.set(index, orderItem);
        notifyDataSetChanged();
    }

    /**
     * Appends in order. An entry of a class not matched by getItemViewType falls through to
     * TYPE_ITEM, and getView then casts it to OrderItem.
     */
    public void addItems(List<?> addItems) {
        items.addAll(addItems);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it show only after
     * notifyDataSetChanged runs.
     */
    public List<Object> getItems() {
        return items;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        notifyDataSetChanged();
    }

    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Row kinds returned by getItemViewType and switched on in getView; the two header kinds use
     * negative values.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SETMEAL = 1;
    private static final int TYPE_ORDER = 2;
    private static final int TYPE_WXORDER = 3;
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_MERGE_HEADER = -2;

    @Override
    public int getViewTypeCount() {
        return 4;
    }


    /**
     * Checks the class first, then a type field. An OrderItem with itemType 2 is a set meal, and
     * an OrderInfo with splitType 3 is an online order; an OrderInfo with splitType 1, for
     * example, gives TYPE_ORDER. Anything unmatched falls back to TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = getItem(position);
        if (o instanceof OrderItem) {
            if (((OrderItem) o).getItemType() == 2) {
                return TYPE_SETMEAL;
            }
            return TYPE_ITEM;
        }
        if (o instanceof OrderInfo) {

            if (((OrderInfo) o).getSplitType() == 3)
                return TYPE_WXORDER;
            return TYPE_ORDER;
        }
        if (o instanceof OrderItemHeadr) {
            return TYPE_HEADER;
        }
        if (o instanceof OrderItemMergeHeadr) {
            return TYPE_MERGE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Each branch reuses the holder kept in the recycled view's tag and inflates a fresh row and
     * holder only when view is null, so it relies on the ListView passing back a view of the same
     * type.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final int viewType = getItemViewType(i);
        BaseViewHolder h2;
        switch (viewType) {
            case TYPE_ITEM:
                OrderItem item = (OrderItem) getItem(i);
                ItemViewHolder holder;
                if (view == null) {
                    view = inflater.inflate(R.layout.list_item_order_item, viewGroup, false);
                    holder = new ItemViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ItemViewHolder) view.getTag();
                }
                holder.name.setText(item.getItemName());
                // Default price text: itemMoney 12.5 shows as (12.50). It is overwritten below for
                // goods rows and for items billed as gifts.
                holder.price.setText(MessageFormat.format("({0,number,0.00})", item.getItemMoney()));
                String addTime = item.getAddTime();
                // mark 0 puts the operator's name before the add time; any other mark puts a fixed
                // channel label there instead.
                holder.time.setText(MessageFormat.format("{0} {1}", item.getMark() == 0 ? item.getOperatorName() : "小程序", addTime));

                if (StringUtils.isEmpty(item.getItemTap())) {
                    holder.desc.setVisibility(View.GONE);
                } else {
                    holder.desc.setVisibility(View.VISIBLE);
                    holder.desc.setText(item.getItemTap());
                }

                // Icons and the right-hand text are reset on every bind, because a recycled row
                // may still show them from an earlier item.
                holder.hideIcons();
                holder.rightText.setVisibility(View.GONE);

                if (item.getItemType() == 0) {
                    // Goods rows (itemType 0) add the unit label to the price: money 8 with unit
                    // label U gives (8.00/U).
                    holder.price.setText(MessageFormat.format("({0,number,0.00}/{1})", item.getItemMoney(), AppPrefs.getSysGoods(activity, item.getItemUnit()), item.getAddTime().substring(11, 16)));

                    // Read-only goods rows show quantity and unit on the right: count 3 with unit
                    // label U gives 3U.
                    if (readOnly) {
                        holder.rightText.setVisibility(View.VISIBLE);
                        holder.rightText.setText(MessageFormat.format("{0}{1}", item.getItemCount(), AppPrefs.getSysGoods(activity, item.getItemUnit())));

                    } else {
                        holder.rightText.setVisibility(View.GONE);
                        // Gift controls show only when allowFree is 1. billingType 0 offers the
                        // gift icon; billingType 1 shows a zero price and the re-gift icon. Both
                        // report taps with this position and item.
                        if (item.getAllowFree() == 1) {
                            if (item.getBillingType() == 0) {
                                holder.giftIcon.setVisibility(View.VISIBLE);
                                holder.giftIcon.setOnClickListener(new ItemClickHandler(i, item));
                            }
                            if (item.getBillingType() == 1) {
                                holder.price.setText("(0.00)");
                                holder.reGiftIcon.setVisibility(View.VISIBLE);
                                holder.reGiftIcon.setOnClickListener(new ItemClickHandler(i, item));
                            }
                        }
                    }
                }

                // Cleared first so a recycled row never keeps a handler from an earlier item; only
                // the branches below attach a new one.
                holder.serviceIcon.setOnClickListener(null);
                // Service rows (itemType 1). Types 2 and 3 switch between run, pause and end icons
                // by serviceStatus. Type 1 always shows a start-to-end time range and has only run
                // and end states, and its end state gets no click handler. Other service types
                // leave the icon hidden.
                if (item.getItemType() == 1) {

                    if (item.getServiceType() == 2 || item.getServiceType() == 3) {
                        holder.serviceIcon.setVisibility(View.VISIBLE);
                        switch (item.getServiceStatus()) {
                            case 0:
                                holder.serviceIcon.setOnClickListener(new ItemClickHandler(i, item));
                                holder.serviceIcon.setImageResource(R.drawable.item_run);
                                break;
                            case 1:
                                holder.serviceIcon.setOnClickListener(new ItemClickHandler(i, item));
                                holder.serviceIcon.setImageResource(R.drawable.item_pause);
                                break;
                            case 2:
                                holder.serviceIcon.setImageResource(R.drawable.item_end);
                                holder.serviceIcon.setOnClickListener(new ItemClickHandler(i, item));
                                // Once ended, the time line shows the operator, the add time and
                                // the end time as a range.
                                holder.time.setText(MessageFormat.format("{0} {1}至{2}", item.getOperatorName(), item.getAddTime(), item.getEndTime()));
                                break;
                        }
                    } else if (item.getServiceType() == 1) {
                        holder.time.setText(MessageFormat.format("{0} {1}至{2}", item.getOperatorName(), item.getAddTime(), item.getEndTime()));
                        holder.serviceIcon.setVisibility(View.VISIBLE);
                        switch (item.getServiceStatus()) {
                            case 0:
                                holder.serviceIcon.setOnClickListener(new ItemClickHandler(i, item));
                                holder.serviceIcon.setImageResource(R.drawable.item_run);
                                break;
                            case 1:
                                holder.serviceIcon.setImageResource(R.drawable.item_end);
                                break;
                        }
                    }
                }

                // Set on every bind so the recycled check state is overwritten with this
                // position's state.
                if (listView.isItemChecked(i)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }

                // Read-only leaves the case early, so the selectable rules below never apply to
                // it.
                if (readOnly) {
                    holder.time.setVisibility(readOnly ? View.GONE : View.VISIBLE);
                    holder.checkBox.setVisibility(View.GONE);
                    break;
                }
                // Rows with serviceType 4 never get a check box, even when selectable. A visible
                // check box hides the icons again, so selection mode shows no action icons.
                if (!selectable || item.getServiceType() == 4) {
                    holder.checkBox.setVisibility(View.GONE);
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.hideIcons();
                }

                holder.time.setVisibility(readOnly ? View.GONE : View.VISIBLE);
                break;
            case TYPE_SETMEAL:
                // Set-meal rows swap two fields of their holder: time holds the price view and
                // price holds the add-time view, so the price text goes into time here.
                OrderItem item2 = (OrderItem) getItem(i);
                SetmealViewHolder setmealHolder;
                if (view == null) {
                    view = inflater.inflate(R.layout.list_item_order_setmeal, viewGroup, false);
                    setmealHolder = new SetmealViewHolder(view);
                    view.setTag(setmealHolder);
                } else {
                    setmealHolder = (SetmealViewHolder) view.getTag();
                }
                setmealHolder.name.setText("" + item2.getItemName());
                setmealHolder.time.setText("(" + MessageFormat.format("{0,number,0.00}", item2.getItemMoney()) + ")");
                if (listView.isItemChecked(i)) {
                    setmealHolder.checkBox.setChecked(true);
                } else {
                    setmealHolder.checkBox.setChecked(false);
                }

                // Read-only set meals show only name and price, hiding the check box, contents,
                // add time and note.
                if (readOnly) {
                    setmealHolder.checkBox.setVisibility(View.GONE);
                    setmealHolder.itemList.setVisibility(View.GONE);
                    setmealHolder.price.setVisibility(View.GONE);
                    setmealHolder.desc.setVisibility(View.GONE);
                    break;
                }
                setmealHolder.price.setVisibility(View.VISIBLE);
                setmealHolder.price.setText(item2.getAddTime());
                if (StringUtils.isEmpty(item2.getItemTap())) {
                    setmealHolder.desc.setVisibility(View.GONE);
                } else {
                    setmealHolder.desc.setVisibility(View.VISIBLE);
                    setmealHolder.desc.setText(item2.getItemTap());
                }
                if (!selectable) {
                    setmealHolder.checkBox.setVisibility(View.GONE);
                } else {
                    setmealHolder.checkBox.setVisibility(View.VISIBLE);
                }
                if (item2.getSetmealItems() != null) {
                    setmealHolder.itemList.setVisibility(View.VISIBLE);
                    // Contents are rebuilt on every bind. Old children are removed, then each
                    // inner item adds a dark name line and, if it has a note, a grey note line
                    // below it.
                    setmealHolder.itemList.removeAllViewsInLayout();
                    for (OrderItem orderItem : item2.getSetmealItems()) {
                        TextView textView2 = new TextView(activity);
                        textView2.setTextColor(Color.parseColor("#323232"));
                        textView2.setTextSize(10);
                        textView2.setText(orderItem.getItemName());
                        setmealHolder.itemList.addView(textView2);

                        if (StringUtils.isEmpty(orderItem.getItemTap())) continue;
                        textView2 = new TextView(activity);
                        textView2.setTextColor(Color.parseColor("#9b9b9b"));
                        textView2.setTextSize(10);
                        textView2.setText(orderItem.getItemTap());
                        setmealHolder.itemList.addView(textView2);
                    }
                } else {
                    setmealHolder.itemList.setVisibility(View.GONE);
                }
                break;

            case TYPE_ORDER:
                // Status 7 shows a reversed-settlement label and time and hides the amount. Other
                // statuses show the amount and item count and blank the reverse time, which a
                // recycled row could otherwise keep.
                final OrderInfo order = (OrderInfo) getItem(i);
                OrderViewHolder orderViewHolder;
                if (view == null) {
                    view = inflater.inflate(R.layout.list_item_pay_order, viewGroup, false);
                    orderViewHolder = new OrderViewHolder(view);
                    view.setTag(orderViewHolder);
                } else {
                    orderViewHolder = (OrderViewHolder) view.getTag();
                }

                orderViewHolder.orderNo.setText("单据号:" + order.getOrderSerial());
                // Keeps only the first 16 characters of a non-empty end time; a non-empty value
                // shorter than that throws StringIndexOutOfBoundsException.
                orderViewHolder.endTime.setText("结算:" + (StringUtils.isEmpty(order.getOrderEndTime()) ? "" : order.getOrderEndTime().substring(0, 16)));
                if (order.getOrderStatus() == 7) {
                    orderViewHolder.paySum.setText("已反结算");
                    orderViewHolder.reverseTime.setText("反结算:" + (StringUtils.isEmpty(order.getReverseTime()) ? "" : order.getReverseTime().substring(0, 16)));
                    orderViewHolder.money.setVisibility(View.GONE);
                } else {
                    orderViewHolder.money.setVisibility(View.VISIBLE);
                    orderViewHolder.reverseTime.setText("");
                    orderViewHolder.money.setText("结算金额:" + order.getFinalMoney());
                    orderViewHolder.paySum.setText("分单结算" + order.getRowCount() + "个商品");
                }
                break;
            case TYPE_WXORDER:
                // Online orders use a BaseViewHolder, whose setText returns the holder so the
                // calls can chain. A non-empty end time is cut to 16 characters, as for settled
                // orders.
                final OrderInfo wxOrder = (OrderInfo) getItem(i);
                if (view == null) {
                    view = inflater.inflate(R.layout.list_item_wx_order, viewGroup, false);
                    h2 = new BaseViewHolder(view);
                    view.setTag(h2);
                } else {
                    h2 = (BaseViewHolder) view.getTag();
                }
                h2.setText(R.id.tvNo, "单据号:" + wxOrder.getOrderSerial())
                        .setText(2131297632, "点单时间:" + (StringUtils.isEmpty(wxOrder.getOrderEndTime()) ? "" : wxOrder.getOrderEndTime().substring(0, 16)))
                        .setText(2131297537, "线上点单" + wxOrder.getRowCount() + "个商品")
                        .setText(2131297581, "结算金额:" + wxOrder.getFinalMoney());
                break;
            case TYPE_MERGE_HEADER:
                // Both header kinds share one layout. Merge headers put the name in the label and
                // the count in the time field (count 3 shows "3"); plain headers set only the
                // time.
                OrderItemMergeHeadr mergeHeadr = (OrderItemMergeHeadr) getItem(i);
                if (view == null) {
                    view = inflater.inflate(R.layout.list_order_item_header, viewGroup, false);
                    h2 = new BaseViewHolder(view);
                    view.setTag(h2);
                } else {
                    h2 = (BaseViewHolder) view.getTag();
                }
                h2.setText(R.id.label, mergeHeadr.getName());
                h2.setText(R.id.time, String.valueOf(mergeHeadr.getCount()));
                break;
            case TYPE_HEADER:
                OrderItemHeadr header = (OrderItemHeadr) getItem(i);
                if (view == null) {
                    view = inflater.inflate(R.layout.list_order_item_header, viewGroup, false);
                    h2 = new BaseViewHolder(view);
                    view.setTag(h2);
                } else {
                    h2 = (BaseViewHolder) view.getTag();
                }
                h2.setText(R.id.time, header.getTime());
                break;
            default:
                break;
        }
        return view;
    }


    /**
     * Captures the position and item when the row is bound and forwards taps to whichever listener
     * is set when the tap happens; with none set, the tap is ignored.
     */
    class ItemClickHandler implements View.OnClickListener {
        int i;
        OrderItem item;

        public ItemClickHandler(int i, OrderItem item) {
            this.item = item;
            this.i = i;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onChildClick(i, view, item);
            }
        }
    }

    /**
     * Receives the position, the tapped icon view and its item; the view is what tells gift,
     * re-gift and service taps apart.
     */
    public interface OnChildClickListener {
        void onChildClick(int i, View view, OrderItem item);
    }

    public OnChildClickListener getListener() {
        return listener;
    }

    public void setListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each child of an item row once; the fields are final, so a holder stays tied to the
     * row it was built from.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView price;
        public final TextView time, desc, rightText;
        public final CheckBox checkBox;
        public final View rootView;
        public final ImageView serviceIcon;
        public final ImageView giftIcon;
        public final ImageView reGiftIcon;

        public ItemViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.tableDetailItemCheck);
            name = (TextView) view.findViewById(R.id.tableDetailItemName);
            price = (TextView) view.findViewById(R.id.tableDetailItemPrice);
            time = (TextView) view.findViewById(R.id.tableDetailItemTime);
            desc = (TextView) view.findViewById(R.id.tableDetailItemDesc);
            rightText = (TextView) view.findViewById(R.id.tableDetailItemRight);
            serviceIcon = (ImageView) view.findViewById(R.id.tableDetailItemSertive);
            giftIcon = (ImageView) view.findViewById(R.id.tableDetailItemGift);
            reGiftIcon = (ImageView) view.findViewById(R.id.tableDetailItemReGift);
            rootView = view;

        }

        /**
         * getView calls this before deciding which of the three icons to show again.
         */
        public void hideIcons() {
            serviceIcon.setVisibility(View.GONE);
            giftIcon.setVisibility(View.GONE);
            reGiftIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The time field is bound to the price view id and the price field to the time view id;
     * getView writes to them in that swapped sense.
     */
    public class SetmealViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final TextView name;
        public final TextView desc;
        public final TextView time;
        public final TextView price;
        public final LinearLayout itemList;
        public final View rootView;

        public SetmealViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.tableDetailItemCheck);
            name = (TextView) view.findViewById(R.id.tableDetailItemName);
            desc = (TextView) view.findViewById(R.id.tableDetailItemDesc);
            time = (TextView) view.findViewById(R.id.tableDetailItemPrice);
            price = (TextView) view.findViewById(R.id.tableDetailItemTime);
            itemList = (LinearLayout) view.findViewById(R.id.tableDetailItemList);
            rootView = view;

        }
    }

    /**
     * Fields are filled by ButterKnife.bind through OrderItemAdapter$OrderViewHolder_ViewBinding;
     * they stay non-private so that class can assign them.
     */
    static class OrderViewHolder {
        @BindView(R.id.orderNo)
        TextView orderNo;
        @BindView(R.id.endTime)
        TextView endTime;
        @BindView(R.id.paySum)
        TextView paySum;
        @BindView(R.id.reverseTime)
        TextView reverseTime;
        @BindView(R.id.money)
        TextView money;

        OrderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
