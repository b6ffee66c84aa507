/*
 * Backs a menu with exactly two rows. getCount is fixed at 2, and getView writes fixed labels:
 * "新分类" (new category) at position 0 and "新商品" (new goods) at every other position. The categories
 * list is reached only through getCategory, getItem and the add, replace, remove and clear
 * methods. Those methods refresh the list but do not change what the rows display.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.GoodsCategory;

public class TableMenuAdapter3  extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept beside the fixed rows; getView never reads it.
     */
    private List<GoodsCategory> categories = new ArrayList<>();

    public TableMenuAdapter3(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addCategories(List<GoodsCategory> categories) {
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public void addCategory(GoodsCategory category) {
        this.categories.add(category);
        notifyDataSetChanged();
    }


    /**
     * Replaces by removing and then inserting at the same index, so the other entries keep their
     * positions. The position must already exist.
     */
    public void replaceCategory(GoodsCategory category, int position) {
        categories.remove(position);
        categories.add(position, category);
        notifyDataSetChanged();
    }

    public void removeCategory(int position) {
        categories.remove(position);
        notifyDataSetChanged();
    }

    public void clearCategories() {
        categories.clear();
        notifyDataSetChanged();
    }

    public GoodsCategory getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public int getCount() {
        // Fixed at two rows, whatever the size of categories.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Reads from categories, not from the fixed labels. With fewer categories than the
        // requested position it throws IndexOutOfBoundsException.
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableMenuHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.table_menu_item, null);
            holder = new TableMenuHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TableMenuHolder) convertView.getTag();
        }

        // Only the text differs between the two rows; both use the title_bg color.
        if (position == 0) {
            holder.nameView.setText("新分类");
            holder.nameView.setTextColor(context.getResources().getColor(R.color.title_bg));
        } else {
            holder.nameView.setText("新商品");
            holder.nameView.setTextColor(context.getResources().getColor(R.color.title_bg));
        }

        return convertView;
    }

    public class TableMenuHolder {
        public final TextView nameView;
        public final TextView noticeView;

        public TableMenuHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.tableMenuItemName);
            noticeView = (TextView) itemView.findViewById(R.id.tableMenuItemNotice);
            // Hidden whenever a holder is created, and never shown again by this adapter.
            noticeView.setVisibility(View.GONE);
        }
    }


}
