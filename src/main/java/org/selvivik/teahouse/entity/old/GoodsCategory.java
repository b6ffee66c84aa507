/*
 * A category header that groups Goods for an expandable list and can be passed between Android
 * components as a Parcelable. It reports item type 0 and level 0, above the Goods rows of type 1.
 * Its products live in items, which setItems refills in place instead of replacing.
 */
package org.selvivik.teahouse.entity.old;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsCategory extends AbstractExpandableItem<Goods> implements Parcelable, MultiItemEntity, Serializable {
    private static final long serialVersionUID = -7250058287206218212L;

    private int catgoryId;
    private String catgoryName;
    private List<Goods> items = new ArrayList<>();

    public GoodsCategory(){}

    /**
     * Android builds instances from a Parcel through this static field; without a public CREATOR
     * of this name, unparceling fails at runtime.
     */
    public static final Parcelable.Creator<GoodsCategory> CREATOR = new Creator<GoodsCategory>() {
        @Override
        public GoodsCategory createFromParcel(Parcel source) {
            return new GoodsCategory(source);
        }

        @Override
        public GoodsCategory[] newArray(int size) {
            return new GoodsCategory[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel writes them: id, name, then the list;
     * reordering either side shifts every later value. Goods is not Parcelable, so each element
     * travels as a Serializable value.
     */
    protected GoodsCategory(Parcel in) {
        this.catgoryId = in.readInt();
        this.catgoryName = in.readString();
        this.items = new ArrayList<Goods>();
        in.readList(this.items, Goods.class.getClassLoader());
    }

    public void setCatgoryId(int catgoryId) {
        this.catgoryId = catgoryId;
    }

    public void setCatgoryName(String catgoryName) {
        this.catgoryName = catgoryName;
    }

    /**
     * Copies into the existing list rather than replacing it, so lists already obtained through
     * getItems see the new contents; a null argument throws NullPointerException, and passing
     * getItems() itself leaves the list empty because it is cleared before copying.
     */
    public void setItems(List<Goods> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public int getCatgoryId() {
        return catgoryId;
    }

    public String getCatgoryName() {
        return catgoryName;
    }

    public List<Goods> getItems() {
        return items;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.catgoryId);
        dest.writeString(this.catgoryName);
        dest.writeList(this.items);
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
