/*
 * Lists transaction records in a RecyclerView. bindHolder takes the BillRecord at the position
 * from the base adapter's items and fills in its description, amount and time. It then colors the
 * amount by record type. The holder hides the group-name field once, when the holder is created.
 */
package org.selvivik.teahouse.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevel.library.view.refresh.RefreshRecyclerAdapter;

import java.text.MessageFormat;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.BillRecord;

/**
 * 交易记录适配器
 */
public class BillAdapter2 extends RefreshRecyclerAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BillViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BillViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BillViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bill, parent, false));
    }

    public void bindHolder(BillViewHolder holder, int position) {
        // The cast assumes every item added to this adapter is a BillRecord; any other item type
        // throws ClassCastException here.
        BillRecord record = (BillRecord) getItem(position);

        holder.nameView.setText(record.getDetailDesc());
        // MessageFormat with "{0}" turns the amount into text. If the amount is a number, it gets
        // locale digit grouping, so 1234.5 shows as 1,234.5.
        holder.priceView.setText(MessageFormat.format("{0}", record.getDetailMoney()));
        holder.timeView.setText(record.getDetailTime());

        // Type 1 gets blue, and every other type value, including 0 or unknown codes, gets
        // orange-red. Both branches set a color, which matters because a recycled holder would
        // otherwise keep the previous row's color.
        if (record.getDetailType() == 1) {
            holder.priceView.setTextColor(Color.parseColor("#00a2ca"));
        } else {
            holder.priceView.setTextColor(Color.parseColor("#f15738"));
        }

    }

    public class BillViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView, priceView, timeView, numView, groupNameView;

        public BillViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.billItemName);
            priceView = (TextView) itemView.findViewById(R.id.billItemPrice);
            timeView = (TextView) itemView.findViewById(R.id.billItemTime);
            // numView is looked up but never given text in bindHolder, so it keeps whatever the
            // layout defines.
            numView = (TextView) itemView.findViewById(R.id.billItemNum);
            groupNameView = (TextView) itemView.findViewById(R.id.billItemGroupName);

            groupNameView.setVisibility(View.GONE);
        }
    }
}
