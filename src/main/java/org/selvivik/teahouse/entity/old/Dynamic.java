/*
 * Plain record of one order shown as a dynamic entry. It holds the table, duty, shop and member,
 * begin and end times, serial and status, and several money amounts. Every accessor stores or
 * returns its field unchanged. No amount is derived here, so totals such as reckonMoney and
 * finalMoney are whatever was set.
 */
package org.selvivik.teahouse.entity.old;

public class Dynamic {

    /**
     * String:orderDesc 订单说明
     * String:beginTime 开台时间
     * Integer:dutyId 上岗ID
     * String:endTime 结账时间
     * Float:finalMoney 最终收款总计
     * Integer:isScrap 是否报损/溢
     * String:memberName 会员姓名
     * Float:notpayMoney 订单可以抹零的金额(开台/点单不能抹零)
     * Integer:orderId 订单ID
     * Float:orderMoney 订单实收金额
     * String:orderSerial 订单流水
     * Integer:orderStatus 订单状态
     * Float:reckonMoney 商品费+包房费+免单金额
     * Float:reduceMoney 免单金额
     * Integer:shopId 门店ID
     * Float:specialMoney 套餐金额
     * Integer:tableId 所属台位
     * String:tableName 台位名称
     */
    private String orderDesc;
    private String beginTime;
    /**
     * The comment above lists Integer and Float types, but the fields are primitives, so a value
     * never set reads 0 rather than null.
     */
    private int dutyId;
    private String endTime;
    private float finalMoney;
    /**
     * Kept as an int, not a boolean, so checks compare against numbers.
     */
    private int isScrap;
    private String memberName;
    private float notpayMoney;
    private int orderId;
    private float orderMoney;
    private String orderSerial;
    private int orderStatus;
    /**
     * Nothing here ties reckonMoney to reduceMoney; each setter accepts any value, including a
     * negative one.
     */
    private float reckonMoney;
    private float reduceMoney;
    private int shopId;
    private float specialMoney;
    /**
     * tableId and tableName are set separately, so nothing keeps the name in step with the id.
     */
    private int tableId;
    private String tableName;

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public int getDutyId() {
        return dutyId;
    }

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public float getFinalMoney() {
        return finalMoney;
    }

    public void setFinalMoney(float finalMoney) {
        this.finalMoney = finalMoney;
    }

    /**
     * Returns the raw int code.
     */
    public int getIsScrap() {
        return isScrap;
    }

    public void setIsScrap(int isScrap) {
        this.isScrap = isScrap;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public float getNotpayMoney() {
        return notpayMoney;
    }

    public void setNotpayMoney(float notpayMoney) {
        this.notpayMoney = notpayMoney;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public float getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(float orderMoney) {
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

    public float getReckonMoney() {
        return reckonMoney;
    }

    /**
     * Stores the amount as given, without recomputing it from other fields.
     */
    public void setReckonMoney(float reckonMoney) {
        this.reckonMoney = reckonMoney;
    }

    public float getReduceMoney() {
        return reduceMoney;
    }

    public void setReduceMoney(float reduceMoney) {
        this.reduceMoney = reduceMoney;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public float getSpecialMoney() {
        return specialMoney;
    }

    public void setSpecialMoney(float specialMoney) {
        this.specialMoney = specialMoney;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * No check is made here; null or empty names are stored as they come.
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
