/*
 * Shows bills in a refreshable RecyclerView list. onCreateViewHolder inflates one list_item_bill
 * row and BillViewHolder looks up its five text views once, then onBindViewHolder fills them from
 * the Bill at that position. Rows are grouped by day, so binding a row also reads the item before
 * it, and the order of items in the list decides where day headers appear.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.view.refresh.RefreshRecyclerAdapter;

import java.text.MessageFormat;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Bill;

public class BillAdapter extends RefreshRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBill((BillViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBillHolder(parent, viewType);
    }

    public BillViewHolder createBillHolder(ViewGroup parent, int viewType) {
        return new BillViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_bill, parent, false));
    }

    public void bindBill(BillViewHolder holder, int position) {
        // The base adapter hands items back untyped, so the list must hold only Bill objects for
        // this cast and the one on the previous item.
        Bill bill = (Bill) getItem(position);
        // show the day header only where the day changes from the previous bill
        if (position==0 || DateHelper.getInstance("").daysBetween(bill.getDetailTime(), ((Bill) getItem(position-1)).getDetailTime())!=0) {
            holder.groupNameView.setVisibility(View.VISIBLE);
            // The header text is a label relative to the current day, worked out by DateHelper
            // from the bill's detail time.
            holder.groupNameView.setText(DateHelper.getInstance("").getRelativeDayLabel(bill.getDetailTime()));
        }
        else {
            // The else branch matters because holders are reused: a row that once showed a header
            // would keep it. GONE also removes the header's space.
            holder.groupNameView.setVisibility(View.GONE);
        }
        holder.nameView.setText(MessageFormat.format("挂单-备注:{0}",bill.getOrderDesc()));
        // A plain {0} runs numbers through the locale's number format with grouping, so an income
        // of 1234.5 shows as 1,234.5.
        holder.priceView.setText(MessageFormat.format("{0}",bill.getIncomeMoney()));
        holder.timeView.setText(bill.getDetailTime());
        // The same format applies here, so a numeric serial such as 10023 shows as 10,023.
        holder.numView.setText(MessageFormat.format("{0}",bill.getOrderSerial()));
    }

    public class BillViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView priceView;
        final TextView timeView;
        final TextView numView;
        final TextView groupNameView;

        public BillViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.billItemName);
            priceView = (TextView) view.findViewById(R.id.billItemPrice);
            timeView = (TextView) view.findViewById(R.id.billItemTime);
            numView = (TextView) view.findViewById(R.id.billItemNum);
            groupNameView = (TextView) view.findViewById(R.id.billItemGroupName);
        }
    }
}
