// Stand-in backend: the store home page, the dashboard, the function menu, duty and on/off duty.
package org.selvivik.teahouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class ShopRoutes {
    static void register(StandInServer server) {
        Store store = server.store;
        // The store home page the home tab shows (WebUrls.storeHomePageUrl).
        store.uploads.put("store.html", "<html><head><meta charset=\"utf-8\"></head><body><h3>商家中心</h3></body></html>"
                .getBytes(StandardCharsets.UTF_8));
        server.route("shop/dashboard.json", c -> {
            int shopId = c.shopId();
            String today = now().substring(0, 10);
            JsonObject data = new JsonObject();
            JsonObject duty = openDuty(store, shopId);
            if (duty != null) {
                data.add("dutyId", duty.get("dutyId"));
                data.addProperty("beginTime", text(duty, "beginTime"));
                data.addProperty("endTime", text(duty, "endTime"));
            }
            int going = 0;
            double income = 0, credit = 0, outcome = 0;
            for (JsonObject o : store.list("order", r -> number(r, "shopId") == shopId)) {
                int status = (int) number(o, "orderStatus");
                boolean ofToday = first(o, "endTime", "createTime").startsWith(today);
                if (status == 0) going++;
                if (ofToday && (status == 3 || status == 4)) income += number(o, "finalMoney");
                if (ofToday && status == 1) credit += number(o, "finalMoney");
            }
            for (JsonObject p : store.list("expend", r -> number(r, "shopId") == shopId)) {
                if (first(p, "detailTime", "createTime").startsWith(today)) outcome += number(p, "incomeMoney");
            }
            data.addProperty("goingOrderCount", going);
            data.addProperty("todayIncomeMoney", income);
            data.addProperty("todayCreditMoney", credit);
            data.addProperty("todayOutcomeMoney", outcome);
            List<JsonObject> onDuty = store.list("staff", s -> number(s, "shopId") == shopId && number(s, "workStatus") == 1);
            if (!onDuty.isEmpty()) {
                JsonArray staffs = new JsonArray();
                for (JsonObject s : onDuty) {
                    JsonObject one = new JsonObject();
                    one.addProperty("userName", text(s, "userName"));
                    staffs.add(one);
                }
                data.add("staffs", staffs);
            }
            data.addProperty("warnCount", store.list("warn", w -> number(w, "shopId") == shopId && number(w, "infoStatus") == -1).size());
            return data;
        });
        server.route("shop/function/list.json", c -> {
            int shopId = c.shopId();
            return store.list("function", f -> number(f, "shopId") == shopId);
        });
        // Opens a duty for the calling staff when none is open, otherwise closes the open one.
        server.route("shop/on_off_duty.json", c -> {
            JsonObject staff = c.staff();
            int shopId = c.shopId();
            JsonObject duty = openDuty(store, shopId);
            if (duty == null) {
                duty = new JsonObject();
                duty.addProperty("shopId", shopId);
                duty.add("staffId", staff.get("staffId"));
                duty.addProperty("dutyName", text(staff, "userName"));
                duty.addProperty("beginTime", now());
                duty.addProperty("endTime", "");
                duty.addProperty("dutyStatus", 1);
                store.insert("duty", "dutyId", duty);
                staff.addProperty("workStatus", 1);
            } else {
                duty.addProperty("endTime", now());
                duty.addProperty("dutyStatus", 0);
                for (JsonObject s : store.list("staff", s -> number(s, "shopId") == shopId)) s.addProperty("workStatus", 0);
            }
            JsonObject data = new JsonObject();
            data.add("dutyId", duty.get("dutyId"));
            return data;
        });
    }

    /** The shop's duty that has begun and not yet ended, or null. */
    static JsonObject openDuty(Store store, int shopId) {
        for (JsonObject d : store.list("duty", r -> number(r, "shopId") == shopId)) {
            if (!text(d, "beginTime").isEmpty() && text(d, "endTime").isEmpty()) return d;
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The first field that is set, as text. */
    private static String first(JsonObject row, String field, String other) {
        String v = text(row, field);
        return v.isEmpty() ? text(row, other) : v;
    }

    /** The field as text; "" when missing or null. */
    static String text(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** The field as a number; 0 when missing, null or not a number. */
    static double number(JsonObject row, String field) {
        try {
            return Double.parseDouble(text(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
