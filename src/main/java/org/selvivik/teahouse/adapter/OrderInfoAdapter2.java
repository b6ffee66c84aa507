/*
 * Shows the detail of one order in a RecyclerView as a mixed list: record rows, a table header
 * row, one row per ordered item and a payment summary row. getItemViewType maps each element's
 * class to a view type, onCreateViewHolder inflates the layout for that type, and onBindViewHolder
 * casts the element back and fills the matching holder. Pay-way labels are loaded once in the
 * constructor and looked up by income type when the summary row is bound.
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

import java.text.MessageFormat;

import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.refresh.RefreshAdapter;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.OrderInfo;
import org.selvivik.teahouse.entity.old.OrderInfoItem;
import org.selvivik.teahouse.entity.old.OrderInfoRecord;
import org.selvivik.teahouse.utils.AppPrefs;

public class OrderInfoAdapter2 extends RefreshAdapter<Object, RecyclerView.ViewHolder> {

    public OrderInfoAdapter2(Context context) {
        this.context = context;
        // Index i of this array is the label shown for income type i in the pay summary.
        this.payWays = context.getResources().getStringArray(R.array.pay_way);
    }

    private Context context;

    @Override
    public int getItemViewType(int position) {
        // Record rows are type 0, item rows 2 and the OrderInfo summary 3; any other element falls
        // to 1, which gets the table header layout.
        Object obj = getItemAt(position);
        if(obj instanceof OrderInfoRecord)
            return 0;
        else if(obj instanceof OrderInfoItem)
            return 2;
        else if(obj instanceof OrderInfo)
            return 3;

        return 1;
    }

    private String[] payWays;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_info_record, parent, false));
            case 1:
                return new OrderTableHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_info_dialog_table, parent, false));
            case 2:
                return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_info_dialog, parent, false));
            case 3:
                return new PaySumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_info_dialog_pay, parent, false));
        }

        // Only reached for a type outside 0 to 3, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 1 has no case because the table header has nothing to bind.
        switch (getItemViewType(position)) {
            case 0:
                OrderInfoRecord record = (OrderInfoRecord) getItemAt(position);

                RecordHolder recordHolder = (RecordHolder) holder;
                recordHolder.nameView.setText(record.getOldTableName());
                recordHolder.timeView.setText("开台时间:" + record.getOldBeginTime() + "\n结束时间:" + record.getRecordTime());
                break;

            case 2:
                OrderInfoItem item = (OrderInfoItem) getItemAt(position);
                ItemHolder itemHolder = (ItemHolder) holder;

                if (item.getItemType() == 0) {
                    // Goods items (item type 0) show the name, the unit label looked up through
                    // AppPrefs and the add time; other items omit the unit. substring(11, 16)
                    // takes characters 11 to 15 of the add time, so the string needs at least 16
                    // characters; for a value laid out as yyyy-MM-dd HH:mm:ss that is the HH:mm
                    // part.
                    itemHolder.nameView.setText(MessageFormat.format("{0}({1})\n{2}",
                            item.getItemName(), AppPrefs.getSysGoods(context, item.getItemUnit()),
                            item.getAddTime().substring(11, 16)));
                } else {
                    itemHolder.nameView.setText(MessageFormat.format("{0}\n{1}",
                            item.getItemName(), item.getAddTime().substring(11, 16)));
                }

                // Alternates the row background by position parity to give striped rows.
                itemHolder.contentView.setBackgroundColor(Color.parseColor(position % 2 == 0 ? "#E7E7E7" : "#ffffff"));

                // Formats the amount with exactly two decimals, so 12.5 becomes 12.50. For item
                // type 1 the special money is subtracted first, so 50 and 10 give 40.00.
                String sumStr = MessageFormat.format("{0,number,0.00}", item.getFinalMoney());
                if (item.getItemType() == 1) {
                    sumStr = MessageFormat.format("{0,number,0.00}",
                            item.getFinalMoney() - item.getSpecialMoney());
                }

                SpannableStringBuilder sb = new SpannableStringBuilder(sumStr);
                int start = 0;
                // Billing types 1, 4 and 5 each append a short label after the amount, coloured by
                // a background and a foreground span; any other billing type adds no label.
                switch (item.getBillingType()) {
                    case 1:
                        start = sb.length();
                        sb.append("配送");

                        // EXCLUSIVE_EXCLUSIVE covers only the label from start to the current end,
                        // so text appended afterwards, such as the newline, stays uncoloured.
                        sb.setSpan(new BackgroundColorSpan(Color.parseColor("#00a2ca")),
                                start, sb.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),
                                start, sb.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 4:
                        start = sb.length();
                        sb.append("积分");

                        sb.setSpan(new BackgroundColorSpan(Color.parseColor("#00a2ca")),
                                start, sb.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),
                                start, sb.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 5:
                        start = sb.length();
                        sb.append("存茶");

                        sb.setSpan(new BackgroundColorSpan(Color.parseColor("#00a2ca")),
                                start, sb.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),
                                start, sb.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                        break;
                }
                sb.append("\n");

                if (item.getItemType() == 1) {
                    // Splits the service duration into whole sixties and a remainder for the hour
                    // and minute fields; for example, 135 gives 2 and 15.
                    int hour = (int) (item.getServiceDuration() / 60);
                    int minute = (int) (item.getServiceDuration() % 60);
                    sb.append(MessageFormat.format("({0,number,0.00}x{1}时{2}分)",
                            item.getItemMoney(), hour, minute));
                } else {
                    // Non-service items show the unit price times the count.
                    sb.append(MessageFormat.format("({0,number,0.00}x{1})",
                            item.getItemMoney(), item.getItemCount()));
                }

                itemHolder.priceView.setText(sb);
                itemHolder.userView.setText(item.getOperatorName());
                break;

            case 3:
                OrderInfo info = (OrderInfo) getItemAt(position);
                PaySumHolder paySumHolder = (PaySumHolder) holder;
                StringBuilder sb2 = new StringBuilder("");

                // With no type name, the payment text lists each income whose type is not -1 as
                // label, yen sign and amount, joined by " | ". Otherwise it shows the type name
                // with the order's final money.
                if (StringUtils.isEmpty(info.getTypeName())) {
                    for (OrderInfo.IncomesBean incomes : info.getIncomes()) {
                        if (incomes.getIncomeType() != -1) {
                            sb2.append(payWays[incomes.getIncomeType()]);
                            sb2.append("\u00a5");
                            sb2.append(incomes.getIncomeMoney());
                            sb2.append(" | ");
                        }
                    }

                    if (sb2.length() > 0) {
                        // Drops the trailing " | " (three characters) after the last income, so
                        // "A¥10 | B¥5 | " becomes "A¥10 | B¥5". The length check skips this when
                        // no income was appended.
                        sb2.delete(sb2.length() - 3, sb2.length());
                    }
                } else {
                    sb2.append(info.getTypeName());
                    sb2.append("\u00a5");
                    sb2.append(info.getFinalMoney());
                }

                // Fills the pay_sum_dialog pattern with six values in order: order money, total
                // discount (0 when null), reduce money, the payment text, the payer (a fixed label
                // when split type is 3) and the order description (empty when null).
                paySumHolder.paySumView.setText(String.format(context.getString(R.string.pay_sum_dialog),
                        info.getOrderMoney(),
                        info.getTotalDiscount() == null ? 0 : info.getTotalDiscount(), info.getReduceMoney(),
                        sb2, info.getSplitType() == 3 ? "线上点单" : info.getPayUserName(),
                        info.getOrderDesc() == null ? "" : info.getOrderDesc()));

                break;
        }
    }

    public class RecordHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView timeView;

        public RecordHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.orderInfoName);
            timeView = (TextView) itemView.findViewById(R.id.orderInfoTime);
        }
    }

    /**
     * Holds the table header row, which has no fields to bind.
     */
    public class OrderTableHolder extends RecyclerView.ViewHolder {
        public OrderTableHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView priceView;
        final TextView userView;
        final View contentView;

        public ItemHolder(View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.contentView);
            nameView = (TextView) itemView.findViewById(R.id.orderInfoItemName);
            priceView = (TextView) itemView.findViewById(R.id.orderInfoItemPrice);
            userView = (TextView) itemView.findViewById(R.id.orderInfoItemUser);
        }
    }

    public class PaySumHolder extends RecyclerView.ViewHolder {
        final TextView paySumView;

        public PaySumHolder(View itemView) {
            super(itemView);

            paySumView = (TextView) itemView.findViewById(R.id.paySum);
        }
    }
}
