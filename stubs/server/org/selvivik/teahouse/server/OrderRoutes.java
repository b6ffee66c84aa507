// Stand-in backend: orders and their items, notes, gifts, timed services, deletion requests, split, mini-program orders.
package org.selvivik.teahouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.selvivik.teahouse.server.StandInServer.ApiError;
import org.selvivik.teahouse.server.StandInServer.Call;

/**
 * "order" rows (OrderInfo's fields, orderStatus 0 while open at its table) and "orderItem" rows
 * (OrderItem's fields). A service item is timed: records of start (0), pause (1) and end (2) give
 * its minutes, billed at servicePrice per started serviceDuration minutes (flat when 0).
 */
class OrderRoutes {
    static void register(StandInServer server) {
        Store store = server.store;
        server.route("order/founding.json", c -> {
            JsonObject table = table(store, c, c.num("tableId"));
            return StaffRoutes.log(c, 6, table, "开台", open(store, c, table));
        });
        server.route("order/booking1.2.json", c -> {
            JsonObject table = table(store, c, c.num("tableId"));
            JsonObject order = open(store, c, table);
            String now = TableRoutes.now();
            for (JsonElement e : list(c.str("goodsJson"))) {
                JsonObject g = e.getAsJsonObject();
                JsonObject goods = TableRoutes.mine(store, "goods", "goodsId", g.get("goodsId").getAsInt(), c.shopId());
                JsonObject item = item(store, c, order, now, 0, goods.get("goodsName").getAsString(), goods.get("goodsPrice").getAsDouble());
                item.add("goodsId", goods.get("goodsId"));
                item.addProperty("itemUnit", goods.has("goodsUnit") ? goods.get("goodsUnit").getAsString() : "");
                if (g.has("unitId") && !g.get("unitId").isJsonNull()) {
                    JsonObject unit = store.get("goodsUnit", "unitId", g.get("unitId").getAsInt());
                    item.add("unitId", unit.get("unitId"));
                    item.add("itemMoney", unit.get("unitPrice"));
                    item.addProperty("itemUnit", unit.get("goodsUnit").getAsString());
                }
                item.addProperty("itemCount", g.get("goodsCount").getAsInt());
                item.addProperty("allowFree", goods.has("allowFree") ? goods.get("allowFree").getAsInt() : 0);
                item.add("catgoryId", goods.get("catgoryId"));
                item.add("catgoryName", goods.get("catgoryName"));
                if (g.has("itemTap")) item.add("itemTap", g.get("itemTap"));
            }
            for (JsonElement e : list(c.str("serviceJson"))) {
                JsonObject s = e.getAsJsonObject();
                JsonObject service = TableRoutes.mine(store, "service", "serviceId", s.get("serviceId").getAsInt(), c.shopId());
                JsonObject item = item(store, c, order, now, 1, service.get("serviceName").getAsString(), service.get("servicePrice").getAsDouble());
                item.add("serviceId", service.get("serviceId"));
                item.addProperty("itemCount", s.get("serviceCount").getAsInt());
                item.addProperty("itemUnit", "6");
                item.addProperty("serviceType", 2);
                item.add("catgoryId", service.get("catgoryId"));
                item.add("catgoryName", service.get("catgoryName"));
                record(item, 0, now);
            }
            for (JsonElement e : list(c.str("setmealJson"))) {
                JsonObject s = e.getAsJsonObject();
                JsonObject setmeal = TableRoutes.mine(store, "setmeal", "setmealId", s.get("setmealId").getAsInt(), c.shopId());
                JsonObject item = item(store, c, order, now, 2, setmeal.get("setmealName").getAsString(), setmeal.get("setmealPrice").getAsDouble());
                item.add("setmealId", setmeal.get("setmealId"));
                item.addProperty("itemUnit", "4");
                if (s.has("itemTap")) item.add("itemTap", s.get("itemTap"));
                JsonArray parts = new JsonArray();
                for (JsonElement p : s.has("items") ? s.getAsJsonArray("items") : new JsonArray()) {
                    JsonObject part = p.getAsJsonObject(), row = new JsonObject();
                    row.addProperty("orderItemSetmealId", parts.size() + 1);
                    row.add("itemName", part.get("name"));
                    row.add(part.get("entityType").getAsInt() == 0 ? "goodsId" : "serviceId", part.get("entityId"));
                    row.addProperty("itemCount", 1);
                    if (part.has("itemTap")) row.add("itemTap", part.get("itemTap"));
                    parts.add(row);
                }
                item.add("setmealItems", parts);
            }
            JsonObject out = TableRoutes.tableJson(store, table);
            out.add("orderSerial", order.get("orderSerial"));
            out.add("beginTime", order.get("orderBeginTime"));
            return StaffRoutes.log(c, 6, table, "下单", out);
        });
        server.route("print/notify.json", c -> StaffRoutes.log(c, 7, table(store, c, JsonParser.parseString(c.str("pushJson")).getAsJsonObject()
                .get("tableId").getAsInt()), "打印", new JsonObject()));
        server.route("public/date.json", c -> TableRoutes.now());
        server.route("pay/table_info.json", c -> {
            JsonObject table = table(store, c, c.num("tableId"));
            JsonObject order = TableRoutes.openOrder(store, table), out = new JsonObject();
            out.addProperty("tableStatus", order == null ? 0 : 1);
            if (order == null) return out;
            for (String f : new String[]{"orderId", "orderSerial", "orderBeginTime", "orderType"}) out.add(f, order.get(f));
            JsonArray rows = new JsonArray();
            double money = 0;
            for (JsonObject item : items(store, order)) {
                JsonObject row = priced(store, item);
                money += row.get("payMoney").getAsDouble();
                rows.add(row);
            }
            out.addProperty("orderMoney", money);
            out.add("rows", rows);
            return out;
        });
        server.route("order/updateItemTap.json", c -> {
            JsonObject item = item(store, c);
            if (c.num("type") == 0) {
                item.addProperty("itemTap", c.str("itemTap"));
            } else {
                for (JsonElement p : item.getAsJsonArray("setmealItems")) {
                    if (p.getAsJsonObject().get("orderItemSetmealId").getAsInt() == c.num("itemId")) p.getAsJsonObject().addProperty("itemTap", c.str("itemTap"));
                }
            }
            return new JsonObject();
        });
        server.route("order/item/gift.json", c -> gift(item(store, c), 0, 1));
        server.route("order/item/reverseGift.json", c -> gift(item(store, c), 1, 0));
        String[] moves = {"order/item/start.json", "order/item/pause.json", "order/item/finish.json"};
        for (int i = 0; i < moves.length; i++) {
            int to = i;
            server.route(moves[i], c -> {
                JsonObject item = item(store, c);
                int status = item.get("serviceStatus").getAsInt();
                if (item.get("itemType").getAsInt() != 1 || status == 2 || status == to) throw new ApiError("服务状态不可修改");
                item.addProperty("serviceStatus", to);
                record(item, to, TableRoutes.now());
                if (to == 2) item.addProperty("endTime", TableRoutes.now());
                return new JsonObject();
            });
        }
        server.route("order/item/updateTime.json", c -> time(item(store, c), c, "endTime"));
        server.route("order/item/updateBeginTime.json", c -> time(item(store, c), c, "addTime"));
        server.route("shop/submitWarn.json", c -> {
            JsonObject order = TableRoutes.mine(store, "order", "orderId", c.num("orderId"), c.shopId());
            JsonObject table = store.find("table", "tableId", order.get("tableId").getAsInt());
            JsonObject warn = new JsonObject();
            warn.addProperty("shopId", c.shopId());
            warn.add("orderId", order.get("orderId"));
            warn.addProperty("infoType", c.num("type"));
            String[] names = {"删除单项", "扣减抹零", "", "删除单据", "", "", "修改结束时间", "修改开始时间"};
            warn.addProperty("infoName", names[c.num("type")]);
            warn.addProperty("infoStatus", -1);
            warn.addProperty("infoMoney", c.str("price"));
            warn.addProperty("infoDesc", c.str("desc"));
            warn.addProperty("infoTap", tapNames(store, c.str("infoTap")));
            warn.addProperty("itemIds", c.str("itemIds"));
            warn.addProperty("itemNames", c.str("itemNames"));
            warn.add("userName", c.staff().get("userName"));
            warn.add("tableName", table == null ? null : table.get("tableName"));
            warn.add("orderSerial", order.get("orderSerial"));
            warn.addProperty("createTime", TableRoutes.now());
            warn.addProperty("serviceEndTime", c.params.containsKey("serviceEndTime") ? c.str("serviceEndTime") : c.str("serviceBeginTime"));
            warn.addProperty("serverTime", TableRoutes.now());
            return store.insert("warn", "infoId", warn);
        });
        server.route("shop/cancelWarn.json", c -> {
            int shopId = c.shopId();
            store.table("warn").removeIf(w -> w.get("shopId").getAsInt() == shopId && w.get("orderId").getAsInt() == c.num("orderId")
                    && w.get("infoStatus").getAsInt() == -1);
            return new JsonObject();
        });
        server.route("order/delete.json", c -> {
            JsonObject order = TableRoutes.openOrder(store, table(store, c, c.num("tableId")));
            if (order == null) throw new ApiError("台桌未开台");
            store.table("orderItem").removeAll(items(store, order));
            store.table("order").remove(order);
            return StaffRoutes.log(c, 6, table(store, c, c.num("tableId")), "删除订单", new JsonObject());
        });
        server.route("order/item/delete.json", c -> {
            for (String id : c.str("itemIds").split(",")) store.table("orderItem").remove(mine(store, c, Integer.parseInt(id)));
            return new JsonObject();
        });
        server.route("table/split.json", c -> {
            JsonObject from = TableRoutes.openOrder(store, table(store, c, c.num("oldTableId")));
            if (from == null) throw new ApiError("台桌未开台");
            JsonObject to = open(store, c, table(store, c, c.num("newTableId")));
            for (String id : c.str("itemIds").split(",")) {
                JsonObject item = mine(store, c, Integer.parseInt(id));
                if (!item.get("orderId").equals(from.get("orderId"))) throw new ApiError("记录不存在");
                if (item.get("itemType").getAsInt() == 1 && item.get("serviceStatus").getAsInt() != 2) {
                    item.addProperty("serviceStatus", 2);
                    item.addProperty("endTime", TableRoutes.now());
                    record(item, 2, TableRoutes.now());
                }
                item.add("orderId", to.get("orderId"));
            }
            if (items(store, from).isEmpty()) store.table("order").remove(from);
            return new JsonObject();
        });
        server.route("pay/appOrderInfoDetail.json", c -> {
            JsonObject order = TableRoutes.mine(store, "order", "orderId", c.num("orderId"), c.shopId()), out = order.deepCopy();
            JsonArray rows = new JsonArray();
            double money = 0;
            for (JsonObject item : items(store, order)) {
                rows.add(priced(store, item));
                money += rows.get(rows.size() - 1).getAsJsonObject().get("finalMoney").getAsDouble();
            }
            out.add("rows", rows);
            out.addProperty("finalMoney", money);
            out.add("incomes", StandInServer.json(store.list("orderIncome", i -> i.get("orderId").equals(order.get("orderId")))));
            return out;
        });
        server.route("order/getConfirmWOrder.json", c -> store.list("wOrder", w -> w.get("shopId").getAsInt() == c.shopId()
                && w.get("orderId").getAsInt() == c.num("orderId") && w.get("status").getAsInt() == 0));
        server.route("order/confirmWOrder.json", c -> {
            JsonObject w = TableRoutes.mine(store, "wOrder", "wOrderId", c.num("wOrderId"), c.shopId());
            if (w.get("status").getAsInt() != 0) throw new ApiError(20004, "已被其他员工处理", null);
            w.addProperty("status", c.num("status") == 1 ? 1 : 2);
            if (c.num("status") == 1) {
                JsonObject order = store.get("order", "orderId", w.get("orderId").getAsInt());
                for (JsonElement e : w.getAsJsonArray("rows")) {
                    JsonObject r = e.getAsJsonObject();
                    JsonObject item = item(store, c, order, w.get("bookingTime").getAsString(), r.get("itemType").getAsInt(),
                            r.get("itemName").getAsString(), r.get("itemMoney").getAsDouble());
                    for (String f : new String[]{"goodsId", "itemCount", "itemUnit"}) if (r.has(f)) item.add(f, r.get(f));
                    item.addProperty("mark", 1);
                }
            }
            return new JsonObject();
        });
    }

    /** Carries out an approved request: its items deleted (0), its order deleted (3), its service's end (6) or start (7) time changed. */
    static void approved(Store store, JsonObject warn) {
        int type = (int) ShopRoutes.number(warn, "infoType");
        JsonObject order = store.find("order", "orderId", (int) ShopRoutes.number(warn, "orderId"));
        if (order == null) return;
        String ids = "," + ShopRoutes.text(warn, "itemIds") + ",";
        for (JsonObject item : items(store, order)) {
            boolean named = ids.contains("," + item.get("itemId").getAsInt() + ",");
            if (type == 3 || type == 0 && named) store.table("orderItem").remove(item);
            if ((type == 6 || type == 7) && named) item.add(type == 6 ? "endTime" : "addTime", warn.get("serviceEndTime"));
        }
        if (type == 3) store.table("order").remove(order);
    }

    static JsonArray list(String json) {
        return json.isEmpty() || json.equals("null") ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
    }

    static JsonObject table(Store store, Call c, int tableId) {
        return TableRoutes.mine(store, "table", "tableId", tableId, c.shopId());
    }

    /** The table's open order, opened now when it has none. */
    static JsonObject open(Store store, Call c, JsonObject table) {
        JsonObject order = TableRoutes.openOrder(store, table);
        if (order != null) return order;
        order = new JsonObject();
        order.addProperty("shopId", c.shopId());
        order.add("tableId", table.get("tableId"));
        order.add("tableName", table.get("tableName"));
        order.addProperty("orderStatus", TableRoutes.OPEN);
        order.addProperty("orderType", 0);
        order.add("staffId", c.staff().get("staffId"));
        order.addProperty("orderBeginTime", TableRoutes.now());
        store.insert("order", "orderId", order);
        order.addProperty("orderSerial", new SimpleDateFormat("yyyyMMdd").format(new Date()) + order.get("orderId").getAsInt());
        return order;
    }

    static JsonObject item(Store store, Call c, JsonObject order, String now, int type, String name, double money) {
        JsonObject item = new JsonObject();
        item.addProperty("shopId", c.shopId());
        item.add("orderId", order.get("orderId"));
        item.addProperty("itemType", type);
        item.addProperty("itemName", name);
        item.addProperty("itemMoney", money);
        item.addProperty("itemCount", 1);
        item.addProperty("billingType", 0);
        item.addProperty("serviceStatus", 0);
        item.addProperty("addTime", now);
        item.add("operatorName", c.staff().get("userName"));
        item.add("staffId", c.staff().get("staffId"));
        return store.insert("orderItem", "itemId", item);
    }

    static List<JsonObject> items(Store store, JsonObject order) {
        return store.list("orderItem", i -> i.get("orderId").equals(order.get("orderId")));
    }

    /** The shop's item named by the request's itemId. */
    static JsonObject item(Store store, Call c) {
        return mine(store, c, c.num("itemId"));
    }

    static JsonObject mine(Store store, Call c, int itemId) {
        return TableRoutes.mine(store, "orderItem", "itemId", itemId, c.shopId());
    }

    static void record(JsonObject item, int type, String time) {
        if (!item.has("records")) item.add("records", new JsonArray());
        JsonObject r = new JsonObject();
        r.addProperty("recordType", type);
        r.addProperty("recordTime", time);
        item.getAsJsonArray("records").add(r);
    }

    static JsonObject gift(JsonObject item, int from, int to) {
        if (item.get("itemType").getAsInt() != 0 || item.get("billingType").getAsInt() != from) throw new ApiError("该项目不可赠送");
        item.addProperty("billingType", to);
        return new JsonObject();
    }

    static JsonObject time(JsonObject item, Call c, String field) {
        if (item.get("itemType").getAsInt() != 1) throw new ApiError("不是服务项目");
        item.addProperty(field, c.str("time"));
        return new JsonObject();
    }

    /** The item with its money: count times price, a gift nothing, a service by its used minutes. */
    static JsonObject priced(Store store, JsonObject item) {
        JsonObject out = item.deepCopy();
        double money = item.get("itemMoney").getAsDouble() * item.get("itemCount").getAsInt();
        if (item.get("itemType").getAsInt() == 1) {
            JsonObject service = store.find("service", "serviceId", item.get("serviceId").getAsInt());
            int minutes = minutes(item), period = service != null && service.has("serviceDuration") ? service.get("serviceDuration").getAsInt() : 0;
            out.addProperty("totalPauseTime", minutes(item.get("addTime").getAsString(), end(item)) - minutes);
            if (period > 0) money *= Math.max(1, (minutes + period - 1) / period);
            out.addProperty("serviceDuration", minutes);
        }
        if (item.get("billingType").getAsInt() == 1) money = 0;
        out.addProperty("orderMoney", money);
        out.addProperty("payMoney", money);
        out.addProperty("finalMoney", money);
        return out;
    }

    static String end(JsonObject item) {
        return item.get("serviceStatus").getAsInt() == 2 && item.has("endTime") ? item.get("endTime").getAsString() : TableRoutes.now();
    }

    /** Running minutes from addTime to the end, less the paused spans of its records. */
    static int minutes(JsonObject item) {
        int paused = 0;
        String pausedAt = null;
        for (JsonElement e : item.has("records") ? item.getAsJsonArray("records") : new JsonArray()) {
            JsonObject r = e.getAsJsonObject();
            int type = r.get("recordType").getAsInt();
            if (type == 1) pausedAt = r.get("recordTime").getAsString();
            if (type != 1 && pausedAt != null) {
                paused += minutes(pausedAt, r.get("recordTime").getAsString());
                pausedAt = null;
            }
        }
        String end = end(item);
        if (pausedAt != null) paused += minutes(pausedAt, end);
        return Math.max(0, minutes(item.get("addTime").getAsString(), end) - paused);
    }

    static int minutes(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return (int) ((f.parse(to).getTime() - f.parse(from).getTime()) / 60000);
        } catch (ParseException e) {
            throw new ApiError("时间格式错误");
        }
    }

    /** Comma-separated tap ids as their names. */
    static String tapNames(Store store, String ids) {
        StringBuilder out = new StringBuilder();
        for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
            JsonObject tap = store.find("tap", "tapId", id);
            if (tap != null) out.append(out.length() == 0 ? "" : ",").append(tap.get("tapName").getAsString());
        }
        return out.toString();
    }
}
