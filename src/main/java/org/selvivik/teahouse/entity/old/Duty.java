/*
 * Record of one shift on duty. It holds the duty id, the staff member and shop, the previous
 * duty's id, begin and end times, a status code, a name and a handover number. Fields are
 * scattered among the accessors, but each is a plain value read and written unchanged.
 */
package org.selvivik.teahouse.entity.old;

public class Duty {

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    /**
     * 上岗ID
     */
    private int dutyId;

    /**
     * 门店员工ID
     */
    private int staffId;
    /**
     * 门店ID
     */
    private int shopId;

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setDutyCounter(int dutyCounter) {
        this.dutyCounter = dutyCounter;
    }

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }

    public void setDutyStatus(int dutyStatus) {
        this.dutyStatus = dutyStatus;
    }

    public void setPrevDutyId(int prevDutyId) {
        this.prevDutyId = prevDutyId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public int getDutyCounter() {
        return dutyCounter;
    }

    public int getDutyId() {
        return dutyId;
    }

    public int getDutyStatus() {
        return dutyStatus;
    }

    public int getPrevDutyId() {
        return prevDutyId;
    }

    public int getShopId() {
        return shopId;
    }

    public int getStaffId() {
        return staffId;
    }
    /**
     * 上次上岗ID
     */
    private int prevDutyId;
    /**
     * 上岗时间
     */
    private String beginTime;

    /**
     * 上岗状态
     */
    private int dutyStatus;

    /**
     * 上岗名称
     */
    private String dutyName;

    /**
     * 交接班号
     */
    private int dutyCounter;

    /**
     * Like beginTime and dutyName, null until set. The int fields default to 0, so an unset
     * prevDutyId reads 0.
     */
    private String endTime;
}
