/*
 * Shows the picked goods and services in an ordering dialog and lets the user drop entries or
 * attach notes to goods. Rows come in through addItem. Each row's reduce button lowers the
 * placeCount on the entry's base service, removes the row and posts a PlaceSetmealEvent with -1.
 * The note button opens AddDescDialog and stores the chosen check ids, typed text and joined tap
 * text on the entry. Goods rows show their tap text and note button, while service rows hide both.
 */
package org.selvivik.teahouse.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Goods;
import org.selvivik.teahouse.entity.old.GoodsService;
import org.selvivik.teahouse.entity.old.Service;
import org.selvivik.teahouse.event.PlaceSetmealEvent;
import org.selvivik.teahouse.old_ui.waiter.AddDescDialog;

public class PlaceDialogAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Rows in pick order. getItems hands out this same list, so changes made by a caller show up
     * on the next notifyDataSetChanged.
     */
    private List<GoodsService> selectedItems = new ArrayList<>();

    public PlaceDialogAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public List<GoodsService> getItems() {
        return selectedItems;
    }

    public void addItem(GoodsService item) {
        this.selectedItems.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return selectedItems.size();
    }

    @Override
    public Object getItem(int i) {
        return getService(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public GoodsService getService(int position) {
        return selectedItems.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DialogViewHolder viewHolder;
        View view = convertView;

        // When ListView passes back a recycled row, the holder kept in its tag is reused, so
        // findViewById runs once per row view.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_place_dliaog, parent, false);
            viewHolder = new DialogViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DialogViewHolder) view.getTag();
        }

        final GoodsService item = getService(position);
        //服务为1，其他为0
        int serviceFlag = 1;
        String key = "";
        boolean isGoods = item instanceof Goods;
        if (isGoods) {
            Goods goods = (Goods) item;
            key = "g" + goods.getGoodsId();
            viewHolder.nameView.setText(goods.getGoodsName());
            viewHolder.descView.setText(goods.getItemTap());
            // Formats with two decimals, e.g. a price of 12.5 shows as "12.50".
            viewHolder.priceView.setText(MessageFormat.format("{0,number,0.00}", goods.getGoodsPrice()));
            // Both branches set the note views' visibility explicitly, because a recycled view may
            // come from a service row where they were set GONE.
            viewHolder.descButton.setVisibility(View.VISIBLE);
            viewHolder.descView.setVisibility(View.VISIBLE);
        }

        if (item instanceof Service) {
            Service service = (Service) item;
            key = "s" + service.getServiceId();
            viewHolder.nameView.setText(service.getServiceName());
            viewHolder.descView.setVisibility(View.GONE);
            viewHolder.descButton.setVisibility(View.GONE);
            viewHolder.priceView.setText(MessageFormat.format("{0,number,0.00}", service.getServicePrice()));
        } else {
            serviceFlag = 0;
        }
        // Final copy captured by the reduce listener below.
        final int flag = serviceFlag;

        viewHolder.reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers the count on the entry's base service rather than on the entry itself,
                // then removes the row at the captured position. The full refresh rebinds every
                // row, so later rows' listeners pick up their shifted positions.
                GoodsService ori = item.getBaseService();
                ori.setPlaceCount(ori.getPlaceCount() - 1);
                selectedItems.remove(position);
                notifyDataSetChanged();
                EventBus.getDefault().post(new PlaceSetmealEvent(item, -1, true, flag));

            }
        });

        viewHolder.descButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens pre-filled with the entry's current check ids and typed text.
                // On done, commas in the joined text become " | ", e.g. "a,b" is stored as "a | b"
                // and appears in descView after the refresh.
                new AddDescDialog(activity, item.getCheckId(), item.getInputDesc(), new AddDescDialog.DescDoneListener() {
                    @Override
                    public void onDescDone(String des, String inputDes, Set<Integer> checkItemId) {
                        item.setInputDesc(inputDes);
                        item.setCheckId(checkItemId);
                        item.setItemTap(des.replace(",", " | "));
                        notifyDataSetChanged();
                    }
                }).show();
            }
        });

        // Hidden buttons also drop the listener set above, so no reduce action stays attached to
        // an entry whose count is 0.
        if (item.getPlaceCount() > 0) {
            viewHolder.reduceButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.reduceButton.setVisibility(View.INVISIBLE);
            viewHolder.reduceButton.setOnClickListener(null);
        }

        return view;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated; rootView keeps the row
     * itself.
     */
    public class DialogViewHolder {

        public final TextView nameView;
        public final TextView priceView;
        public final TextView descView;
        public final TextView descButton;
        public final ImageButton reduceButton;
        public final View rootView;


        public DialogViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.placeItemName);
            priceView = (TextView) view.findViewById(R.id.placeItemPrice);
            descView = (TextView) view.findViewById(R.id.placeItemDesc);
            descButton = (TextView) view.findViewById(R.id.placeDescBtn);
            reduceButton = (ImageButton) view.findViewById(R.id.placeItemReduce);
            rootView = view;

        }
    }
}
