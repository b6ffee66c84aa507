/*
 * Feeds a ListView-style widget through BaseAdapter. setItems and setCurrentItem replace state and
 * ask for a redraw. getView fills each row from the item at its position, reusing the recycled
 * view when one is given.
 */
package org.selvivik.teahouse.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.OrderItem;
import org.selvivik.teahouse.utils.AppPrefs;

/**
 * The order items a delete request is for: name, count with unit, and amount. The current item,
 * if any, is shown in red.
 */
public class DelItemsAdapter extends BaseAdapter {
    private final Activity activity;
    private List<OrderItem> items = new ArrayList<>();
    private OrderItem currentItem;

    public DelItemsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<OrderItem> items) {
        // Keeps the caller's list itself rather than a copy.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCurrentItem(OrderItem currentItem) {
        this.currentItem = currentItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OrderItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.list_item_del_item, parent, false);
        OrderItem item = getItem(position);
        TextView nameView = view.findViewById(R.id.delItemName);
        // Example: name "Oolong", count 2 and unit name "pot" give "Oolong x2pot". MessageFormat
        // groups digits, so a count of 1200 shows as "1,200".
        nameView.setText(MessageFormat.format("{0} x{1}{2}", item.getItemName(), item.getItemCount(),
                AppPrefs.getSysGoods(activity, item.getItemUnit())));
        // Compared by reference, so only the very object passed to setCurrentItem turns red. Both
        // colours are set because a reused view may still carry red.
        nameView.setTextColor(item == currentItem ? Color.RED : Color.BLACK);
        ((TextView) view.findViewById(R.id.delItemMoney)).setText(MessageFormat.format("¥{0}", item.getItemMoney()));
        return view;
    }
}
