/*
 * Groups Service entries under one category id, name and type, and lets Android pass a category
 * through a Parcel. writeToParcel and the Parcel constructor handle the fields in the same order:
 * int, string, int, then the list. Item type 0 and level 0 mark it as a top-level row above its
 * services.
 */
package org.selvivik.teahouse.entity.old;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ServiceCategory extends AbstractExpandableItem<Service> implements Parcelable, MultiItemEntity {
    private static final long serialVersionUID = -8075667304716097033L;

    private int catgoryId;
    private String catgoryName;
    private int catgoryType;
    private List<Service> items = new ArrayList<Service>();

    public ServiceCategory() {

    }

    /**
     * Must read in exactly the order writeToParcel writes; reordering either side shifts every
     * later value. The list entries are loaded with Service's class loader.
     */
    protected ServiceCategory(Parcel in) {
        catgoryId = in.readInt();
        catgoryName = in.readString();
        catgoryType = in.readInt();
        items = new ArrayList<>();
        in.readList(items, Service.class.getClassLoader());
    }


    /**
     * Android uses this static CREATOR to rebuild ServiceCategory objects and arrays from a
     * Parcel.
     */
    public static final Creator<ServiceCategory> CREATOR = new Creator<ServiceCategory>() {
        @Override
        public ServiceCategory createFromParcel(Parcel in) {
            return new ServiceCategory(in);
        }

        @Override
        public ServiceCategory[] newArray(int size) {
            return new ServiceCategory[size];
        }
    };

    public void setCatgoryId(int catgoryId) {
        this.catgoryId = catgoryId;
    }

    public void setCatgoryName(String catgoryName) {
        this.catgoryName = catgoryName;
    }

    public int getCatgoryId() {
        return catgoryId;
    }

    public String getCatgoryName() {
        return catgoryName;
    }

    public List<Service> getItems() {
        return items;
    }

    public void setItems(List<Service> items) {
        // Copies into the existing list instead of keeping the argument. Passing getItems() itself
        // empties the list, since clear runs before addAll. A null argument throws
        // NullPointerException after the list has already been cleared.
        this.items.clear();
        this.items.addAll(items);
    }

    public int getCatgoryType() {
        return catgoryType;
    }

    public void setCatgoryType(int catgoryType) {
        this.catgoryType = catgoryType;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(catgoryId);
        dest.writeString(catgoryName);
        dest.writeInt(catgoryType);
        dest.writeList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
