/*
 * Tallies the warnings of one type. The two-argument constructor sets count and type and leaves
 * money at 0.0. Count and money can be overwritten later through their setters, while type stays
 * fixed.
 */
package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Count and money of the warnings of one type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WarningIndex {
    private int type;
    private int count;
    private double money;

    public WarningIndex() {
    }

    /**
     * Arguments come count first, then type, which is the reverse of the field order.
     */
    public WarningIndex(int count, int type) {
        this.count = count;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
