/*
 * Rows of a sectioned income report. Header rows carry a title, an income amount and a flag for
 * showing that amount, while item rows wrap a ReportItem.
 */
package org.selvivik.teahouse.vo;

import com.chad.library.adapter.base.entity.SectionEntity;

public class Report extends SectionEntity<ReportItem> {

    private float incomeMoney;

    public float getIncomeMoney() {
        return incomeMoney;
    }

    public void setIncomeMoney(float incomeMoney) {
        this.incomeMoney = incomeMoney;
    }

    public Report(boolean isHeader, String header, boolean showMoney, float incomeMoney) {
        super(isHeader, header);
        this.showMoney = showMoney;
        this.incomeMoney = incomeMoney;
    }

    /**
     * Defaults showMoney to true, so the amount shows unless the four-argument form turns it off.
     */
    public Report(boolean isHeader, String header, float incomeMoney) {
        this(isHeader, header, true, incomeMoney);
    }

    /**
     * 是否显示金额
     */
    private boolean showMoney;

    public boolean isShowMoney() {
        return showMoney;
    }

    public void setShowMoney(boolean showMoney) {
        this.showMoney = showMoney;
    }

    /**
     * Item rows keep incomeMoney at 0 and showMoney false, and their amount lives in the wrapped
     * ReportItem.
     */
    public Report(ReportItem reportItem) {
        super(reportItem);
    }
}
