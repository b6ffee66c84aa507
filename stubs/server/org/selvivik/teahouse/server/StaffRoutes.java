// Stand-in backend: staff accounts, attendance, logs, warnings, the platform account, articles and training.
package org.selvivik.teahouse.server;

import static org.selvivik.teahouse.server.ShopRoutes.number;
import static org.selvivik.teahouse.server.ShopRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;

import org.selvivik.teahouse.server.StandInServer.ApiError;
import org.selvivik.teahouse.server.StandInServer.Call;

class StaffRoutes {
    static void register(StandInServer server) {
        Store store = server.store;
        // Staff accounts: staff rows with their user's phone, grouped by staff type.
        server.route("shop/users.json", c -> {
            int shopId = c.shopId();
            JsonArray groups = new JsonArray();
            for (int type = 0; type < 4; type++) {
                int t = type;
                JsonArray items = new JsonArray();
                for (JsonObject s : store.list("staff", s -> number(s, "shopId") == shopId && number(s, "staffType") == t)) {
                    items.add(user(store, s));
                }
                if (items.size() == 0) continue;
                JsonObject group = new JsonObject();
                group.addProperty("type", type);
                group.add("items", items);
                groups.add(group);
            }
            return groups;
        });
        server.route("shop/staff/list.json", c -> {
            int shopId = c.shopId();
            List<String> types = Arrays.asList(c.str("type").split(","));
            JsonArray out = new JsonArray();
            for (JsonObject s : store.list("staff", s -> number(s, "shopId") == shopId && types.contains(text(s, "staffType")))) {
                out.add(user(store, s));
            }
            return out;
        });
        server.route("shop/user/get_code.json", c -> {
            store.sendCode(c.str("userPhone"));
            return null;
        });
        server.route("shop/user/add.json", c -> {
            JsonObject shop = c.shop();
            String phone = c.str("userPhone");
            store.checkCode(phone, c.str("code"));
            JsonObject user = store.find("user", "userPhone", phone);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("userPhone", phone);
                user.addProperty("userName", c.str("userName"));
                user.addProperty("userAvator", "");
                user.addProperty("pwd", "");
                store.insert("user", "userId", user);
            }
            int userId = user.get("userId").getAsInt();
            if (!store.list("staff", s -> number(s, "shopId") == number(shop, "shopId") && number(s, "userId") == userId).isEmpty()) {
                throw new ApiError("该手机号已是本店员工");
            }
            return store.addStaff(user, shop, c.num("staffType"), c.str("userName"));
        });
        server.route("shop/user/update.json", c -> {
            int shopId = c.shopId();
            for (JsonObject s : store.list("staff", s -> number(s, "shopId") == shopId && number(s, "userId") == c.num("userId"))) {
                s.addProperty("userName", c.str("userName"));
            }
            // the profile screen reads the updated user back
            return AccountRoutes.userJson(store, store.list("staff", s -> number(s, "shopId") == shopId && number(s, "userId") == c.num("userId")).get(0));
        });
        server.route("shop/user/enable.json", c -> {
            staffOf(c, store).addProperty("staffStatus", c.num("status"));
            return null;
        });
        server.route("shop/user/del.json", c -> {
            store.table("staff").remove(staffOf(c, store));
            return null;
        });

        // Attendance: staffWorkRecord rows (staffId, userName, beginTime, endTime "yyyy-MM-dd HH:mm:ss").
        server.route("shop/staffWork.json", c -> {
            int shopId = c.shopId();
            return store.list("staffWorkRecord", r -> number(r, "shopId") == shopId && text(r, "endTime").isEmpty());
        });
        server.route("shop/workRecord.json", c -> {
            TreeSet<String> days = new TreeSet<>();
            for (JsonObject r : workRecords(c, store, r -> day(r).compareTo(c.str("from")) >= 0 && day(r).compareTo(c.str("to")) <= 0)) {
                days.add(day(r));
            }
            JsonArray out = new JsonArray();
            for (String d : days) {
                JsonObject o = new JsonObject();
                o.addProperty("time", d);
                out.add(o);
            }
            return out;
        });
        server.route("shop/workRecordHistory.json", c -> workRecords(c, store, r -> day(r).equals(c.str("time"))));

        // Operation logs: shopLog rows (logType, userId, tableId, logTime, userName, logContent, logDesc, logExtra).
        server.route("log/list.json", c -> {
            int shopId = c.shopId();
            List<JsonObject> logs = store.list("shopLog", l -> number(l, "shopId") == shopId
                    && (!c.params.containsKey("type") || number(l, "logType") == c.num("type"))
                    && (!c.params.containsKey("operationId") || number(l, "userId") == c.num("operationId"))
                    && (!c.params.containsKey("tableId") || number(l, "tableId") == c.num("tableId"))
                    && inRange(text(l, "logTime"), c));
            logs.sort((a, b) -> text(b, "logTime").compareTo(text(a, "logTime")));
            return page(logs, c);
        });

        // Warnings: warn rows (Warn's fields; infoStatus -1 until handled).
        server.route("shop/warnIndex.json", c -> {
            int shopId = c.shopId();
            List<JsonObject> warns = store.list("warn", w -> number(w, "shopId") == shopId);
            JsonArray out = new JsonArray();
            out.add(index(-1, warns.stream().filter(w -> number(w, "infoStatus") == -1).count(), 0));
            for (int type : new int[]{0, 1, 2, 3, 5, 6, 7}) {
                double money = 0;
                int count = 0;
                for (JsonObject w : warns) {
                    if (number(w, "infoType") == type && text(w, "createTime").compareTo(c.str("beginTime")) >= 0) {
                        count++;
                        money += number(w, "infoMoney");
                    }
                }
                if (count > 0) out.add(index(type, count, money));
            }
            return out;
        });
        server.route("shop/warnListByType.json", c -> {
            int shopId = c.shopId();
            int type = c.num("type");
            List<JsonObject> warns = store.list("warn", w -> number(w, "shopId") == shopId
                    && (type == -1 ? number(w, "infoStatus") == -1 : number(w, "infoType") == type
                    || type == 6 && number(w, "infoType") == 7) && inRange(text(w, "createTime"), c));
            warns.sort((a, b) -> text(b, "createTime").compareTo(text(a, "createTime")));
            return page(warns, c);
        });
        server.route("shop/warnInfo.json", c -> warn(c, store));
        server.route("shop/handleWarn.json", c -> {
            JsonObject warn = warn(c, store);
            if (number(warn, "infoStatus") != -1) throw new ApiError("该异常已处理");
            warn.addProperty("infoStatus", c.num("result") == 0 ? 1 : 2);
            warn.addProperty("handleName", text(c.staff(), "userName"));
            return warn;
        });
        // Shop settings (the warning thresholds among them), unless another area serves them.
        server.routes.putIfAbsent("shop/setting/get.json", c -> setting(c, store));
        server.routes.putIfAbsent("shop/setting/update.json", c -> {
            JsonObject setting = setting(c, store);
            for (String key : c.params.keySet()) {
                if (!key.equals("token") && !key.equals("shopId") && !key.equals("settingId")) setting.addProperty(key, c.str(key));
            }
            return null;
        });

        // The platform account: recharges are billRecord rows; a new one stays unpaid.
        server.route("shop/charge/list.json", c -> {
            int shopId = c.shopId();
            List<JsonObject> bills = store.list("billRecord", b -> number(b, "shopId") == shopId);
            JsonObject data = new JsonObject();
            data.add("rows", StandInServer.json(page(bills, c)));
            data.addProperty("total", bills.size());
            return data;
        });
        server.route("shop/charge/create_order_wx.json", c -> {
            JsonObject bill = new JsonObject();
            bill.addProperty("shopId", c.shopId());
            bill.addProperty("orderMoney", c.money("orderMoney"));
            bill.addProperty("orderName", c.str("orderName"));
            bill.addProperty("orderType", c.num("orderType"));
            bill.addProperty("orderStatus", 0);
            bill.addProperty("addTime", ShopRoutes.now());
            store.insert("billRecord", "orderId", bill);
            bill.addProperty("orderSerial", "CZ" + bill.get("orderId").getAsInt());
            JsonObject pay = new JsonObject();
            pay.addProperty("prepayId", text(bill, "orderSerial"));
            pay.addProperty("body", text(bill, "orderName"));
            return pay;
        });
        server.route("activity/activities.json", c -> {
            int shopId = c.shopId();
            return store.list("act", a -> number(a, "shopId") == shopId);
        });
        server.route("activity/join.json", c -> {
            throw new ApiError("活动领取暂不可用");
        });
    }

    private static JsonObject user(Store store, JsonObject staff) {
        JsonObject out = AccountRoutes.userJson(store, staff);
        out.remove("shopIds");
        return out;
    }

    private static JsonObject staffOf(Call c, Store store) {
        JsonObject staff = store.get("staff", "staffId", c.num("staffId"));
        if (number(staff, "shopId") != c.shopId()) throw new ApiError("记录不存在");
        return staff;
    }

    private static List<JsonObject> workRecords(Call c, Store store, Predicate<JsonObject> when) {
        int shopId = c.shopId();
        return store.list("staffWorkRecord", r -> number(r, "shopId") == shopId
                && (!c.params.containsKey("staffId") || number(r, "staffId") == c.num("staffId")) && when.test(r));
    }

    private static String day(JsonObject record) {
        String begin = text(record, "beginTime");
        return begin.length() < 10 ? begin : begin.substring(0, 10);
    }

    /** Within from..to (days, to inclusive) when the call gives from. */
    private static boolean inRange(String time, Call c) {
        if (c.str("from").isEmpty()) return true;
        String day = time.length() < 10 ? time : time.substring(0, 10);
        return day.compareTo(c.str("from")) >= 0 && (c.str("to").isEmpty() || day.compareTo(c.str("to").substring(0, Math.min(10, c.str("to").length()))) <= 0);
    }

    private static List<JsonObject> page(List<JsonObject> rows, Call c) {
        int size = c.num("pageSize") == 0 ? rows.size() : c.num("pageSize");
        int from = Math.max(0, c.num("pageNo") - 1) * size;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    private static JsonObject index(int type, long count, double money) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("count", count);
        o.addProperty("money", money);
        return o;
    }

    private static JsonObject warn(Call c, Store store) {
        JsonObject warn = store.get("warn", "infoId", c.num("infoId"));
        if (number(warn, "shopId") != c.shopId()) throw new ApiError("记录不存在");
        return warn;
    }

    private static JsonObject setting(Call c, Store store) {
        int shopId = c.shopId();
        JsonObject setting = store.find("shopSetting", "shopId", shopId);
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("shopId", shopId);
            store.insert("shopSetting", "settingId", setting);
        }
        return setting;
    }
}
