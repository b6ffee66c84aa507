/*
 * Feeds a sticky-header grid of tables. Each cell shows the table name, colors for its state,
 * optional reservation text and at most one status icon. Headers group adjacent tables by category
 * id. Tables are appended with addTables and wiped with clearTables, and both refresh the grid.
 * getView checks call-out flags in SharedStorage by keys built from the table id, so flags written
 * elsewhere appear the next time a cell is bound.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sylevel.library.utils.DensityUtils;
import com.sylevel.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Table;
import org.selvivik.teahouse.utils.SharedStorage;
import org.selvivik.teahouse.utils.view.stickgrid.StickyGridAdapter;

/**
 * 台桌适配器
 */
public class TableGridAdapter extends BaseAdapter implements StickyGridAdapter {
    private Context context;
    /**
     * Only read through contains() on keys built from the table id.
     */
    private SharedStorage flagStore;
    private List<Table> tables = new ArrayList<>();
    private LayoutInflater inflater;
    private float itemSize;

    public TableGridAdapter(Context context) {
        this.context = context;
        flagStore = new SharedStorage(context);
        this.inflater = LayoutInflater.from(context);
        // Computed once: the screen width minus 75dp, split into four square cells. For example,
        // at 1080 px wide and density 3, 75dp is 225 px, so (1080 - 225) / 4 = 213.75, which
        // getView truncates to 213.
        itemSize = ((float) ScreenUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dpToPx(context, 75.0F)) / 4.0F;
    }

    public void addTables(List<Table> items) {
        tables.addAll(items);
        notifyDataSetChanged();
    }

    public void clearTables() {
        tables.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int i) {
        // The header id is the category id, so adjacent tables with the same category share one
        // sticky header.
        return getTable(i).getCatgoryId();
    }

    @Override
    public int getCount() {
        return tables.size();
    }

    @Override
    public Object getItem(int position) {
        return getTable(position);
    }

    public Table getTable(int position) {
        return tables.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the list is cleared or refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_waiter_table_item, parent, false);
            holder = new BaseViewHolder(convertView);

            // The size is applied only on first inflation, because recycled cells keep their
            // layout params.
            ViewGroup.LayoutParams param = holder.itemView.getLayoutParams();
            param.height = (int) itemSize;
            param.width = (int) itemSize;
            holder.itemView.setLayoutParams(param);

            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }

        Table table = getTable(position);
        holder.setText(R.id.tableItemName, table.getTableName());

        // Status 0 gets grey. Otherwise the later lines override each other in order: hasService 0
        // replaces the title background with light blue, then isPause 1 replaces it with red, so a
        // paused table always shows red.
        if (table.getTableStatus() == 0) {
            convertView.setBackgroundResource(R.drawable.grey_selector);
            holder.setTextColor(R.id.tableItemName, context.getResources().getColor(R.color.black_323232)).
                    setTextColor(R.id.tableItemDesc, context.getResources().getColor(R.color.black_323232));
        } else {
            convertView.setBackgroundResource(R.color.title_bg);
            holder.setTextColor(R.id.tableItemName, context.getResources().getColor(R.color.white_ffffff)).
                    setTextColor(R.id.tableItemDesc, context.getResources().getColor(R.color.white_ffffff));
            if (table.getHasService() == 0) {
                convertView.setBackgroundColor(Color.parseColor("#61b6ca"));
            }
            if (table.getIsPause() == 1) {
                convertView.setBackgroundResource(R.color.red_F15738);
            }
        }
        // The icon is hidden first because a recycled cell may still show the previous table's
        // icon. The checks below show it again when needed.
        holder.setGone(R.id.tableItemIcon, false);
        if (table.getIsReserve() == 1) {
            // This assumes reserveTime is at least 16 characters, like "yyyy-MM-dd HH:mm".
            // Characters 5 to 9 give "MM-dd" and 11 to 15 give "HH:mm", each on its own line. A
            // shorter string throws StringIndexOutOfBoundsException.
            holder.setText(R.id.tableItemDesc, "已预约\n" + table.getReserveTime().substring(5, 10) + "\n" + table.getReserveTime().substring(11, 16)).
                    setGone(R.id.tableItemDesc, true);
        } else {
            holder.setGone(R.id.tableItemDesc, false);
        }

        // Either order call-out key shows the same order icon.
        if (flagStore.contains("call_out_order_" + table.getTableId()) || flagStore.contains("call_out_order_app_" + table.getTableId())) {
            holder.setGone(R.id.tableItemIcon, true);
            holder.setImageResource(R.id.tableItemIcon, R.drawable.icon_school_article);
        }

        // This check runs after the order flag, so a call-out key replaces the order icon. Without
        // it, lock, then timing, then pause decide the icon in that priority, and any of them also
        // replaces the order icon.
        if (flagStore.contains("call_out_" + table.getTableId())) {
            holder.setGone(R.id.tableItemIcon, true);
            holder.setImageResource(R.id.tableItemIcon, R.drawable.icon_call_out);
        } else {
            if (table.getIsLock() == 1) {
                holder.setGone(R.id.tableItemIcon, true);
                holder.setImageResource(R.id.tableItemIcon, R.drawable.lock_icon);
            } else if (table.getIsTime() == 1) {
                holder.setGone(R.id.tableItemIcon, true);
                holder.setImageResource(R.id.tableItemIcon, R.drawable.time_icon);
            } else if (table.getIsPause() == 1) {
                holder.setGone(R.id.tableItemIcon, true);
                holder.setImageResource(R.id.tableItemIcon, R.drawable.time_icon);
            }
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_waiter_table_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The header takes the category name of the table at the position it is given.
        Table table = getTable(position);
        holder.nameView.setText(table.getCatgoryName());

        return convertView;
    }


    public class GroupViewHolder {
        public final TextView nameView;
        public final View rootView;

        public GroupViewHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.tableGroupName);
            rootView = itemView;
        }
    }
}
