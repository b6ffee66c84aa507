/*
 * Describes a set meal a shop offers: its id, name, price and display stage; whether it can be
 * bought with points or through trade, and at what amounts; how commission is figured; and the
 * list of placed items it contains. Every property is a plain field behind a getter and setter,
 * and clone gives a field-by-field copy built through the superclass chain.
 */
package org.selvivik.teahouse.entity.old;

import java.io.Serializable;
import java.util.List;

import org.selvivik.teahouse.vo.PlaceSetmeal;

public class Setmeal extends GoodsService implements Serializable, Cloneable   {

    private int isIntegral;
    private int isTrade;
    private float setmealIntegral;
    private float setmealTrade;
    private int commissionType;
    private float commissionAmount;
    private float commissionMoney;

    /**
     * Held by reference: setItems stores the caller's list and getItems returns that same list, so
     * edits made through either side show up in both.
     */
    private List<PlaceSetmeal> items;


    /**
     * Because Setmeal implements Cloneable, Object.clone, if reached, does not throw here. It
     * copies fields shallowly, so the clone and the original share the items list and any other
     * object fields. The cast assumes the superclass chain returns a Setmeal.
     */
    public Setmeal clone() throws CloneNotSupportedException   {
        return (Setmeal)super.clone();
    }



    public int getIsIntegral() {
        return isIntegral;
    }

    public void setIsIntegral(int isIntegral) {
        this.isIntegral = isIntegral;
    }

    public int getIsTrade() {
        return isTrade;
    }

    public void setIsTrade(int isTrade) {
        this.isTrade = isTrade;
    }

    public float getSetmealIntegral() {
        return setmealIntegral;
    }

    public void setSetmealIntegral(float setmealIntegral) {
        this.setmealIntegral = setmealIntegral;
    }

    public float getSetmealTrade() {
        return setmealTrade;
    }

    public void setSetmealTrade(float setmealTrade) {
        this.setmealTrade = setmealTrade;
    }

    public int getCommissionType() {
        return commissionType;
    }

    public void setCommissionType(int commissionType) {
        this.commissionType = commissionType;
    }

    public float getCommissionMoney() {
        return commissionMoney;
    }

    public void setCommissionMoney(float commissionMoney) {
        this.commissionMoney = commissionMoney;
    }

    public float getCommissionAmount() {
        return commissionAmount;
    }

    public void setCommissionAmount(float commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public List<PlaceSetmeal> getItems() {
        return items;
    }

    public void setItems(List<PlaceSetmeal> items) {
        this.items = items;
    }

    private int setmealId;
    private String setmealName;
    private float setmealPrice;
    private int shopId;
    private int showStage;

    public int getSetmealId() {
        return setmealId;
    }

    public void setSetmealId(int setmealId) {
        this.setmealId = setmealId;
    }

    public String getSetmealName() {
        return setmealName;
    }

    public void setSetmealName(String setmealName) {
        this.setmealName = setmealName;
    }

    public float getSetmealPrice() {
        return setmealPrice;
    }

    public void setSetmealPrice(float setmealPrice) {
        this.setmealPrice = setmealPrice;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getShowStage() {
        return showStage;
    }

    public void setShowStage(int showStage) {
        this.showStage = showStage;
    }
}
