/*
 * Models one table of a shop for both JSON loading and list display. It holds the table's
 * category, name, description and image; its lock, timing, pause and reservation flags;
 * reservation details; status; the current order id; and a service flag. Jackson fills it through
 * the setters, and its Serializable form lets TableCategory write it into a Parcel list. As a
 * multi-item entity it always reports item type 1, which sets it apart from the category headers
 * of type 0 in the same adapter.
 */
package org.selvivik.teahouse.entity.old;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Without this, Jackson fails on any JSON property that has no matching setter; with it, such
 * properties are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Table implements MultiItemEntity, Serializable {

    /**
     * A fixed id keeps already-serialized tables readable after compatible field changes; changing
     * it makes old serialized data fail to load.
     */
    private static final long serialVersionUID = -6036384301821906337L;

    private int catgoryId;

    private String catgoryName;

    /**
     * isLock, isTime, isPause and isReserve are ints rather than booleans, and nothing here limits
     * them to 0 or 1.
     */
    private int isLock;

    private int isTime;

    private int orderId;

    public int getHasService() {
        return hasService;
    }

    public void setHasService(int hasService) {
        this.hasService = hasService;
    }

    private int hasService;

    private int shopId;

    private int tableId;

    private String tableName;

    private int isPause;

    private String tableDesc;

    private String tableImage;

    private int isReserve;


    /**
     * The list adapter chooses the layout and view holder by this value: 1 is the table row, while
     * TableCategory returns 0 for its header rows.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    private int tableStatus;

    public String getReservePerson() {
        return reservePerson;
    }

    public void setReservePerson(String reservePerson) {
        this.reservePerson = reservePerson;
    }

    public String getReservePhone() {
        return reservePhone;
    }

    public void setReservePhone(String reservePhone) {
        this.reservePhone = reservePhone;
    }

    private String reservePerson;

    private String reservePhone;

    public int getIsReserve() {
        return isReserve;
    }

    public void setIsReserve(int isReserve) {
        this.isReserve = isReserve;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    private String reserveTime;

    public String getTableDesc() {
        return tableDesc;
    }

    public void setTableDesc(String tableDesc) {
        this.tableDesc = tableDesc;
    }

    public String getTableImage() {
        return tableImage;
    }

    public void setTableImage(String tableImage) {
        this.tableImage = tableImage;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public int getTableStatus() {
        return tableStatus;
    }

    public void setTableStatus(int tableStatus) {
        this.tableStatus = tableStatus;
    }

    public void setCatgoryId(int catgoryId) {
        this.catgoryId = catgoryId;
    }

    public void setCatgoryName(String catgoryName) {
        this.catgoryName = catgoryName;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getCatgoryId() {
        return catgoryId;
    }

    public String getCatgoryName() {
        return catgoryName;
    }

    public int getShopId() {
        return shopId;
    }

    public int getTableId() {
        return tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getIsTime() {
        return isTime;
    }

    public void setIsTime(int isTime) {
        this.isTime = isTime;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
