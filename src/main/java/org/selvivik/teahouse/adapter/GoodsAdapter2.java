/*
 * Shows goods in a RecyclerView list, with each row giving a goods name and its stock count, and
 * takes its items from the base adapter's getItem. onCreateViewHolder and onBindViewHolder only
 * delegate to createHolder and bindHolder, which inflate the row layout and fill it. Row clicks go
 * to an optional RecyclerItemListener.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevel.library.view.refresh.BaseRecyclerAdapter;
import com.sylevel.library.view.refresh.RecyclerItemListener;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Goods;

public class GoodsAdapter2 extends BaseRecyclerAdapter {

    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private RecyclerItemListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GoodsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    public GoodsViewHolder createHolder(ViewGroup parent, int type) {
        return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_stock_right, parent, false));
    }

    public void bindHolder(GoodsViewHolder holder, final int position) {
        Goods goods = (Goods) getItem(position);
        holder.nameView.setText(goods.getGoodsName());
        // Appending an empty string turns the count into text, so setText takes the string
        // overload instead of treating the number as a resource id.
        holder.countView.setText(goods.getStockCount() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured at bind time, and the first argument is
                    // always passed as null.
                    listener.onItemClick(null, v, position);
                }
            }
        });
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        public final TextView countView;
        public final TextView nameView;

        public GoodsViewHolder(View rootView) {
            super(rootView);
            nameView = (TextView) rootView
                    .findViewById(R.id.stockItemName);
            countView = (TextView) rootView
                    .findViewById(R.id.stockItemCount);
        }
    }

    public void setListener(RecyclerItemListener listener) {
        this.listener = listener;
    }
}
