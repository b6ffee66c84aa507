/*
 * Holds report filter values as plain fields with unchecked getters and setters, so each screen
 * decides what a combination of them means.
 */
package org.selvivik.teahouse.vo;

import java.io.Serializable;

/**
 * Search filter shared by the report, statistics, stock and log screens; it travels between them as
 * the "data" extra. Every id defaults to -1, meaning no filter on it. The last/next duty fields let
 * a duty report step to the neighbouring duty.
 */
public class ReportSearchVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the class stays
     * compatible, since the object is carried as Serializable.
     */
    private static final long serialVersionUID = 1L;

    private int timeType; // 0 日 1 周 2 月 3 年 4 自定义, -1 班次
    /**
     * dutyId picks a single duty. The no-arg constructor leaves timeType at 0, while this id and
     * every other id start at -1.
     */
    private int dutyId = -1;
    /**
     * Time bounds are kept as strings; this class neither parses nor checks them.
     */
    private String beginTime;
    private String endTime;
    /**
     * refresh starts false and is only stored and returned here.
     */
    private boolean refresh;
    /**
     * Unlike type, user, table, category and goods below, waiterId has no paired name field.
     */
    private int waiterId = -1;
    private int typeId = -1;
    /**
     * Each filter id from here on is paired with a name string for display; setting one does not
     * set the other.
     */
    private String typeName;
    private int userId = -1;
    private String userName;
    private int tableId = -1;
    private String tableName;
    private int catId = -1;
    private String catName;
    private int goodsId = -1;
    private String goodsName;
    /**
     * The duty before the current one: its id, -1 until set, and its begin and end times.
     */
    private int lastDutyId = -1;
    private String lastDutyBeginTime;
    private String lastDutyEndTime;
    /**
     * The duty after the current one, kept the same way as the previous duty.
     */
    private int nextDutyId = -1;
    private String nextDutyBeginTime;
    private String nextDutyEndTime;

    public ReportSearchVo() {
    }

    /**
     * Sets only the period and the duty; every other filter keeps its default of -1 or null.
     */
    public ReportSearchVo(int timeType, int dutyId, String beginTime, String endTime) {
        this.timeType = timeType;
        this.dutyId = dutyId;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public int getTimeType() {
        return timeType;
    }

    /**
     * The value is stored as given; nothing checks it against the codes in the field comment.
     */
    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public int getDutyId() {
        return dutyId;
    }

    /**
     * Setting dutyId does not change the last or next duty fields.
     */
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

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public int getWaiterId() {
        return waiterId;
    }

    public void setWaiterId(int waiterId) {
        this.waiterId = waiterId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getLastDutyId() {
        return lastDutyId;
    }

    /**
     * Stores the previous duty's id as given; its default is -1.
     */
    public void setLastDutyId(int lastDutyId) {
        this.lastDutyId = lastDutyId;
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

    public int getNextDutyId() {
        return nextDutyId;
    }

    /**
     * Stores the next duty's id as given; like lastDutyId, it defaults to -1.
     */
    public void setNextDutyId(int nextDutyId) {
        this.nextDutyId = nextDutyId;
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

    /**
     * Like the other duty times, this is stored without any check that it comes after the begin
     * time.
     */
    public void setNextDutyEndTime(String nextDutyEndTime) {
        this.nextDutyEndTime = nextDutyEndTime;
    }
}
