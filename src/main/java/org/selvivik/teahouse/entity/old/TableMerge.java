/*
 * Holds one line of a merged-table order as a plain bean. Each field has a getter and a setter,
 * and no method validates or derives anything, so every price, count and status is whatever the
 * caller stored. The class keeps no rule between fields: finalMoney, itemMoney and subTotalPrice
 * are set independently, and none of them is ever recomputed here from itemCount or the discount
 * fields.
 */
package org.selvivik.teahouse.entity.old;

/**
 * 合台
 */
public class TableMerge {
    /**
     * Kept as a String and never parsed here, so its format is whatever the caller supplies.
     */
    private String addTime;//地点加入时间
    private int billingType;//计费方式
    /**
     * The money fields use double, so sums of them can carry binary rounding error; for example,
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double finalMoney;//订单要收费的价格
    private int goodsId;//商品订单所属商品id
    private int itemCount;//商品数量
    private int itemDiscount;//商品折扣
    /**
     * Unlike the double price fields, this amount is an int, so a fractional amount can't be
     * stored in it.
     */
    private int itemDiscountPice;//折扣金额
    private int itemId;//商品id
    private double itemMoney;//单价
    private String itemName;//商品名
    private int itemType;//商品属性
    private String itemUnit;//商品单位
    private String operatorName;//点单员名
    private String orderSerial;//订单号
    /**
     * Status codes are plain ints, and the setter checks no range.
     */
    private int serviceStatus;//服务状态
    /**
     * Only the values 1 and 2 are named; nothing here rejects any other int.
     */
    private int serviceType;//服务类型(1代表商品,2代表服务)
    private double subTotalPrice;//服务总价
    /**
     * No unit is fixed in this class; it stays 0 until setTotalPauseTime is called.
     */
    private int totalPauseTime;//暂停时间

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getBillingType() {
        return billingType;
    }

    public void setBillingType(int billingType) {
        this.billingType = billingType;
    }

    public double getFinalMoney() {
        return finalMoney;
    }

    public void setFinalMoney(double finalMoney) {
        this.finalMoney = finalMoney;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemDiscount() {
        return itemDiscount;
    }

    public void setItemDiscount(int itemDiscount) {
        this.itemDiscount = itemDiscount;
    }

    public int getItemDiscountPice() {
        return itemDiscountPice;
    }

    public void setItemDiscountPice(int itemDiscountPice) {
        this.itemDiscountPice = itemDiscountPice;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public double getItemMoney() {
        return itemMoney;
    }

    public void setItemMoney(double itemMoney) {
        this.itemMoney = itemMoney;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    public String getOrderSerial() {
        return orderSerial;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public double getSubTotalPrice() {
        return subTotalPrice;
    }

    public void setSubTotalPrice(double subTotalPrice) {
        this.subTotalPrice = subTotalPrice;
    }

    public int getTotalPauseTime() {
        return totalPauseTime;
    }

    public void setTotalPauseTime(int totalPauseTime) {
        this.totalPauseTime = totalPauseTime;
    }
}
