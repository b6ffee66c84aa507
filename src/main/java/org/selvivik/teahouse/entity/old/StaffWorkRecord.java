package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One clock-in record of a staff member. endTime stays null while the staff is still on duty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StaffWorkRecord {
    private int staffId;
    private int staffType; // 0 服务员 1 收银员 2 经理 3 老板
    private String userName;
    private String userAvator;
    private String beginTime; // yyyy-MM-dd HH:mm:ss
    private String endTime;

    public int getStaffId() {
        return staffId;
    }

    public int getStaffType() {
        return staffType;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvator() {
        return userAvator;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
