/*
 * Shows a mixed order list in one RecyclerView. Each item is an Object whose runtime class, and
 * for some classes a type field, selects one of eight row layouts. getItemViewType maps each item
 * to a view type from 0 to 7, and onCreateViewHolder inflates the matching layout into a holder.
 * onBindViewHolder then casts both the item and the holder back to the types that view type
 * implies before filling in text. Row clicks go to an optional RecyclerItemListener, and the
 * constructor's Context is used to look up goods unit labels through AppPrefs.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.MessageFormat;

import com.sylevel.library.view.refresh.BaseRecyclerAdapter;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.OrderInfo;
import org.selvivik.teahouse.entity.old.OrderInfoItem;
import org.selvivik.teahouse.entity.old.OrderInfoRecord;
import org.selvivik.teahouse.entity.old.OrderInfoTable;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.vo.OrderInfoVo;

/**
 * 订单列表
 */
public class OrderInfoAdapter extends BaseRecyclerAdapter<Object, RecyclerView.ViewHolder> {

    /**
     * Read when a row is clicked, not when it is bound, so setting or replacing it later still
     * affects rows already on screen; while it is null, clicks do nothing.
     */
    private RecyclerItemListener listener;

    public RecyclerItemListener getListener() {
        return listener;
    }

    public void setListener(RecyclerItemListener listener) {
        this.listener = listener;
    }

    /**
     * Used only by view type 3 rows, passed to AppPrefs.getSysGoods to get the unit label.
     */
    private Context context;

    public OrderInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type has its own layout and holder class, and onBindViewHolder relies on the
        // holder made here matching the class it casts to. Types outside 0 to 7 get null, so
        // getItemViewType must keep every item in that range.
        switch (viewType) {
            case 0:
                return new RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_info_record, parent, false));
            case 1:
                return new TableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_info_table, parent, false));
            case 2:
                return new UnPayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_info_un_pay, parent, false));
            case 3:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_info, parent, false));
            case 4:
                return new PayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_info_pay, parent, false));
            case 5:
                return new SpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_info_sp_order, parent, false));
            case 6:
                return new CpHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_info_cm_order_head, parent, false));
            case 7:
                return new CpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_info_cm_order, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // Each case casts the item to the class its view type implies, so an OrderInfo must report
        // list type 1 or 5 and an OrderInfoVo type 2 or 4. For example, an OrderInfoVo of type 3
        // would be cast to OrderInfoItem and throw ClassCastException. Type 6 has no case, so its
        // rows only get the click listener below.
        switch (getItemViewType(position)) {
            case 0:
                OrderInfoRecord orderInfoRecord = (OrderInfoRecord) b(position);
                RecordViewHolder holder0 = (RecordViewHolder) holder1;

                holder0.nameText.setText(orderInfoRecord.getOldTableName());
                holder0.timeText.setText("开台:" + orderInfoRecord.getOldBeginTime() + "\n结束:" + orderInfoRecord.getRecordTime());
                break;
            case 1:
                OrderInfo orderInfo3 = (OrderInfo) b(position);
                TableViewHolder holder3 = (TableViewHolder) holder1;

                holder3.nameText.setText(orderInfo3.getTableName());
                holder3.timeText.setText("开台:" + orderInfo3.getBeginTime());
                // amountText is set here for every table row, and status 0 below overwrites it
                // with a different label, so this line must stay before the status switch.
                holder3.amountText.setText("消费金额:¥" + orderInfo3.getFinalMoney());
                // Order type 2 shows the combine time in place of any status, so the status switch
                // runs only for other order types.
                if (orderInfo3.getOrderType() == 2) {
                    holder3.statusText.setText("合单:" + orderInfo3.getCombineTime());
                } else {
                    // Statuses 2 and 6 share a label, and so do 3 and 4. Status 7 shows the
                    // reversed label, and any other value clears statusText.
                    switch (orderInfo3.getOrderStatus()) {
                        case 0:
                            holder3.statusText.setText("进行中");
                            holder3.amountText.setText("预计消费金额:¥" + orderInfo3.getFinalMoney());
                            break;
                        case 1:
                            holder3.statusText.setText("挂账");
                            break;
                        case 2:
                        case 6:
                            holder3.statusText.setText("免单");
                            break;
                        case 3:
                        case 4:
                            holder3.statusText.setText("已结算");
                            break;
                        case 5:
                            holder3.statusText.setText("转空");
                            break;
                        case 7:
                            holder3.statusText.setText("已反结算");
                            break;
                        default:
                            holder3.statusText.setText("");
                            break;
                    }
                }
                break;
            case 2:
                // Types 2 and 4 both show OrderInfoVo.getData as is, but each has its own holder
                // and layout.
                OrderInfoVo orderInfoUnVo = (OrderInfoVo) b(position);
                UnPayViewHolder unPayViewHolder = (UnPayViewHolder) holder1;

                unPayViewHolder.orderInfoAmount.setText("未结算金额:" + orderInfoUnVo.getData());
                break;
            case 4:
                OrderInfoVo orderInfoVo = (OrderInfoVo) b(position);
                PayViewHolder payViewHolder = (PayViewHolder) holder1;

                payViewHolder.orderInfoAmount.setText("结算金额:" + orderInfoVo.getData());
                break;
            case 3:
                OrderInfoItem orderInfoItem = (OrderInfoItem) b(position);
                ItemViewHolder holder2 = (ItemViewHolder) holder1;

                // Item type 0 adds the unit label looked up by getItemUnit, while other types show
                // only the name. Both take five characters from index 11 of the add time, which
                // throws StringIndexOutOfBoundsException if getAddTime is shorter than 16
                // characters.
                if (orderInfoItem.getItemType() == 0) {
                    holder2.nameText.setText(MessageFormat.format("{0}({1})\n{2}"
                            , orderInfoItem.getItemName()
                            , AppPrefs.getSysGoods(context, orderInfoItem.getItemUnit())
                            , orderInfoItem.getAddTime().substring(11, 16)));
                } else {
                    holder2.nameText.setText(MessageFormat.format("{0}\n{1}"
                            , orderInfoItem.getItemName()
                            , orderInfoItem.getAddTime().substring(11, 16)));
                }

                // The 0.00 pattern always gives two decimals. For item type 1 the shown amount is
                // final money minus special money; for example, 30 and 5 give 25.00.
                String money = MessageFormat.format("{0,number,0.00}", orderInfoItem.getFinalMoney());
                if (orderInfoItem.getItemType() == 1) {
                    money = MessageFormat.format("{0,number,0.00}", orderInfoItem.getFinalMoney() - orderInfoItem.getSpecialMoney());
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder(money);
                // Billing types 1, 4 and 5 append a tag in the fixed background color with white
                // text, and any other value adds no tag. Each span starts at the length captured
                // before the append, so it covers only the tag and not the amount.
                switch (orderInfoItem.getBillingType()) {
                    case 1:
                        int i1 = ssb.length();
                        ssb.append("配送");
                        BackgroundColorSpan bcs = new BackgroundColorSpan(Color.parseColor("#00a2ca"));
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over the newline
                        // and unit detail appended after it.
                        ssb.setSpan(bcs, i1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ffffff"));
                        ssb.setSpan(fcs, i1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 4:
                        int i2 = ssb.length();
                        ssb.append("积分");
                        ssb.setSpan(new BackgroundColorSpan(Color.parseColor("#00a2ca")), i2, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), i2, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 5:
                        int i3 = ssb.length();
                        ssb.append("存茶");
                        ssb.setSpan(new BackgroundColorSpan(Color.parseColor("#00a2ca")), i3, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), i3, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                }
                ssb.append("\n");
                if (orderInfoItem.getItemType() == 1) {
                    // The service duration is split into a quotient and remainder by 60, for
                    // example 135 becomes 2 and 15, which fill the two slots of the pattern.
                    int h = (int) (orderInfoItem.getServiceDuration() / 60);
                    int m = (int) (orderInfoItem.getServiceDuration() % 60);
                    ssb.append(MessageFormat.format("({0,number,0.00}x{1}时{2}分)"
                            , orderInfoItem.getItemMoney(), h, m));
                } else {
                    // Other item types show the unit price times the item count.
                    ssb.append(MessageFormat.format("({0,number,0.00}x{1})"
                            , orderInfoItem.getItemMoney(), orderInfoItem.getItemCount()));
                }
                // Passing the SpannableStringBuilder itself keeps the tag's color spans.
                holder2.priceText.setText(ssb);
                holder2.userText.setText(orderInfoItem.getOperatorName());
                break;
            case 5:
                OrderInfo orderInfoSp = (OrderInfo) b(position);
                SpViewHolder spViewHolder = (SpViewHolder) holder1;

                spViewHolder.orderNo.setText("单据号:" + orderInfoSp.getOrderSerial());
                spViewHolder.orderTime.setText("结算时间:" + orderInfoSp.getEndTime());

                // Status 7 hides the amount. The else branch makes it visible again because a
                // recycled holder may have been hidden by an earlier status 7 row.
                if (orderInfoSp.getOrderStatus() == 7) {
                    spViewHolder.orderType.setText("已反结算");
                    spViewHolder.orderAmount.setVisibility(View.GONE);
                } else {
                    spViewHolder.orderType.setText("结算金额");
                    spViewHolder.orderAmount.setVisibility(View.VISIBLE);
                    spViewHolder.orderAmount.setText("¥" + orderInfoSp.getFinalMoney());
                }
                break;
            case 7:
                OrderInfoTable orderInfoTable = (OrderInfoTable) b(position);
                CpViewHolder cpViewHolder = (CpViewHolder) holder1;

                // View type 7 rows join each OrderInfoTable value to a fixed label as is, with no
                // number formatting.
                cpViewHolder.orderInfoName.setText(orderInfoTable.getTableName());
                cpViewHolder.orderInfoAmount.setText("消费金额:" + orderInfoTable.getFinalMoney());
                cpViewHolder.orderInfoBeginTime.setText("开台:" + orderInfoTable.getBeginTime());
                cpViewHolder.orderInfoCombineTime.setText("合单:" + orderInfoTable.getCombineTime());
                cpViewHolder.orderInfoUnpay.setText("未结算金额:¥" + orderInfoTable.getReduckMoney());
                cpViewHolder.orderInfoPay.setText("已结算金额:¥" + orderInfoTable.getPayMoney());
                break;
        }

        // onItemClick receives null as its first argument and the position given to this bind.
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(null, v, position);
                }
            }
        });
    }

    /**
     * OrderInfoRecord always maps to 0, OrderInfoItem to 3 and OrderInfoTable to 7, while
     * OrderInfo and OrderInfoVo supply their own getListType and getType values. Any other class
     * falls through to the base adapter's view type, which must still be one that
     * onCreateViewHolder handles.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = b(position);
        if (object instanceof OrderInfoRecord) {
            return 0;
        } else if (object instanceof OrderInfo) {
            return ((OrderInfo) object).getListType();
        } else if (object instanceof OrderInfoVo) {
            return ((OrderInfoVo) object).getType();
        } else if (object instanceof OrderInfoItem) {
            return 3;
        } else if (object instanceof OrderInfoTable) {
            return 7;
        }
        return super.getItemViewType(position);
    }

    /**
     * Holds the name and time views of view type 0 rows, found by id rather than through
     * ButterKnife.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {

        final TextView nameText;
        final TextView timeText;

        public RecordViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.orderInfoName);
            timeText = (TextView) itemView.findViewById(R.id.orderInfoTime);
        }
    }

    /**
     * 包厢
     */
    public class TableViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled for view type 1 rows. Every branch of the binding sets statusText and amountText,
         * so a recycled holder never keeps a stale status.
         */
        final TextView nameText;
        final TextView timeText;
        final TextView amountText;
        final TextView statusText;

        public TableViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.orderInfoName);
            timeText = (TextView) itemView.findViewById(R.id.orderInfoTime);
            amountText = (TextView) itemView.findViewById(R.id.orderInfoAmount);
            statusText = (TextView) itemView.findViewById(R.id.orderInfoStatus);
        }
    }

    /**
     * Holds the three views of view type 3 order item rows; priceText receives the styled text
     * built in onBindViewHolder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        final TextView nameText;
        final TextView priceText;
        final TextView userText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.orderInfoItemName);
            priceText = (TextView) itemView.findViewById(R.id.orderInfoItemPrice);
            userText = (TextView) itemView.findViewById(R.id.orderInfoItemUser);
        }
    }


    /**
     * Holder for view type 2 rows; ButterKnife.bind resolves orderInfoAmount through
     * OrderInfoAdapter$UnPayViewHolder_ViewBinding.
     */
    static class UnPayViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.orderInfoAmount)
        TextView orderInfoAmount;

        UnPayViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for view type 4 rows, bound through ButterKnife like UnPayViewHolder.
     */
    static class PayViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.orderInfoAmount)
        TextView orderInfoAmount;

        PayViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for view type 5 rows; the binding toggles orderAmount's visibility per row by order
     * status.
     */
    static class SpViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.orderNo)
        TextView orderNo;
        @BindView(R.id.orderTime)
        TextView orderTime;
        @BindView(R.id.orderType)
        TextView orderType;
        @BindView(R.id.orderAmount)
        TextView orderAmount;

        SpViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for view type 7 rows, filled from an OrderInfoTable.
     */
    static class CpViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.orderInfoName)
        TextView orderInfoName;
        @BindView(R.id.orderInfoAmount)
        TextView orderInfoAmount;
        @BindView(R.id.orderInfoBeginTime)
        TextView orderInfoBeginTime;
        @BindView(R.id.orderInfoCombineTime)
        TextView orderInfoCombineTime;
        @BindView(R.id.orderInfoUnpay)
        TextView orderInfoUnpay;
        @BindView(R.id.orderInfoPay)
        TextView orderInfoPay;

        CpViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for view type 6 rows. onBindViewHolder never writes to orderNo, so it keeps the text
     * from the inflated layout.
     */
    static class CpHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.orderNo)
        TextView orderNo;

        CpHeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
