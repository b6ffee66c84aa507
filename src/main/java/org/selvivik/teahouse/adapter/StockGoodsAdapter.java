/*
 * Lists goods with their current stock counts for stock management. The goods are kept in a
 * private list. The add, remove and clear methods change it and refresh the ListView right away.
 * getView reuses convertView through a holder tag and writes each item's name and count.
 */
package org.selvivik.teahouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevel.library.ui.OldBaseActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Goods;

/**
 * 库存管理 商品
 */
public class StockGoodsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Goods> goods = new ArrayList<>();

    /**
     * Only the inflater is kept; the activity is used just to create it.
     */
    public StockGoodsAdapter(OldBaseActivity baseActivity) {
        this.inflater = LayoutInflater.from(baseActivity);
    }

    /**
     * Appends every element in order without removing duplicates.
     */
    public void addGoods(List<Goods> goods) {
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * Overload for a single item, also appended at the end.
     */
    public void addGoods(Goods goods) {
        this.goods.add(goods);
        notifyDataSetChanged();
    }

    /**
     * Removes by index, so later items shift up; an invalid index throws
     * IndexOutOfBoundsException.
     */
    public void removeGoods(int position) {
        this.goods.remove(position);
        notifyDataSetChanged();
    }

    public void clearGoods() {
        this.goods.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return getGoods(position);
    }

    public Goods getGoods(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockGoodsHolder holder;
        if (convertView == null) {
            // Inflated with a null parent only when there is no recycled view; otherwise the
            // tagged holder is reused.
            convertView = inflater.inflate(R.layout.list_item_stock_right, null);
            holder = new StockGoodsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StockGoodsHolder) convertView.getTag();
        }
        Goods item = getGoods(position);
        holder.nameView.setText(item.getGoodsName());
        // {0} on a number uses the locale's NumberFormat, so 1234 shows as "1,234" in locales that
        // group digits. A null count prints as "null".
        holder.stockCountView.setText(MessageFormat.format("{0}", item.getStockCount()));
        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder but is used here only through the ListView row's tag.
     */
    public class StockGoodsHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView stockCountView;

        public StockGoodsHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.stockItemName);
            stockCountView = (TextView) itemView.findViewById(R.id.stockItemCount);
        }
    }
}
