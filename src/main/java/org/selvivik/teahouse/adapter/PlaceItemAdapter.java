/*
 * Lists the entries of an order being placed and lets the user remove an entry or attach a note to
 * it; each entry is a goods item, a service, a goods unit or a set meal. Set meals use a second
 * layout with a nested list filled by PlaceSetmealItemAdapter, and all other entries share the
 * goods layout. Removing an entry lowers a place count, drops the row and posts a PlaceEvent with
 * a change of -1 on the default EventBus. Notes are edited through AddDescDialog and written back
 * onto the entry before the list redraws.
 */
package org.selvivik.teahouse.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylevel.library.view.ListViewForScrollView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Goods;
import org.selvivik.teahouse.entity.old.GoodsService;
import org.selvivik.teahouse.entity.old.GoodsUnit;
import org.selvivik.teahouse.entity.old.Service;
import org.selvivik.teahouse.entity.old.Setmeal;
import org.selvivik.teahouse.event.PlaceEvent;
import org.selvivik.teahouse.old_ui.waiter.AddDescDialog;
import org.selvivik.teahouse.utils.AppPrefs;

public class PlaceItemAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<GoodsService> items = new ArrayList<>();

    public PlaceItemAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public List<GoodsService> getItems() {
        // Returns the live list, not a copy, so callers see and can change the adapter's entries.
        return items;
    }

    public void addItem(GoodsService item) {
        items.add(item);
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
        return getServiceAt(position);
    }

    public GoodsService getServiceAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts: type 0 for goods, services and goods units, and type 1 for set meals;
        // getItemViewType must stay within this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (getServiceAt(position) instanceof Setmeal) {
            return 1;
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final GoodsService item = getServiceAt(position);

        // Becomes the fourth argument of the PlaceEvent posted on removal: 0 for goods and goods
        // units, 1 for services. Set meals post 2.
        final int CAN_REDUCE = 0;
        final int CAN_NOT_REDUCE = 1;

        switch (type) {
            case 0:
                GoodsHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_place_dliaog, parent, false);
                    holder = new GoodsHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (GoodsHolder) convertView.getTag();
                }

                // Defaults to CAN_REDUCE; only the Service branch changes it to CAN_NOT_REDUCE,
                // and the GoodsUnit branch sets it back.
                int itemType = CAN_REDUCE;
                if (item instanceof Goods) {
                    Goods goods = (Goods) item;
                    // Goods and goods units show the note text and the note button, while services
                    // hide both. Each branch sets visibility explicitly because a recycled row may
                    // have shown another kind of entry.
                    holder.descView.setText(goods.getItemTap());
                    holder.nameView.setText(goods.getGoodsName());
                    holder.priceView.setText(MessageFormat.format("{0,number,0.00}", goods.getGoodsPrice()));
                    holder.descButton.setVisibility(View.VISIBLE);
                    holder.descView.setVisibility(View.VISIBLE);
                }

                if (item instanceof Service) {
                    Service service = (Service) item;
                    holder.nameView.setText(service.getServiceName());
                    holder.priceView.setText(MessageFormat.format("{0,number,0.00}", service.getServicePrice()));
                    holder.descView.setVisibility(View.GONE);
                    holder.descButton.setVisibility(View.GONE);
                    itemType = CAN_NOT_REDUCE;
                }

                if (item instanceof GoodsUnit) {
                    GoodsUnit service = (GoodsUnit) item;
                    holder.descView.setText(service.getItemTap());
                    // The name comes from the base service, cast to Goods, followed by the unit
                    // label from AppPrefs in parentheses.
                    holder.nameView.setText(((Goods) service.getBaseService()).getGoodsName() + "(" +
                            AppPrefs.getSysGoods(activity, String.valueOf(service.getGoodsUnit())) + ")");
                    holder.priceView.setText(MessageFormat.format("{0,number,0.00}", service.getUnitPrice()));
                    holder.descButton.setVisibility(View.VISIBLE);
                    holder.descView.setVisibility(View.VISIBLE);
                    itemType = CAN_REDUCE;
                }

                // Copied into a final local so the anonymous listener can capture it.
                final int type2 = itemType;
                // Listeners are set on every bind so a recycled row's buttons act on the entry now
                // shown, not the one shown before.
                holder.reduceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsService baseItem = item.getBaseService();
                        // The count is lowered on the base service, not on the row entry itself; a
                        // goods unit also lowers its base unit's count.
                        baseItem.setPlaceCount(baseItem.getPlaceCount() - 1);

                        if (item instanceof GoodsUnit) {
                            ((GoodsUnit) item).getBaseUnit().setPlaceCount(((GoodsUnit) item).getBaseUnit().getPlaceCount() - 1);
                        }

                        // Removes by the position captured when the row was bound, then redraws
                        // and posts the event with a change of -1.
                        items.remove(position);
                        notifyDataSetChanged();

                        EventBus.getDefault().post(new PlaceEvent(baseItem,
                                -1, true, type2));
                    }
                });

                holder.descButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AddDescDialog(activity, item.getCheckId(),
                                item.getInputDesc(), new AddDescDialog.DescDoneListener() {
                            @Override
                            public void onDescDone(String checkNames, String inputText, Set<Integer> checkIds) {
                                item.setInputDesc(inputText);
                                item.setCheckId(checkIds);
                                // Stores the typed note and the checked ids, and shows the checked
                                // names with commas replaced, so "a,b" becomes "a | b".
                                item.setItemTap(checkNames.replace(",", " | "));
                                notifyDataSetChanged();
                            }
                        }).show();
                    }
                });
                break;

            case 1:
                SetmealHolder setmealHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_place_setmeal_dliaog, parent, false);
                    setmealHolder = new SetmealHolder(convertView);
                    convertView.setTag(setmealHolder);
                } else {
                    setmealHolder = (SetmealHolder) convertView.getTag();
                }

                final Setmeal setmeal = (Setmeal) item;
                setmealHolder.nameView.setText(setmeal.getSetmealName());
                setmealHolder.priceView.setText(MessageFormat.format("{0,number,0.00}", setmeal.getSetmealPrice()));
                setmealHolder.descView.setText(setmeal.getItemTap());

                setmealHolder.reduceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike goods rows, a set meal lowers its own count and posts the event
                        // before it removes the row.
                        item.setPlaceCount(item.getPlaceCount() - 1);
                        EventBus.getDefault().post(new PlaceEvent(item, -1, true, 2));

                        items.remove(position);
                        notifyDataSetChanged();
                    }
                });

                setmealHolder.descButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AddDescDialog(activity, item.getCheckId(),
                                item.getInputDesc(), new AddDescDialog.DescDoneListener() {
                            @Override
                            public void onDescDone(String checkNames, String inputText, Set<Integer> checkIds) {
                                item.setInputDesc(inputText);
                                item.setCheckId(checkIds);
                                item.setItemTap(checkNames.replace(",", " | "));
                                notifyDataSetChanged();
                            }
                        }).show();
                    }
                });

                // A new nested adapter is made on each bind because addItems appends; reusing one
                // adapter across recycled rows would mix the sub-items of different set meals.
                PlaceSetmealItemAdapter setmealItemAdapter = new PlaceSetmealItemAdapter(activity);
                setmealHolder.listView.setAdapter(setmealItemAdapter);
                setmealItemAdapter.addItems(setmeal.getItems());
                break;
        }

        return convertView;
    }

    /**
     * Plain holder kept in the row view's tag so the child views are looked up only once per
     * inflated row.
     */
    public class GoodsHolder {
        public final TextView nameView;
        public final TextView priceView;
        public final TextView descView;
        public final TextView descButton;
        public final ImageButton reduceButton;
        public final View rootView;

        public GoodsHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.placeItemName);
            priceView = (TextView) convertView.findViewById(R.id.placeItemPrice);
            descView = (TextView) convertView.findViewById(R.id.placeItemDesc);
            descButton = (TextView) convertView.findViewById(R.id.placeDescBtn);
            reduceButton = (ImageButton) convertView.findViewById(R.id.placeItemReduce);
            rootView = convertView;
        }
    }

    /**
     * Same caching as GoodsHolder, plus the nested list that shows the set meal's sub-items.
     */
    public class SetmealHolder {
        public final TextView descView;
        public final TextView nameView;
        public final TextView priceView;
        public final TextView descButton;
        public final ImageButton reduceButton;
        public final View rootView;
        public final ListViewForScrollView listView;

        public SetmealHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.placeItemName);
            descView = (TextView) convertView.findViewById(R.id.placeItemDesc);
            priceView = (TextView) convertView.findViewById(R.id.placeItemPrice);
            reduceButton = (ImageButton) convertView.findViewById(R.id.placeItemReduce);
            descButton = (TextView) convertView.findViewById(R.id.placeDescBtn);
            listView = (ListViewForScrollView) convertView.findViewById(R.id.placeItemList);
            rootView = convertView;
        }
    }
}
