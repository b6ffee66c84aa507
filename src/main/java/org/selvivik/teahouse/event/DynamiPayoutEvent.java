package org.selvivik.teahouse.event;

/**
 * Summary of the first page of a dynamic list: payout total, summed duration in minutes, order
 * count and table turnover count.
 */
public class DynamiPayoutEvent {
    private float ymPayout;
    private int diff;
    private int total;
    private int over;

    public DynamiPayoutEvent(float ymPayout, int diff, int total, int over) {
        this.ymPayout = ymPayout;
        this.diff = diff;
        this.total = total;
        this.over = over;
    }

    public float getYmPayout() {
        return ymPayout;
    }

    public int getDiff() {
        return diff;
    }

    public int getOver() {
        return over;
    }
}
