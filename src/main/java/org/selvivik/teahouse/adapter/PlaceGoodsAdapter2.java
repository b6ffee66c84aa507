/*
 * Shows goods and service items as rows, each with a name, a price, a count badge and an add
 * button. Tapping add raises the item's place count on the list item itself, records that item in
 * placeCounts, redraws the list and posts a PlaceSetmealEvent on the default EventBus. The event
 * carries a clone of the item that links back to it. resetPlaceCounts later zeroes every item
 * recorded since the last reset. Rows reuse inflated views through a PlaceItemHolder kept as each
 * view's tag.
 */
package org.selvivik.teahouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Goods;
import org.selvivik.teahouse.entity.old.GoodsService;
import org.selvivik.teahouse.entity.old.Service;
import org.selvivik.teahouse.event.PlaceSetmealEvent;

public class PlaceGoodsAdapter2<T extends GoodsService> extends BaseAdapter {

    /**
     * Items in display order; an adapter position indexes straight into this list.
     */
    private List<T> goodsList = new ArrayList<>();
    /**
     * Maps an item's id, as a string, to the item last added, so resetPlaceCounts can find each
     * touched item again, also after clearGoods.
     */
    private Map<String, GoodsService> placeCounts = new HashMap<>();

    private LayoutInflater inflater;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getGoodsAt(position);
    }

    public PlaceGoodsAdapter2(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends after the items already shown, with no check for duplicates, then redraws.
     */
    public void addGoods(List<T> goods) {
        this.goodsList.addAll(goods);
        this.notifyDataSetChanged();
    }

    /**
     * Sets the place count back to 0 only on items that were added through this adapter.
     */
    public void resetPlaceCounts() {
        for (String goodsKey : placeCounts.keySet()) {
            GoodsService goods = placeCounts.get(goodsKey);
            // Zeroing the stored object changes the row that shows it, because the click handler
            // stored the very instance held in goodsList.
            goods.setPlaceCount(0);
        }
        // With the map cleared, a second reset with no new taps changes nothing.
        placeCounts.clear();
        this.notifyDataSetChanged();
    }

    public void clearGoods() {
        // An empty list makes getCount return 0, so no rows are drawn.
        this.goodsList.clear();
        this.notifyDataSetChanged();
    }

    public void onPlaceSetmealEvent(PlaceSetmealEvent event) {
        // The event's contents are ignored; redrawing makes rows show any place counts changed on
        // the listed objects since the last draw.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an item's id shifts when items before it are added or
        // removed.
        return position;
    }

    public GoodsService getGoodsAt(int position) {
        return goodsList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlaceItemHolder itemHolder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // cached as the tag. Otherwise the cached holder is reused, and every view below is
        // overwritten.
        if (convertView == null) {
            //获取订座商品项视图
            convertView = inflater.inflate(R.layout.list_item_place_item, parent, false);
            itemHolder = new PlaceItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (PlaceItemHolder) convertView.getTag();
        }
        String goodsKey = "";
        final GoodsService goodsService = getGoodsAt(position);
        //初始化订座商品项视图
        if (getGoodsAt(position) instanceof Goods) {
            Goods goods = (Goods) goodsService;
            // The key is the id as decimal text, so goodsId 17 gives "17"; it indexes placeCounts.
            goodsKey = "" + goods.getGoodsId();
            itemHolder.nameView.setText(goods.getGoodsName());
            // The 0.00 pattern always shows two decimals, so 12.5 gives "¥12.50". The decimal
            // separator follows the default locale.
            itemHolder.priceView.setText("¥" + MessageFormat.format("{0,number,0.00}", goods.getGoodsPrice()));
        }
        if (getGoodsAt(position) instanceof Service) {
            Service service = (Service) goodsService;
            goodsKey = "" + service.getServiceId();
            itemHolder.nameView.setText(service.getServiceName());
            itemHolder.priceView.setText("¥" + MessageFormat.format("{0,number,0.00}", service.getServicePrice()));
        }
        // A count of 0 hides the badge, so a recycled row never keeps the previous item's count.
        if (goodsService.getPlaceCount() > 0) {
            itemHolder.countView.setText(goodsService.getPlaceCount() + "");
            itemHolder.countView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.countView.setVisibility(View.GONE);
        }
        //添加商品点击事件
        final String key = goodsKey;
        // A new listener is set on every bind, so the button always acts on the item now at this
        // position.
        itemHolder.addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View w) {
                // The count changes on the list item itself. The key and item are recorded so a
                // later reset can zero it.
                goodsService.setPlaceCount(goodsService.getPlaceCount() + 1);
                placeCounts.put(key, goodsService);
                PlaceGoodsAdapter2.this.notifyDataSetChanged();
                try {
                    GoodsService goods = goodsService.clone();
                    // The clone links back to the listed item through setBaseService.
                    goods.setBaseService(goodsService);
                    EventBus.getDefault().post(new PlaceSetmealEvent(goods, 1, false, 0));
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the name view of a group row.
     */
    public class PlaceGroupHolder {
        public final TextView nameView;
        public final View itemView;

        public PlaceGroupHolder(View itemView) {
            this.nameView = (TextView) itemView.findViewById(R.id.placeGroupName);
            this.itemView = itemView;
        }
    }

    /**
     * Looks up all row views once when the row is created, so getView does not search the layout
     * on each bind.
     */
    public class PlaceItemHolder {
        public final TextView nameView;
        public final TextView priceView;
        public final ImageButton addButton;
        public final TextView countView;
        public final ImageButton reduceButton;
        public final View itemView;

        public PlaceItemHolder(View itemView) {
            this.nameView = (TextView) itemView.findViewById(R.id.placeItemName);
            this.priceView = (TextView) itemView.findViewById(R.id.placeItemPrice);
            this.addButton = (ImageButton) itemView.findViewById(R.id.placeItemAdd);
            this.countView = (TextView) itemView.findViewById(R.id.placeItemCount);
            this.reduceButton = (ImageButton) itemView.findViewById(R.id.placeItemReduce);
            this.itemView = itemView;
        }
    }
}
