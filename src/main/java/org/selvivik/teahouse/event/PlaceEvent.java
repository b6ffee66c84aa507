package org.selvivik.teahouse.event;

import org.selvivik.teahouse.entity.old.GoodsService;

/**
 * An item was added to the order cart count times (dialog false), or removed from the cart dialog
 * (dialog true, count -1). type picks the list fragment a dialog event is meant for.
 */
public class PlaceEvent {
    private GoodsService item;
    private int count;
    private boolean dialog;
    private int type;

    public PlaceEvent(GoodsService item, int count, boolean dialog, int type) {
        this.item = item;
        this.count = count;
        this.dialog = dialog;
        this.type = type;
    }

    public GoodsService getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public boolean isDialog() {
        return dialog;
    }

    public int getType() {
        return type;
    }
}
