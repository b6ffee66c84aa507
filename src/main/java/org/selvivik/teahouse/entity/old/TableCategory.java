/*
 * Groups tables under one category for an expandable list and for passing between Android
 * components. Both constructors start with an empty table list. writeToParcel writes the category
 * id, name, shop id and tables, and CREATOR's Parcel constructor reads them back in that same
 * order.
 */
package org.selvivik.teahouse.entity.old;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class TableCategory extends AbstractExpandableItem<Table> implements Parcelable, MultiItemEntity {

    private int catgoryId;

    private String catgoryName;

    private int shopId;

    private List<Table> items;

    public TableCategory() {
        this.items = new ArrayList<>();
    }

    /**
     * Reads must match writeToParcel field for field: int, string, int, then the table list. A
     * different order would misread every value after the first mismatch.
     */
    protected TableCategory(Parcel in) {
        this.items = new ArrayList<>();
        this.catgoryId = in.readInt();
        this.catgoryName = in.readString();
        this.shopId = in.readInt();
        this.items = new ArrayList<>();
        in.readList(this.items, Table.class.getClassLoader());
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

    public int getCatgoryId() {
        return catgoryId;
    }

    public String getCatgoryName() {
        return catgoryName;
    }

    public int getShopId() {
        return shopId;
    }

    public List<Table> getItems() {
        return items;
    }

    /**
     * Copies into the existing list rather than keeping the argument, so later changes to the
     * caller's list are not seen here. A null argument throws after the list has already been
     * cleared.
     */
    public void setItems(List<Table> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.catgoryId);
        dest.writeString(this.catgoryName);
        dest.writeInt(this.shopId);
        dest.writeList(this.items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TableCategory> CREATOR = new Parcelable.Creator<TableCategory>() {
        @Override
        public TableCategory createFromParcel(Parcel source) {
            return new TableCategory(source);
        }

        @Override
        public TableCategory[] newArray(int size) {
            return new TableCategory[size];
        }
    };

    /**
     * Level 0 puts categories at the top of the expandable tree with their tables below them.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
