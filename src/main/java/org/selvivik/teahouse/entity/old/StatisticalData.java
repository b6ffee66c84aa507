/*
 * Bundles a full statistics result: goods, service and set-meal report rows, a free-form JSON
 * payload, the user it concerns, and the ids and time bounds of the current duty and of the duties
 * before and after it. All of these are plain fields, and the three duty ids start at -1 until
 * set.
 */
package org.selvivik.teahouse.entity.old;

import com.google.gson.JsonObject;

import java.util.List;

import org.selvivik.teahouse.event.StatisticalUser;

public class StatisticalData {

    /**
     * The lists are stored and returned as given. They are null until set, and a caller editing a
     * returned list changes this object's data.
     */
    private List<Statistical> goods;
    private List<Statistical> service;
    private List<Statistical> setmeals;
    /**
     * The Gson JsonObject is kept as is; nothing here reads or checks its keys.
     */
    private JsonObject data;

    /**
     * Stays -1 until setLastDutyId is called. nextDutyId and dutyId follow the same rule, so
     * callers can test each for -1.
     */
    private int lastDutyId = -1;
    private String lastDutyBeginTime;
    /**
     * Duty bounds are kept as strings with no parsing, in whatever form the caller sets them.
     */
    private String lastDutyEndTime;

    private int nextDutyId = -1;
    private String nextDutyBeginTime;
    private String nextDutyEndTime;


    private int dutyId = -1;
    private String beginTime;
    private String endTime;

    public StatisticalUser getUser() {
        return user;
    }

    public void setUser(StatisticalUser user) {
        this.user = user;
    }

    /**
     * Declared after its getter and setter; Java fields need no declaration before the methods
     * that use them.
     */
    private StatisticalUser user;

    public List<Statistical> getGoods() {
        return goods;
    }

    public void setGoods(List<Statistical> goods) {
        this.goods = goods;
    }

    public List<Statistical> getService() {
        return service;
    }

    public void setService(List<Statistical> service) {
        this.service = service;
    }

    public List<Statistical> getSetmeals() {
        return setmeals;
    }

    public void setSetmeals(List<Statistical> setmeals) {
        this.setmeals = setmeals;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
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

    public int getDutyId() {
        return dutyId;
    }

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }
}
