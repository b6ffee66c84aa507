// Stand-in backend: staff accounts, attendance, logs, warnings, the platform account, articles, training and products.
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
            return log(c, 9, null, "添加员工" + c.str("userName"), store.addStaff(user, shop, c.num("staffType"), c.str("userName")));
        });
        server.route("shop/user/update.json", c -> {
            int shopId = c.shopId();
            for (JsonObject s : store.list("staff", s -> number(s, "shopId") == shopId && number(s, "userId") == c.num("userId"))) {
                s.addProperty("userName", c.str("userName"));
            }
            // the profile screen reads the updated user back
            return log(c, 9, null, "修改员工" + c.str("userName"), AccountRoutes.userJson(store, store.list("staff", s -> number(s, "shopId") == shopId && number(s, "userId") == c.num("userId")).get(0)));
        });
        server.route("shop/user/enable.json", c -> {
            JsonObject staff = staffOf(c, store);
            staff.addProperty("staffStatus", c.num("status"));
            return log(c, 9, null, (c.num("status") == 0 ? "启用员工" : "停用员工") + text(staff, "userName"), null);
        });
        server.route("shop/user/del.json", c -> {
            JsonObject staff = staffOf(c, store);
            store.table("staff").remove(staff);
            return log(c, 9, null, "删除员工" + text(staff, "userName"), null);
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
            if (c.num("result") == 0) OrderRoutes.approved(store, warn);
            warn.addProperty("handleName", text(c.staff(), "userName"));
            return warn;
        });

        // The platform account: recharges are billRecord rows, with the detail fields the bill list reads (detailType 1
        // a recharge); a new one stays unpaid.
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
            bill.addProperty("detailDesc", c.str("orderName"));
            bill.addProperty("detailMoney", c.money("orderMoney"));
            bill.addProperty("detailTime", ShopRoutes.now());
            bill.addProperty("detailType", 1);
            store.insert("billRecord", "orderId", bill);
            bill.addProperty("orderSerial", "CZ" + bill.get("orderId").getAsInt());
            JsonObject pay = new JsonObject();
            pay.addProperty("prepayId", text(bill, "orderSerial"));
            pay.addProperty("body", text(bill, "orderName"));
            return pay;
        });
        // Each shop is offered the yearly voucher activity, not joined until it joins (which grants nothing here).
        server.route("activity/activities.json", c -> {
            JsonObject act = store.find("act", "shopId", c.shopId());
            if (act != null) return act;
            act = new JsonObject();
            act.addProperty("shopId", c.shopId());
            act.addProperty("isJoin", false);
            return store.insert("act", "activityId", act);
        });
        server.route("activity/join.json", c -> {
            throw new ApiError("活动领取暂不可用");
        });

        // Training courses are article rows of type 2 with a trainId; sign-ups are trainApply rows (trainId, userId),
        // course orders platformOrder rows that stay unpaid.
        server.route("infoTeahouse/article/indexBySort", c -> {
            List<JsonObject> rows = new ArrayList<>(store.table("article"));
            rows.sort((a, b) -> text(b, "publishedDate").compareTo(text(a, "publishedDate")));
            JsonObject data = new JsonObject();
            data.add("records", StandInServer.json(articles(server, page(rows, c))));
            return data;
        });
        server.route("infoTeahouse/train/apply", c -> {
            JsonObject course = store.get("article", "trainId", c.num("trainId"));
            if (number(course, "sellPrice") > 0) throw new ApiError("请先支付报名费");
            JsonObject apply = new JsonObject();
            apply.addProperty("trainId", c.num("trainId"));
            apply.add("userId", c.staff().get("userId"));
            return store.insert("trainApply", "applyId", apply);
        });
        server.route("infoTeahouse/train/order/mineOrder/", c -> {
            double userId = number(c.staff(), "userId");
            List<JsonObject> mine = store.list("article", a -> !store.list("trainApply", t -> number(t, "userId") == userId
                    && number(t, "trainId") == number(a, "trainId")).isEmpty());
            JsonObject data = new JsonObject();
            data.add("records", StandInServer.json(articles(server, page(mine, c))));
            return data;
        });
        server.route("infoTeahouse/train/order", c -> {
            JsonObject course = store.get("article", "trainId", c.num("trainId"));
            JsonObject order = new JsonObject();
            order.addProperty("entityId", c.num("trainId"));
            order.add("userId", c.staff().get("userId"));
            order.add("orderMoney", course.get("sellPrice"));
            order.add("orderName", course.get("articleTitle"));
            order.addProperty("orderStatus", 0);
            order.addProperty("createTime", ShopRoutes.now());
            store.insert("platformOrder", "orderId", order);
            order.addProperty("orderSerial", "PX" + order.get("orderId").getAsInt());
            return order;
        });
        server.route("infoTeahouse/train/order/pay", c -> {
            throw new ApiError("支付暂不可用");
        });
        server.route("infoTeahouse/train/order/refreshState", c -> {
            JsonObject state = new JsonObject();
            state.add("state", store.get("platformOrder", "orderId", c.num("orderId")).get("orderStatus"));
            return state;
        });

        // Products come from the platform: productCategory rows, productIndex rows (a group of the product page;
        // type 0 the banner) and product rows (Article's fields with the indexId listing them as sortType, their
        // categoryId and supplierId); supplier rows (Supplier's fields) with their contact a msgUser row.
        server.route("infoTeahouse/productCategory", c -> store.table("productCategory"));
        server.route("infoTeahouse/product/index", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject index : store.table("productIndex")) {
                JsonObject group = index.deepCopy();
                group.add("rows", StandInServer.json(products(server, store.list("product", p -> number(p, "sortType") == number(index, "indexId")))));
                out.add(group);
            }
            return out;
        });
        server.route("infoTeahouse/product/indexBySort", c -> {
            List<JsonObject> rows = store.list("product", p -> (c.str("sortType").isEmpty() || number(p, "sortType") == c.num("sortType"))
                    && (c.str("categoryId").isEmpty() || number(p, "categoryId") == c.num("categoryId")));
            JsonObject data = new JsonObject();
            data.add("records", StandInServer.json(products(server, page(rows, c))));
            return data;
        });
    }

    /**
     * Records the caller's operation in the shop's log as the log screens read and filter it (logType 0 goods,
     * 1 services, 3 setmeals, 5 members, 6 orders, 7 printing, 9 users; the table's id and name when there is one)
     * and hands on the operation's result.
     */
    static <T> T log(Call c, int type, JsonObject table, String content, T result) {
        JsonObject staff = c.staff(), log = new JsonObject();
        log.add("shopId", staff.get("shopId"));
        log.addProperty("logType", type);
        log.add("userId", staff.get("userId"));
        log.add("userName", staff.get("userName"));
        log.addProperty("logTime", ShopRoutes.now());
        log.addProperty("logContent", content);
        if (table != null) {
            log.add("tableId", table.get("tableId"));
            log.add("logDesc", table.get("tableName"));
        }
        c.store.insert("shopLog", "logId", log);
        return result;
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


    /** The rows, each with its detail route (the app asks for an article by a path ending in its id). */
    static List<JsonObject> articles(StandInServer server, List<JsonObject> rows) {
        for (JsonObject row : rows) {
            server.route("infoTeahouse/article/" + row.get("articleId").getAsInt(), c -> article(server.store, c, row));
        }
        return rows;
    }

    /** The rows, each with its detail route: the product, its supplier's other products, the supplier and its contact. */
    static List<JsonObject> products(StandInServer server, List<JsonObject> rows) {
        Store store = server.store;
        for (JsonObject row : rows) {
            server.route("infoTeahouse/product/" + row.get("articleId").getAsInt(), c -> {
                JsonObject supplier = store.get("supplier", "supplierId", row.get("supplierId"));
                JsonObject data = new JsonObject();
                data.add("product", row);
                data.add("other", StandInServer.json(products(server, store.list("product", p -> p != row && number(p, "supplierId") == number(row, "supplierId")))));
                data.add("supplier", supplier);
                data.add("user", store.get("msgUser", "userId", supplier.get("userId")));
                return data;
            });
        }
        return rows;
    }

    /** An article with the sign-ups of its course and whether the caller is among them. */
    private static JsonObject article(Store store, Call c, JsonObject row) {
        JsonObject out = row.deepCopy();
        List<JsonObject> applies = store.list("trainApply", t -> number(t, "trainId") == number(row, "trainId"));
        out.addProperty("trainCount", applies.size());
        String token = c.str("token");
        out.addProperty("isTrain", token.isEmpty() ? 0 : applies.stream().filter(t -> number(t, "userId") == number(c.staff(), "userId")).count());
        return out;
    }
}
