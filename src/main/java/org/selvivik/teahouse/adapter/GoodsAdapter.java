/*
 * Backs a ListView with an in-memory list of Goods, where each row shows a checkbox, the goods
 * name and its price. The add, remove and clear methods each change the list and then call
 * notifyDataSetChanged so the list view redraws. getView inflates a row or reuses one, then fills
 * it through a GoodsViewHolder kept in the row's tag.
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
import org.selvivik.teahouse.entity.old.Goods;

public class GoodsAdapter extends BaseAdapter {

    private List<Goods> goods = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private ListView listView;

    public GoodsAdapter(Context context, ListView listView) {
        this.listView = listView;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list rather than a copy, so edits made through it reach the rows only after
     * notifyDataSetChanged is called.
     */
    public List<Goods> getGoodsList() {
        return goods;
    }

    public void addGoods(List<Goods> goodsList) {
        this.goods.addAll(goodsList);
        notifyDataSetChanged();
    }

    public void addGoods(Goods goods) {
        this.goods.add(goods);
        notifyDataSetChanged();
    }

    /**
     * A position outside 0 to getCount() minus one makes List.remove throw
     * IndexOutOfBoundsException.
     */
    public void removeGoods(int position) {
        this.goods.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        this.goods.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    public Goods getGoodsAt(int position) {
        return goods.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getGoodsAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is stored as the tag; a reused row hands its holder back, which spares repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_setmeal_right, null);
            holder = new GoodsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        Goods goods = getGoodsAt(position);
        holder.nameView.setText(goods.getGoodsName());
        // Concatenation turns the price into text, so setText gets a CharSequence rather than a
        // number it could take as a resource id.
        holder.priceView.setText(goods.getGoodsPrice() + "");

        // Both branches are needed because a recycled row keeps the check state of the goods it
        // showed before; an isChoice of 1 checks the box and any other value clears it.
        if (goods.getIsChoice() == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    public class GoodsViewHolder {
        public final CheckBox checkBox;
        public final TextView nameView;
        public final TextView priceView;
        public final View rootView;

        public GoodsViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.setmealItemCheck);
            nameView = (TextView) view.findViewById(R.id.setmealItemName);
            priceView = (TextView) view.findViewById(R.id.setmealItemPrice);
            rootView = view;
        }
    }
}
