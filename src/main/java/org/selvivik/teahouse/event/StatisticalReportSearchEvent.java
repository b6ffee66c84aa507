/*
 * Bundles a search criteria object with three totals. The totals are boxed Doubles, so any of them
 * may be null, and unboxing a null into a primitive double throws NullPointerException.
 */
package org.selvivik.teahouse.event;

import org.selvivik.teahouse.vo.ReportSearchVo;

public class StatisticalReportSearchEvent {
    private ReportSearchVo searchVo;
    /**
     * Boxed rather than primitive, so null can stand apart from 0.0.
     */
    private Double salesAmount;
    private Double disAmount;
    private Double royalty;

    public StatisticalReportSearchEvent(ReportSearchVo searchVo, Double salesAmount, Double disAmount, Double royalty) {
        this.searchVo = searchVo;
        this.salesAmount = salesAmount;
        this.disAmount = disAmount;
        this.royalty = royalty;
    }


    public ReportSearchVo getSearchVo() {
        return searchVo;
    }

    public void setSearchVo(ReportSearchVo searchVo) {
        this.searchVo = searchVo;
    }

    public Double getSalesAmount() {
        return salesAmount;
    }

    public void setSalesAmount(Double salesAmount) {
        this.salesAmount = salesAmount;
    }

    public Double getDisAmount() {
        return disAmount;
    }

    public void setDisAmount(Double disAmount) {
        this.disAmount = disAmount;
    }

    public Double getRoyalty() {
        return royalty;
    }

    public void setRoyalty(Double royalty) {
        this.royalty = royalty;
    }
}
