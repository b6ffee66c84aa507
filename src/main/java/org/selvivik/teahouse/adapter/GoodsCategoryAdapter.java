/*
 * Binds GoodsCategory items held by the library's RefreshAdapter to RecyclerView rows of a single
 * text view, and highlights one selected row. onCreateViewHolder and onBindViewHolder hand off to
 * createItemViewHolder and bindItem. setSelectedPosition moves the highlight and rebinds all rows.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevel.library.view.refresh.RefreshAdapter;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.GoodsCategory;

public class GoodsCategoryAdapter extends RefreshAdapter<GoodsCategory, RecyclerView.ViewHolder> {

    /**
     * Starts at 0, so the first category is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CategoryViewHolder instances.
        bindItem((CategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 创建Item的ViewHolder
     */
    public CategoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_stock_left, parent, false));
    }

    public void bindItem(CategoryViewHolder holder, int position) {
        GoodsCategory goodsCategory = getItemAt(position);
        holder.nameView.setText(goodsCategory.getCatgoryName());
        // Both branches set the background and the text colour, because a recycled holder would
        // otherwise keep the look of the row it showed last; after selecting row 2, for example,
        // row 0 must go back to the grey selector.
        if (selectedPosition == position) {
            holder.nameView.setBackgroundResource(R.color.white_ffffff);
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(R.color.title_bg));
        } else {
            holder.nameView.setBackgroundResource(R.drawable.grey_selector);
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(R.color.black_323232));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row, so the old selection loses its highlight while the new one gains it.
        notifyDataSetChanged();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public CategoryViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.stockLeftText);
        }
    }
}
