// Stand-in backend: expenses, stock and SMS.
package org.selvivik.teahouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class ExpendRoutes {
    static void register(StandInServer server) {
        Store store = server.store;
        server.route("shop/payout/list.json", c -> {
            int shopId = c.shopId();
            String from = c.str("from"), to = c.str("to");
            int dutyId = c.params.containsKey("dutyId") ? c.num("dutyId") : -1;
            List<JsonObject> rows = store.list("expend", e -> e.get("shopId").getAsInt() == shopId
                    && (from.isEmpty() || e.get("detailTime").getAsString().compareTo(from) >= 0)
                    && (to.isEmpty() || e.get("detailTime").getAsString().compareTo(to) <= 0)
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
