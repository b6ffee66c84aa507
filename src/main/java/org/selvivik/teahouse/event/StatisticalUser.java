/*
 * Has the same shape as StatisticalIndex, but holds royalty and salesAmount as boxed Doubles,
 * which are null until set. It lacks the ignore-unknown annotation, so under Jackson's default
 * settings unknown properties make binding fail.
 */
package org.selvivik.teahouse.event;

/**
 * 营业报表筛选
 */
public class StatisticalUser {

    /**
     * Null until set; unboxing it directly into a double throws NullPointerException.
     */
    private Double royalty;//提成
    private Double salesAmount;//销售额
    private int staffType;
    private String userAvator;//员工头像
    private int userId;
    private String userName;

    public Double getRoyalty() {
        return royalty;
    }

    public void setRoyalty(Double royalty) {
        this.royalty = royalty;
    }

    public Double getSalesAmount() {
        return salesAmount;
    }

    public void setSalesAmount(Double salesAmount) {
        this.salesAmount = salesAmount;
    }

    public int getStaffType() {
        return staffType;
    }

    public void setStaffType(int staffType) {
        this.staffType = staffType;
    }

    public String getUserAvator() {
        return userAvator;
    }

    public void setUserAvator(String userAvator) {
        this.userAvator = userAvator;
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
}
