/*
 * Holds one staff member's sales statistics as Jackson binds them from JSON, skipping unknown
 * properties. royalty and salesAmount arrive as Strings, unlike the Double fields of
 * StatisticalUser, so they must be parsed before any arithmetic.
 */
package org.selvivik.teahouse.event;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StatisticalIndex {

    /**
     * Kept as text, so a value such as "12.50" needs Double.parseDouble, which throws on empty or
     * non-numeric strings.
     */
    private String royalty;//提成
    private String salesAmount;//销售额
    private int staffType;
    private String userAvator;//员工头像
    private int userId;
    private String userName;

    public String getRoyalty() {
        return royalty;
    }

    public void setRoyalty(String royalty) {
        this.royalty = royalty;
    }

    public String getSalesAmount() {
        return salesAmount;
    }

    public void setSalesAmount(String salesAmount) {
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
