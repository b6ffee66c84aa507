/*
 * Describes one entry placed with an order: the entity id, type and count, plus a unit, a name and
 * an itemTap text. Jackson annotations decide which fields reach JSON. checkId and inputDesc are
 * kept only in memory, and itemTap is written only when it is set.
 */
package org.selvivik.teahouse.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Set;

public class PlaceSetmeal implements Serializable {

    /**
     * 项目id
     */
    private int entityId;

    /**
     * 项目种类
     */
    private int entityType;

    /**
     * 数量
     */
    private int entityCount;

    /**
     * Jackson skips this on writing and reading, so it is never sent and stays null on an object
     * built from JSON.
     */
    @JsonIgnore
    private Set<Integer> checkId;

    /**
     * Also ignored by Jackson, like checkId, so it is never part of the payload.
     */
    @JsonIgnore
    private String inputDesc;

    private int itemUnit;

    private String name;

    /**
     * A null itemTap is left out of the JSON instead of being written as null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String itemTap;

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

    public int getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(int itemUnit) {
        this.itemUnit = itemUnit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public void setEntityCount(int entityCount) {
        this.entityCount = entityCount;
    }

    public int getEntityId() {
        return entityId;
    }

    public int getEntityType() {
        return entityType;
    }

    public int getEntityCount() {
        return entityCount;
    }
}
