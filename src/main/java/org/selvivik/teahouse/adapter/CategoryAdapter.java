/*
 * Feeds a list view of category rows, each showing the name of a GoodsCategory or ServiceCategory
 * item, with one row highlighted as selected. The item list and the selected index are the shared
 * state. Every mutator calls notifyDataSetChanged so the list redraws, and getView reads both on
 * each bind to restyle recycled rows.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.GoodsCategory;
import org.selvivik.teahouse.entity.old.ServiceCategory;

public class CategoryAdapter<T> extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row; it starts at 0, so the first category is highlighted before
     * any selection is made.
     */
    private int selectedPosition = 0;
    private List<T> items = new ArrayList<>();

    public CategoryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list itself rather than a copy, so later addItem or clearItems calls
        // change that same list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so a row's id changes when items are added or removed ahead
        // of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder;
        // Inflates a row and caches its holder in the tag only the first time; a recycled view
        // reuses the cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_stock_left, parent, false);
            holder = new CategoryHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }

        T item = getItem(position);
        if (item instanceof GoodsCategory) {
            GoodsCategory category = (GoodsCategory) item;
            holder.nameView.setText(category.getCatgoryName());
        }

        if(item instanceof ServiceCategory) {
            ServiceCategory category = (ServiceCategory) item;
            holder.nameView.setText(category.getCatgoryName());
        }

        // Both branches set background and text colour because a recycled view keeps the style of
        // the row it last showed.
        if (selectedPosition == position) {
            holder.nameView.setBackgroundResource(R.color.white_ffffff);
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(R.color.title_bg));
        } else {
            holder.nameView.setBackgroundResource(R.drawable.grey_selector);
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(R.color.black_323232));
        }

        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Redraws all rows so the old highlight is cleared and the new one applied.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public CategoryHolder(View convertView) {
            super(convertView);
            nameView = (TextView) convertView.findViewById(R.id.item_title);
        }
    }
}
