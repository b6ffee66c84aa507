/*
 * Records one stock detail entry: a count for a goods item, its type, time and description, and
 * the shop, duty and order it belongs to. Each field is a plain value with a one-line setter and
 * getter and no validation.
 */
package org.selvivik.teahouse.entity.old;

public class Stock {

    private int detailCount;
    private String detailDesc;
    private int detailId;
    /**
     * Kept as a string with no parsing, so ordering or comparing entries by time depends on the
     * caller's format.
     */
    private String detailTime;

    private int detailType;
    private int dutyId;
    private int goodsId;
    private String goodsName;
    /**
     * The ids are primitive ints that default to 0, so an entry whose order or duty was never set
     * reports 0, not null.
     */
    private int orderId;
    private int shopId;

    public void setDetailCount(int detailCount){
        this.detailCount = detailCount;
    }
    public void setDetailDesc(String detailDesc){
        this.detailDesc = detailDesc;
    }
    public void setDetailId(int detailId){
        this.detailId = detailId;
    }
    public void setDetailTime(String detailTime){
        this.detailTime = detailTime;
    }
    public void setDetailType(int detailType){
        this.detailType = detailType;
    }
    public void setDutyId(int dutyId){
        this.dutyId = dutyId;
    }
    public void setGoodsId(int goodsId){
        this.goodsId = goodsId;
    }
    public void setGoodsName(String goodsName){
        this.goodsName = goodsName;
    }
    public void setOrderId(int orderId){
        this.orderId = orderId;
    }
    public void setShopId(int shopId){
        this.shopId = shopId;
    }

    public int getDetailCount(){ return this.detailCount; }
    public String getDetailDesc(){ return this.detailDesc; }
    public int getDetailId(){ return this.detailId; }
    public String getDetailTime(){ return this.detailTime; }
    public int getDetailType(){ return this.detailType; }
    public int getDutyId(){ return this.dutyId; }
    public int getGoodsId(){ return this.goodsId; }
    public String getGoodsName(){ return this.goodsName; }
    public int getOrderId(){ return this.orderId; }
    public int getShopId(){ return this.shopId; }
}
