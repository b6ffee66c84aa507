package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The current shop as the server returns it and as AppPrefs keeps it (JSON). over is set locally by
 * the shop lists when a row shows the shop as expired or in arrears.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Shop {
    private int shopId;
    private String shopName;
    private String shopLogo;
    private String shopPhone;
    private String shopProvince;
    private String shopCity;
    private String shopArea;
    private String shopAddress;
    private String shopDetail; // 店铺简介
    private String shopPhoto; // comma-separated photo paths
    private String shopBusinessHours;
    private int shopStatus; // 1 试用 2 正式 3 免费版
    private int shopType;
    private double shopBalance;
    private double balanceWarningLine;
    private int probationTime; // days left
    private int probationNoticeTime; // days left that trigger the notice
    private String sellName; // sales manager
    private String sellPhone;
    private int employeeNum; // shared cap of waiters and cashiers, 0 none
    private int waiterNum;
    private int cashierNum;
    private int adminNum;
    private int waringCount; // unhandled warnings
    private boolean over;

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public String getShopProvince() {
        return shopProvince;
    }

    public String getShopCity() {
        return shopCity;
    }

    public String getShopArea() {
        return shopArea;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopDetail() {
        return shopDetail;
    }

    public String getShopPhoto() {
        return shopPhoto;
    }

    public String getShopBusinessHours() {
        return shopBusinessHours;
    }

    public int getShopStatus() {
        return shopStatus;
    }

    public int getShopType() {
        return shopType;
    }

    public double getShopBalance() {
        return shopBalance;
    }

    public double getBalanceWarningLine() {
        return balanceWarningLine;
    }

    public int getProbationTime() {
        return probationTime;
    }

    public int getProbationNoticeTime() {
        return probationNoticeTime;
    }

    public String getSellName() {
        return sellName;
    }

    public String getSellPhone() {
        return sellPhone;
    }

    public int getEmployeeNum() {
        return employeeNum;
    }

    public int getWaiterNum() {
        return waiterNum;
    }

    public int getCashierNum() {
        return cashierNum;
    }

    public int getAdminNum() {
        return adminNum;
    }

    public int getWaringCount() {
        return waringCount;
    }

    public boolean isOver() {
        return over;
    }

    public void setOver(boolean over) {
        this.over = over;
    }
}
