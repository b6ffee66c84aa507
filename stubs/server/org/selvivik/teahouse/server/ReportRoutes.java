// Stand-in backend: reports, statistics, payment dynamics, income, achievements.
// Every figure is computed from the stored orders (with their "orderIncome" rows: incomeType/incomeMoney),
// order items, payouts ("expend"), member records ("memberIncomes") and duties.
package org.selvivik.teahouse.server;

import static org.selvivik.teahouse.server.ShopRoutes.number;
import static org.selvivik.teahouse.server.ShopRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.selvivik.teahouse.server.StandInServer.Call;

class ReportRoutes {
    /** Income types and the report field each adds to. */
    static final Object[][] TYPES = {{2, "incomeVirtual"}, {3, "cashIncome"}, {4, "cashIncome"}, {5, "shezhang"},
            {7, "incomeFree"}, {8, "bankMoney"}, {9, "alipayMoney"}, {10, "wechartMoney"}, {11, "groupMoney"},
            {21, "integralDeduct"}, {22, "voucherDeduct"}};
    static final String[] KINDS = {"goods", "service", "setmeal"};

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("report/appReport/detail.json", c -> business(store, c));
        server.route("report/income/business.json", c -> business(store, c));
        server.route("report/income/receivable.json", c -> business(store, c));
        for (String chart : new String[]{"business", "netted", "receivable", "balanceChanges"}) {
            server.route("report/income/" + chart + "Chart.json", c -> {
                JsonObject b = business(store, c);
                JsonArray rows = new JsonArray();
                for (Map.Entry<String, List<JsonObject>> day : byDay(orders(store, c)).entrySet()) {
                    JsonObject r = sums(store, c, day.getValue());
                    r.addProperty("time", day.getKey());
                    rows.add(r);
                }
                b.add("rows", rows);
                return b;
            });
        }
        // The income report of a range: its totals, and a row per duty of it (timeType 0), per month (3) or per day.
        server.route("report/appReport.json", c -> {
            JsonObject data = business(store, c);
            int shopId = c.shopId(), type = c.num("timeType");
            String[] r = range(store, c);
            List<JsonObject> rows = new ArrayList<>();
            if (type == 0) {
                for (JsonObject d : store.list("duty", d -> number(d, "shopId") == shopId && in(text(d, "beginTime"), r[0], r[1]))) {
                    JsonObject row = business(store, c, new String[]{text(d, "beginTime"), text(d, "endTime").isEmpty() ? "\uffff" : text(d, "endTime")});
                    for (String f : new String[]{"dutyId", "beginTime", "endTime"}) row.add(f, d.get(f));
                    rows.add(row);
                }
            } else {
                for (String day : byDay(orders(store, c)).keySet()) {
                    String at = type == 3 ? day.substring(0, 8) + "01" : day;
                    if (!rows.isEmpty() && at.equals(text(rows.get(rows.size() - 1), "statisticTime"))) continue;
                    JsonObject row = business(store, c, new String[]{at, at.substring(0, type == 3 ? 7 : 10) + "\uffff"});
                    row.addProperty("statisticTime", at);
                    rows.add(row);
                }
            }
            JsonObject p = page(rows, c);
            data.add("rows", p.get("rows"));
            data.add("total", p.get("total"));
            return data;
        });
        server.route("report/appReport/chart.json", c -> {
            JsonArray out = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> day : byDay(orders(store, c)).entrySet()) {
                JsonObject r = new JsonObject();
                r.addProperty("detailTime", day.getKey());
                r.addProperty("incomeMoney", sum(day.getValue(), "finalMoney"));
                out.add(r);
            }
            return out;
        });
        // The orders or member records behind one line of the report (its income type).
        server.route("report/appReport/flow.json", c -> {
            int type = c.num("type");
            List<JsonObject> rows = new ArrayList<>();
            if (type == 1 || type >= 12 && type <= 14 || type == 20) {
                for (JsonObject d : members(store, c, 1)) {
                    JsonObject r = d.deepCopy();
                    r.add("incomeMoney", d.get("realMoney"));
                    rows.add(r);
                }
            } else {
                for (JsonObject o : orders(store, c)) {
                    double m = type == -1 ? number(o, "reduceMoney") : paid(store, o, type);
                    if (m == 0) continue;
                    JsonObject r = new JsonObject();
                    r.addProperty("detailTime", time(o));
                    r.addProperty("incomeMoney", m);
                    r.addProperty("memberName", text(o, "tableName"));
                    rows.add(r);
                }
            }
            return page(rows, c).get("rows");
        });
        server.route("report/getSearchDuty.json", c -> duty(store, c));
        server.route("shop/dutys.json", c -> {
            int shopId = c.shopId();
            List<JsonObject> rows = store.list("duty", d -> number(d, "shopId") == shopId && text(d, "beginTime").startsWith(c.str("time")));
            java.util.Collections.reverse(rows);
            return page(rows, c);
        });
        server.route("report/dynamic.json", c -> {
            int shopId = c.shopId();
            boolean going = c.num("type") == 3;
            String from = c.str("begin"), to = c.str("end").isEmpty() ? "\uffff" : c.str("end");
            List<JsonObject> rows = new ArrayList<>();
            int minutes = 0;
            for (JsonObject o : store.list("order", o -> number(o, "shopId") == shopId
                    && (going ? number(o, "orderStatus") == TableRoutes.OPEN : number(o, "orderStatus") != TableRoutes.OPEN && in(time(o), from, to))
                    && (c.str("tableId").isEmpty() || number(o, "tableId") == c.num("tableId")))) {
                JsonObject r = o.deepCopy();
                if (!r.has("beginTime")) r.add("beginTime", o.get("orderBeginTime"));
                if (going) r.add("reckonMoney", PayRoutes.bill(store, null, OrderRoutes.items(store, o), null).get("finalMoney"));
                else if (!text(r, "beginTime").isEmpty() && !text(o, "endTime").isEmpty()) minutes += OrderRoutes.minutes(text(r, "beginTime"), text(o, "endTime"));
                rows.add(r);
            }
            JsonObject data = page(rows, c);
            data.addProperty("ymPayout", sum(rows, going ? "reckonMoney" : "finalMoney"));
            // the turnovers (ended orders) and their minutes from opening to payment
            data.addProperty("overCounter", going ? 0 : rows.size());
            data.addProperty("diff", minutes);
            return data;
        });
        // statistics: sales of goods, services and setmeals by category
        server.route("report/analysisByGoods.json", c -> categories(store, c, 0));
        server.route("report/analysisByService.json", c -> categories(store, c, 1));
        server.route("report/analysisBySetmeal.json", c -> categories(store, c, 2));
        server.route("report/analysis/discount.json", c -> {
            JsonObject data = new JsonObject();
            data.add("discountMoney", business(store, c).get("totalDiscount"));
            return data;
        });
        server.route("report/analysisCategoryByDuty.json", c -> {
            List<JsonObject> items = items(store, c);
            items.removeIf(i -> kind(i) != c.num("type") % 3 || number(i, "catgoryId") != c.num("catgoryId"));
            return drill(items, group(items, ReportRoutes::id, i -> stat(i, "id", id(i), "name", text(i, "itemName"))).values());
        });
        server.route("report/analysisDetailDay.json", c -> {
            List<JsonObject> items = items(store, c);
            items.removeIf(i -> kind(i) != c.num("type") % 3 || id(i) != c.num("entityId"));
            Map<String, JsonObject> by = new LinkedHashMap<>();
            for (JsonObject i : items) add(by.computeIfAbsent(text(i, "time").substring(0, 10), t -> stat(i, "time", t, "name", text(i, "itemName"))), i);
            return drill(items, by.values());
        });
        server.route("report/analysisUser.json", c -> users(store, c));
        server.route("report/analysisUserByDuty.json", c -> {
            for (JsonObject u : users(store, c)) if (number(u, "userId") == c.num("waiterId")) return u;
            return user(null, new ArrayList<>());
        });
        server.route("report/achievementUserByDuty.json", c -> users(store, c));
        // achievements of the staff (a waiter's own with waiterId, a user id)
        server.route("report/achievement/index.json", c -> {
            List<JsonObject> items = items(store, c);
            JsonObject data = totals(items);
            data.add("cates", StandInServer.json(new ArrayList<>(group(items, i -> kind(i) * 100000 + (int) number(i, "catgoryId"),
                    i -> achieved(i, "entityId", (int) number(i, "catgoryId"))).values())));
            data.add("users", StandInServer.json(users(store, c)));
            data.add("item", new JsonArray());
            return data;
        });
        server.route("report/achievement/cate.json", c -> {
            List<JsonObject> items = items(store, c);
            items.removeIf(i -> kind(i) != c.num("type") || number(i, "catgoryId") != c.num("catgoryId"));
            JsonObject data = totals(items);
            data.add("cates", new JsonArray());
            data.add("users", StandInServer.json(users(store, c, items)));
            data.add("item", StandInServer.json(new ArrayList<>(group(items, ReportRoutes::id, i -> achieved(i, "entityId", id(i))).values())));
            return data;
        });
        server.route("report/achievement/items.json", c -> {
            List<JsonObject> items = items(store, c);
            items.removeIf(i -> kind(i) != c.num("type") || id(i) != c.num("entityId"));
            JsonObject data = totals(items);
            JsonArray list = new JsonArray();
            for (JsonObject i : items) list.add(achieved(i, "entityId", id(i)));
            data.add("item", list);
            data.add("cates", new JsonArray());
            data.add("users", StandInServer.json(users(store, c, items)));
            return data;
        });
        // a waiter's own sales: by month, and the items of a range
        server.route("shop/achievementHistory.json", c -> {
            Map<String, JsonObject> by = new LinkedHashMap<>();
            for (JsonObject i : items(store, c)) {
                JsonObject m = by.computeIfAbsent(text(i, "time").substring(0, 7), t -> stat(i, "time", t, "salesAmount", 0));
                m.addProperty("salesAmount", number(m, "salesAmount") + money(i));
                m.addProperty("royalty", number(m, "royalty") + royalty(i));
            }
            return new ArrayList<>(by.values());
        });
        server.route("shop/achievementDetail.json", c -> {
            List<JsonObject> items = items(store, c);
            JsonObject data = totals(items);
            data.addProperty("beginTime", c.str("from"));
            data.addProperty("endTime", c.str("to"));
            JsonArray rows = new JsonArray();
            for (JsonObject i : items) rows.add(achieved(i, "addTime", text(i, "time")));
            data.add("rows", rows);
            return data;
        });
        // income drill-down
        server.route("report/income/balanceChanges.json", c -> {
            int shopId = c.shopId();
            JsonObject t = new JsonObject();
            t.addProperty("memberBalance", sum(store.list("member", m -> number(m, "shopId") == shopId), "memberBalance"));
            t.addProperty("payMoney", sum(members(store, c, 0), "detailMoney"));
            t.addProperty("rechargeMoney", sum(members(store, c, 1), "realMoney"));
            t.add("rows", new JsonArray());
            return t;
        });
        server.route("report/income/tableCategoryBusiness.json", c -> tables(store, c));
        for (String chart : new String[]{"tableCategoryBusinessChart", "tableBusinessChart", "tableCategoryOpenChart", "tableOpenChart"}) {
            server.route("report/income/" + chart + ".json", c -> {
                JsonObject b = business(store, c);
                b.add("total", tables(store, c).get("categorySale"));
                return b;
            });
        }
        server.route("report/income/channel.json", c -> {
            int shopId = c.shopId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ch : store.list("channel", r -> number(r, "shopId") == shopId)) {
                JsonObject r = ch.deepCopy();
                double m = 0;
                for (JsonObject o : orders(store, c)) m += number(o, "channelId") == number(ch, "typeId") ? number(o, "finalMoney") : 0;
                r.addProperty("money", m);
                out.add(r);
            }
            return out;
        });
        server.route("report/income/orderSearch.json", c -> {
            List<JsonObject> out = new ArrayList<>();
            String types = c.str("incomeTypes").equals("-1") ? ",," : "," + c.str("incomeTypes") + ",";
            for (JsonObject o : orders(store, c)) {
                double m = 0;
                for (JsonObject p : incomes(store, o)) m += types.equals(",,") || types.contains("," + text(p, "incomeType") + ",") ? number(p, "incomeMoney") : 0;
                if (m == 0 && !types.equals(",,")) continue;
                JsonObject r = new JsonObject();
                for (String f : new String[]{"orderId", "tableName", "beginTime", "memberName", "memberId", "orderMoney", "reduceMoney"}) {
                    if (o.has(f)) r.add(f, o.get(f));
                }
                r.addProperty("detailTime", time(o));
                r.addProperty("incomeMoney", m);
                r.addProperty("discountMoney", discount(o));
                StringBuilder pays = new StringBuilder();
                for (JsonObject p : incomes(store, o)) pays.append(pays.length() == 0 ? "" : ",").append(text(p, "incomeType")).append(':').append(text(p, "incomeMoney"));
                r.addProperty("incomes", pays.toString());
                out.add(r);
            }
            return page(out, c).get("rows");
        });
    }

    /** The request's range: a duty's begin and end, or from/to (a date or date-time prefix; to taken whole). */
    static String[] range(Store store, Call c) {
        if (c.num("dutyId") > 0) {
            JsonObject d = store.find("duty", "dutyId", c.num("dutyId"));
            if (d != null) return new String[]{text(d, "beginTime"), text(d, "endTime").isEmpty() ? "\uffff" : text(d, "endTime")};
        }
        return new String[]{c.str("from"), c.str("to").isEmpty() ? "\uffff" : c.str("to") + "\uffff"};
    }

    static boolean in(String time, String from, String to) {
        return time.compareTo(from) >= 0 && time.compareTo(to) <= 0;
    }

    /** When an order (or record) counted: its end, else its creation. */
    static String time(JsonObject o) {
        for (String f : new String[]{"endTime", "createTime", "beginTime", "detailTime"}) {
            if (!text(o, f).isEmpty()) return text(o, f);
        }
        return "";
    }

    /** The shop's ended orders in the request's range. */
    static List<JsonObject> orders(Store store, Call c) {
        return orders(store, c, range(store, c));
    }

    static List<JsonObject> orders(Store store, Call c, String[] r) {
        int shopId = c.shopId();
        return store.list("order", o -> number(o, "shopId") == shopId && number(o, "orderStatus") != TableRoutes.OPEN && in(time(o), r[0], r[1]));
    }

    /** The shop's member records of that detailType in the range. */
    static List<JsonObject> members(Store store, Call c, int type) {
        return members(store, c, type, range(store, c));
    }

    static List<JsonObject> members(Store store, Call c, int type, String[] r) {
        int shopId = c.shopId();
        return store.list("memberIncomes", d -> number(d, "shopId") == shopId && number(d, "detailType") == type && in(text(d, "detailTime"), r[0], r[1]));
    }

    /** An order's payments (its "orderIncome" rows); an order stored without them was paid whole: in cash, on credit (1) or free (2, 6). */
    static List<JsonObject> incomes(Store store, JsonObject o) {
        List<JsonObject> out = store.list("orderIncome", i -> number(i, "orderId") == number(o, "orderId"));
        if (!out.isEmpty()) return out;
        int status = (int) number(o, "orderStatus");
        JsonObject p = new JsonObject();
        p.addProperty("incomeType", status == 1 ? 5 : status == 2 || status == 6 ? 7 : 4);
        p.addProperty("incomeMoney", number(o, "finalMoney"));
        out.add(p);
        return out;
    }

    static double paid(Store store, JsonObject o, int type) {
        double m = 0;
        for (JsonObject p : incomes(store, o)) m += number(p, "incomeType") == type ? number(p, "incomeMoney") : 0;
        return m;
    }

    static double discount(JsonObject o) {
        return Math.max(0, number(o, "orderMoney") - number(o, "finalMoney") - number(o, "reduceMoney"));
    }

    /** The money figures of those orders, with the request range's payouts and recharges. */
    static JsonObject sums(Store store, Call c, List<JsonObject> orders) {
        JsonObject b = new JsonObject();
        for (Object[] t : TYPES) b.addProperty((String) t[1], 0);
        double reduce = 0, disc = 0;
        for (JsonObject o : orders) {
            for (JsonObject p : incomes(store, o)) {
                for (Object[] t : TYPES) {
                    if ((int) t[0] == number(p, "incomeType")) b.addProperty((String) t[1], number(b, (String) t[1]) + number(p, "incomeMoney"));
                }
            }
            reduce += number(o, "reduceMoney");
            disc += discount(o);
        }
        JsonObject set = SettingRoutes.shopSetting(store, c.shopId());
        for (String f : new String[]{"incomeInclusionReduce", "incomeInclusionFree", "incomeInclusionVoucher", "settlementChannel"}) {
            b.addProperty(f, (int) number(set, f));
        }
        b.addProperty("reduceMoney", reduce);
        b.addProperty("discountMoney", disc);
        double income = 0;
        for (String f : new String[]{"cashIncome", "incomeVirtual", "bankMoney", "alipayMoney", "wechartMoney", "groupMoney", "shezhang"}) income += number(b, f);
        income += number(set, "incomeInclusionReduce") == 1 ? reduce : 0;
        income += number(set, "incomeInclusionFree") == 1 ? number(b, "incomeFree") : 0;
        income += number(set, "incomeInclusionVoucher") == 1 ? number(b, "voucherDeduct") : 0;
        b.addProperty("totalIncome", income);
        b.addProperty("totalDiscount", disc + reduce + number(b, "incomeFree") + number(b, "integralDeduct") + number(b, "voucherDeduct"));
        b.addProperty("totalShezhang", number(b, "shezhang"));
        b.addProperty("onlineIncome", number(b, "bankMoney") + number(b, "alipayMoney") + number(b, "wechartMoney") + number(b, "groupMoney"));
        return b;
    }

    /** The business report of the request's range (a duty's, with its neighbours, or dates'). */
    static JsonObject business(Store store, Call c) {
        return business(store, c, range(store, c));
    }

    static JsonObject business(Store store, Call c, String[] r) {
        List<JsonObject> orders = orders(store, c, r);
        JsonObject b = sums(store, c, orders);
        int shopId = c.shopId();
        double payout = sum(store.list("expend", e -> number(e, "shopId") == shopId && in(text(e, "detailTime"), r[0], r[1])), "incomeMoney");
        b.addProperty("outlayTotal", payout);
        b.addProperty("totalPay", payout);
        b.addProperty("incomeRecharge", sum(members(store, c, 1, r), "realMoney"));
        b.addProperty("bataiIncome", number(b, "cashIncome") + number(b, "incomeRecharge") - payout);
        JsonArray trend = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> day : byDay(orders).entrySet()) {
            JsonObject s = sums(store, c, day.getValue());
            JsonObject t = new JsonObject();
            t.addProperty("time", day.getKey().replace("-", ""));
            t.add("totalIncome", s.get("totalIncome"));
            t.add("totalDiscount", s.get("totalDiscount"));
            trend.add(t);
        }
        b.add("trend", trend);
        b.add("rows", new JsonArray());
        b.add("total", new JsonArray());
        b.add("channelList", new JsonArray());
        for (Map.Entry<String, JsonElement> e : duty(store, c).entrySet()) b.add(e.getKey(), e.getValue());
        return b;
    }

    /** The asked duty with the shop's duties before and after it (left out when none: the entities' defaults). */
    static JsonObject duty(Store store, Call c) {
        int shopId = c.shopId();
        JsonObject out = new JsonObject();
        List<JsonObject> duties = store.list("duty", d -> number(d, "shopId") == shopId);
        for (int i = 0; i < duties.size(); i++) {
            if (number(duties.get(i), "dutyId") != c.num("dutyId")) continue;
            out.add("dutyId", duties.get(i).get("dutyId"));
            out.addProperty("beginTime", text(duties.get(i), "beginTime"));
            out.addProperty("endTime", text(duties.get(i), "endTime"));
            for (int k = -1; k <= 1; k += 2) {
                if (i + k < 0 || i + k >= duties.size()) continue;
                String p = k < 0 ? "lastDuty" : "nextDuty";
                out.add(p + "Id", duties.get(i + k).get("dutyId"));
                out.addProperty(p + "BeginTime", text(duties.get(i + k), "beginTime"));
                out.addProperty(p + "EndTime", text(duties.get(i + k), "endTime"));
            }
        }
        return out;
    }

    static Map<String, List<JsonObject>> byDay(List<JsonObject> orders) {
        Map<String, List<JsonObject>> by = new java.util.TreeMap<>();
        for (JsonObject o : orders) by.computeIfAbsent(time(o).substring(0, 10), k -> new ArrayList<>()).add(o);
        return by;
    }

    /** The items of the range's orders (of the waiterId user's staff, or staffId), each with its entity's category and commission
     * (its goods unit's, when ordered in one) and its order's time. */
    static List<JsonObject> items(Store store, Call c) {
        int shopId = c.shopId();
        int staffId = c.num("staffId");
        if (c.num("waiterId") > 0) {
            JsonObject s = store.list("staff", r -> number(r, "shopId") == shopId && number(r, "userId") == c.num("waiterId")).stream().findFirst().orElse(null);
            staffId = s == null ? -1 : (int) number(s, "staffId");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders(store, c)) {
            for (JsonObject i : store.list("orderItem", r -> number(r, "orderId") == number(o, "orderId"))) {
                if (staffId != 0 && number(i, "staffId") != staffId) continue;
                JsonObject e = store.find(KINDS[kind(i)], KINDS[kind(i)] + "Id", id(i));
                JsonObject unit = i.has("unitId") ? store.find("goodsUnit", "unitId", (int) number(i, "unitId")) : null;
                JsonObject x = i.deepCopy();
                for (JsonObject from : new JsonObject[]{unit, e}) {
                    if (from == null) continue;
                    for (String f : new String[]{"catgoryId", "catgoryName", "serviceType", "commissionType", "commissionMoney", "commissionAmount", "freeCommission"}) {
                        if (!x.has(f) && from.has(f)) x.add(f, from.get(f));
                    }
                }
                x.addProperty("time", text(i, "addTime").isEmpty() ? time(o) : text(i, "addTime"));
                if (kind(i) == 1 && i.has("serviceStatus")) x.addProperty("serviceDuration", hours(store, i));
                out.add(x);
            }
        }
        return out;
    }

    /** A service item's billed hours: its started periods of the service's duration (its minutes when it has none). */
    static double hours(Store store, JsonObject i) {
        JsonObject service = store.find("service", "serviceId", id(i));
        int minutes = OrderRoutes.minutes(i), period = (int) number(service == null ? new JsonObject() : service, "serviceDuration");
        return (period > 0 ? Math.max(1, (minutes + period - 1) / period) * period : minutes) / 60.0;
    }

    /** 0 goods, 1 service, 2 setmeal. */
    static int kind(JsonObject i) {
        return number(i, "serviceId") > 0 ? 1 : number(i, "setmealId") > 0 ? 2 : 0;
    }

    static int id(JsonObject i) {
        return (int) number(i, KINDS[kind(i)] + "Id");
    }

    static double money(JsonObject i) {
        return number(i, "finalMoney") > 0 ? number(i, "finalMoney") : number(i, "itemMoney") * Math.max(1, number(i, "itemCount"));
    }

    /**
     * An item's commission by the type GoodsUnitActivity sets: 0 none, 1 fixed (commissionMoney each), 2 threshold
     * (commissionMoney once the item's sale reaches commissionAmount). A gift (billingType 1) earns only where
     * freeCommission is 1.
     */
    static double royalty(JsonObject i) {
        if (number(i, "billingType") == 1 && number(i, "freeCommission") != 1) return 0;
        int type = (int) number(i, "commissionType");
        return type == 1 ? number(i, "commissionMoney") * Math.max(1, number(i, "itemCount"))
                : type == 2 && money(i) >= number(i, "commissionAmount") ? number(i, "commissionMoney") : 0;
    }

    /** A statistics row started with the given fields. */
    static JsonObject stat(JsonObject i, Object... fields) {
        JsonObject s = new JsonObject();
        for (int k = 0; k < fields.length; k += 2) s.add((String) fields[k], StandInServer.json(fields[k + 1]));
        s.addProperty("serviceType", (int) number(i, "serviceType"));
        s.addProperty("saleCount", 0);
        s.addProperty("saleMoney", 0);
        s.addProperty("saleDuration", 0);
        return s;
    }

    static void add(JsonObject s, JsonObject i) {
        s.addProperty("saleCount", number(s, "saleCount") + Math.max(1, number(i, "itemCount")));
        s.addProperty("saleMoney", number(s, "saleMoney") + money(i));
        s.addProperty("saleDuration", number(s, "saleDuration") + number(i, "serviceDuration"));
    }

    /** Rows grouped by the key (null: left out), each started by make and summed. */
    static <K> Map<K, JsonObject> group(List<JsonObject> items, Function<JsonObject, K> key, Function<JsonObject, JsonObject> make) {
        Map<K, JsonObject> by = new LinkedHashMap<>();
        for (JsonObject i : items) {
            K k = key.apply(i);
            if (k == null) continue;
            JsonObject s = by.get(k);
            if (s == null) {
                by.put(k, s = make.apply(i));
                for (String f : new String[]{"saleCount", "saleMoney", "saleDuration", "royalty"}) s.addProperty(f, 0);
            }
            add(s, i);
            s.addProperty("salesAmount", number(s, "saleMoney"));
            s.addProperty("finalMoney", number(s, "saleMoney"));
            s.addProperty("royalty", number(s, "royalty") + royalty(i));
        }
        return by;
    }

    /** Sales by category of goods (0), services (1) or setmeals (2). */
    static List<JsonObject> categories(Store store, Call c, int kind) {
        String p = kind == 1 ? "service" : "goods";
        return new ArrayList<>(group(items(store, c), i -> kind(i) == kind ? (int) number(i, "catgoryId") : null,
                i -> stat(i, p + "CatgoryId", kind == 2 ? -1 : (int) number(i, "catgoryId"), p + "CatgoryName",
                        kind == 2 ? "套餐" : text(i, "catgoryName"))).values());
    }

    static JsonObject achieved(JsonObject i, String field, Object value) {
        JsonObject a = stat(i, field, value, "catgoryId", (int) number(i, "catgoryId"), "catgoryName", text(i, "catgoryName"),
                "itemName", text(i, "itemName"), "itemType", kind(i), "orderId", (int) number(i, "orderId"));
        a.addProperty("finalMoney", money(i));
        a.addProperty("itemMoney", money(i));
        a.addProperty("salesAmount", money(i));
        a.addProperty("royalty", royalty(i));
        for (String f : new String[]{"commissionType", "commissionMoney", "billingType", "freeCommission"}) a.add(f, i.get(f));
        return a;
    }

    static JsonObject totals(List<JsonObject> items) {
        JsonObject data = new JsonObject();
        double sales = 0, royalty = 0;
        for (JsonObject i : items) {
            sales += money(i);
            royalty += royalty(i);
        }
        data.addProperty("salesAmount", sales);
        data.addProperty("royalty", royalty);
        return data;
    }

    /** A drill-down's rows with the sales of its items by kind (services timed or counted) and their total and royalty. */
    static JsonObject drill(List<JsonObject> items, java.util.Collection<JsonObject> rows) {
        JsonObject data = totals(items);
        String[] fields = {"goodsAmount", "serviceAmount", "setmealAmount", "serviceCountAmount"};
        for (String f : fields) data.addProperty(f, 0);
        for (JsonObject i : items) {
            String f = fields[kind(i) == 1 && number(i, "serviceType") == 0 ? 3 : kind(i)];
            data.addProperty(f, number(data, f) + money(i));
        }
        data.add("rows", StandInServer.json(new ArrayList<>(rows)));
        return data;
    }

    /** The shop's staff with their sales and royalty in the range. */
    static List<JsonObject> users(Store store, Call c) {
        return users(store, c, items(store, c));
    }

    /** The shop's staff with their sales and royalty of those items. */
    static List<JsonObject> users(Store store, Call c, List<JsonObject> all) {
        int shopId = c.shopId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.list("staff", r -> number(r, "shopId") == shopId)) {
            List<JsonObject> mine = new ArrayList<>(all);
            mine.removeIf(i -> number(i, "staffId") != number(s, "staffId"));
            out.add(user(s, mine));
        }
        return out;
    }

    static JsonObject user(JsonObject staff, List<JsonObject> items) {
        JsonObject u = totals(items);
        if (staff == null) return u;
        for (String f : new String[]{"userId", "staffId", "staffType", "userName"}) u.add(f, staff.get(f));
        return u;
    }

    /** Sales and openings by table category, with the tables' rows. */
    static JsonObject tables(Store store, Call c) {
        Map<Integer, JsonObject> cats = new LinkedHashMap<>();
        JsonArray opens = new JsonArray();
        double total = 0;
        for (JsonObject o : orders(store, c)) {
            JsonObject t = store.find("table", "tableId", (int) number(o, "tableId"));
            JsonObject tc = t == null ? null : store.find("tableCategory", "catgoryId", (int) number(t, "catgoryId"));
            int cat = tc == null ? 0 : (int) number(tc, "catgoryId");
            JsonObject s = cats.computeIfAbsent(cat, k -> {
                JsonObject x = new JsonObject();
                x.addProperty("categoryId", k);
                x.addProperty("categoryName", tc == null ? "" : text(tc, "catgoryName"));
                return x;
            });
            s.addProperty("money", number(s, "money") + number(o, "finalMoney"));
            s.addProperty("openCount", number(s, "openCount") + 1);
            total += number(o, "finalMoney");
        }
        JsonObject out = new JsonObject();
        out.addProperty("saleTotal", total);
        out.addProperty("openTotal", orders(store, c).size());
        for (JsonObject s : cats.values()) opens.add(s);
        out.add("categorySale", opens);
        out.add("categoryOpens", opens);
        return out;
    }

    static double sum(List<JsonObject> rows, String field) {
        double s = 0;
        for (JsonObject r : rows) s += number(r, field);
        return s;
    }

    static JsonObject page(List<JsonObject> rows, Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("rows", ExpendRoutes.page(rows, c.num("pageNo"), c.num("pageSize")));
        return data;
    }
}
