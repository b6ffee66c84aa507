package org.selvivik.teahouse.event;

/**
 * Order count and amount of one dynamic list type (3 going, other types ended).
 */
public class DynamicEvent {
    private int type;
    private int total;
    private float amount;
    private int over;

    public DynamicEvent(int type, int total, float amount, int over) {
        this.type = type;
        this.total = total;
        this.amount = amount;
        this.over = over;
    }

    public int getType() {
        return type;
    }

    public int getTotal() {
        return total;
    }

    public float getAmount() {
        return amount;
    }
}
