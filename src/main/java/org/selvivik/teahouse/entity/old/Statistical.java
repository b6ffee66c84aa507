/*
 * Carries one row of a sales report. For goods, it holds a category with the count and money sold.
 * For services, it holds a category and type with the total sold duration, split into free, points
 * and set-meal parts, each with its own count. Fields are plain values behind getters and setters;
 * StatisticalDay and StatisticalDetail build on it.
 */
package org.selvivik.teahouse.entity.old;

public class Statistical {

    //goods
    private int goodsCatgoryId = -1;
    private String goodsCatgoryName;
    private int saleCount;
    private float saleMoney;

    //service
    private int serviceType;
    /**
     * Starts at -1, as the goods category id does, so an instance that never had a category
     * assigned reports -1 rather than 0.
     */
    private int serviceCatgoryId = -1;
    private String serviceCatgoryName;
    /**
     * Each of the free, integral and set-meal parts is kept as a float duration total paired with
     * a separate int count.
     */
    private float saleDuration;
    private float freeDuration;
    private int freeCount;
    private float integralDuration;
    private int integralCount;
    private float setmealDuration;
    private int setmealCount;


    /**
     * StatisticalDay overrides this getter and its siblings to read its own fields, so on such an
     * object these parent fields stay at their defaults.
     */
    public float getFreeDuration() {
        return this.freeDuration;
    }

    public void setFreeDuration(float freeDuration) {
        this.freeDuration = freeDuration;
    }

    public float getIntegralDuration() {
        return this.integralDuration;
    }

    public void setIntegralDuration(float integralDuration) {
        this.integralDuration = integralDuration;
    }

    public float getSetmealDuration() {
        return this.setmealDuration;
    }

    public void setSetmealDuration(float setmealDuration) {
        this.setmealDuration = setmealDuration;
    }

    public int getIntegralCount() {
        return this.integralCount;
    }

    public void setIntegralCount(int integralCount) {
        this.integralCount = integralCount;
    }

    public int getFreeCount() {
        return this.freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public int getSetmealCount() {
        return this.setmealCount;
    }

    public void setSetmealCount(int setmealCount) {
        this.setmealCount = setmealCount;
    }

    public int getServiceType() {
        return this.serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getGoodsCatgoryId() {
        return this.goodsCatgoryId;
    }

    public void setGoodsCatgoryId(int goodsCatgoryId) {
        this.goodsCatgoryId = goodsCatgoryId;
    }

    public String getGoodsCatgoryName() {
        return this.goodsCatgoryName;
    }

    public void setGoodsCatgoryName(String goodsCatgoryName) {
        this.goodsCatgoryName = goodsCatgoryName;
    }

    public int getSaleCount() {
        return this.saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public float getSaleMoney() {
        return this.saleMoney;
    }

    public void setSaleMoney(float saleMoney) {
        this.saleMoney = saleMoney;
    }

    public float getSaleDuration() {
        return this.saleDuration;
    }

    public void setSaleDuration(float saleDuration) {
        this.saleDuration = saleDuration;
    }

    public int getServiceCatgoryId() {
        return this.serviceCatgoryId;
    }

    public void setServiceCatgoryId(int serviceCatgoryId) {
        this.serviceCatgoryId = serviceCatgoryId;
    }

    public String getServiceCatgoryName() {
        return this.serviceCatgoryName;
    }

    public void setServiceCatgoryName(String serviceCatgoryName) {
        this.serviceCatgoryName = serviceCatgoryName;
    }
}
