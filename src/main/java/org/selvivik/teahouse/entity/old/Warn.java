/*
 * Holds one warning record read from JSON, and JSON keys with no matching field are skipped. Every
 * field is private and has only a getter, so the code shown never changes a Warn once it is built.
 * Money and times stay as the strings the server sent and are not parsed here.
 */
package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One warning (a request needing a manager's approval) with its handling state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Warn implements Serializable {
    /**
     * An explicit id keeps serialized Warns readable after compatible edits to the class. Changing
     * it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int infoId;
    private int infoType; // 0 删除单项 1 扣减 3 删除单据 6/7 修改服务时间
    private String infoName;
    /**
     * The status is an int, and only -1 has a stated meaning here; other values are passed through
     * unchanged.
     */
    private int infoStatus; // -1 未处理
    /**
     * The amount is text, so callers must parse it before any arithmetic. Expect null when the
     * JSON has no such key.
     */
    private String infoMoney;
    private String infoDesc;
    private String infoTap; // comma-separated tag names
    private String itemNames;
    private String userName;
    private String handleName;
    private String tableName;
    private String orderSerial;
    /**
     * The three time fields are kept as raw server strings; no format is checked or converted
     * here.
     */
    private String createTime;
    private String serviceEndTime;
    private String serverTime;

    public int getInfoId() {
        return infoId;
    }

    public int getInfoType() {
        return infoType;
    }

    public String getInfoName() {
        return infoName;
    }

    public int getInfoStatus() {
        return infoStatus;
    }

    public String getInfoMoney() {
        return infoMoney;
    }

    public String getInfoDesc() {
        return infoDesc;
    }

    public String getInfoTap() {
        return infoTap;
    }

    public String getItemNames() {
        return itemNames;
    }

    public String getUserName() {
        return userName;
    }

    public String getHandleName() {
        return handleName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getOrderSerial() {
        return orderSerial;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public String getServerTime() {
        return serverTime;
    }
}
