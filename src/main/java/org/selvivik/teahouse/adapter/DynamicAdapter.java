/*
 * Shows a feed of table orders in a RecyclerView. Each row gets a table name, an opening time, a
 * status line and an amount. bindHolder reads the order status code to choose the status label,
 * its color and which money field to show. For open orders (status 0) it hides the status line.
 */
package org.selvivik.teahouse.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevel.library.utils.StringUtils;
import com.sylevel.library.view.refresh.RefreshRecyclerAdapter;

import java.text.MessageFormat;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Dynamic;

/**
 * 动态消息适配器
 */
public class DynamicAdapter extends RefreshRecyclerAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DynamicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DynamicViewHolder createHolder(ViewGroup parent, int viewType) {
        return new DynamicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dynamic, parent, false));
    }

    public void bindHolder(DynamicViewHolder holder, int position) {
        // The cast assumes every item in this adapter is a Dynamic.
        Dynamic dynamic = (Dynamic) getItem(position);

        // The status text starts empty. A status code that matches no case therefore clears the
        // status view instead of keeping a recycled row's old text.
        SpannableString statusContent = new SpannableString("");
        // Visibility is set in both branches because holders are recycled. A closed row reused for
        // an open order must hide the line again.
        if (dynamic.getOrderStatus() == 0) {
            holder.statusView.setVisibility(View.GONE);
            // For status 0, the switch below overwrites this text in the same view with the
            // reckoned amount.
            holder.moneyView.setText("进行中");
        } else {
            holder.statusView.setVisibility(View.VISIBLE);
        }

        // Open orders (0) show reckonMoney, and every closed state from 1 to 6 shows finalMoney.
        // Cases 2 and 6 share one label, and so do 3 and 4. Any other code leaves moneyView
        // untouched, so it keeps text from an earlier binding.
        switch (dynamic.getOrderStatus()) {
            case 0:
                statusContent = new SpannableString("进行中");
                statusContent.setSpan(new ForegroundColorSpan(Color.GREEN), 0, statusContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.moneyView.setText(MessageFormat.format ("¥ {0}", dynamic.getReckonMoney()));
                break;
            case 1:
                statusContent = new SpannableString("挂账:" + dynamic.getEndTime());
                // The span from 0 to 2 colors only the two-character label before the colon. In
                // the label, colon and end time, only the label turns red.
                statusContent.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.moneyView.setText(MessageFormat.format("¥ {0}", dynamic.getFinalMoney()));
                break;
            case 2:
            case 6:
                statusContent = new SpannableString("免单:" + dynamic.getEndTime());
                statusContent.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.moneyView.setText(MessageFormat.format("¥ {0}", dynamic.getFinalMoney()));
                break;
            case 3:
            case 4:
                statusContent = new SpannableString("结账:" + dynamic.getEndTime());
                holder.moneyView.setText(MessageFormat.format("¥ {0}", dynamic.getFinalMoney()));
                break;
            case 5:
                // With no order description, only the bare label is shown and the end time is
                // dropped. Otherwise the label is followed by the description, a colon and the end
                // time.
                statusContent = new SpannableString(StringUtils.isEmpty(dynamic.getOrderDesc()) ? "转台" : "转台到" + dynamic.getOrderDesc() + ":" + dynamic.getEndTime());
                holder.moneyView.setText(MessageFormat.format("¥ {0}", dynamic.getFinalMoney()));
                break;
            default:
                break;
        }

        holder.statusView.setText(statusContent);
        holder.tableNameView.setText(dynamic.getTableName());
        // The opening time always gets a fixed label prefix through MessageFormat.
        holder.beginTimeView.setText(MessageFormat.format("开单:{0}", dynamic.getBeginTime()));
    }

    public class DynamicViewHolder extends RecyclerView.ViewHolder {
        final TextView tableNameView, beginTimeView, statusView, moneyView;

        public DynamicViewHolder(View itemView) {
            super(itemView);

            tableNameView = (TextView) itemView.findViewById(R.id.dynamicItemTableName);
            beginTimeView = (TextView) itemView.findViewById(R.id.dynamicItemBeginTime);
            statusView = (TextView) itemView.findViewById(R.id.dynamicItemStatus);
            moneyView = (TextView) itemView.findViewById(R.id.dynamicItemMoney);
        }
    }
}
