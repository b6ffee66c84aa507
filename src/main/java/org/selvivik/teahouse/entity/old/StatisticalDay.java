/*
 * Specializes a report row to a single time slot, adding a time label, a name and an item unit. It
 * redeclares the goods and service figures as its own private fields and overrides their getters
 * and setters. As a result, every value set on a StatisticalDay lives in this class, while the
 * copies held by Statistical stay at their defaults.
 */
package org.selvivik.teahouse.entity.old;

public class StatisticalDay extends Statistical {

    private String time;
    private String name;
    private int itemUnit;

    /**
     * The parent's fields are private, so this.freeDuration here names the field declared below in
     * this class, not the one in Statistical.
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

    public float getSaleDuration() {
        return this.saleDuration;
    }

    public void setSaleDuration(float saleDuration) {
        this.saleDuration = saleDuration;
    }

    public int getFreeCount() {
        return this.freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public int getIntegralCount() {
        return this.integralCount;
    }

    public void setIntegralCount(int integralCount) {
        this.integralCount = integralCount;
    }

    public int getSetmealCount() {
        return this.setmealCount;
    }

    public void setSetmealCount(int setmealCount) {
        this.setmealCount = setmealCount;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    //goods
    private int goodsCatgoryId;
    private String goodsCatgoryName;
    private int saleCount;
    private float saleMoney;

    //service
    private int freeCount;
    private float freeDuration;
    private int integralCount;
    private float integralDuration;
    private int setmealCount;
    private float setmealDuration;
    /**
     * Service type and the service category fields are not redeclared. Those still go through
     * Statistical, so the service category id keeps its starting -1.
     */
    private float saleDuration;


    /**
     * Reads this class's goods category id, which has no initializer. It returns 0 until set,
     * unlike the -1 a plain Statistical starts with.
     */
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

    public int getItemUnit() {
        return this.itemUnit;
    }

    public void setItemUnit(int itemUnit) {
        this.itemUnit = itemUnit;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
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
}
