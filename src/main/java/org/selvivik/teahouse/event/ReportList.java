/*
 * Bundles a page of report rows with a row count and four income totals. The totals start at 0 and
 * are only ever set by callers, never summed from rows here.
 */
package org.selvivik.teahouse.event;

import java.util.List;

import org.selvivik.teahouse.entity.old.ReportDetail;

public class ReportList {
    private List<ReportDetail> rows;
    /**
     * Set independently of rows, so it can differ from rows.size(), for example when it holds a
     * count across all pages.
     */
    private int total;
    /**
     * Income totals use float, which keeps only about seven significant digits, so large amounts
     * lose cents.
     */
    private float totalIncome = 0.00f;  //合计
    private float bataiIncome = 0.00f;  //扒台
    private float onlineIncome = 0.00f;  //线上
    private float channelIncome = 0.00f;  //渠道销售

    public float getChannelIncome() {
        return channelIncome;
    }

    public void setChannelIncome(float channelIncome) {
        this.channelIncome = channelIncome;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ReportDetail> getRows() {
        return rows;
    }

    public void setRows(List<ReportDetail> rows) {
        this.rows = rows;
    }

    public float getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(float totalIncome) {
        this.totalIncome = totalIncome;
    }

    public float getBataiIncome() {
        return bataiIncome;
    }

    public void setBataiIncome(float bataiIncome) {
        this.bataiIncome = bataiIncome;
    }

    public float getOnlineIncome() {
        return onlineIncome;
    }

    public void setOnlineIncome(float onlineIncome) {
        this.onlineIncome = onlineIncome;
    }
}
