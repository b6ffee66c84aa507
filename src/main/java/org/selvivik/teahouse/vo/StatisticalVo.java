/*
 * Accumulates order statistics: counts of goods, services and set meals, a service time, an amount
 * per category and a total. Every field starts at zero, and reset() restores that state so one
 * instance can be reused for a fresh tally. The class does no arithmetic of its own. totalAmount
 * is set directly and is not derived from the other amounts.
 */
package org.selvivik.teahouse.vo;

public class StatisticalVo {
    private int goodsCount = 0;
    private int serviceCount = 0;
    /**
     * A float, unlike the int counts, so a fractional value such as 1.5 can be held.
     */
    private float serviceTime = 0;
    private int setmealCount = 0;
    private double goodsAmount = 0;
    /**
     * Service income is split over two fields, countServiceAmount and timeServiceAmount, and
     * callers set each one separately.
     */
    private double countServiceAmount = 0;
    private double timeServiceAmount = 0;
    private double setmealAmount = 0;
    private double totalAmount = 0;

    /**
     * Sets all nine fields back to 0. Call it before starting a new tally, or values from the
     * previous one carry into the next.
     */
    public void reset(){
        this.goodsCount = 0;
        this.serviceCount = 0;
        this.serviceTime = 0;
        this.setmealCount = 0;
        this.goodsAmount = 0;
        this.countServiceAmount = 0;
        this.timeServiceAmount = 0;
        this.setmealAmount = 0;
        this.totalAmount = 0;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public float getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(float serviceTime) {
        this.serviceTime = serviceTime;
    }

    public int getSetmealCount() {
        return setmealCount;
    }

    public void setSetmealCount(int setmealCount) {
        this.setmealCount = setmealCount;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public double getCountServiceAmount() {
        return countServiceAmount;
    }

    public void setCountServiceAmount(double countServiceAmount) {
        this.countServiceAmount = countServiceAmount;
    }

    public double getTimeServiceAmount() {
        return timeServiceAmount;
    }

    public void setTimeServiceAmount(double timeServiceAmount) {
        this.timeServiceAmount = timeServiceAmount;
    }

    public double getSetmealAmount() {
        return setmealAmount;
    }

    public void setSetmealAmount(double setmealAmount) {
        this.setmealAmount = setmealAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
