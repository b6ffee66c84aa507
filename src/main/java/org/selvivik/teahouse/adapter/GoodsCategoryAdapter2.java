/*
 * Shows goods categories in a RecyclerView list where the row at selectedPosition is drawn
 * highlighted and the rest get a grey selector background. Items come from the base adapter and
 * are cast to GoodsCategory by getCategory, which getItem also returns. Clicking a row only
 * reports its position to the listener. The highlight moves only when the caller passes that
 * position to setSelectedPosition, which rebinds every row.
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
import org.selvivik.teahouse.entity.old.GoodsCategory;

public class GoodsCategoryAdapter2 extends BaseRecyclerAdapter {

    private RecyclerItemListener listener;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made; a value outside
     * the item range highlights no row.
     */
    private int selectedPosition = 0;

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GoodsCategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    public GoodsCategoryViewHolder createHolder(ViewGroup parent, int type) {
        return new GoodsCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_stock_left, parent, false));
    }

    public GoodsCategory getCategory(int position) {
        return (GoodsCategory) super.getItem(position);
    }

    public void bindHolder(GoodsCategoryViewHolder holder, final int position) {
        GoodsCategory theCategory = getCategory(position);
        holder.nameView.setText(theCategory.getCatgoryName());
        // Both branches set the background and the text colour, so a recycled view never keeps the
        // highlight of the row it showed before.
        if (selectedPosition == position) {
            holder.nameView.setBackgroundResource(R.color.white_ffffff);
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(R.color.title_bg));
        } else {
            holder.nameView.setBackgroundResource(R.drawable.grey_selector);
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(R.color.black_323232));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The first argument is always null; only the view and the bound position are
                    // passed.
                    listener.onItemClick(null, v, position);
                }
            }
        });
    }

    public void setItemClickListener(RecyclerItemListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is needed because both the old and the new selected rows must be rebound
        // to swap their colours.
        notifyDataSetChanged();
    }

    public class GoodsCategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public GoodsCategoryViewHolder(View rootView) {
            super(rootView);
            nameView = (TextView) rootView
                    .findViewById(R.id.listItemStatisticalItemTVName);
        }
    }

}
