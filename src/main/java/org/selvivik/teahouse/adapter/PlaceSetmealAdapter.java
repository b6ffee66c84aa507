/*
 * Binds set meals to a plain list, one row per Setmeal, showing only its name. Rows are appended
 * by addSetmeals and dropped by clear, and getView reuses the holder stored in each row view's
 * tag.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevel.library.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Setmeal;

public class PlaceSetmealAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows in insertion order. getSetmeal indexes straight into this list, so an index past the
     * end throws.
     */
    private List<Setmeal> setmeals = new ArrayList<>();

    public PlaceSetmealAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        DisplayMetrics dm = DisplayUtils.getDisplayMetrics(context);
        int width = dm.widthPixels;
    }

    public void addSetmeals(List<Setmeal> setmeals) {
        this.setmeals.addAll(setmeals);
        notifyDataSetChanged();
    }

    public void clear() {
        setmeals.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return setmeals.size();
    }

    @Override
    public Object getItem(int i) {
        return getSetmeal(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids shift when rows change.
        return i;
    }

    public Setmeal getSetmeal(int i) {
        return setmeals.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SetmealViewHolder viewHolder;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_place_setmeal, parent, false);
            viewHolder = new SetmealViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SetmealViewHolder) view.getTag();
        }

        // Only the name is bound, which overwrites whatever a recycled row showed.
        Setmeal item = getSetmeal(position);
        viewHolder.nameView.setText(item.getSetmealName());


        return view;
    }

    /**
     * Extends RecyclerView.ViewHolder only to keep itemView; the ListView path reads nameView
     * through the view tag.
     */
    public class SetmealViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;


        public SetmealViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tableItemName);

        }
    }
}
