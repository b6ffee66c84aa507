// Stand-in backend: goods, services, setmeals and their categories.
package org.selvivik.teahouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;

import org.selvivik.teahouse.server.StandInServer.Call;

class GoodsRoutes {
    /** Form fields copied onto a goods, service or setmeal row; numbers are kept as numbers. */
    static final String[] GOODS = {"goodsName", "goodsDesc", "#goodsPrice", "#goodsUnit", "#catgoryId", "#allowFree",
            "#stockWarn", "#stockWarnCount", "#isIntegral", "#isTrade", "#goodsIntegral", "#goodsTrade",
            "#commissionType", "#commissionMoney", "#commissionAmount", "#freeCommission"};
    static final String[] SERVICE = {"serviceName", "useTimeBegin", "useTimeEnd", "#catgoryId", "#servicePrice",
            "#specialPrice", "#serviceDuration", "#relatedId", "#allowRelated", "#useTime", "#isIntegral", "#isTrade",
            "#serviceIntegral", "#serviceTrade", "#commissionType", "#commissionMoney", "#commissionAmount",
            "#allowRelatedSpecial", "#relatedSpecialId"};
    static final String[] SETMEAL = {"setmealName", "#setmealPrice", "#showStage", "#isIntegral", "#isTrade",
            "#setmealIntegral", "#setmealTrade", "#commissionType", "#commissionMoney", "#commissionAmount"};

    static void register(StandInServer server) {
        Store store = server.store;
        // goods categories and goods
        server.route("goods/catgory.json", c -> categories(store, c, "goodsCategory", null));
        server.route("goods/catgory_goods.json", c -> categories(store, c, "goodsCategory", "goods"));
        server.route("goods/catgory/goods.json", c -> items(store, c.shopId(), "goods", c.num("catgoryId")));
        server.route("goods/catgory/add.json", c -> addCategory(store, c, "goodsCategory"));
        server.route("goods/catgory/update.json", c -> updateCategory(store, c, "goodsCategory"));
        server.route("goods/catgory/del.json", c -> delete(store, c, "goodsCategory", "catgoryId"));
        server.route("goods/catgory/sort.json", c -> sort(store, c, "goodsCategory", "catgoryId"));
        server.route("goods/sort.json", c -> sort(store, c, "goods", "goodsId"));
        server.route("goods/add.json", c -> {
            JsonObject goods = save(store, c, "goods", "goodsId", GOODS);
            goods.addProperty("catgoryName", store.get("goodsCategory", "catgoryId", c.num("catgoryId")).get("catgoryName").getAsString());
            JsonArray units = c.str("unitJson").isEmpty() ? new JsonArray() : JsonParser.parseString(c.str("unitJson")).getAsJsonArray();
            store.table("goodsUnit").removeIf(u -> u.get("goodsId").equals(goods.get("goodsId")));
            for (JsonElement u : units) {
                JsonObject unit = u.getAsJsonObject();
                unit.add("goodsId", goods.get("goodsId"));
                if (unit.has("unitId") && unit.get("unitId").getAsInt() != -1) {
                    store.table("goodsUnit").add(unit);
                } else {
                    store.insert("goodsUnit", "unitId", unit);
                }
            }
            goods.add("unitList", units);
            return StaffRoutes.log(c, 0, null, (c.num("goodsId") > 0 ? "修改商品" : "添加商品") + c.str("goodsName"), goods);
        });
        server.route("goods/del.json", c -> StaffRoutes.log(c, 0, null, "删除商品" + name(store, c, "goods", "goodsId", "goodsName"), delete(store, c, "goods", "goodsId")));
        // service categories and services (the billing setting is in SettingRoutes)
        server.route("service/catgory.json", c -> {
            JsonArray all = categories(store, c, "serviceCategory", null), out = new JsonArray();
            for (JsonElement e : all) {
                if (c.str("type").isEmpty() || e.getAsJsonObject().get("catgoryType").getAsInt() == c.num("type")) out.add(e);
            }
            return out;
        });
        server.route("service/catgory_services.json", c -> categories(store, c, "serviceCategory", "service"));
        server.route("service/catgory/services.json", c -> items(store, c.shopId(), "service", c.num("catgoryId")));
        server.route("service/catgory/add.json", c -> addCategory(store, c, "serviceCategory"));
        server.route("service/catgory/update.json", c -> updateCategory(store, c, "serviceCategory"));
        server.route("service/catgory/del.json", c -> delete(store, c, "serviceCategory", "catgoryId"));
        server.route("service/catgory/sort.json", c -> sort(store, c, "serviceCategory", "catgoryId"));
        server.route("service/sort.json", c -> sort(store, c, "service", "serviceId"));
        server.route("service/add.json", c -> StaffRoutes.log(c, 1, null, "添加服务" + c.str("serviceName"), service(store, c)));
        server.route("service/update.json", c -> StaffRoutes.log(c, 1, null, "修改服务" + c.str("serviceName"), service(store, c)));
        server.route("service/del.json", c -> StaffRoutes.log(c, 1, null, "删除服务" + name(store, c, "service", "serviceId", "serviceName"), delete(store, c, "service", "serviceId")));
        // setmeals and the goods and services they hold
        server.route("setmeal/list.json", c -> store.list("setmeal", r -> r.get("shopId").getAsInt() == c.shopId()));
        server.route("setmeal/add.json", c -> {
            JsonObject setmeal = save(store, c, "setmeal", "setmealId", SETMEAL);
            setItems(store, setmeal.get("setmealId").getAsInt(), 0, c.str("goodsJson"));
            setItems(store, setmeal.get("setmealId").getAsInt(), 1, c.str("serviceJson"));
            return StaffRoutes.log(c, 3, null, "添加套餐" + c.str("setmealName"), setmeal);
        });
        server.route("setmeal/update.json", c -> StaffRoutes.log(c, 3, null, "修改套餐" + c.str("setmealName"), save(store, c, "setmeal", "setmealId", SETMEAL)));
        server.route("setmeal/del.json", c -> StaffRoutes.log(c, 3, null, "删除套餐" + name(store, c, "setmeal", "setmealId", "setmealName"), delete(store, c, "setmeal", "setmealId")));
        server.route("setmeal/goods.json", c -> setItems(store, own(store, c, "setmeal", "setmealId").get("setmealId").getAsInt(), 0, c.str("goodsJson")));
        server.route("setmeal/service.json", c -> setItems(store, own(store, c, "setmeal", "setmealId").get("setmealId").getAsInt(), 1, c.str("serviceJson")));
        server.route("setmeal/goodsList.json", c -> choices(store, c.shopId(), c.num("setmealId"), 0, false));
        server.route("setmeal/serviceList.json", c -> choices(store, c.shopId(), c.num("setmealId"), 1, false));
        server.route("setmeal/goodsItems.json", c -> choices(store, c.shopId(), own(store, c, "setmeal", "setmealId").get("setmealId").getAsInt(), 0, true));
        server.route("setmeal/serviceItems.json", c -> choices(store, c.shopId(), own(store, c, "setmeal", "setmealId").get("setmealId").getAsInt(), 1, true));
    }

    /** The shop's rows of a table in their sort order. */
    static List<JsonObject> rows(Store store, String table, int shopId) {
        List<JsonObject> rows = store.list(table, r -> r.get("shopId").getAsInt() == shopId);
        rows.sort(Comparator.comparingInt(r -> r.has("sort") ? r.get("sort").getAsInt() : 0));
        return rows;
    }

    static JsonArray items(Store store, int shopId, String table, int catgoryId) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows(store, table, shopId)) {
            if (row.get("catgoryId").getAsInt() == catgoryId) out.add(row);
        }
        return out;
    }

    /** The shop's categories, each with its items from itemTable when given. */
    static JsonArray categories(Store store, Call c, String table, String itemTable) {
        JsonArray out = new JsonArray();
        for (JsonObject cat : rows(store, table, c.shopId())) {
            JsonObject copy = cat.deepCopy();
            if (itemTable != null) copy.add("items", items(store, c.shopId(), itemTable, cat.get("catgoryId").getAsInt()));
            out.add(copy);
        }
        return out;
    }

    static JsonObject addCategory(Store store, Call c, String table) {
        JsonObject cat = new JsonObject();
        cat.addProperty("shopId", c.shopId());
        cat.addProperty("sort", store.table(table).size());
        copy(c, cat, "catgoryName", "#catgoryType");
        return store.insert(table, "catgoryId", cat);
    }

    static JsonObject updateCategory(Store store, Call c, String table) {
        JsonObject cat = own(store, c, table, "catgoryId");
        copy(c, cat, "catgoryName", "#catgoryType");
        return cat;
    }

    /** The shop's row named by the request's id field. */
    static JsonObject own(Store store, Call c, String table, String idField) {
        JsonObject row = store.get(table, idField, c.num(idField));
        if (row.get("shopId").getAsInt() != c.shopId()) throw new StandInServer.ApiError("记录不存在");
        return row;
    }

    /** The name of the shop's row the request names (read before the row goes). */
    static String name(Store store, Call c, String table, String idField, String nameField) {
        return ShopRoutes.text(own(store, c, table, idField), nameField);
    }

    static JsonObject delete(Store store, Call c, String table, String idField) {
        store.table(table).remove(own(store, c, table, idField));
        return new JsonObject();
    }

    /** sortJson: [{"id":..,"sort":..}] gives each of the shop's rows its place. */
    static JsonObject sort(Store store, Call c, String table, String idField) {
        for (JsonElement e : JsonParser.parseString(c.str("sortJson")).getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            JsonObject row = store.find(table, idField, s.get("id").getAsInt());
            if (row != null && row.get("shopId").getAsInt() == c.shopId()) row.add("sort", s.get("sort"));
        }
        return new JsonObject();
    }

    /** Adds a row, or updates the shop's row when the request names its id. */
    static JsonObject save(Store store, Call c, String table, String idField, String[] fields) {
        JsonObject row;
        if (c.num(idField) > 0) {
            row = own(store, c, table, idField);
        } else {
            row = new JsonObject();
            row.addProperty("shopId", c.shopId());
            row.addProperty("sort", store.table(table).size());
            store.insert(table, idField, row);
        }
        copy(c, row, fields);
        return row;
    }

    static JsonObject service(Store store, Call c) {
        JsonObject service = save(store, c, "service", "serviceId", SERVICE);
        service.addProperty("catgoryName", store.get("serviceCategory", "catgoryId", c.num("catgoryId")).get("catgoryName").getAsString());
        for (String[] link : new String[][]{{"relatedId", "relatedName"}, {"relatedSpecialId", "relatedSpecialName"}}) {
            JsonObject related = store.find("service", "serviceId", c.num(link[0]));
            if (related != null) service.add(link[1], related.get("serviceName"));
        }
        return service;
    }

    static void copy(Call c, JsonObject row, String... fields) {
        for (String f : fields) {
            String name = f.replace("#", "");
            if (!c.params.containsKey(name)) continue;
            if (f.startsWith("#")) {
                double v = c.money(name);
                row.addProperty(name, v == (long) v ? (Number) (long) v : v);
            } else {
                row.addProperty(name, c.str(name));
            }
        }
    }


    /** Replaces the setmeal's goods (type 0) or services (type 1) with the ids in the json list. */
    static JsonObject setItems(Store store, int setmealId, int type, String json) {
        store.table("setmealItem").removeIf(r -> r.get("setmealId").getAsInt() == setmealId && r.get("entityType").getAsInt() == type);
        if (json.isEmpty() || json.equals("null")) return new JsonObject();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject item = new JsonObject();
            item.addProperty("setmealId", setmealId);
            item.addProperty("entityId", e.getAsJsonObject().get(type == 0 ? "goodsId" : "serviceId").getAsInt());
            item.addProperty("entityType", type);
            item.addProperty("entityCount", 1);
            store.insert("setmealItem", "itemId", item);
        }
        return new JsonObject();
    }

    /** The shop's categories with every item marked isChoice, or (onlyChosen) only the setmeal's items. */
    static JsonArray choices(Store store, int shopId, int setmealId, int type, boolean onlyChosen) {
        String[] t = type == 0 ? new String[]{"goodsCategory", "goods", "goodsId"} : new String[]{"serviceCategory", "service", "serviceId"};
        JsonArray out = new JsonArray();
        for (JsonObject cat : rows(store, t[0], shopId)) {
            JsonArray items = new JsonArray();
            for (JsonElement e : items(store, shopId, t[1], cat.get("catgoryId").getAsInt())) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                int id = item.get(t[2]).getAsInt();
                boolean chosen = !store.list("setmealItem", r -> r.get("setmealId").getAsInt() == setmealId
                        && r.get("entityType").getAsInt() == type && r.get("entityId").getAsInt() == id).isEmpty();
                item.addProperty("isChoice", chosen ? 1 : 0);
                if (chosen || !onlyChosen) items.add(item);
            }
            if (items.size() > 0 || !onlyChosen) {
                JsonObject copy = cat.deepCopy();
                copy.add("items", items);
                out.add(copy);
            }
        }
        return out;
    }
}
