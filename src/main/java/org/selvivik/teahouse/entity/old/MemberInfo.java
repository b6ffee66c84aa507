/*
 * A member's money record: an order, a detail entry with two amounts, a type and a time, plus
 * duty, member and shop ids. It only stores values given through its setters and does no computing
 * or checking.
 */
package org.selvivik.teahouse.entity.old;

/**
 * No constructor is declared, so ids and amounts start at 0 and detailTime at null until set; an
 * id of 0 can't be told apart from an unset one.
 */
public class MemberInfo {
    private int orderId;
    private int detailId;
    private double detailMoney;
    private double realMoney;
    /**
     * Kept as plain text; nothing here parses or checks its format.
     */
    private String detailTime;
    private int detailType;
    private int dutyId;
    private int memberId;
    private int shopId;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public double getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(double realMoney) {
        this.realMoney = realMoney;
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

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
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

    public int getDutyId() {
        return dutyId;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getShopId() {
        return shopId;
    }
}
