/*
 * One line of an income report: an amount, a time kept as text, a type code and a canClick flag.
 * Report wraps it as an item row, and it is Serializable so it can be stored or passed whole.
 */
package org.selvivik.teahouse.vo;

import java.io.Serializable;

public class ReportItem implements Serializable {

    /**
     * A fixed id lets Java serialization accept instances across recompiles, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -8297958031779159585L;

    private float incomeMoney;

    /**
     * Stored as a String, and nothing here parses or checks its format.
     */
    private String incomeTime;

    private int type;

    private boolean canClick;

    public ReportItem(float incomeMoney, String incomeTime, int type, boolean canClick) {
        this.incomeMoney = incomeMoney;
        this.incomeTime = incomeTime;
        this.type = type;
        this.canClick = canClick;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setIncomeMoney(float incomeMoney) {
        this.incomeMoney = incomeMoney;
    }

    public void setIncomeTime(String incomeTime) {
        this.incomeTime = incomeTime;
    }

    public float getIncomeMoney() {
        return incomeMoney;
    }

    public String getIncomeTime() {
        return incomeTime;
    }
}
