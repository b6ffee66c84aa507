/*
 * Shows goods in a RecyclerView, one row per item with a check box, the goods name and a status
 * label. RefreshRecyclerAdapter holds the items. Each row is inflated once into an ItemViewHolder
 * and is filled again on every bind from the Goods at that position. Row taps go to the listener
 * given to setOnItemClickListener.
 */
package org.selvivik.teahouse.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevel.library.view.refresh.RecyclerItemListener;
import com.sylevel.library.view.refresh.RefreshRecyclerAdapter;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Goods;

public class PutStockRightAdapter extends RefreshRecyclerAdapter {

    /**
     * Receives row taps; while it is null, taps do nothing.
     */
    private RecyclerItemListener onItemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root keeps its layout parameters
        // and RecyclerView adds the view itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_stock_put_right, parent, false));
    }

    public void bindItemView(ItemViewHolder vh, final int position) {
        // The cast assumes every item in the base adapter is a Goods; any other type throws
        // ClassCastException.
        Goods goods = (Goods) getItem(position);
        vh.stockItemName.setText(goods.getGoodsName());
        // Only isCheck == 1 ticks the box. Any other value unticks it, so a reused row never keeps
        // the previous item's tick.
        vh.stockItemCheck.setChecked(goods.getIsCheck() == 1);
        // isStock == 1 shows "售罄" in #F15738, and every other value shows "上架" in #323232. Text
        // and color are both set on each bind.
        vh.type.setText(goods.getIsStock() == 1 ? "售罄" : "上架");
        vh.type.setTextColor(Color.parseColor(goods.getIsStock() == 1 ? "#F15738" : "#323232"));

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time; the first argument is always null.
                if (onItemClickListener != null) onItemClickListener.onItemClick(null, v, position);
            }
        });
    }

    public void setOnItemClickListener(RecyclerItemListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Holds the three views of one row; ButterKnife binds them when the holder is built.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.stockItemCheck)
        CheckBox stockItemCheck;          // 勾选
        @BindView(R.id.stockItemName)
        TextView stockItemName;           // 名称
        @BindView(R.id.type)
        TextView type;                  // 售罄/上架

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
