/*
 * Holds one operation record of an order as read from JSON, pairing an old order id and table name
 * with a new order id and table name, plus the old begin time, the record's time and an int type
 * code. Instances fill the records lists of OrderInfo and OrderInfoTable, and unknown keys are
 * skipped on binding.
 */
package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderInfoRecord {
    /**
     * The id fields are primitives, so a missing key yields 0 rather than null, while the string
     * fields stay null.
     */
    private int newOrderId;
    private String newTableName;
    private String oldBeginTime;
    private int oldOrderId;
    private String oldTableName;
    private int recordId;
    private String recordTime;
    /**
     * recordType is kept as a raw int; this class gives its codes no names and checks no range.
     */
    private int recordType;

    public int getNewOrderId() {
        return newOrderId;
    }

    public void setNewOrderId(int newOrderId) {
        this.newOrderId = newOrderId;
    }

    public String getNewTableName() {
        return newTableName;
    }

    public void setNewTableName(String newTableName) {
        this.newTableName = newTableName;
    }

    public String getOldBeginTime() {
        return oldBeginTime;
    }

    public void setOldBeginTime(String oldBeginTime) {
        this.oldBeginTime = oldBeginTime;
    }

    public int getOldOrderId() {
        return oldOrderId;
    }

    public void setOldOrderId(int oldOrderId) {
        this.oldOrderId = oldOrderId;
    }

    public String getOldTableName() {
        return oldTableName;
    }

    public void setOldTableName(String oldTableName) {
        this.oldTableName = oldTableName;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }
}
