/*
 * Holds one order as read from JSON: money totals, times, table, status and type codes, plus
 * nested lists of product rows, operation records, merged orders, split orders and income entries.
 * When Jackson binds it, it creates the object through the implicit no-argument constructor and
 * calls the setter matching each JSON key. Keys with no setter are skipped. Most amounts arrive as
 * strings and are kept unparsed; only payMoney is a float. The type is recursive: splitOrders
 * holds further OrderInfo objects, each with its own nested lists.
 */
package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown JSON keys are dropped instead of failing the read, so input with extra properties still
 * binds. IncomesBean carries the same setting on its own, because a class annotation does not
 * apply to nested classes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderInfo {

    private String orderMoney;
    private String dutyName;
    private String orderEndTime;
    private String specialMoney;
    private String tableName;
    private String finalMoney;
    private String beginTime;
    private String endTime;
    /**
     * orderId, orderStatus, orderType, rowCount and channelId are primitives. A missing key leaves
     * them at 0, which cannot be told apart from an explicit 0, while missing String fields stay
     * null.
     */
    private int orderId;
    private String reverseTime;
    private int orderStatus;
    private String orderSerial;
    private int orderType;
    private int rowCount;
    private String trade;
    private String tradeMoney;
    private String tradeFinalMoney;
    private String payUserName;
    /**
     * Merged orders use the smaller OrderInfoTable shape rather than OrderInfo. Keys such as
     * orderType, splitOrders or incomes inside a merged order are therefore discarded by the
     * ignoreUnknown setting.
     */
    private List<OrderInfoTable> combineOrders;
    private String typeName;
    private int channelId;
    private String createTime;
    private String integral;
    /**
     * reduckMoney and reduceMoney are bound as two separate properties, each from its own key;
     * neither is copied into the other here.
     */
    private String reduckMoney;
    private String reduceMoney;
    private String totalDiscount;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPayUserName() {
        return payUserName;
    }

    public void setPayUserName(String payUserName) {
        this.payUserName = payUserName;
    }

    public String getOrderEndTime() {
        return orderEndTime;
    }

    public void setOrderEndTime(String orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public String getCombineTime() {
        return combineTime;
    }

    public void setCombineTime(String combineTime) {
        this.combineTime = combineTime;
    }

    /**
     * Declared after its accessors; field placement has no effect on binding, which goes by the
     * setCombineTime name.
     */
    private String combineTime;

    /**
     * 订单类型：-1：台位占位；2：商品订单；1、前台订单；6、会员开卡订单; 7、会员充值订单; 9 补交订单；
     *   11 会员卡退卡订单
     * */
    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Keeps its initializer value 1 when the input has no listType key, since a setter is only
     * called for keys present. Unlike the other int fields, it therefore does not fall back to 0.
     */
    private int listType = 1; // 0 订单页面，1 预定界面。只针对时钟订单 ||类型是支持不同界面使用同一界面

    /**
     * 1:普通订单，2:合并订单,3:拆分订单，4:作废订单,5:退款订单
     * */
    private int splitType;
    /**
     * 订单所包含的商品
     * */
    private List<OrderInfoItem> rows;
    /**
     * 订单操作记录
     * */
    private List<OrderInfoRecord> records;

    /**
     * 拆分订单
     * */
    private List<OrderInfo> splitOrders;
    /**
     * 订单描述
     * */
    private String orderDesc;
    /**
     * 结帐金额
     * */
    private float payMoney;

    /**
     * Unlike the string totals, payMoney is a float: a missing key reads as 0.0, and decimal
     * amounts are subject to float rounding.
     */
    public float getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(float payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * order. The same holds for the rows, records, combineOrders and incomes getters.
     */
    public List<OrderInfo> getSplitOrders() {
        return splitOrders;
    }

    public void setSplitOrders(List<OrderInfo> splitOrders) {
        this.splitOrders = splitOrders;
    }

    public List<OrderInfoItem> getRows() {
        return rows;
    }

    public void setRows(List<OrderInfoItem> rows) {
        this.rows = rows;
    }

    public List<OrderInfoRecord> getRecords() {
        return records;
    }

    public void setRecords(List<OrderInfoRecord> records) {
        this.records = records;
    }

    public List<OrderInfoTable> getCombineOrders() {
        return combineOrders;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getSplitType() {
        return splitType;
    }

    public void setSplitType(int splitType) {
        this.splitType = splitType;
    }

    public String getReverseTime() {
        return reverseTime;
    }

    public void setReverseTime(String reverseTime) {
        this.reverseTime = reverseTime;
    }

    /**
     * Declared static so Jackson can build it without an enclosing OrderInfo instance. Each
     * element of incomes pairs an unparsed amount string with an int type code.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class IncomesBean{
        /**
         * 收入金额
         * */
        private String incomeMoney;
        /**
         * 收入类型：0无，1现金，2微信，3支付宝，4银联卡
         * */
        private int incomeType;

        public String getIncomeMoney() {
            return incomeMoney;
        }

        public void setIncomeMoney(String incomeMoney) {
            this.incomeMoney = incomeMoney;
        }

        public int getIncomeType() {
            return incomeType;
        }

        public void setIncomeType(int incomeType) {
            this.incomeType = incomeType;
        }
    }

    private List<IncomesBean> incomes;

    public void setCombineOrders(List<OrderInfoTable> combineOrders) {
        this.combineOrders = combineOrders;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public String getFinalMoney() {
        return finalMoney;
    }

    public void setFinalMoney(String finalMoney) {
        this.finalMoney = finalMoney;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getOrderSerial() {
        return orderSerial;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReduceMoney() {
        return reduceMoney;
    }

    public void setReduceMoney(String reduceMoney) {
        this.reduceMoney = reduceMoney;
    }

    public String getReduckMoney() {
        return reduckMoney;
    }

    public void setReduckMoney(String reduckMoney) {
        this.reduckMoney = reduckMoney;
    }

    public String getSpecialMoney() {
        return specialMoney;
    }

    public void setSpecialMoney(String specialMoney) {
        this.specialMoney = specialMoney;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getTradeFinalMoney() {
        return tradeFinalMoney;
    }

    public void setTradeFinalMoney(String tradeFinalMoney) {
        this.tradeFinalMoney = tradeFinalMoney;
    }

    public String getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(String tradeMoney) {
        this.tradeMoney = tradeMoney;
    }


    public List<IncomesBean> getIncomes() {
        return incomes;
    }

    public void setIncomes(List<IncomesBean> incomes) {
        this.incomes = incomes;
    }


}
