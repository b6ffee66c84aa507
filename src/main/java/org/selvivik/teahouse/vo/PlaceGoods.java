package org.selvivik.teahouse.vo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * One goods line of an order as it is sent to the server. unitId stays null for the base unit.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class PlaceGoods {
    private int goodsId;
    private int goodsCount;
    private int billingType;
    private String itemTap;
    private Integer unitId;

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setBillingType(int billingType) {
        this.billingType = billingType;
    }

    public void setItemTap(String itemTap) {
        this.itemTap = itemTap;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }
}
