/*
 * Specializes a report row to one item, adding an id, a name and an item unit. It redeclares the
 * goods figures as its own fields behind overriding accessors, so goods values set here never
 * reach Statistical's copies; service figures still come from the parent.
 */
package org.selvivik.teahouse.entity.old;

public class StatisticalDetail extends Statistical {

    private int id;
    private String name;
    private int itemUnit;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getItemUnit() {
        return this.itemUnit;
    }

    public void setItemUnit(int itemUnit) {
        this.itemUnit = itemUnit;
    }

    //goods
    private int goodsCatgoryId;
    private String goodsCatgoryName;
    private int saleCount;
    private float saleMoney;

    /**
     * Reads the field declared in this class, which has no initializer, so it returns 0 until set
     * rather than the parent's starting -1.
     */
    public int getGoodsCatgoryId() {
        return this.goodsCatgoryId;
    }

    public void setGoodsCatgoryId(int goodsCatgoryId) {
        this.goodsCatgoryId = goodsCatgoryId;
    }

    public String getGoodsCatgoryName() {
        return this.goodsCatgoryName;
    }

    public void setGoodsCatgoryName(String goodsCatgoryName) {
        this.goodsCatgoryName = goodsCatgoryName;
    }

    public int getSaleCount() {
        return this.saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public float getSaleMoney() {
        return this.saleMoney;
    }

    public void setSaleMoney(float saleMoney) {
        this.saleMoney = saleMoney;
    }
}
