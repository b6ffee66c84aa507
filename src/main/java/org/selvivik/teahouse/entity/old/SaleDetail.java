/*
 * Describes one sold item: name, item type, add time, billing type, commission type and figures,
 * final amount and a freeCommission int. The money-like values are Strings, so callers must parse
 * them before doing arithmetic. A null or malformed value fails at that parse, not when this
 * object is filled. JSON properties without a matching field are skipped.
 */
package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SaleDetail {

    private String addTime;
    private int billingType;
    /**
     * Service keeps commissionAmount and commissionMoney as float, while here they are text.
     * Moving values between the two types needs an explicit parse or format.
     */
    private String commissionAmount;
    private String commissionMoney;
    private int commissionType;
    /**
     * As text, a value such as "12.50" keeps its trailing zero, whereas Float.toString(12.50f)
     * gives "12.5".
     */
    private String finalMoney;
    /**
     * No range check is applied; an int absent from the JSON stays 0.
     */
    private int freeCommission;
    private String itemName;
    private int itemType;

    public int getFreeCommission() {
        return freeCommission;
    }

    public void setFreeCommission(int freeCommission) {
        this.freeCommission = freeCommission;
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

    public String getCommissionAmount() {
        return commissionAmount;
    }

    public void setCommissionAmount(String commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public String getCommissionMoney() {
        return commissionMoney;
    }

    public void setCommissionMoney(String commissionMoney) {
        this.commissionMoney = commissionMoney;
    }

    public int getCommissionType() {
        return commissionType;
    }

    public void setCommissionType(int commissionType) {
        this.commissionType = commissionType;
    }

    public String getFinalMoney() {
        return finalMoney;
    }

    public void setFinalMoney(String finalMoney) {
        this.finalMoney = finalMoney;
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
}
