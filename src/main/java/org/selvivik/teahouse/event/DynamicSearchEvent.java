package org.selvivik.teahouse.event;

/**
 * New filter for the search dynamic list. type is the order status, tableId -1 means every table.
 */
public class DynamicSearchEvent {
    private String startTime;
    private String endTime;
    private int type;
    private int tableId;

    public DynamicSearchEvent(String startTime, String endTime, int type, int tableId) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        this.tableId = tableId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }

    public int getTableId() {
        return tableId;
    }
}
