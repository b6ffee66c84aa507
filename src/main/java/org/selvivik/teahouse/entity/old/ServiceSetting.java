/*
 * Holds one shop's service pricing settings as plain fields, each written and read through a
 * matching setter and getter with no checks or conversion.
 */
package org.selvivik.teahouse.entity.old;

public class ServiceSetting {
    private int freeRule;
    private int halfRule;
    private int settingId;
    private int shopId;
    /**
     * Both special-period bounds are kept as raw strings that nothing here parses or orders, so
     * they come back in whatever format the caller set.
     */
    private String specialBeginTime;
    private String specialEndTime;

    public void setFreeRule(int freeRule) {
        this.freeRule = freeRule;
    }

    public void setHalfRule(int halfRule) {
        this.halfRule = halfRule;
    }

    public void setSettingId(int settingId) {
        this.settingId = settingId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setSpecialBeginTime(String specialBeginTime) {
        this.specialBeginTime = specialBeginTime;
    }

    public void setSpecialEndTime(String specialEndTime) {
        this.specialEndTime = specialEndTime;
    }

    public int getFreeRule() {
        return this.freeRule;
    }

    public int getHalfRule() {
        return this.halfRule;
    }

    public int getSettingId() {
        return this.settingId;
    }

    public int getShopId() {
        return this.shopId;
    }

    public String getSpecialBeginTime() {
        return this.specialBeginTime;
    }

    public String getSpecialEndTime() {
        return this.specialEndTime;
    }
}
