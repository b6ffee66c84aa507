package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One goods, service or set-meal row of an order as the order detail returns it. orderStatus is
 * not sent with the row; the screen copies it from the parent order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderInfoItem {
    private int itemType; // 0 商品 1 服务 2 套餐
    private String itemName;
    private String itemUnit; // unit code, named through AppPrefs.getSysGoods
    private int itemCount;
    private float itemMoney; // unit price
    private float finalMoney;
    private float specialMoney;
    private float serviceDuration; // minutes
    private int billingType; // 1 配送 4 积分 5 存茶
    private String addTime; // yyyy-MM-dd HH:mm:ss
    private String operatorName;
    private int orderStatus;

    public int getItemType() {
        return itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public int getItemCount() {
        return itemCount;
    }

    public float getItemMoney() {
        return itemMoney;
    }

    public float getFinalMoney() {
        return finalMoney;
    }

    public float getSpecialMoney() {
        return specialMoney;
    }

    public float getServiceDuration() {
        return serviceDuration;
    }

    public int getBillingType() {
        return billingType;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
