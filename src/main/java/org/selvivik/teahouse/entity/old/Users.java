/*
 * Describes a staff user as a serializable bean that Jackson can bind from JSON. Every field has a
 * matching getter and setter, and no method checks values, so the codes listed in the field
 * comments are conventions only.
 */
package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped instead of failing the bind, so extra fields in the input
 * don't break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Users implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after recompiling, as
     * long as field changes stay compatible.
     */
    private static final long serialVersionUID = 545590665717130367L;

    private String createTime;
    /**
     * Kept apart from shopId, so the default shop and the current shop can differ.
     */
    private int defaultShopId;//默认店面id
    private int staffId;//员工id
    private int staffType;//员工类型0：管理员 1：点单员 2：服务员
    private int userAge;//用户年龄
    private int userId;
    private String userName;
    private String userPhone;
    private int userSex;//用户性别0：男 1：女 2：未填写
    private int shopId;//当前店面id
    /**
     * Like the other int codes, this defaults to 0 when the JSON omits it.
     */
    private int workStatus;//值班状态 0:未值班 1:值班
    private int scanLogin;//扫码登录 0:账号登录 1:扫码登录
    private String userAvator;//员工头像
    /**
     * All shop ids are packed into one String; this class never splits it, so its layout is set by
     * whoever fills it.
     */
    private String shopIds;//所有店面id
    /**
     * Only 0 and 2 are listed; the setter accepts any int.
     */
    private int staffStatus;//当前状态0：启用，2：禁用

    public int getStaffStatus() {
        return staffStatus;
    }

    public void setStaffStatus(int staffStatus) {
        this.staffStatus = staffStatus;
    }

    public String getShopIds() {
        return shopIds;
    }

    public void setShopIds(String shopIds) {
        this.shopIds = shopIds;
    }

    public int getScanLogin() {
        return scanLogin;
    }

    public void setScanLogin(int scanLogin) {
        this.scanLogin = scanLogin;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public String getUserAvator() {
        return userAvator;
    }

    public void setUserAvator(String userAvator) {
        this.userAvator = userAvator;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDefaultShopId(int defaultShopId) {
        this.defaultShopId = defaultShopId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public void setStaffType(int staffType) {
        this.staffType = staffType;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDefaultShopId() {
        return defaultShopId;
    }

    public int getStaffId() {
        return staffId;
    }

    public int getStaffType() {
        return staffType;
    }

    public int getUserAge() {
        return userAge;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public int getUserSex() {
        return userSex;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }
}
