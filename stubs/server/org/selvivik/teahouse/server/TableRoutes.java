// Stand-in backend: table categories, tables and their states, waiter messages, sold-out goods, clock in and out.
package org.selvivik.teahouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.selvivik.teahouse.server.StandInServer.ApiError;
import org.selvivik.teahouse.server.StandInServer.Call;

class TableRoutes {
    /** The order status of an order still running at its table (the app's "进行中"). */
    static final int OPEN = 0;

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("table/catgory.json", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject cat : categories(store, c.shopId())) {
                JsonObject o = cat.deepCopy();
                o.add("items", tables(store, c.shopId(), cat.get("catgoryId").getAsInt()));
                out.add(o);
            }
            return out;
        });
        server.route("table/catgory/tables.json", c -> tables(store, c.shopId(), c.num("catgoryId")));
        server.route("table/catgory/add.json", c -> {
            JsonObject cat = new JsonObject();
            cat.addProperty("catgoryName", c.str("catgoryName"));
            cat.addProperty("shopId", c.shopId());
            cat.addProperty("sort", categories(store, c.shopId()).size());
            return store.insert("tableCategory", "catgoryId", cat);
        });
        server.route("table/catgory/update.json", c -> {
            JsonObject cat = mine(store, "tableCategory", "catgoryId", c.num("catgoryId"), c.shopId());
            cat.addProperty("catgoryName", c.str("catgoryName"));
            return cat;
        });
        server.route("table/catgory/del.json", c -> {
            JsonObject cat = mine(store, "tableCategory", "catgoryId", c.num("catgoryId"), c.shopId());
            if (tables(store, c.shopId(), c.num("catgoryId")).size() > 0) throw new ApiError("分类下还有台桌");
            store.table("tableCategory").remove(cat);
            return new JsonObject();
        });
        server.route("table/catgory/sort.json", c -> sort(store, "tableCategory", "catgoryId", c));
        server.route("table/sort.json", c -> sort(store, "table", "tableId", c));
        server.route("table/add.json", c -> {
            mine(store, "tableCategory", "catgoryId", c.num("catgoryId"), c.shopId());
            JsonObject table = new JsonObject();
            table.addProperty("tableName", c.str("tableName"));
            table.addProperty("catgoryId", c.num("catgoryId"));
            table.addProperty("shopId", c.shopId());
            table.addProperty("sort", store.list("table", t -> t.get("shopId").getAsInt() == c.shopId()).size());
            return tableJson(store, store.insert("table", "tableId", table));
        });
        server.route("table/update.json", c -> {
            JsonObject table = mine(store, "table", "tableId", c.num("tableId"), c.shopId());
            mine(store, "tableCategory", "catgoryId", c.num("catgoryId"), c.shopId());
            table.addProperty("tableName", c.str("tableName"));
            table.addProperty("catgoryId", c.num("catgoryId"));
            return tableJson(store, table);
        });
        server.route("table/del.json", c -> {
            JsonObject table = mine(store, "table", "tableId", c.num("tableId"), c.shopId());
            if (openOrder(store, table) != null) throw new ApiError("台桌正在使用中");
            store.table("table").remove(table);
            return new JsonObject();
        });
        server.route("table/all_tables.json", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject cat : categories(store, c.shopId())) {
                out.addAll(tables(store, c.shopId(), cat.get("catgoryId").getAsInt()));
            }
            return out;
        });

        server.route("push/getWaiterMsg.json", c -> {
            int shopId = c.shopId();
            List<JsonObject> msgs = store.list("msg", m -> m.get("shopId").getAsInt() == shopId);
            JsonArray out = new JsonArray();
            int size = Math.max(1, c.num("pageSize")), from = (Math.max(1, c.num("pageNo")) - 1) * size;
            for (int i = msgs.size() - 1 - from; i >= 0 && i > msgs.size() - 1 - from - size; i--) out.add(msgs.get(i));
            return out;
        });
        server.route("shop/pushSetting.json", c -> {
            JsonObject staff = mine(store, "staff", "staffId", c.num("staffId"), c.shopId());
            staff.addProperty("serviceEndPush", c.num("serviceEndPush"));
            staff.addProperty("goodsStockPush", c.num("goodsStockPush"));
            return new JsonObject();
        });
        server.route("goods/sellOutGoods.json", c -> {
            int shopId = c.shopId();
            for (JsonElement e : JsonParser.parseString(c.str("goodsJson")).getAsJsonArray()) {
                JsonObject vo = e.getAsJsonObject();
                JsonObject goods = mine(store, "goods", "goodsId", vo.get("goodsId").getAsInt(), shopId);
                goods.addProperty("isStock", vo.get("isStock").getAsInt());
                JsonObject params = new JsonObject();
                params.addProperty("goodsName", goods.get("goodsName").getAsString());
                params.addProperty("isStock", vo.get("isStock").getAsInt());
                params.addProperty("shopId", shopId);
                params.addProperty("userName", c.staff().get("userName").getAsString());
                params.addProperty("time", System.currentTimeMillis());
                JsonObject msg = new JsonObject();
                msg.addProperty("shopId", shopId);
                msg.addProperty("event_type", 18);
                msg.addProperty("event_name", "goods_stock");
                msg.addProperty("message_body", goods.get("goodsName").getAsString());
                msg.add("message_params", params);
                msg.addProperty("send_time", now());
                store.insert("msg", "message_id", msg);
            }
            return new JsonObject();
        });

        server.route("shop/goWork.json", c -> {
            JsonObject staff = mine(store, "staff", "staffId", c.num("staffId"), c.shopId());
            if (staff.get("workStatus").getAsInt() == 1) throw new ApiError("已经上班");
            staff.addProperty("workStatus", 1);
            JsonObject record = new JsonObject();
            record.addProperty("staffId", staff.get("staffId").getAsInt());
            record.addProperty("shopId", staff.get("shopId").getAsInt());
            record.addProperty("userName", staff.get("userName").getAsString());
            record.addProperty("beginTime", now());
            store.insert("staffWorkRecord", "recordId", record);
            return new JsonObject();
        });
        server.route("shop/offWork.json", c -> {
            JsonObject staff = mine(store, "staff", "staffId", c.num("staffId"), c.shopId());
            if (staff.get("workStatus").getAsInt() != 1) throw new ApiError("还未上班");
            staff.addProperty("workStatus", 0);
            for (JsonObject r : store.list("staffWorkRecord", r -> r.get("staffId").equals(staff.get("staffId")) && !r.has("endTime"))) {
                r.addProperty("endTime", now());
            }
            return new JsonObject();
        });
        server.route("shop/nowWorkStaff.json", c -> {
            int shopId = c.shopId();
            JsonArray out = new JsonArray();
            for (JsonObject s : store.list("staff", s -> s.get("shopId").getAsInt() == shopId && s.get("workStatus").getAsInt() == 1)) {
                out.add(AccountRoutes.userJson(store, s));
            }
            return out;
        });
        server.route("shop/achievement.json", c -> {
            int shopId = c.shopId(), staffId = c.num("staffId");
            double sales = 0;
            for (JsonObject o : store.list("order", o -> o.get("shopId").getAsInt() == shopId && o.has("staffId")
                    && o.get("staffId").getAsInt() == staffId && o.get("orderStatus").getAsInt() != OPEN)) {
                sales += o.get("finalMoney").getAsDouble();
            }
            JsonObject out = new JsonObject();
            out.addProperty("salesAmount", sales);
            // the commission of the items the staff member ordered, as the reports count it
            out.add("royalty", ReportRoutes.totals(ReportRoutes.items(store, c)).get("royalty"));
            return out;
        });
    }

    /** The row of that shop, or the server's message when there is none. */
    static JsonObject mine(Store store, String name, String idField, int id, int shopId) {
        JsonObject row = store.find(name, idField, id);
        if (row == null || row.get("shopId").getAsInt() != shopId) throw new ApiError("记录不存在");
        return row;
    }

    static List<JsonObject> categories(Store store, int shopId) {
        List<JsonObject> cats = store.list("tableCategory", t -> t.get("shopId").getAsInt() == shopId);
        cats.sort(Comparator.comparingInt(t -> t.has("sort") ? t.get("sort").getAsInt() : 0));
        return cats;
    }

    static JsonArray tables(Store store, int shopId, int catgoryId) {
        List<JsonObject> rows = new ArrayList<>(store.list("table", t -> t.get("shopId").getAsInt() == shopId
                && t.get("catgoryId").getAsInt() == catgoryId));
        rows.sort(Comparator.comparingInt(t -> t.has("sort") ? t.get("sort").getAsInt() : 0));
        JsonArray out = new JsonArray();
        for (JsonObject t : rows) out.add(tableJson(store, t));
        return out;
    }

    /** The table with its category name and its state from the open order at it, if any. */
    static JsonObject tableJson(Store store, JsonObject table) {
        JsonObject out = table.deepCopy();
        JsonObject cat = store.find("tableCategory", "catgoryId", table.get("catgoryId").getAsInt());
        out.addProperty("catgoryName", cat == null ? "" : cat.get("catgoryName").getAsString());
        JsonObject order = openOrder(store, table);
        out.addProperty("tableStatus", order == null ? 0 : 1);
        if (order != null) {
            out.addProperty("orderId", order.get("orderId").getAsInt());
            boolean service = !store.list("orderItem", i -> i.get("orderId").equals(order.get("orderId"))
                    && i.has("serviceId") && !i.get("serviceId").isJsonNull()).isEmpty();
            out.addProperty("hasService", service ? 1 : 0);
            for (String flag : new String[]{"isLock", "isPause", "isTime"}) {
                if (order.has(flag)) out.add(flag, order.get(flag));
            }
        }
        return out;
    }

    static JsonObject openOrder(Store store, JsonObject table) {
        for (JsonObject o : store.list("order", o -> o.has("tableId") && o.get("tableId").equals(table.get("tableId")))) {
            if (o.has("orderStatus") && o.get("orderStatus").getAsInt() == OPEN) return o;
        }
        return null;
    }

    /** Applies a sortJson of [{"id","sort"}] to the shop's rows of that table. */
    static JsonObject sort(Store store, String name, String idField, Call c) {
        int shopId = c.shopId();
        for (JsonElement e : JsonParser.parseString(c.str("sortJson")).getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            mine(store, name, idField, s.get("id").getAsInt(), shopId).addProperty("sort", s.get("sort").getAsInt());
        }
        return new JsonObject();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
