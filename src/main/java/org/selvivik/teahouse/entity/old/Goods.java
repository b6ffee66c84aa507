/*
 * Describes one product for a shop list: prices, stock thresholds, point and trade flags,
 * commission figures, and its alternative packagings in unitList. It inherits per-order selection
 * state from GoodsService, so the same object carries catalogue data and what the user picked.
 * getItemType reports 1, which lets a multi-type adapter tell a product row apart from a
 * GoodsCategory header, which reports 0. clone copies the object field by field, and
 * getDiscountPrice never returns null because it falls back to goodsPrice.
 */
package org.selvivik.teahouse.entity.old;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class Goods extends GoodsService implements MultiItemEntity, Serializable, Cloneable {
    /**
     * Java serialization checks this value when reading; a stream written by the class with a
     * different value fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2044912617600018472L;
    private float onlinePrice;//线上价

    private int allowFree;
    private int catgoryId;
    private String catgoryName;
    private int goodsId;
    private String goodsName;
    private float goodsPrice;
    private int goodsUnit;
    private int shopId;
    private int stockWarn;
    private int stockWarnCount;
    private int stockCount;
    private String goodsPinyin;
    private int isCheck;
    private int isIntegral;
    private int isTrade;
    private float goodsIntegral;
    private float goodsTrade;
    private int commissionType;//收益类型
    private float commissionMoney;//收益类型对应的提成值
    private float commissionAmount;//提成金额
    /**
     * Boxed, so it can be null where the int fields start at 0; unboxing an unset value into an
     * int throws NullPointerException.
     */
    private Integer isChoice;//是否精选
    private int isStock;

    /**
     * Holds a reference, not a copy: setUnitList stores the caller's list, and clone shares it
     * with the original, so editing a unit through either object changes both.
     */
    private List<GoodsUnit> unitList;//多包装内容

    private int gp;
    private int p;
    /**
     * Null means no discount is set; getDiscountPrice substitutes goodsPrice in that case.
     */
    private Float discountPrice;
    private String goodsImage;
    private String goodsDesc;//描述
    private int freeCommission;//佣金返现金额
    public List<GoodsUnit> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<GoodsUnit> unitList) {
        this.unitList = unitList;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public float getOnlinePrice() {
        return onlinePrice;
    }

    public void setOnlinePrice(float onlinePrice) {
        this.onlinePrice = onlinePrice;
    }

    /**
     * Object.clone makes a shallow copy: primitives and strings are copied, but unitList and the
     * inherited checkId set and baseService stay shared with the original. It succeeds because
     * this class implements Cloneable, and the cast holds since the copy has the same runtime
     * class.
     */
    @Override
    public Goods clone() throws CloneNotSupportedException {
        return (Goods) super.clone();
    }

    public int getFreeCommission() {
        return freeCommission;
    }

    public void setFreeCommission(int freeCommission) {
        this.freeCommission = freeCommission;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsStock() {
        return isStock;
    }

    public void setIsStock(int isStock) {
        this.isStock = isStock;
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

    public float getGoodsIntegral() {
        return goodsIntegral;
    }

    public void setGoodsIntegral(float goodsIntegral) {
        this.goodsIntegral = goodsIntegral;
    }

    public float getGoodsTrade() {
        return goodsTrade;
    }

    public void setGoodsTrade(float goodsTrade) {
        this.goodsTrade = goodsTrade;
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

    public Integer getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(Integer isChoice) {
        this.isChoice = isChoice;
    }

    public int getGp() {
        return gp;
    }

    public void setGp(int gp) {
        this.gp = gp;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public String getGoodsPinyin() {
        return goodsPinyin;
    }

    public void setGoodsPinyin(String goodsPinyin) {
        this.goodsPinyin = goodsPinyin;
    }

    /**
     * Returns the discount if one is set, otherwise goodsPrice boxed as Float; for example
     * discountPrice null and goodsPrice 18.0 gives 18.0, while discountPrice 15.0 gives 15.0
     * whatever goodsPrice is. The result is never null, so callers can't tell an unset discount
     * from a discount equal to the price.
     */
    public Float getDiscountPrice() {
        if(discountPrice == null){
            return goodsPrice;
        } else {
            return discountPrice;
        }

    }

    public void setDiscountPrice(Float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    /**
     * Type 1 marks a product row in a multi-type list, while GoodsCategory returns 0 for its
     * headers, so the two kinds of item report different types.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public void setAllowFree(int allowFree) {
        this.allowFree = allowFree;
    }

    public void setCatgoryId(int catgoryId) {
        this.catgoryId = catgoryId;
    }

    public void setCatgoryName(String catgoryName) {
        this.catgoryName = catgoryName;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(float goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsUnit(int goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setStockWarn(int stockWarn) {
        this.stockWarn = stockWarn;
    }

    public void setStockWarnCount(int stockWarnCount) {
        this.stockWarnCount = stockWarnCount;
    }

    public int getAllowFree() {
        return allowFree;
    }

    public int getCatgoryId() {
        return catgoryId;
    }

    public String getCatgoryName() {
        return catgoryName;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public int getGoodsUnit() {
        return goodsUnit;
    }

    public int getShopId() {
        return shopId;
    }

    public int getStockWarn() {
        return stockWarn;
    }

    public int getStockWarnCount() {
        return stockWarnCount;
    }

    public int getStockCount() {
        return stockCount;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    /**
     * Static accessor for the serialization constant; it belongs to the class, not to any
     * instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
