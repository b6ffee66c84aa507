package org.selvivik.teahouse.event;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

import org.selvivik.teahouse.entity.old.OrderItem;

/**
 * A print job for the shop's printers, sent to the server as JSON. type names the print template.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class PrintEvent {
    private int shopId;
    private int tableId;
    private String shopName;
    private String type;
    private String tableName;
    private List<OrderItem> items;

    public PrintEvent(int shopId, int tableId, String shopName, String type, String tableName, List<OrderItem> items) {
        this.shopId = shopId;
        this.tableId = tableId;
        this.shopName = shopName;
        this.type = type;
        this.tableName = tableName;
        this.items = items;
    }
}
