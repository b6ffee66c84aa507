/*
 * Lists goods and services for ordering and turns taps into raised counts plus EventBus
 * PlaceEvents, in the same way as PlaceGoodsAdapter but recording row indexes instead of items.
 * Each add path raises placeCount on the list item (and on the chosen GoodsUnit where a unit is
 * picked), stores the item's key with its row index in positions, refreshes, then posts a clone
 * linked back to the originals. clearPlaceCounts finds each recorded row by its index and zeroes
 * its item count. Service rows here show the plus button and hide the stock marker.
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
public class PlaceGoodsSimpleAdapter<T extends GoodsService> extends BaseAdapter {
    /**
     * Parent of the dialogs and toasts opened from rows, and the inflater's context.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private List<T> items = new ArrayList<>();
    /**
     * Maps the goods or service id as text to the row index of the last add. The indexes stay
     * valid because rows are only appended by addItems or wiped, together with this map, by clear.
     */
    private Map<String, Integer> positions = new HashMap<>();

    public PlaceGoodsSimpleAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }


    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * Resets the item count of each recorded row, looked up by its stored index, then forgets the
     * rows, so a second call changes nothing.
     */
    public void clearPlaceCounts() { //使数量初始化
        for (String key : positions.keySet()) {
            GoodsService service = getService(positions.get(key));
            service.setPlaceCount(0);
        }
        positions.clear();
        notifyDataSetChanged();
    }


    /**
     * positions is emptied along with the rows, since its indexes would point into the old list.
     */
    public void clear() {
        items.clear();
        positions.clear();
        notifyDataSetChanged();
    }

    //收到下单事件后刷新列表
    public void onPlaceEvent(PlaceEvent event) {
        // The event's fields are not read; the rebind rereads each item's placeCount.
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
        BaseViewHolder viewHolder;
        View view = convertView;

        // A recycled row reuses its tagged BaseViewHolder. Its setGone(id, true) shows a view and
        // setGone(id, false) hides it, and the unit button is reset to hidden on every bind
        // because the view may come from a goods row with units.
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

        //这是设置茶单菜品的名称、价格
        String key ="";
        // Swiping was just turned off, and only the goods branch turns it back on.
        final boolean isGoods = item instanceof Goods;
        if (isGoods) {
            Goods goods = (Goods) item;
            key = "" + goods.getGoodsId();
            viewHolder.setText(R.id.placeItemName, goods.getGoodsName());  //**菜品的名字
            viewHolder.setText(R.id.placeItemPrice, MessageFormat.format("¥{0,number,0.00}", goods.getGoodsPrice()));

            // The add button shows only when getIsStock() is 0, and stockOut only when it is 1;
            // any other value hides both.
            viewHolder.setGone(R.id.placeItemAdd, goods.getIsStock() == 0);
            viewHolder.setGone(R.id.stockOut, goods.getIsStock() == 1);

            if (goods.getUnitList() != null && goods.getUnitList().size() > 0) {
                viewHolder.setGone(R.id.btnUnit, true);
                viewHolder.setText(R.id.btnUnit, "选规格");
            }

            //点击btnAddMost，弹出输入数量的dialog
            ((SwipeLayout) viewHolder.getView(R.id.slLayout)).setSwipeEnabled(true);
            // Goods id as text, e.g. id 12 gives "12", captured by the btnAddMost listeners.
            final String finalKey = key;
            viewHolder.setOnClickListener(R.id.btnAddMost, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With units, a count of 3 on a unit already at 2 lifts the unit to 5 and the
                    // item total by 3.
                    if (((Goods) item).getUnitList() != null && ((Goods) item).getUnitList().size() > 0) {
                        new UnitCountDialog(activity, (Goods) item, new UnitCountDialog.OnCountConfirmListener() {
                            @Override
                            public void onCountConfirmed(@NotNull GoodsUnit unit, int count) {
                                item.setPlaceCount(item.getPlaceCount() + count);
                                unit.setPlaceCount(unit.getPlaceCount() + count);
                                positions.put(finalKey, position);
                                notifyDataSetChanged();
                                // If cloning throws, only the trace is printed; the counts stay
                                // raised and no event is posted.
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

                        // Goods without units take a typed quantity instead.
                        new InputDialog(activity, ((Goods) item).getGoodsName(), "", "输入数量",
                                InputType.TYPE_CLASS_NUMBER).setListener(new InputDialog.InputDialogListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(Dialog dialog, String text) {
                                if (!StringUtils.isEmpty(text)) {
                                    int count;
                                    // Text that is not a number or exceeds int range, e.g.
                                    // "99999999999", gets the same toast as empty input and leaves
                                    // the dialog open.
                                    try {
                                        count = Integer.parseInt(text);
                                    } catch (NumberFormatException e) {
                                        Toast.makeText(activity, "请输入数量", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Zero or negative counts keep the dialog open; dismiss runs
                                    // only after a valid count has been applied.
                                    if (count <= 0) {
                                        Toast.makeText(activity, "数量必须大于0", Toast.LENGTH_SHORT).show();
                                    } else {
                                        item.setPlaceCount(item.getPlaceCount() + count);
                                        positions.put(finalKey, position);
                                        notifyDataSetChanged();
                                        try {
                                            // Clone of the item itself, linked back by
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
        // Service rows key on the service id. The plus button is shown and stockOut hidden,
        // because the stock flag is read only from Goods.
        if (item instanceof Service) {
            Service service = (Service) item;
            key = "" + service.getServiceId();
            viewHolder.setText(R.id.placeItemName, service.getServiceName());        //**名字
            viewHolder.setText(R.id.placeItemPrice, MessageFormat.format("¥{0,number,0.00}", service.getServicePrice()));     //**价格
            viewHolder.setGone(R.id.placeItemAdd, true);
            viewHolder.setGone(R.id.stockOut, false);
        }


        //显示已点数量，带规格的菜品显示在规格按钮上
        if (item.getPlaceCount() > 0) {
            if (isGoods) {
                Goods goods = (Goods) item;
                if (goods.getUnitList() != null && goods.getUnitList().size() > 0) {
                    // The total goes on the unit button, e.g. a total of 3 gives "选规格(3)", and
                    // placeItemCount is hidden so a recycled view keeps no leftover number.
                    viewHolder.setText(R.id.btnUnit, "选规格(" + item.getPlaceCount() + ")");
                    viewHolder.setGone(R.id.placeItemCount, false);
                } else {
                    viewHolder.setText(R.id.placeItemCount, item.getPlaceCount() + "");
                    viewHolder.setGone(R.id.placeItemCount, true);
                }
            } else {
                viewHolder.setText(R.id.placeItemCount, item.getPlaceCount() + "");
                viewHolder.setGone(R.id.placeItemCount, true);
            }

        } else {
            // A zero count hides the number.
            viewHolder.setGone(R.id.placeItemCount, false);
        }

        // Redeclared after both branches, so the listeners below use the goods key or the service
        // key.
        final String finalKey = key;
        viewHolder.setOnClickListener(R.id.placeItemAdd, new View.OnClickListener() {   //点击加号，数量加一
            @Override
            public void onClick(View v) {
                // Adds one to the item total only; no GoodsUnit count moves on this path.
                item.setPlaceCount(item.getPlaceCount() + 1);
                positions.put(finalKey, position);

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
                        // Raises the item total and the chosen unit by one each, then posts a unit
                        // clone linked to both originals.
                        item.setPlaceCount(item.getPlaceCount() + 1);
                        unit.setPlaceCount(unit.getPlaceCount() + 1);
                        positions.put(finalKey, position);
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
