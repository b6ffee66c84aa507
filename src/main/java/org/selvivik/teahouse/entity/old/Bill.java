/*
 * Plain record of one bill entry. It holds the detail id and time, duty id, income amount, name
 * and type, order description, id and serial, and the shop id. The comment block lists the same
 * keys with sample values. Here incomeMoney is a float, so it takes fractions, and the other
 * numbers are ints. The accessors only store and return values.
 */
package org.selvivik.teahouse.entity.old;

public class Bill {

    /**
     * "detailId": 0,
     * "detailTime": "string",
     * "dutyId": 0,
     * "incomeMoney": 0,
     * "incomeName": "string",
     * "incomeType": 0,
     * "orderDesc": "string",
     * "orderId": 0,
     * "orderSerial": "string",
     * "shopId": 0
     */

    public String getOrderSerial() {
        return orderSerial;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public void setDetailTime(String detailTime) {
        this.detailTime = detailTime;
    }

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }

    /**
     * Stores the amount as given; nothing here rounds it or checks its sign.
     */
    public void setIncomeMoney(float incomeMoney) {
        this.incomeMoney = incomeMoney;
    }

    public void setIncomeName(String incomeName) {
        this.incomeName = incomeName;
    }

    public void setIncomeType(int incomeType) {
        this.incomeType = incomeType;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getDetailId() {
        return detailId;
    }

    public String getDetailTime() {
        return detailTime;
    }

    public int getDutyId() {
        return dutyId;
    }

    public float getIncomeMoney() {
        return incomeMoney;
    }

    public String getIncomeName() {
        return incomeName;
    }

    public int getIncomeType() {
        return incomeType;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getShopId() {
        return shopId;
    }
    /**
     * The fields are spelled exactly as the keys listed above; keep the two in step when adding
     * one. Unset ints and the float read 0, and unset strings read null.
     */
    private int detailId;
    private String detailTime;
    private int dutyId;
    private float incomeMoney;
    private String incomeName;
    private int incomeType;
    private String orderDesc;
    private int orderId;
    private String orderSerial;
    private int shopId;
}
