package org.selvivik.teahouse.event;

import org.selvivik.teahouse.entity.old.GoodsService;

/**
 * The set-meal counterpart of PlaceEvent: an item added to or removed from a set meal being
 * composed.
 */
public class PlaceSetmealEvent {
    private GoodsService item;
    private int count;
    private boolean dialog;
    private int type;

    public PlaceSetmealEvent(GoodsService item, int count, boolean dialog, int type) {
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
