package org.selvivik.teahouse.event;

import org.selvivik.teahouse.entity.old.Shop;

/**
 * The current shop's data was reloaded or changed.
 */
public class ShopEvent {
    private Shop shop;

    public ShopEvent(Shop shop) {
        this.shop = shop;
    }

    public Shop getShop() {
        return shop;
    }
}
