/*
 * Lists service categories in a RecyclerView with one highlighted row. The framework's create and
 * bind callbacks hand off to createHolder and bindHolder, which inflate list_item_stock_left and
 * style the name. Items from BaseRecyclerAdapter.getItem are cast to ServiceCategory.
 * selectedIndex links the setter to bindHolder, so a new selection repaints every row.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevel.library.view.refresh.BaseRecyclerAdapter;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.ServiceCategory;

public class ServiceCategoryAdapter2 extends BaseRecyclerAdapter
{

    /**
     * Starts at 0, so the first category is highlighted before any selection is made.
     */
    private int selectedIndex = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public ServiceCategoryHolder createHolder(ViewGroup parent, int viewType)
    {
        return new ServiceCategoryHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_stock_left, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index)
    {
        bindHolder((ServiceCategoryHolder) viewHolder, index);
    }

    public void bindHolder(ServiceCategoryHolder holder, int index)
    {
        // Throws ClassCastException if the base adapter holds anything other than ServiceCategory.
        ServiceCategory item = (ServiceCategory) getItem(index);
        holder.nameView.setText(item.getCatgoryName());
        // Both branches restyle fully because recycled holders keep the previous row's background
        // and color.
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
        // A full refresh is used so that both the old and the new selected rows are rebound.
        notifyDataSetChanged();
    }

    public class ServiceCategoryHolder extends RecyclerView.ViewHolder
    {

        public final TextView nameView;

        public ServiceCategoryHolder(View itemView)
        {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.stockItemName);

        }

    }

}
