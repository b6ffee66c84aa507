/*
 * Base for Goods and GoodsUnit that holds what a user picked when ordering: selected positions,
 * spec input text, quantity, and a link to a base entry.
 */
package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Set;

public abstract class GoodsService {

    /**
     * When Jackson serializes this object, itemTap is left out of the output while it is null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String itemTap;
    private String inputDesc;//规格输入框中的内容
    private Set<Integer> checkId;//记录位置
    private int placeCount;//针对单个规格的下单数量
    private GoodsService baseService;

    public GoodsService getBaseService() {
        return baseService;
    }

    public void setBaseService(GoodsService baseService) {
        this.baseService = baseService;
    }

    public Set<Integer> getCheckId() {
        return checkId;
    }

    public void setCheckId(Set<Integer> checkId) {
        this.checkId = checkId;
    }

    public String getInputDesc() {
        return inputDesc;
    }

    public void setInputDesc(String inputDesc) {
        this.inputDesc = inputDesc;
    }

    public String getItemTap() {
        return itemTap;
    }

    public void setItemTap(String itemTap) {
        this.itemTap = itemTap;
    }

    public int getPlaceCount() {
        return placeCount;
    }

    public void setPlaceCount(int placeCount) {
        this.placeCount = placeCount;
    }

    /**
     * Widens Object.clone to public; it works only in subclasses that implement Cloneable, as
     * Goods and GoodsUnit do, and throws CloneNotSupportedException otherwise. The copy shares
     * checkId and baseService with the original.
     */
    @Override
    public GoodsService clone() throws CloneNotSupportedException {
        return (GoodsService) super.clone();
    }
}
