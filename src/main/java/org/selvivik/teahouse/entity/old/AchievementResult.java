/*
 * Holds one achievement figure: a sales amount and a royalty, both 0 until set, plus a time string
 * and a work status code. The accessors only store and return values.
 */
package org.selvivik.teahouse.entity.old;

public class AchievementResult {

    private float salesAmount = 0.00f;
    private float royalty = 0.00f;

    private String time;
    private int workStatus;

    public float getSalesAmount() {
        return salesAmount;
    }

    public void setSalesAmount(float salesAmount) {
        this.salesAmount = salesAmount;
    }

    public float getRoyalty() {
        return royalty;
    }

    public void setRoyalty(float royalty) {
        this.royalty = royalty;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }
}
