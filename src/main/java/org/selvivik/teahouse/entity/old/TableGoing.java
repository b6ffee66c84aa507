/*
 * Pairs a table's id and name with its category and an order amount. The class has no public
 * modifier, so only code in this package can use it.
 */
package org.selvivik.teahouse.entity.old;

class TableGoing {
    private int catgoryId;
    private String catgoryName;
    /**
     * Stored as a double, unlike the Float totals on ShopTableVo, so amounts copied between them
     * can change in rounding.
     */
    private double orderMoney;
    private int tableId;
    private String tableName;

    public int getCatgoryId() {
        return catgoryId;
    }

    public void setCatgoryId(int catgoryId) {
        this.catgoryId = catgoryId;
    }

    public void setCatgoryName(String catgoryName) {
        this.catgoryName = catgoryName;
    }

    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public String getCatgoryName() {
        return catgoryName;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public String getTableName() {
        return tableName;
    }

    public int getTableId() {
        return tableId;
    }
}
