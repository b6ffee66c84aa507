/*
 * Lists goods and services for ordering and turns taps into raised counts plus EventBus
 * PlaceEvents. Every add path follows the same order: raise placeCount on the list item (and on
 * the chosen GoodsUnit where a unit is picked), record the item in positions, refresh the list,
 * then post a clone whose base service, and base unit where present, point back to the originals.
 * Goods with units can pick a unit through ChoiceUnitDialog or UnitCountDialog. The plus button
 * and InputDialog raise the item count alone. getView rereads the counts on each bind.
 */
package org.selvivik.teahouse.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.sylevel.library.ui.InputDialog;
import com.sylevel.library.utils.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Goods;
import org.selvivik.teahouse.entity.old.GoodsService;
import org.selvivik.teahouse.entity.old.GoodsUnit;
import org.selvivik.teahouse.entity.old.Service;
import org.selvivik.teahouse.event.PlaceEvent;
import org.selvivik.teahouse.ui.dialog.order.ChoiceUnitDialog;
import org.selvivik.teahouse.ui.dialog.order.UnitCountDialog;

/*
这个类是选菜单的类
*/
public class PlaceGoodsAdapter<T extends GoodsService> extends BaseAdapter {
    /**
     * Serves as the inflater's context and as the parent of every dialog and toast opened from a
     * row.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private List<T> items = new ArrayList<>();
    /**
     * Maps an item id string to the last item whose count was raised. An id tapped many times
     * appears once, so clearPlaceCounts resets each item a single time, also after clear.
     */
    private Map<String, GoodsService> positions = new HashMap<>();

    public PlaceGoodsAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Appends only.
     */
    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Resets only items recorded in positions. For Goods it also zeroes every unit, so the item
     * total and its units both end at 0 and stay in step.
     */
    public void clearPlaceCounts() { //使数量初始化
        for (String key : positions.keySet()) {
            GoodsService service = positions.get(key);
            service.setPlaceCount(0);
            if (service instanceof Goods) {
                Goods goods = (Goods) service;
                if (goods.getUnitList() != null && goods.getUnitList().size() > 0) {
                    for (GoodsUnit unit : goods.getUnitList()) {
                        unit.setPlaceCount(0);
                    }
                }
            }
        }
        positions.clear();
        notifyDataSetChanged();
    }

    /**
     * Drops the rows only; the removed items keep their placeCount values.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    //收到下单事件后刷新列表
    public void onPlaceEvent(PlaceEvent event) {
        // The event's fields are not read; the rebind alone shows whatever counts the items now
        // hold.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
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
        return items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The library's BaseViewHolder is kept in the tag so recycled rows skip a second lookup.
        // Its setGone(id, true) shows a view and setGone(id, false) hides it, and the unit button
        // is reset to hidden on every bind because a recycled view may come from a goods row with
        // units.
        BaseViewHolder viewHolder;
        View view = convertView;

        if (view == null) {
            final View itemView = inflater.inflate(R.layout.list_item_place_item, parent, false);
            viewHolder = new BaseViewHolder(itemView);
            view = itemView;
            view.setTag(viewHolder);
        } else {
            viewHolder = (BaseViewHolder) view.getTag();
        }
        //默认隐藏规格按钮，只有带规格的菜品才显示
        viewHolder.setGone(R.id.btnUnit, false);

        final GoodsService item = getService(position);

        ((SwipeLayout) viewHolder.getView(R.id.slLayout)).setSwipeEnabled(false);

        // Swiping was just turned off, and only the goods branch below turns it back on, so
        // service rows cannot be swiped open.
        final boolean isGoods = item instanceof Goods;

        //这是设置茶单菜品的名称、价格
        String key = "";
        if (isGoods) {
            Goods goods = (Goods) item;
            key = "" + goods.getGoodsId();
            viewHolder.setText(R.id.placeItemName, goods.getGoodsName());  //**菜品的名字
            viewHolder.setText(R.id.placeItemPrice, MessageFormat.format("¥{0,number,0.00}", goods.getGoodsPrice()));

            // The add button shows only when getIsStock() is 0, and the stockOut marker only when
            // it is 1; any other value hides both.
            viewHolder.setGone(R.id.placeItemAdd, goods.getIsStock() == 0);
            viewHolder.setGone(R.id.stockOut, goods.getIsStock() == 1);

            if (goods.getUnitList() != null && goods.getUnitList().size() > 0) {
                viewHolder.setGone(R.id.btnUnit, true);
                viewHolder.setText(R.id.btnUnit, "选规格");
            }
            //点击btnAddMost，弹出输入数量的dialog
            ((SwipeLayout) viewHolder.getView(R.id.slLayout)).setSwipeEnabled(true);
            // Final copy for the btnAddMost listeners. The key is the goods id as text, e.g. id 12
            // gives "12".
            final String finalKey = key;
            viewHolder.setOnClickListener(R.id.btnAddMost, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A goods with units asks for a unit and a count. A count of 3 on a unit
                    // already at 2 lifts the unit to 5 and the item total by 3.
                    if (((Goods) item).getUnitList() != null && ((Goods) item).getUnitList().size() > 0) {
                        new UnitCountDialog(activity, (Goods) item, new UnitCountDialog.OnCountConfirmListener() {
                            @Override
                            public void onCountConfirmed(@NotNull GoodsUnit unit, int count) {
                                item.setPlaceCount(item.getPlaceCount() + count);
                                unit.setPlaceCount(unit.getPlaceCount() + count);
                                positions.put(finalKey, item);
                                notifyDataSetChanged();

                                // If cloning throws, the trace is printed and no event is posted,
                                // though the counts above are already raised.
                                try {
                                    GoodsUnit u = unit.clone();
                                    u.setBaseUnit(unit);
                                    u.setBaseService(item);
                                    EventBus.getDefault().post(new PlaceEvent(u, count, false, 0));
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();
                    } else {

                        // Goods without units take a typed quantity instead, with a numeric
                        // keyboard requested.
                        new InputDialog(activity, ((Goods) item).getGoodsName(), "", "输入数量",
                                InputType.TYPE_CLASS_NUMBER).setListener(new InputDialog.InputDialogListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(Dialog dialog, String text) {
                                if (!StringUtils.isEmpty(text)) {
                                    int count = Integer.parseInt(text);
                                    // A zero or negative count shows a toast and leaves the dialog
                                    // open. dismiss runs only after a valid count has been
                                    // applied.
                                    if (count <= 0) {
                                        Toast.makeText(activity, "数量必须大于0", Toast.LENGTH_SHORT).show();
                                    } else {
                                        item.setPlaceCount(item.getPlaceCount() + count);
                                        positions.put(finalKey, item);
                                        notifyDataSetChanged();
                                        try {
                                            // Posts a clone of the item itself, linked back by
                                            // setBaseService, carrying the typed count.
                                            GoodsService service = item.clone();
                                            service.setBaseService(item);
                                            EventBus.getDefault().post(new PlaceEvent(service, count, false, 0));
                                        } catch (CloneNotSupportedException e) {
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();
                                    }
                                } else {
                                    Toast.makeText(activity, "请输入数量", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).show();
                    }

                }
            });

        }

        if (item instanceof Service) {
            Service service = (Service) item;
            // Service rows key on the service id and bind only the name and price here.
            key = "" + service.getServiceId();
            viewHolder.setText(R.id.placeItemName, service.getServiceName());        //**名字
            viewHolder.setText(R.id.placeItemPrice, MessageFormat.format("¥{0,number,0.00}", service.getServicePrice()));     //**价格
        }


        //显示已点数量，带规格的菜品显示在规格按钮上
        if (item.getPlaceCount() > 0) {
            // Goods with units show the total in the unit button label, e.g. a total of 3 gives
            // "选规格(3)". Other rows show the total in placeItemCount.
            if (isGoods) {
                Goods goods = (Goods) item;
                if (goods.getUnitList() != null && goods.getUnitList().size() > 0) {
                    viewHolder.setText(R.id.btnUnit, "选规格(" + item.getPlaceCount() + ")");
                } else {
                    viewHolder.setText(R.id.placeItemCount, item.getPlaceCount() + "");
                    viewHolder.setGone(R.id.placeItemCount, true);
                }
            } else {
                viewHolder.setText(R.id.placeItemCount, item.getPlaceCount() + "");
                viewHolder.setGone(R.id.placeItemCount, true);
            }

        } else {
            // A zero count hides the number, so a recycled view shows no leftover count.
            viewHolder.setGone(R.id.placeItemCount, false);
        }

        // Redeclared after both branches, so the listeners below use the goods key or the service
        // key.
        final String finalKey = key;
        // Adds one to the item total only. No GoodsUnit count moves on this path, even for goods
        // with units.
        viewHolder.setOnClickListener(R.id.placeItemAdd, new View.OnClickListener() {   //点击加号，数量加一
            @Override
            public void onClick(View v) {
                item.setPlaceCount(item.getPlaceCount() + 1);
                positions.put(finalKey, item);

                notifyDataSetChanged();
                try {
                    GoodsService service = item.clone();
                    service.setBaseService(item);
                    EventBus.getDefault().post(new PlaceEvent(service, 1, false, 0));
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

            }
        });

        //点击规格按钮，选择规格后数量加一
        viewHolder.setOnClickListener(R.id.btnUnit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to Goods holds for visible buttons, since btnUnit is shown only on
                // goods with a non-empty unit list.
                new ChoiceUnitDialog(activity, (Goods) item, new ChoiceUnitDialog.OnPlaceAddListener() {
                    @Override
                    public void onUnitAdded(@NotNull GoodsUnit unit) {
                        // A pick raises the item total and the chosen unit by one each, then posts
                        // a unit clone whose base unit and base service point to the originals.
                        item.setPlaceCount(item.getPlaceCount() + 1);
                        unit.setPlaceCount(unit.getPlaceCount() + 1);
                        positions.put(finalKey, item);
                        notifyDataSetChanged();
                        try {
                            GoodsUnit u = unit.clone();
                            u.setBaseUnit(unit);
                            u.setBaseService(item);
                            EventBus.getDefault().post(new PlaceEvent(u, 1, false, 0));
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
            }
        });

        return view;
    }

}
