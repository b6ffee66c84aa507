/*
 * Shows the sub-items of one set meal inside its row in PlaceItemAdapter, one name and note per
 * PlaceSetmeal. Only sub-items with entity type 0 show the note button. The button opens
 * AddDescDialog, which writes the chosen note back onto that sub-item before the list redraws.
 */
package org.selvivik.teahouse.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevel.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.waiter.AddDescDialog;
import org.selvivik.teahouse.vo.PlaceSetmeal;

class PlaceSetmealItemAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<PlaceSetmeal> items = new ArrayList<>();

    public PlaceSetmealItemAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);

        int cellWidth = ScreenUtils.getDisplayMetrics(activity).widthPixels;
    }

    /**
     * Appends to the current list rather than replacing it, so calling this twice shows both
     * batches.
     */
    public void addItems(List<PlaceSetmeal> items) {
        this.items.addAll(items);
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
    public Object getItem(int position) {
        return getPlaceSetmealAt(position);
    }

    public PlaceSetmeal getPlaceSetmealAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaceSetmealHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_place_setmeal_item, parent, false);
            holder = new PlaceSetmealHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PlaceSetmealHolder) convertView.getTag();
        }

        final PlaceSetmeal setmeal = getPlaceSetmealAt(position);
        holder.nameView.setText(setmeal.getName());
        holder.descView.setText(setmeal.getItemTap());
        // Visibility is set on every bind in both directions because a recycled row keeps its last
        // value.
        holder.descButton.setVisibility(setmeal.getEntityType() == 0 ? View.VISIBLE : View.GONE);

        // The listener is replaced on each bind so that it edits the sub-item currently shown.
        holder.descButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddDescDialog(activity, setmeal.getCheckId(),
                        setmeal.getInputDesc(), new AddDescDialog.DescDoneListener() {
                    @Override
                    public void onDescDone(String checkNames, String inputText, Set<Integer> checkIds) {
                        setmeal.setInputDesc(inputText);
                        setmeal.setCheckId(checkIds);
                        // Commas in the checked names become " | ", the same note format
                        // PlaceItemAdapter uses.
                        setmeal.setItemTap(checkNames.replace(",", " | "));
                        notifyDataSetChanged();
                    }
                }).show();
            }
        });

        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder but serves only as the row view's tag, caching its three
     * child views.
     */
    public class PlaceSetmealHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView descView;
        public final TextView descButton;

        public PlaceSetmealHolder(View convertView) {
            super(convertView);
            nameView = (TextView) convertView.findViewById(R.id.placeItemName);
            descButton = (TextView) convertView.findViewById(R.id.placeDescBtn);
            descView = (TextView) convertView.findViewById(R.id.placeItemDesc);
        }
    }
}
