/*
 * Lists member services with the original price struck through beside the discounted price, plus
 * an optional checkbox for picking services. The add, remove and clear methods change the list and
 * refresh it. The checkbox state is not stored here. getView reads it from the constructor's
 * ListView by position, and selectionMode only shows or hides the box.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Service;

/**
 * 会员服务
 */
public class MemberServiceAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Service> services = new ArrayList<>();
    /**
     * The source of checked state, looked up with this adapter's positions as they are.
     */
    private ListView listView;
    /**
     * Shows the checkboxes when true; the setter refreshes so all rows change at once.
     */
    private boolean selectionMode;

    public MemberServiceAdapter(Context context, ListView listView) {
        this.listView = listView;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the backing list itself. A caller that changes it bypasses notifyDataSetChanged.
     */
    public List<Service> getServices() {
        return services;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void addServices(List<Service> services) {
        this.services.addAll(services);
        notifyDataSetChanged();
    }

    public void addService(Service service) {
        this.services.add(service);
        notifyDataSetChanged();
    }

    /**
     * Removes by index, so later services move up by one; an invalid index throws
     * IndexOutOfBoundsException.
     */
    public void removeService(int position) {
        this.services.remove(position);
        notifyDataSetChanged();
    }

    public void clearServices() {
        this.services.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return getService(position);
    }

    public Service getService(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberServiceHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_member_stock_right, null);
            holder = new MemberServiceHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MemberServiceHolder) convertView.getTag();
        }
        Service item = getService(position);
        holder.nameView.setText(item.getServiceName());
        holder.priceView.setText(item.getServicePrice() + "");
        // Falls back to the service price when there is no discount, so both views show the same
        // amount. A discount of 25 prints as "25.0" through floatValue.
        holder.discountPriceView.setText(String.valueOf(item.getDiscountPrice() != null ? item.getDiscountPrice().floatValue() : item.getServicePrice()));

        // Visibility is set in both branches so that recycled rows follow the current mode.
        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Checked is set in both branches because a recycled CheckBox keeps its last state.
        if (listView.isItemChecked(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        return convertView;
    }

    public class MemberServiceHolder {
        public final TextView nameView;
        public final TextView priceView;
        public final TextView discountPriceView;
        public final CheckBox checkBox;

        public MemberServiceHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.stockItemName);
            priceView = (TextView) itemView.findViewById(R.id.stockItemPrice);
            // The strike-through is applied once, when the holder is created, and every reuse of
            // the row keeps it.
            priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            discountPriceView = (TextView) itemView.findViewById(R.id.stockItemDiscountPrice);
            checkBox = (CheckBox) itemView.findViewById(R.id.stockItemCheck);
        }
    }
}
