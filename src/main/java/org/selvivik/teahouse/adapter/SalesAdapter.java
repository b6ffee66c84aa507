/*
 * Lists commission results, one row per AchievementResult showing its time, total sales and total
 * commission. RefreshRecyclerAdapter holds the items. onCreateViewHolder inflates list_item_sales
 * into a ViewHolder, and onBindViewHolder fills that holder from the item at the bound position.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevel.library.view.refresh.RefreshRecyclerAdapter;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.AchievementResult;

/**
 * 提成数据适配器
 */
public class SalesAdapter extends RefreshRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root keeps its layout parameters
        // and RecyclerView adds the view itself.
        return new SalesAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sales, parent, false));
    }

    public void bindItemView(ViewHolder vh, final int position) {
        // Assumes every item is an AchievementResult; any other type throws ClassCastException.
        AchievementResult result = (AchievementResult) getItem(position);
        vh.tvSaleItemTime.setText(result.getTime());
        // Concatenation turns the amount into a String. An int passed straight to setText would be
        // read as a resource id.
        vh.tvSaleItemAmount.setText(result.getSalesAmount() + "");
        vh.tvSaleRoyalty.setText(result.getRoyalty() + "");
    }


    /**
     * Holds the three text views of one commission row, bound when the holder is built.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvSaleItemTime)
        TextView tvSaleItemTime;   // 时间
        @BindView(R.id.tvSaleItemAmount)
        TextView tvSaleItemAmount;   // 总流水
        @BindView(R.id.tvSaleRoyalty)
        TextView tvSaleRoyalty;   // 总提成

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
