/*
 * Holds a merged order as it appears in OrderInfo.combineOrders. It carries a subset of
 * OrderInfo's money, time, table and status properties, plus combineTime, its own product rows and
 * its own operation records. Jackson fills it through its setters and drops unknown keys, so
 * properties it lacks, such as orderType, splitOrders, incomes or reduceMoney, are discarded when
 * a merged order is read. Amounts stay strings except payMoney, a float.
 */
package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderInfoTable {
    /**
     * Field names match OrderInfo's, so the same JSON keys bind to either class. This class has
     * only reduckMoney, not reduceMoney.
     */
    private String dutyName;
    private String finalMoney;
    private String integral;
    private String beginTime;
    private String endTime;
    /**
     * orderId and orderStatus are primitives and read as 0 when absent from the input.
     */
    private int orderId;
    private String orderMoney;
    private String orderSerial;
    private int orderStatus;
    private String reduckMoney;
    private String specialMoney;
    private String tableName;
    private String totalDiscount;
    private String trade;
    private String tradeFinalMoney;
    private String tradeMoney;
    private String combineTime;
    /**
     * payMoney is the only float amount here; the other amounts stay strings and are not parsed in
     * this class.
     */
    private float payMoney;

    public float getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(float payMoney) {
        this.payMoney = payMoney;
    }

    public String getCombineTime() {
        return combineTime;
    }

    public void setCombineTime(String combineTime) {
        this.combineTime = combineTime;
    }

    //订单记录
    private List<OrderInfoRecord> records;

    /**
     * Returns the stored list rather than a copy; the rows getter does the same, so caller changes
     * reach this object.
     */
    public List<OrderInfoRecord> getRecords() {
        return records;
    }

    public void setRecords(List<OrderInfoRecord> records) {
        this.records = records;
    }

    //订单商品
    private List<OrderInfoItem> rows;

    public List<OrderInfoItem> getRows() {
        return rows;
    }

    public void setRows(List<OrderInfoItem> rows) {
        this.rows = rows;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public String getFinalMoney() {
        return finalMoney;
    }

    public void setFinalMoney(String finalMoney) {
        this.finalMoney = finalMoney;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getOrderSerial() {
        return orderSerial;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReduckMoney() {
        return reduckMoney;
    }

    public void setReduckMoney(String reduckMoney) {
        this.reduckMoney = reduckMoney;
    }

    public String getSpecialMoney() {
        return specialMoney;
    }

    public void setSpecialMoney(String specialMoney) {
        this.specialMoney = specialMoney;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getTradeFinalMoney() {
        return tradeFinalMoney;
    }

    public void setTradeFinalMoney(String tradeFinalMoney) {
        this.tradeFinalMoney = tradeFinalMoney;
    }

    public String getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(String tradeMoney) {
        this.tradeMoney = tradeMoney;
    }
}
