/*
 * Represents one line of an order, carrying ids, name, count, prices, timing and status codes. It
 * can be passed between Android components as a Parcelable and offered as an entry in a picker.
 * writeToParcel and the private Parcel constructor must handle fields in exactly the same order,
 * because a Parcel carries no field names. records, catgoryName, catgoryId, mark, unitId,
 * orderItemSetmealId and payMoney are not written, so they come back null or 0 after unparcelling.
 * setmealItems nests further OrderItem objects, which are parcelled recursively.
 */
package org.selvivik.teahouse.entity.old;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

import org.selvivik.teahouse.entity.OrderServiceRecord;

public class OrderItem implements Parcelable, IPickerViewData {

    /**
     * Android looks up this public static CREATOR field to rebuild OrderItem objects, including
     * those nested in setmealItems. It is the only route to the private Parcel constructor from
     * outside the class.
     */
    public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel source) {
            return new OrderItem(source);
        }

        @Override
        public OrderItem[] newArray(int size) {
            // Returns an array of nulls, sized as requested, for the caller to fill.
            return new OrderItem[size];
        }
    };
    /**
     * itemId and orderId are plain ints, so an unset id travels through the Parcel as 0.
     */
    private int itemId;
    private int orderId;
    /**
     * goodsId, setmealId and serviceId are boxed so they can be null. They travel through
     * writeValue and readValue, which keep a null distinct from 0, unlike the int ids.
     */
    private Integer goodsId;
    private Integer setmealId;
    private Integer serviceId;
    private String itemName;
    private String operatorName; // 操作人
    private float itemMoney;
    private int itemCount;
    private String itemUnit;
    private String addTime;
    /**
     * 暂停时间
     * */
    private String pauseTime;
    private String endTime;
    /**
     * 服务状态，0：完成，1：进行中，2：暂停，3：取消
     */
    private int serviceStatus;
    private String dutyName;
    /**
     * 服务类型：0：商品，1：时钟，2：套餐，3：时钟列表(适用于页面显示钟列表)
     * 4:组合商品(不在选择)，5：组合商品(在可选钟)
     * */
    private int serviceType;
    /**
     * 计费方式：1、普通计费，2、手动定时，3、钟?自动定时
     * */
    private int billingType;

    /**
     * 服务内容
     * */
    private List<OrderServiceRecord> records;
    /**
     * 分类名称
     * */
    private String catgoryName;
    private Integer catgoryId;
    /**
     * 所属类型，0：多个炉，且不标记，1：多个炉，无序编号、2：编号炉-按钟排
     * */
    private int mark;
    /**
     * 在erp上的的订单ID
     * */
    private Integer unitId;

    public Integer getUnitId() {
        return unitId;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }

    public String getCatgoryName() {
        return catgoryName;
    }

    public void setCatgoryName(String catgoryName) {
        this.catgoryName = catgoryName;
    }

    public Integer getCatgoryId() {
        return catgoryId;
    }

    public void setCatgoryId(Integer catgoryId) {
        this.catgoryId = catgoryId;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public List<OrderServiceRecord> getRecords() {
        return records;
    }

    public void setRecords(List<OrderServiceRecord> records) {
        this.records = records;
    }

    public int getOrderItemSetmealId() {
        return orderItemSetmealId;
    }

    public void setOrderItemSetmealId(int orderItemSetmealId) {
        this.orderItemSetmealId = orderItemSetmealId;
    }

    /**
     * 火炉ID在组合商品界面使用
     * */
    private int orderItemSetmealId;
    /**
     * 项目原金额*数量
     * */
    private float orderMoney = 0;
    /**
     * 结帐金额
     * */
    private float payMoney = 0;
    /**
     * 订单标注
     * */
    private String itemTap;
    /**
     * 是否可赠饮,0 不可以，1可以
     * */
    private int allowFree;
    /**
     * 累计暂停时间
     * */
    private int totalPauseTime;
    /**
     * 订单项目类型：1：套餐商品, 0：套餐服务 2:套餐服务明细
     */
    private int itemType;
    /**
     * 项目使用活动的金额
     * */
    private float itemDiscountPice = 0;
    /**
     * 活动金额 discountPic + specialMoney
     * */
    private float specialMoney = 0;
    /**
     * 项目折扣率
     * */
    private float itemDiscount = 0;
    /**
     * 小计价格，等于（finalMoney + specialMoney）
     * */
    private float subTotalPrice = 0;
    /**
     * 折后总价
     * */
    private float finalMoney = 0;
    private String orderSerial;

    /**
     * Leaves every field at its initializer or Java default; setmealItems stays null until set,
     * unlike after unparcelling.
     */
    public OrderItem() {
    }

    /**
     * Reads values back in the order writeToParcel wrote them: ids, boxed ids, strings, then the
     * float group finalMoney, orderMoney, specialMoney, itemDiscountPice, itemDiscount,
     * subTotalPrice, then times, codes and the nested list. For example, adding a writeFloat
     * before finalMoney in writeToParcel without a matching read here would make finalMoney take
     * the new value, orderMoney take finalMoney's, and every later value shift by one.
     */
    private OrderItem(Parcel in) {
        itemId = in.readInt();
        orderId = in.readInt();
        // A null written by writeValue comes back as null here, so an absent goods, set meal or
        // service id survives the round trip.
        goodsId = (Integer) in.readValue(Integer.class.getClassLoader());
        setmealId = (Integer) in.readValue(Integer.class.getClassLoader());
        serviceId = (Integer) in.readValue(Integer.class.getClassLoader());
        itemName = in.readString();
        operatorName = in.readString();
        itemMoney = in.readFloat();
        itemCount = in.readInt();
        itemUnit = in.readString();
        finalMoney = in.readFloat();
        orderMoney = in.readFloat();
        specialMoney = in.readFloat();
        itemDiscountPice = in.readFloat();
        itemDiscount = in.readFloat();
        subTotalPrice = in.readFloat();
        addTime = in.readString();
        pauseTime = in.readString();
        endTime = in.readString();
        serviceStatus = in.readInt();
        dutyName = in.readString();
        serviceType = in.readInt();
        billingType = in.readInt();
        itemType = in.readInt();
        orderSerial = in.readString();
        totalPauseTime = in.readInt();
        allowFree = in.readInt();
        itemTap = in.readString();
        // A fresh list is created before readList fills it, so setmealItems is never null after
        // unparcelling, even with no entries. Its elements are rebuilt through CREATOR using
        // OrderItem's class loader.
        setmealItems = new ArrayList<>();
        in.readList(setmealItems,OrderItem.class.getClassLoader());
    }

    /**
     * Declared after the constructor; field placement has no effect on the parcel layout, which
     * only the two parcel methods fix.
     */
    private List<OrderItem> setmealItems;

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getItemTap() {
        return itemTap;
    }

    public void setItemTap(String itemTap) {
        this.itemTap = itemTap;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getSetmealId() {
        return setmealId;
    }

    public void setSetmealId(Integer setmealId) {
        this.setmealId = setmealId;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public float getItemMoney() {
        return itemMoney;
    }

    public void setItemMoney(float itemMoney) {
        this.itemMoney = itemMoney;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    public float getFinalMoney() {
        return finalMoney;
    }

    public void setFinalMoney(float finalMoney) {
        this.finalMoney = finalMoney;
    }

    public float getSpecialMoney() {
        return specialMoney;
    }

    public void setSpecialMoney(float specialMoney) {
        this.specialMoney = specialMoney;
    }

    public float getItemDiscountPice() {
        return itemDiscountPice;
    }

    public void setItemDiscountPice(float itemDiscountPice) {
        this.itemDiscountPice = itemDiscountPice;
    }

    public float getItemDiscount() {
        return itemDiscount;
    }

    public void setItemDiscount(float itemDiscount) {
        this.itemDiscount = itemDiscount;
    }

    public float getSubTotalPrice() {
        return subTotalPrice;
    }

    public void setSubTotalPrice(float subTotalPrice) {
        this.subTotalPrice = subTotalPrice;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(String pauseTime) {
        this.pauseTime = pauseTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getBillingType() {
        return billingType;
    }

    public void setBillingType(int billingType) {
        this.billingType = billingType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public float getOrderMoney() {
        return orderMoney;
    }

    public float getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(float payMoney) {
        this.payMoney = payMoney;
    }

    public void setOrderMoney(float orderMoney) {
        this.orderMoney = orderMoney;
    }


    public String getOrderSerial() {
        return orderSerial;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public int getTotalPauseTime() {
        return totalPauseTime;
    }

    public void setTotalPauseTime(int totalPauseTime) {
        this.totalPauseTime = totalPauseTime;
    }

    public int getAllowFree() {
        return allowFree;
    }

    public void setAllowFree(int allowFree) {
        this.allowFree = allowFree;
    }

    /**
     * Returns the stored list, not a copy; after unparcelling it is a list owned by this object,
     * otherwise whatever the last setter passed in.
     */
    public List<OrderItem> getSetmealItems() {
        return setmealItems;
    }

    public void setSetmealItems(List<OrderItem> setmealItems) {
        this.setmealItems = setmealItems;
    }

    /**
     * Returns 0 because none of the values written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, so any field added here must
     * be read back at the same position there. writeList writes each nested OrderItem through its
     * own writeToParcel, placing a set meal's children into the same Parcel depth first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemId);
        dest.writeInt(this.orderId);
        dest.writeValue(this.goodsId);
        dest.writeValue(this.setmealId);
        dest.writeValue(this.serviceId);
        dest.writeString(this.itemName);
        dest.writeString(this.operatorName);
        dest.writeFloat(this.itemMoney);
        dest.writeInt(this.itemCount);
        dest.writeString(this.itemUnit);
        dest.writeFloat(this.finalMoney);
        dest.writeFloat(this.orderMoney);
        dest.writeFloat(this.specialMoney);
        dest.writeFloat(this.itemDiscountPice);
        dest.writeFloat(this.itemDiscount);
        dest.writeFloat(this.subTotalPrice);
        dest.writeString(this.addTime);
        dest.writeString(this.pauseTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.serviceStatus);
        dest.writeString(this.dutyName);
        dest.writeInt(this.serviceType);
        dest.writeInt(this.billingType);
        dest.writeInt(this.itemType);
        dest.writeString(this.orderSerial);
        dest.writeInt(this.totalPauseTime);
        dest.writeInt(this.allowFree);
        dest.writeString(this.itemTap);
        // The nested list is written last and read last; a field written after it would have to be
        // read after readList in the constructor.
        dest.writeList(this.setmealItems);
    }

    /**
     * The picker shows itemName as this entry's label; this returns null when itemName is unset.
     */
    @Override
    public String getPickerViewText() {
        return itemName;
    }
}
