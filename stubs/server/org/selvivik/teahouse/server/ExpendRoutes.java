// Stand-in backend: expenses, stock and SMS.
package org.selvivik.teahouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class ExpendRoutes {
    static void register(StandInServer server) {
        Store store = server.store;
        server.route("shop/payout/list.json", c -> {
            int shopId = c.shopId();
            String from = c.str("from"), to = c.str("to");
            int dutyId = c.params.containsKey("dutyId") ? c.num("dutyId") : -1;
            List<JsonObject> rows = store.list("expend", e -> e.get("shopId").getAsInt() == shopId
                    && (from.isEmpty() || e.get("detailTime").getAsString().compareTo(from) >= 0)
                    && (to.isEmpty() || e.get("detailTime").getAsString().substring(0, 10).compareTo(to) <= 0)
                    && (dutyId == -1 || e.get("dutyId").getAsInt() == dutyId));
            double sum = 0;
            for (JsonObject e : rows) sum += e.get("incomeMoney").getAsDouble();
            JsonObject page = new JsonObject();
            page.addProperty("total", rows.size());
            page.addProperty("ymPayout", sum);
            page.add("rows", page(rows, c.num("pageNo"), c.num("pageSize")));
            return page;
        });
        server.route("shop/payout/items.json", c -> {
            JsonObject e = store.get("expend", "expandOrderId", c.num("expandOrderId"));
            if (e.get("shopId").getAsInt() != c.shopId()) throw new StandInServer.ApiError("记录不存在");
            return e;
        });
        server.route("shop/payout/delete.json", c -> {
            JsonObject e = store.get("expend", "expandOrderId", c.num("expandOrderId"));
            if (e.get("shopId").getAsInt() != c.shopId()) throw new StandInServer.ApiError("记录不存在");
            store.table("expend").remove(e);
            return null;
        });
        stock(server);
        sms(server);
    }

    /** Stock: goods rows' stockCount, changed by type 1 in, 2 count up, 3 count down, 4 out; each change a "stock" row. */
    static void stock(StandInServer server) {
        Store store = server.store;
        server.route("goods/catgory_stock.json", c -> GoodsRoutes.categories(store, c, "goodsCategory", "goods"));
        server.route("goods/stock/update.json", c -> {
            JsonObject goods = GoodsRoutes.own(store, c, "goods", "goodsId");
            int type = c.num("type"), change = type < 3 ? c.num("count") : -c.num("count");
            goods.addProperty("stockCount", (goods.has("stockCount") ? goods.get("stockCount").getAsInt() : 0) + change);
            JsonObject log = new JsonObject();
            log.addProperty("shopId", c.shopId());
            log.add("goodsId", goods.get("goodsId"));
            log.add("goodsName", goods.get("goodsName"));
            log.add("catgoryId", goods.get("catgoryId"));
            log.addProperty("detailType", type);
            log.addProperty("detailCount", change);
            log.addProperty("detailDesc", new String[]{"", "进货", "盘点", "盘点", "出库"}[type]);
            log.addProperty("detailTime", ShopRoutes.now());
            store.insert("stock", "detailId", log);
            return goods;
        });
        // type 1: stock in (count up), 2: stock out (count down); from/to are days
        server.route("goods/stock/history.json", c -> {
            int shopId = c.shopId(), type = c.num("type");
            String from = c.str("from"), to = c.str("to");
            List<JsonObject> rows = store.list("stock", s -> s.get("shopId").getAsInt() == shopId
                    && (!c.params.containsKey("goodsId") || s.get("goodsId").getAsInt() == c.num("goodsId"))
                    && (!c.params.containsKey("catgoryId") || s.get("catgoryId").getAsInt() == c.num("catgoryId"))
                    && (type == 0 || (s.get("detailCount").getAsInt() > 0) == (type == 1))
                    && (from.isEmpty() || s.get("detailTime").getAsString().substring(0, 10).compareTo(from) >= 0)
                    && (to.isEmpty() || s.get("detailTime").getAsString().substring(0, 10).compareTo(to) <= 0));
            Collections.reverse(rows);
            JsonObject page = new JsonObject();
            page.addProperty("total", rows.size());
            page.add("rows", page(rows, c.num("pageNo"), c.num("pageSize")));
            return page;
        });
    }

    /**
     * SMS: packages ("smsRule"), their orders ("pOrder", orderStatus 0 unpaid, 1 paid), the shop's setting ("smsSetting")
     * and send records ("smsDetail", sendStatus 3 sent, others failed). The balance is paid orders' counts less sent sizes.
     */
    static void sms(StandInServer server) {
        Store store = server.store;
        server.route("sms/index.json", c -> {
            int shopId = c.shopId();
            int count = 0;
            for (JsonObject o : store.list("pOrder", o -> o.get("shopId").getAsInt() == shopId && o.get("orderStatus").getAsInt() == 1)) {
                count += o.get("smsCount").getAsInt();
            }
            for (JsonObject d : smsDetails(store, shopId, "", "", "")) {
                if (d.get("sendStatus").getAsInt() == 3) count -= d.get("smsSize").getAsInt();
            }
            JsonObject vo = smsSetting(store, shopId).deepCopy();
            vo.addProperty("count", count);
            return vo;
        });
        server.route("sms/setting.json", c -> {
            JsonObject setting = smsSetting(store, c.shopId());
            setting.addProperty("sendMsg", c.num("sendMsg"));
            return setting;
        });
        server.route("sms/rule/list.json", c -> store.table("smsRule"));
        // The stand-in takes no payment: the order stays unpaid (it carries no pay request).
        server.route("sms/rule/buy.json", c -> {
            JsonObject rule = store.get("smsRule", "ruleId", c.num("ruleId"));
            JsonObject order = new JsonObject();
            order.addProperty("shopId", c.shopId());
            order.addProperty("orderName", rule.get("smsCount").getAsInt() + "条短信");
            order.add("orderMoney", rule.get("payMoney"));
            order.add("smsCount", rule.get("smsCount"));
            order.add("sourceId", rule.get("ruleId"));
            order.addProperty("orderType", c.num("orderType"));
            order.addProperty("orderStatus", 0);
            order.addProperty("addTime", ShopRoutes.now());
            order.addProperty("updateTime", ShopRoutes.now());
            store.insert("pOrder", "orderId", order);
            order.addProperty("orderSerial", "SMS" + order.get("orderId").getAsInt());
            return order;
        });
        server.route("sms/rule/buy/record.json", c -> {
            int shopId = c.shopId();
            List<JsonObject> rows = store.list("pOrder", o -> o.get("shopId").getAsInt() == shopId && o.get("orderStatus").getAsInt() == 1);
            Collections.reverse(rows);
            return page(rows, c.num("pageNo"), c.num("pageSize"));
        });
        server.route("sms/report/days.json", c -> {
            List<JsonObject> rows = smsDetails(store, c.shopId(), c.str("from"), c.str("to"), "");
            Map<String, List<JsonObject>> days = new TreeMap<>(Comparator.reverseOrder());
            for (JsonObject d : rows) days.computeIfAbsent(d.get("sendTime").getAsString().substring(0, 10), k -> new ArrayList<>()).add(d);
            JsonArray out = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : days.entrySet()) {
                JsonObject day = smsCounts(new JsonObject(), e.getValue());
                day.addProperty("day", e.getKey());
                out.add(day);
            }
            JsonObject page = smsCounts(new JsonObject(), rows);
            page.add("rows", out);
            return page;
        });
        server.route("sms/report/detail.json", c -> {
            List<JsonObject> all = smsDetails(store, c.shopId(), c.str("from"), c.str("to"), ""), rows = new ArrayList<>();
            for (JsonObject d : all) if ((d.get("sendStatus").getAsInt() == 3) == (c.num("status") == 3)) rows.add(d);
            JsonObject page = smsCounts(new JsonObject(), all);
            page.addProperty("count", rows.size());
            page.add("rows", page(rows, c.num("pageNo"), c.num("pageSize")));
            return page;
        });
        server.route("sms/report/search.json", c -> {
            List<JsonObject> rows = smsDetails(store, c.shopId(), "", "", c.str("q"));
            JsonObject page = smsCounts(new JsonObject(), rows);
            page.addProperty("count", rows.size());
            page.add("rows", page(rows, c.num("pageNo"), c.num("pageSize")));
            return page;
        });
    }

    static JsonObject smsSetting(Store store, int shopId) {
        JsonObject setting = store.find("smsSetting", "shopId", shopId);
        if (setting != null) return setting;
        setting = new JsonObject();
        setting.addProperty("shopId", shopId);
        setting.addProperty("sendMsg", 0);
        return store.insert("smsSetting", "settingId", setting);
    }

    /** The shop's send records, newest first, sent on days from..to and to a phone holding q (each when given). */
    static List<JsonObject> smsDetails(Store store, int shopId, String from, String to, String q) {
        List<JsonObject> rows = store.list("smsDetail", d -> d.get("shopId").getAsInt() == shopId
                && (from.isEmpty() || d.get("sendTime").getAsString().substring(0, 10).compareTo(from) >= 0)
                && (to.isEmpty() || d.get("sendTime").getAsString().substring(0, 10).compareTo(to) <= 0)
                && d.get("phone").getAsString().contains(q));
        rows.sort(Comparator.comparing((JsonObject d) -> d.get("sendTime").getAsString()).reversed());
        return rows;
    }

    static JsonObject smsCounts(JsonObject out, List<JsonObject> rows) {
        int ok = 0;
        for (JsonObject d : rows) if (d.get("sendStatus").getAsInt() == 3) ok++;
        out.addProperty("sendCount", rows.size());
        out.addProperty("successCount", ok);
        out.addProperty("failedCount", rows.size() - ok);
        return out;
    }

    /** Page pageNo (from 1) of pageSize rows; all rows when no size is given. */
    static JsonArray page(List<JsonObject> rows, int pageNo, int pageSize) {
        JsonArray out = new JsonArray();
        int from = pageSize <= 0 ? 0 : (Math.max(pageNo, 1) - 1) * pageSize;
        int to = pageSize <= 0 ? rows.size() : Math.min(rows.size(), from + pageSize);
        for (int i = from; i < to; i++) out.add(rows.get(i));
        return out;
    }
}
