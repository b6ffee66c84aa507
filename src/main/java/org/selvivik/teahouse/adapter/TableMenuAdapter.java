/*
 * Feeds a list of service categories with one fixed first row for creating a new category. Adapter
 * positions are offset by one: position 0 is the add row and position n shows category n-1, and
 * getCount, getItem and getView all follow this. The add, remove and getCategory methods use
 * indexes into the category list, not adapter positions. Each change calls notifyDataSetChanged.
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
import org.selvivik.teahouse.entity.old.ServiceCategory;

public class TableMenuAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 1 and only the add row shows.
     */
    private List<ServiceCategory> categories = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public TableMenuAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addCategories(List<ServiceCategory> categories) {
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public void addCategory(ServiceCategory category) {
        categories.add(category);
        notifyDataSetChanged();
    }

    public void removeCategory(int position) {
        // This is a category index, so a caller holding adapter position p must pass p-1.
        categories.remove(position);
        notifyDataSetChanged();
    }

    public void clearCategories() {
        this.categories.clear();
        notifyDataSetChanged();
    }

    // one extra row at the top for adding a new category
    @Override
    public int getCount() {
        return categories.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add row. For example, position 3 gives the category at index 2.
        return position == 0 ? null : getCategory(position - 1);
    }

    public ServiceCategory getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just adapter positions, so the add row is always id 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MenuViewHolder holder;
        // When the list hands back a recycled view, its tagged holder is reused instead of looking
        // the views up again.
        if (convertView == null) {
            view = inflater.inflate(R.layout.table_menu_item, null);
            holder = new MenuViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MenuViewHolder) convertView.getTag();
        }
        if (position==0) {
            holder.nameView.setText("新分类");
            // The text color is set in both branches because a recycled view may last have shown
            // the other kind of row.
            holder.nameView.setTextColor(context.getResources().getColor(R.color.title_bg));
            // Clearing the notice keeps a charging label from a recycled category row off the add
            // row.
            holder.noticeView.setText("");
        }
        else {
            ServiceCategory category = getCategory(position-1);
            holder.nameView.setText(category.getCatgoryName());
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black_323232));
            // Types 0, 1 and 2 each get a charging-mode label. Other values leave the notice from
            // whatever row this view showed last.
            switch (category.getCatgoryType()) {
                case 0:
                    holder.noticeView.setText("按次收费");
                    break;
                case 1:
                    holder.noticeView.setText("包段收费");
                    break;
                case 2:
                    holder.noticeView.setText("计时收费");
                    break;
            }
        }
        return view;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView noticeView;

        public MenuViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tableMenuItemName);
            noticeView = (TextView) view.findViewById(R.id.tableMenuItemNotice);
        }
    }
}
