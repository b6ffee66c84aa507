/*
 * One packaging of a product, tied to it by goodsId, with its own price, stock, point and trade
 * values and commission figures. Like Goods it carries GoodsService selection state. A unit can
 * point to another through baseUnit, while isBase marks whether it is itself the base.
 * getDiscountPrice falls back to unitPrice, so a price is always returned.
 */
package org.selvivik.teahouse.entity.old;

import java.io.Serializable;

public class GoodsUnit extends GoodsService implements Serializable, Cloneable {
    /**
     * Starts at -1 under both constructors, so a unit not yet given an id differs from one whose
     * id is 0.
     */
    private int unitId = -1;
    private int goodsId;
    private int allowFree;
    private int goodsUnit;
    private int stockCount;
    private float unitPrice;
    private int status;
    private int shopId;
    private int isIntegral;
    private int isTrade;
    private float unitIntegral;
    private float unitTrade;
    private int commissionType;
    private float commissionMoney;
    private float commissionAmount;
    private Float discountPrice;
    private int freeCommission;//佣金返现金额
    private boolean isBase;

    /**
     * Returns discountPrice when set, else unitPrice boxed as Float; for example discountPrice
     * null and unitPrice 6.5 give 6.5. Never null.
     */
    public Float getDiscountPrice() {
        if(discountPrice == null){
            return unitPrice;
        } else {
            return discountPrice;
        }
    }

    public void setDiscountPrice(Float discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * A reference to another unit object, not a copy; after clone both copies point at the same
     * base unit.
     */
    private GoodsUnit baseUnit;

    /**
     * Sets only goodsId, goodsUnit, unitPrice and isBase; every other number starts at 0,
     * discountPrice and baseUnit at null, and unitId at -1.
     */
    public GoodsUnit(int goodsId, int goodsUnit, float unitPrice, boolean isBase) {
        this.goodsId = goodsId;
        this.goodsUnit = goodsUnit;
        this.unitPrice = unitPrice;
        this.isBase = isBase;
    }

    public GoodsUnit(){

    }

    public GoodsUnit getBaseUnit() {
        return baseUnit;
    }

    public void setBaseUnit(GoodsUnit baseUnit) {
        this.baseUnit = baseUnit;
    }

    /**
     * Named isBase and setBase, so bean-style tools such as Jackson see this boolean as a property
     * called "base".
     */
    public boolean isBase() {
        return isBase;
    }

    public void setBase(boolean base) {
        isBase = base;
    }

    /**
     * Shallow copy through Object.clone, allowed because this class implements Cloneable; baseUnit
     * and the inherited checkId set stay shared with the original.
     */
    @Override
    public GoodsUnit clone() throws CloneNotSupportedException {
        return (GoodsUnit) super.clone();
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(int goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public int getStockCount() {
        return stockCount;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getAllowFree() {
        return allowFree;
    }

    public void setAllowFree(int allowFree) {
        this.allowFree = allowFree;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public float getUnitIntegral() {
        return unitIntegral;
    }

    public void setUnitIntegral(float unitIntegral) {
        this.unitIntegral = unitIntegral;
    }

    public float getUnitTrade() {
        return unitTrade;
    }

    public void setUnitTrade(float unitTrade) {
        this.unitTrade = unitTrade;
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

    public int getFreeCommission() {
        return freeCommission;
    }

    public void setFreeCommission(int freeCommission) {
        this.freeCommission = freeCommission;
    }
}
