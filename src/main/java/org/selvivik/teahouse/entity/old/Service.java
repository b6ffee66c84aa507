/*
 * Holds one service entry: id, name, category, shop, several prices, duration, a related item and
 * a related special, a usage time window, commission settings, image and description. It reports
 * item type 1 through MultiItemEntity, while ServiceCategory reports 0, so one adapter list can
 * hold category rows and service rows and tell them apart. ServiceCategory keeps these entries as
 * its children. Apart from clone, getDiscountPrice is the only member that derives its result
 * instead of returning a field.
 */
package org.selvivik.teahouse.entity.old;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class Service extends GoodsService implements MultiItemEntity, Serializable, Cloneable {

    /**
     * Fixed serialization id; changing it makes previously serialized Service objects unreadable.
     */
    private static final long serialVersionUID = 8529173243232923732L;

    private int catgoryId;
    private String catgoryName;
    private int serviceId;
    private String serviceName;
    /**
     * Both prices start at 0, so an unpriced service reads 0 rather than any unset marker.
     */
    private float servicePrice = 0;
    private int shopId;
    private float specialPrice = 0;
    /**
     * Defaults to 10 rather than 0; the class applies no unit or range check to it.
     */
    private int serviceDuration = 10;
    private int allowRelated = 0;
    private String relatedName;
    /**
     * relatedId defaults to -1 while allowRelated defaults to 0. The two are not linked here, so
     * setting one leaves the other unchanged.
     */
    private int relatedId = -1;
    private int isChoice;
    /**
     * useTime starts at 0. useTimeBegin and useTimeEnd are raw strings, with no parsing and no
     * check that begin comes before end.
     */
    private int useTime = 0;

    private String useTimeBegin;
    private String useTimeEnd;

    private float serviceIntegral = 0;
    private float serviceTrade = 0;

    /**
     * These are ints rather than booleans. No allowed values are enforced, and both default to 0.
     */
    private int isIntegral;
    private int isTrade;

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

    /**
     * The commission type and both commission figures default to 0, and none of them is derived
     * from the prices.
     */
    private int commissionType = 0;

    private float commissionMoney = 0;

    private float commissionAmount = 0;

    private int allowRelatedSpecial = 0;

    /**
     * Defaults to -1, like relatedId, while allowRelatedSpecial defaults to 0.
     */
    private int relatedSpecialId = -1;

    private String relatedSpecialName;

    /**
     * A boxed Float, so null can mark a discount that was never set; getDiscountPrice relies on
     * that null to choose its fallback.
     */
    private Float discountPrice;

    private String serviceImage;

    /**
     * Has no initializer, so it starts at 0 like the float prices that are explicitly initialized.
     */
    private float onlinePrice;

    private String serviceDesc;

    public Service() {

    }

    /**
     * Narrows the return type to Service so callers need no cast. Any CloneNotSupportedException
     * from the superclass still propagates as declared.
     */
    @Override
    public Service clone() throws CloneNotSupportedException {
        return (Service) super.clone();
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public String getUseTimeBegin() {
        return useTimeBegin;
    }

    public void setUseTimeBegin(String useTimeBegin) {
        this.useTimeBegin = useTimeBegin;
    }

    public String getUseTimeEnd() {
        return useTimeEnd;
    }

    public void setUseTimeEnd(String useTimeEnd) {
        this.useTimeEnd = useTimeEnd;
    }

    public float getServiceIntegral() {
        return serviceIntegral;
    }

    public void setServiceIntegral(float serviceIntegral) {
        this.serviceIntegral = serviceIntegral;
    }

    public float getServiceTrade() {
        return serviceTrade;
    }

    public void setServiceTrade(float serviceTrade) {
        this.serviceTrade = serviceTrade;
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

    public String getRelatedName() {
        return relatedName;
    }

    public void setRelatedName(String relatedName) {
        this.relatedName = relatedName;
    }

    public int getAllowRelated() {
        return allowRelated;
    }

    public void setAllowRelated(int allowRelated) {
        this.allowRelated = allowRelated;
    }

    public int getRelatedId() {
        return relatedId;
    }

    public void setRelatedId(int relatedId) {
        this.relatedId = relatedId;
    }

    public int getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(int isChoice) {
        this.isChoice = isChoice;
    }

    public int getServiceDuration() {
        return serviceDuration;
    }

    public void setServiceDuration(int serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public float getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(float specialPrice) {
        this.specialPrice = specialPrice;
    }

    // Falls back to the regular price when no discount price is set
    public Float getDiscountPrice() {
        // Only null triggers the fallback. With servicePrice 30 and no discount set, the result is
        // 30.0 boxed; after setDiscountPrice(0f) it is 0.0, not 30. The result is therefore never
        // null.
        if (this.discountPrice == null) {
            return servicePrice;
        }
        return discountPrice;
    }

    public void setDiscountPrice(Float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setCatgoryId(int catgoryId) {
        this.catgoryId = catgoryId;
    }

    public void setCatgoryName(String catgoryName) {
        this.catgoryName = catgoryName;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServicePrice(float servicePrice) {
        this.servicePrice = servicePrice;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getCatgoryId() {
        return catgoryId;
    }

    public String getCatgoryName() {
        return catgoryName;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public float getServicePrice() {
        return servicePrice;
    }

    public int getShopId() {
        return shopId;
    }

    /**
     * Always 1, the service row kind; ServiceCategory returns 0 for its rows.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Returns the static serialization id without reading any instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getAllowRelatedSpecial() {
        return allowRelatedSpecial;
    }

    public void setAllowRelatedSpecial(int allowRelatedSpecial) {
        this.allowRelatedSpecial = allowRelatedSpecial;
    }

    public int getRelatedSpecialId() {
        return relatedSpecialId;
    }

    public void setRelatedSpecialId(int relatedSpecialId) {
        this.relatedSpecialId = relatedSpecialId;
    }

    public float getOnlinePrice() {
        return onlinePrice;
    }

    public void setOnlinePrice(float onlinePrice) {
        this.onlinePrice = onlinePrice;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public String getServiceImage() {
        return serviceImage;
    }

    public void setServiceImage(String serviceImage) {
        this.serviceImage = serviceImage;
    }

    public String getRelatedSpecialName() {
        return relatedSpecialName;
    }

    public void setRelatedSpecialName(String relatedSpecialName) {
        this.relatedSpecialName = relatedSpecialName;
    }
}
