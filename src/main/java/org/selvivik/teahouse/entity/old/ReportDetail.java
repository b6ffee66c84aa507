/*
 * Holds one statistics result as plain fields: float amounts broken down by payment channel and by
 * kind, and begin and end time strings for the current, last and next duty. It also carries a
 * statistic time and a list of ReportChannel entries. Nothing is computed; each getter returns
 * exactly what its setter stored, so totals like totalIncome or totalDiscount are never checked
 * against the amounts they might summarize. The three duty ids default to -1 rather than 0, and
 * every amount defaults to 0 until set.
 */
package org.selvivik.teahouse.entity.old;

import java.util.List;

import org.selvivik.teahouse.entity.ReportChannel;

public class ReportDetail {

    /**
     * Starts at -1, so an object whose previous duty was never filled in reads -1 from
     * getLastDutyId. Code testing for a missing previous duty has to compare with -1, because 0 is
     * not the default here.
     */
    private int lastDutyId = -1;

    /**
     * The next duty's begin and end times are raw strings with no parsing or format check. Any
     * ordering or comparison between them depends entirely on the format the setters received.
     */
    private String nextDutyBeginTime;
    private String nextDutyEndTime;

    /**
     * The same raw-string rule applies to the last duty's bounds. They are independent of
     * lastDutyId and can be set without it.
     */
    private String lastDutyBeginTime;
    private String lastDutyEndTime;

    /**
     * Defaults to -1 like lastDutyId and dutyId, and keeps that value until setNextDutyId is
     * called.
     */
    private int nextDutyId = -1;

    /**
     * Every amount is a float, which keeps about seven significant decimal digits. An amount of
     * 123456.78 is stored as 123456.78125, because floats between 65536 and 131072 are spaced
     * 1/128 apart. Sums that callers build from these fields carry that rounding.
     */
    private float alipayHuankuan;

    private float alipayMoney;

    private float alipayRecharge;

    private float bankHuankuan;

    private float bankMoney;

    private float bankRecharge;

    private float bataiIncome;

    private float cashIncome;

    private float discountMoney;

    private float groupMoney;

    /**
     * huankuan is a standalone amount. The alipay, bank, wechart, free and group variants of it
     * are separate fields, and nothing here makes them add up to this one.
     */
    private float huankuan;

    /**
     * Member and other cash incomes are kept apart, and cashIncome is its own field rather than
     * being derived from them.
     */
    private float incomeCashMember;

    private float incomeCashOther;

    private float incomeFree;

    private float incomeRecharge;

    private float incomeVirtual;

    private float onlineIncome;

    /**
     * Stored as given; no other amount in this class is subtracted from it or added into it.
     */
    private float outlayTotal;

    private float reduceMoney;

    private float shezhang;

    /**
     * An independent string, not derived from beginTime, endTime or any of the duty times.
     */
    private String statisticTime;

    /**
     * Stored as given; nothing here sums the channel or income fields into totalIncome. Keeping it
     * consistent with them is up to whoever fills the object.
     */
    private float totalIncome;

    private float wechartHuankuan;

    private float wechartMoney;

    private float wechartRecharge;

    /**
     * The current duty's id, also -1 by default. beginTime and endTime below hold this duty's
     * bounds, separate from the last and next pairs.
     */
    private int dutyId = -1;

    private String beginTime;

    private String endTime;

    /**
     * Not computed from discountMoney, reduceMoney, integralDeduct or voucherDeduct; each of those
     * is set and read on its own.
     */
    private float totalDiscount;

    private float integralDeduct;

    private float voucherDeduct;

    private float freeHuankuan;

    private float groupHuanKuan;

    private float groupRecharge;

    /**
     * Null until setChannelList is called, since no list is created here. The setter keeps the
     * reference it is given without copying it, so later edits to that list show through
     * getChannelList.
     */
    private List<ReportChannel> channelList;

    /**
     * A separate amount that is not recalculated from channelList, so the two can differ if only
     * one of them is updated.
     */
    private float channelMoney;

    public float getChannelMoney() {
        return channelMoney;
    }

    public void setChannelMoney(float channelMoney) {
        this.channelMoney = channelMoney;
    }

    public List<ReportChannel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ReportChannel> channelList) {
        this.channelList = channelList;
    }

    public float getVoucherDeduct() {
        return voucherDeduct;
    }

    public void setVoucherDeduct(float voucherDeduct) {
        this.voucherDeduct = voucherDeduct;
    }

    public int getDutyId() {
        return dutyId;
    }

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLastDutyBeginTime() {
        return lastDutyBeginTime;
    }

    public void setLastDutyBeginTime(String lastDutyBeginTime) {
        this.lastDutyBeginTime = lastDutyBeginTime;
    }

    public String getLastDutyEndTime() {
        return lastDutyEndTime;
    }

    public void setLastDutyEndTime(String lastDutyEndTime) {
        this.lastDutyEndTime = lastDutyEndTime;
    }

    public String getNextDutyBeginTime() {
        return nextDutyBeginTime;
    }

    public void setNextDutyBeginTime(String nextDutyBeginTime) {
        this.nextDutyBeginTime = nextDutyBeginTime;
    }

    public String getNextDutyEndTime() {
        return nextDutyEndTime;
    }

    public void setNextDutyEndTime(String nextDutyEndTime) {
        this.nextDutyEndTime = nextDutyEndTime;
    }

    public int getLastDutyId() {
        return lastDutyId;
    }

    public void setLastDutyId(int lastDutyId) {
        this.lastDutyId = lastDutyId;
    }

    public int getNextDutyId() {
        return nextDutyId;
    }

    public void setNextDutyId(int nextDutyId) {
        this.nextDutyId = nextDutyId;
    }

    public float getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(float totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public float getIntegralDeduct() {
        return integralDeduct;
    }

    public void setIntegralDeduct(float integralDeduct) {
        this.integralDeduct = integralDeduct;
    }

    public float getFreeHuankuan() {
        return freeHuankuan;
    }

    public void setFreeHuankuan(float freeHuankuan) {
        this.freeHuankuan = freeHuankuan;
    }

    public float getGroupHuanKuan() {
        return groupHuanKuan;
    }

    public void setGroupHuanKuan(float groupHuanKuan) {
        this.groupHuanKuan = groupHuanKuan;
    }

    public float getGroupRecharge() {
        return groupRecharge;
    }

    public void setGroupRecharge(float groupRecharge) {
        this.groupRecharge = groupRecharge;
    }

    public float getAlipayHuankuan() {
        return alipayHuankuan;
    }

    public void setAlipayHuankuan(float alipayHuankuan) {
        this.alipayHuankuan = alipayHuankuan;
    }

    public float getAlipayMoney() {
        return alipayMoney;
    }

    public void setAlipayMoney(float alipayMoney) {
        this.alipayMoney = alipayMoney;
    }

    public float getAlipayRecharge() {
        return alipayRecharge;
    }

    public void setAlipayRecharge(float alipayRecharge) {
        this.alipayRecharge = alipayRecharge;
    }

    public float getBankHuankuan() {
        return bankHuankuan;
    }

    public void setBankHuankuan(float bankHuankuan) {
        this.bankHuankuan = bankHuankuan;
    }

    public float getBankMoney() {
        return bankMoney;
    }

    public void setBankMoney(float bankMoney) {
        this.bankMoney = bankMoney;
    }

    public float getBankRecharge() {
        return bankRecharge;
    }

    public void setBankRecharge(float bankRecharge) {
        this.bankRecharge = bankRecharge;
    }

    public float getBataiIncome() {
        return bataiIncome;
    }

    public void setBataiIncome(float bataiIncome) {
        this.bataiIncome = bataiIncome;
    }

    public float getCashIncome() {
        return cashIncome;
    }

    public void setCashIncome(float cashIncome) {
        this.cashIncome = cashIncome;
    }

    public float getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(float discountMoney) {
        this.discountMoney = discountMoney;
    }

    public float getGroupMoney() {
        return groupMoney;
    }

    public void setGroupMoney(float groupMoney) {
        this.groupMoney = groupMoney;
    }

    public float getHuankuan() {
        return huankuan;
    }

    public void setHuankuan(float huankuan) {
        this.huankuan = huankuan;
    }

    public float getIncomeCashMember() {
        return incomeCashMember;
    }

    public void setIncomeCashMember(float incomeCashMember) {
        this.incomeCashMember = incomeCashMember;
    }

    public float getIncomeCashOther() {
        return incomeCashOther;
    }

    public void setIncomeCashOther(float incomeCashOther) {
        this.incomeCashOther = incomeCashOther;
    }

    public float getIncomeFree() {
        return incomeFree;
    }

    public void setIncomeFree(float incomeFree) {
        this.incomeFree = incomeFree;
    }

    public float getIncomeRecharge() {
        return incomeRecharge;
    }

    public void setIncomeRecharge(float incomeRecharge) {
        this.incomeRecharge = incomeRecharge;
    }

    public float getIncomeVirtual() {
        return incomeVirtual;
    }

    public void setIncomeVirtual(float incomeVirtual) {
        this.incomeVirtual = incomeVirtual;
    }

    public float getOnlineIncome() {
        return onlineIncome;
    }

    public void setOnlineIncome(float onlineIncome) {
        this.onlineIncome = onlineIncome;
    }

    public float getOutlayTotal() {
        return outlayTotal;
    }

    public void setOutlayTotal(float outlayTotal) {
        this.outlayTotal = outlayTotal;
    }

    public float getReduceMoney() {
        return reduceMoney;
    }

    public void setReduceMoney(float reduceMoney) {
        this.reduceMoney = reduceMoney;
    }

    public float getShezhang() {
        return shezhang;
    }

    public void setShezhang(float shezhang) {
        this.shezhang = shezhang;
    }

    public String getStatisticTime() {
        return statisticTime;
    }

    public void setStatisticTime(String statisticTime) {
        this.statisticTime = statisticTime;
    }

    public float getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(float totalIncome) {
        this.totalIncome = totalIncome;
    }

    public float getWechartHuankuan() {
        return wechartHuankuan;
    }

    public void setWechartHuankuan(float wechartHuankuan) {
        this.wechartHuankuan = wechartHuankuan;
    }

    public float getWechartMoney() {
        return wechartMoney;
    }

    public void setWechartMoney(float wechartMoney) {
        this.wechartMoney = wechartMoney;
    }

    public float getWechartRecharge() {
        return wechartRecharge;
    }

    public void setWechartRecharge(float wechartRecharge) {
        this.wechartRecharge = wechartRecharge;
    }
}
