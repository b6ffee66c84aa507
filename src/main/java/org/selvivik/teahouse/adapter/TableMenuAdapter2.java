/*
 * Backs a two-row menu in a ListView. getView ignores the stored categories and labels row 0 and
 * row 1 with fixed texts in the title color. The category list is changed through add, replace,
 * remove and clear, each of which refreshes the list. Only getCategory and getItem read it.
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
import org.selvivik.teahouse.entity.old.TableCategory;

/**
 * 二级菜单适配器
 */
public class TableMenuAdapter2 extends BaseAdapter {
    private Context context;
    private List<TableCategory> categories = new ArrayList<>();
    private LayoutInflater inflater;

    public TableMenuAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addCategories(List<TableCategory> items) {
        categories.addAll(items);
        notifyDataSetChanged();
    }

    public void addCategory(TableCategory category) {
        categories.add(category);
        notifyDataSetChanged();
    }

    public void replaceCategory(TableCategory category, int position) {
        // Removing and then inserting at the same index keeps the order. The position must be
        // between 0 and size-1, or remove throws IndexOutOfBoundsException before the list
        // changes.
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

    public TableCategory getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public int getCount() {
        // Always two rows, whatever the number of categories. getItem(position) still reads the
        // category list, so it needs at least position+1 entries.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        if (convertView == null) {
            // The row is inflated with a null parent, so the inflater does not apply the XML root
            // layout params.
            convertView = inflater.inflate(R.layout.table_menu_item, null);
            holder = new MenuViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        // With a count of 2, the else branch only ever handles position 1.
        if (position == 0) {
            holder.nameView.setText("新分类");
            holder.nameView.setTextColor(context.getResources().getColor(R.color.title_bg));
        } else {
            holder.nameView.setText("新台桌");
            holder.nameView.setTextColor(context.getResources().getColor(R.color.title_bg));
        }

        return convertView;
    }

    /**
     * Used only as a view tag in a ListView; it holds the two looked-up views.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView, noticeView;

        public MenuViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tableMenuItemName);
            noticeView = (TextView) itemView.findViewById(R.id.tableMenuItemNotice);
            noticeView.setVisibility(View.GONE);
        }
    }
}
