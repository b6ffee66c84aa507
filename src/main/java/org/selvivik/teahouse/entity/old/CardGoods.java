/*
 * Pairs a goods id with a discount price and an optional unit id.
 */
package org.selvivik.teahouse.entity.old;

public class CardGoods {

    private int goodsId;
    private float discountPrice;
    /**
     * Boxed so it can be null. The constructors without a unit argument leave it null, not 0.
     */
    private Integer unitId;

    public CardGoods(int goodsId, float discountPrice) {
        this.goodsId = goodsId;
        this.discountPrice = discountPrice;
    }

    public CardGoods(int goodsId, float discountPrice, Integer unitId) {
        this.goodsId = goodsId;
        this.discountPrice = discountPrice;
        this.unitId = unitId;
    }

    public CardGoods() {
    }

    public Integer getUnitId() {
        return unitId;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }

    /**
     * Leaves discountPrice at 0 and unitId null.
     */
    public CardGoods(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }


}
