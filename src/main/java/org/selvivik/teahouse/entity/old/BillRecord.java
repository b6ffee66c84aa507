/*
 * Plain record of one bill entry tied to an order. It holds a detail description, id, amount and
 * type, and the times it was added, settled and updated. It also holds the order's id, amount,
 * name, serial, status and type, and the shop id. Amounts are doubles. Types and statuses are
 * plain ints whose meaning this class does not define. The accessors only store and return values.
 */
package org.selvivik.teahouse.entity.old;

public class BillRecord {

    /**
     * 账单添加时间
     */
    private String addTime;
    private String detailDesc;
    private int detailId;
    /**
     * detailMoney and orderMoney are separate values; nothing here computes one from the other.
     */
    private double detailMoney;

    /**
     * 账单结算时间
     */
    private String detailTime;
    /**
     * Like orderStatus and orderType, this code is stored and returned as given, with no range
     * check.
     */
    private int detailType;
    private int orderId;
    private double orderMoney;
    private String orderName;
    private String orderSerial;
    private int orderStatus;
    private int orderType;
    private int shopId;

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public void setDetailMoney(double detailMoney) {
        this.detailMoney = detailMoney;
    }

    public void setDetailTime(String detailTime) {
        this.detailTime = detailTime;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public int getDetailId() {
        return detailId;
    }

    public double getDetailMoney() {
        return detailMoney;
    }

    public String getDetailTime() {
        return detailTime;
    }

    public int getDetailType() {
        return detailType;
    }

    public int getOrderId() {
        return orderId;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderSerial() {
        return orderSerial;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getShopId() {
        return shopId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Declared apart from the other fields but behaves like them: null until set.
     */
    private String updateTime;
}
