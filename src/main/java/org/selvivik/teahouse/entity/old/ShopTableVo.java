/*
 * Extends a table record with figures for the order running at it: when it began, its serial
 * number, and its money and discount totals.
 */
package org.selvivik.teahouse.entity.old;

public class ShopTableVo extends Table {


    private String beginTime;
    /**
     * This field and its accessors shadow Table's own category name. On a ShopTableVo the name is
     * read and written here, and Table's field is left untouched.
     */
    private String catgoryName;
    private String orderSerial;
    /**
     * Both totals are boxed Float, so they are null until set; unboxing either to float before
     * then throws NullPointerException.
     */
    private Float totalDiscount;
    private Float totalMoney;

    public ShopTableVo() {

    }

    public String getCatgoryName() {
        return catgoryName;
    }

    public void setCatgoryName(String catgoryName) {
        this.catgoryName = catgoryName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public Float getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(Float totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Float getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(Float totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getOrderSerial() {
        return orderSerial;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }
}
