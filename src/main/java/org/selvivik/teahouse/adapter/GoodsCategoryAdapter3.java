/*
 * Shows goods categories in a RecyclerView list and highlights the selected row. The framework's
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder, which can also
 * be called directly. Items come from getItem in BaseRecyclerAdapter and are cast to
 * GoodsCategory. selectedIndex is shared by bindHolder and setSelectedIndex, so changing the
 * selection repaints every row.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevel.library.view.refresh.BaseRecyclerAdapter;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.GoodsCategory;

public class GoodsCategoryAdapter3 extends BaseRecyclerAdapter
{

    /**
     * Position of the highlighted row. It starts at 0, so the first category is highlighted before
     * setSelectedIndex is ever called.
     */
    private int selectedIndex = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public GoodsCategoryHolder createHolder(ViewGroup parent, int viewType)
    {
        return new GoodsCategoryHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_stock_left, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index)
    {
        bindHolder((GoodsCategoryHolder) viewHolder, index);
    }

    public void bindHolder(GoodsCategoryHolder holder, int index)
    {
        // The cast assumes every item in the base adapter is a GoodsCategory. Any other type
        // throws ClassCastException here.
        GoodsCategory item = (GoodsCategory) getItem(index);
        holder.nameView.setText(item.getCatgoryName());
        // Both branches set the background and the text color because a recycled holder keeps the
        // styling of whatever row it showed last.
        if (selectedIndex == index) {
            holder.nameView.setBackgroundResource(R.color.white_ffffff);
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(R.color.title_bg));
        } else {
            holder.nameView.setBackgroundResource(R.drawable.grey_selector);
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(R.color.black_323232));
        }
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
        // Rebinds all rows, so the old and the new selected rows both restyle in one pass.
        notifyDataSetChanged();
    }

    public class GoodsCategoryHolder extends RecyclerView.ViewHolder
    {

        public final TextView nameView;

        public GoodsCategoryHolder(View itemView)
        {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.stockItemName);

        }

    }

}
