/*
 * Backs a ListView with an in-memory list of Service items, where each row shows a checkbox, the
 * service name and its price, using the same row layout as the goods list. The list changes only
 * through addService, addServices, removeService and clear, and each one calls
 * notifyDataSetChanged. getView then builds or recycles a row and fills it through a
 * ServiceViewHolder stored as the row's tag.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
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

public class ServiceAdapter extends BaseAdapter {

    private List<Service> services = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private ListView listView;

    public ServiceAdapter(Context context, ListView listView) {
        this.listView = listView;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Hands out the backing list itself, so changes made through it stay invisible to the list
     * view until notifyDataSetChanged runs.
     */
    public List<Service> getServiceList() {
        return services;
    }

    /**
     * Appends in order after the existing entries; ArrayList.addAll throws NullPointerException
     * for a null list.
     */
    public void addServices(List<Service> serviceList) {
        this.services.addAll(serviceList);
        notifyDataSetChanged();
    }

    public void addService(Service service) {
        this.services.add(service);
        notifyDataSetChanged();
    }

    /**
     * The position must lie in 0 to getCount() minus one, or List.remove throws
     * IndexOutOfBoundsException.
     */
    public void removeService(int position) {
        this.services.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        this.services.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return services.size();
    }

    public Service getServiceAt(int position) {
        return services.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getServiceAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder;
        // Inflates and tags a new row only when there is no recycled view; otherwise the holder
        // cached in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_setmeal_right, null);
            holder = new ServiceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }
        Service service = getServiceAt(position);
        holder.nameView.setText(service.getServiceName());
        // Concatenating with an empty string makes the price a CharSequence, so the text overload
        // of setText is used.
        holder.priceView.setText(service.getServicePrice() + "");
        // The box must be set in both cases, since a recycled row still carries the check state of
        // its previous service; only an isChoice of 1 counts as chosen.
        if (service.getIsChoice() == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    public class ServiceViewHolder {
        public final CheckBox checkBox;
        public final TextView nameView;
        public final TextView priceView;
        public final View rootView;

        public ServiceViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.setmealItemCheck);
            nameView = (TextView) view.findViewById(R.id.setmealItemName);
            priceView = (TextView) view.findViewById(R.id.setmealItemPrice);
            rootView = view;
        }
    }
}
