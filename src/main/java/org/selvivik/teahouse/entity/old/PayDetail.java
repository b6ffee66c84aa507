/*
 * Holds one payment detail line: the order and shop it belongs to, the item's id, name and amount,
 * and a creation time string, all through plain getters and setters.
 */
package org.selvivik.teahouse.entity.old;

/**
 * 支付明细详情
 * */
public class PayDetail {
    private String createTime;

    private int itemId;

    /**
     * itemMoney is a double, unlike the float amounts in OrderItem and OrderInfo. Arithmetic that
     * mixes them widens the float to double.
     */
    private double itemMoney;
    /**
     * 服务项目
     */
    private String itemName;

    /**
     * orderId and shopId are primitives and stay 0 until their setters are called.
     */
    private int orderId;

    private int shopId;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemMoney(double itemMoney) {
        this.itemMoney = itemMoney;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getItemId() {
        return itemId;
    }

    public double getItemMoney() {
        return itemMoney;
    }

    public String getItemName() {
        return itemName;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getShopId() {
        return shopId;
    }
}
