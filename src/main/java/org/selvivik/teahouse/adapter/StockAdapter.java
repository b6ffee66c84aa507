/*
 * Shows stock records in a RecyclerView grouped by day. A row shows a day header only when its
 * record's day differs from the previous row's. Items come from the base adapter's getItem, and
 * onCreateViewHolder and onBindViewHolder just delegate to createHolder and bindHolder.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevel.library.utils.DateHelper;
import com.sylevel.library.view.refresh.BaseRecyclerAdapter;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Stock;

public class StockAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StockViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    public StockViewHolder createHolder(ViewGroup parent, int type) {
        return new StockViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_stock, parent, false));
    }

    public void bindHolder(StockViewHolder holder, int position) {
        Stock stock = (Stock) getItem(position);

        // Headers rely on same-day records being adjacent. Example: records dated A, A, B show
        // headers on rows 0 and 2. Row 0 always gets one, which also keeps getItem(position - 1)
        // from reading index -1.
        if (position == 0 || DateHelper.getInstance("").daysBetween(stock.getDetailTime(), ((Stock) getItem(position - 1)).getDetailTime()) != 0) {
            holder.groupView.setVisibility(View.VISIBLE);
            holder.groupView.setText(DateHelper.getInstance("").getRelativeDayLabel(stock.getDetailTime()));
        } else {
            // Hiding the header explicitly is needed because a recycled holder may still show a
            // header from an earlier row.
            holder.groupView.setVisibility(View.GONE);
        }

        holder.nameView.setText(stock.getGoodsName());
        // The view named priceView shows the detail count, turned into text by appending an empty
        // string.
        holder.priceView.setText(stock.getDetailCount() + "");
        holder.timeView.setText(stock.getDetailTime());
        holder.numView.setText(stock.getDetailDesc());
    }

    public class StockViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView priceView;
        public final TextView timeView;
        public final TextView numView;
        public final TextView groupView;

        public StockViewHolder(View rootView) {
            super(rootView);
            nameView = (TextView) rootView.findViewById(R.id.stockItemName);
            priceView = (TextView) rootView.findViewById(R.id.stockItemPrice);
            timeView = (TextView) rootView.findViewById(R.id.stockItemTime);
            numView = (TextView) rootView.findViewById(R.id.stockItemNum);

            groupView = (TextView) rootView.findViewById(R.id.stockItemGroupName);
        }
    }
}
