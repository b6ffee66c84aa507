/*
 * Adds shop, staff id, staff type and work status to a user, with each override storing its value
 * in a field declared in this class.
 */
package org.selvivik.teahouse.entity.old;

public class StaffWork extends Users {

    private int shopId;
    private int staffId;
    private int staffType;
    private int workStatus;

    /**
     * Every accessor here is overridden, so code calling them through a Users reference reaches
     * these fields rather than the superclass's handling of them.
     */
    @Override
    public int getShopId() {
        return shopId;
    }

    @Override
    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    @Override
    public int getStaffId() {
        return staffId;
    }

    @Override
    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    @Override
    public int getStaffType() {
        return staffType;
    }

    @Override
    public void setStaffType(int staffType) {
        this.staffType = staffType;
    }

    @Override
    public int getWorkStatus() {
        return workStatus;
    }

    @Override
    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }
}
