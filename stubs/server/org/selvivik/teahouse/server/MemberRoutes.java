// Stand-in backend: members, their balance, points and stored goods, member cards and their discounts.
package org.selvivik.teahouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.selvivik.teahouse.server.StandInServer.Call;

class MemberRoutes {
    static final String[] CARD = {"cardName", "givingRule", "rechargeRules", "#integralRate", "#integralTrade",
            "#integralType", "#allowFace"};

    static void register(StandInServer server) {
        Store store = server.store;
        // card types and their discounts
        server.route("shop/cards.json", c -> {
            int shopId = c.shopId();
            return store.list("card", r -> r.get("shopId").getAsInt() == shopId);
        });
        server.route("shop/card/add.json", c -> {
            JsonObject card = new JsonObject();
            card.addProperty("shopId", c.shopId());
            copy(c, card, CARD);
            return store.insert("card", "cardId", card);
        });
        server.route("shop/card/update.json", c -> copy(c, own(store, c, "card", "cardId"), CARD));
        server.route("shop/card/del.json", c -> store.table("card").remove(own(store, c, "card", "cardId")) ? null : null);
        server.route("shop/card/goods.json", c -> discounted(store, c, "goods", "goodsId", "cardGoods"));
        server.route("shop/card/service.json", c -> discounted(store, c, "service", "serviceId", "cardService"));
        server.route("shop/card/goods/update.json", c -> setDiscounts(store, c, "goodsJson", "goodsId", "cardGoods"));
        server.route("shop/card/service/update.json", c -> setDiscounts(store, c, "serviceJson", "serviceId", "cardService"));
        // members
        server.route("shop/member/list.json", c -> {
            String q = c.str("q");
            List<JsonObject> found = members(store, c, m -> (q.isEmpty() || str(m, "memberName").contains(q)
                    || str(m, "memberPhone").contains(q) || str(m, "memberCardNumber").contains(q))
                    && (c.str("hasBalance").isEmpty() || dbl(m, "memberBalance") > 0)
                    && (c.str("hasIntegral").isEmpty() || dbl(m, "memberIntegral") > 0));
            JsonObject vo = new JsonObject();
            double balance = 0, integral = 0;
            for (JsonObject m : found) {
                balance += dbl(m, "memberBalance");
                integral += dbl(m, "memberIntegral");
            }
            vo.add("rows", page(c, found));
            vo.addProperty("total", found.size());
            vo.addProperty("totalBalance", balance);
            vo.addProperty("totalIntegral", integral);
            return vo;
        });
        server.route("shop/member/expense_info.json", c -> {
            JsonObject m = member(store, c).deepCopy();
            m.addProperty("cardName", cardName(store, m.get("cardId").getAsInt()));
            m.add("records", StandInServer.json(store.list("memberIncomes", d -> d.get("memberId").equals(m.get("memberId")))));
            m.add("reserves", StandInServer.json(store.list("reserveTable", d -> m.get("memberId").equals(d.get("memberId")))));
            return m;
        });
        server.route("shop/member/enableSms.json", c -> {
            member(store, c).addProperty("sendSms", c.num("sendSms"));
            return null;
        });
        server.route("shop/member/del.json", c -> {
            JsonObject m = member(store, c);
            store.table("member").remove(m);
            return StaffRoutes.log(c, 5, null, "删除会员" + str(m, "memberName"), null);
        });
        server.route("shop/member/modify/balance.json", c -> modify(store, c, "memberBalance", "Balance"));
        server.route("shop/member/modify/integral.json", c -> modify(store, c, "memberIntegral", "Integral"));
        server.route("shop/member/modify/balance/history.json", c -> history(store, c, "preBalance", "detailMoney"));
        server.route("shop/member/modify/integral/history.json", c -> history(store, c, "preIntegral", "detailIntegral"));
        server.route("shop/member/stocks.json", c -> {
            JsonObject m = member(store, c);
            return store.list("memberStock", s -> s.get("memberId").equals(m.get("memberId")));
        });
        server.route("shop/member/stockHistory.json", c -> {
            JsonObject s = stock(store, c, c.num("stockId"));
            List<JsonObject> out = store.list("memberStockHistory", h -> h.get("stockId").equals(s.get("stockId")));
            java.util.Collections.reverse(out);
            return out;
        });
        server.route("shop/member/modify/stock.json", c -> {
            JsonObject m = member(store, c), s;
            int count = c.num("count"), type = 2;
            if (c.num("stockId") != 0) {
                s = stock(store, c, c.num("stockId"));
            } else {
                JsonObject goods = store.get("goods", "goodsId", c.num("goodsId"));
                s = store.list("memberStock", r -> r.get("memberId").equals(m.get("memberId"))
                        && r.get("goodsId").equals(goods.get("goodsId"))).stream().findFirst().orElse(null);
                if (s == null) {
                    s = new JsonObject();
                    s.add("memberId", m.get("memberId"));
                    s.add("goodsId", goods.get("goodsId"));
                    s.add("goodsName", goods.get("goodsName"));
                    s.add("goodsUnit", goods.get("goodsUnit"));
                    s.addProperty("stockCount", 0);
                    s.addProperty("createTime", now());
                    store.insert("memberStock", "stockId", s);
                }
                count += s.get("stockCount").getAsInt();
                type = 1;
            }
            JsonObject h = new JsonObject();
            h.add("stockId", s.get("stockId"));
            h.addProperty("stockType", type);
            h.add("beginCount", s.get("stockCount"));
            h.addProperty("endCount", count);
            h.addProperty("stockCount", Math.abs(count - s.get("stockCount").getAsInt()));
            h.addProperty("recordDesc", c.str("desc"));
            h.addProperty("createTime", now());
            h.add("userName", c.staff().get("userName"));
            store.insert("memberStockHistory", "recordId", h);
            s.addProperty("stockCount", count);
            s.addProperty("updateTime", now());
            return StaffRoutes.log(c, 5, null, "修改会员存货" + str(m, "memberName"), new JsonObject());
        });
        // reports computed from the members, cards and balance records
        server.route("report/memberTotal.json", c -> {
            List<JsonObject> all = members(store, c, m -> true);
            JsonObject t = new JsonObject();
            t.addProperty("count", all.size());
            t.addProperty("member_balance", sum(all, "memberBalance"));
            t.addProperty("member_integral", sum(all, "memberIntegral"));
            return t;
        });
        server.route("report/member/consumeTotal.json", c -> {
            JsonObject t = new JsonObject();
            Map<Integer, JsonObject> both = new LinkedHashMap<>();
            for (int type = 0; type < 2; type++) {
                String kind = type == 0 ? "pay" : "recharge";
                List<JsonObject> details = details(store, c, type);
                t.addProperty(kind + "Count", people(details));
                t.addProperty(kind + "Money", money(details, type));
                t.add(kind + "Rows", byCard(store, details, type, new LinkedHashMap<>()));
                byCard(store, details, type, both);
            }
            t.add("rows", StandInServer.json(new ArrayList<>(both.values())));
            return t;
        });
        server.route("report/member/consumeDetail.json", c -> consume(store, c, false));
        server.route("report/member/consumeSumming.json", c -> consume(store, c, true));
        server.route("report/member/countAnalysis.json", c -> analysis(store, c, "count"));
        server.route("report/member/balanceAnalysis.json", c -> analysis(store, c, "balance"));
        server.route("report/member/integralAnalysis.json", c -> analysis(store, c, "integral"));
    }

    static JsonObject copy(Call c, JsonObject row, String[] fields) {
        for (String f : fields) {
            if (f.startsWith("#")) row.addProperty(f.substring(1), c.money(f.substring(1)));
            else row.addProperty(f, c.str(f));
        }
        return row;
    }

    static String str(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static double dbl(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? 0 : v.getAsDouble();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The row of the logged-in shop with the id the request names. */
    static JsonObject own(Store store, Call c, String table, String idField) {
        int shopId = c.shopId();
        JsonObject row = store.get(table, idField, c.num(idField));
        if (row.get("shopId").getAsInt() != shopId) throw new StandInServer.ApiError("记录不存在");
        return row;
    }

    static JsonObject member(Store store, Call c) {
        return own(store, c, "member", "memberId");
    }

    static JsonObject stock(Store store, Call c, int stockId) {
        JsonObject s = store.get("memberStock", "stockId", stockId);
        c.params.put("memberId", s.get("memberId").getAsString());
        member(store, c);
        return s;
    }

    static String cardName(Store store, int cardId) {
        JsonObject card = store.find("card", "cardId", cardId);
        return card == null ? "" : str(card, "cardName");
    }

    /** The shop's members that pass the filter (and the request's cardId), with their card names. */
    static List<JsonObject> members(Store store, Call c, java.util.function.Predicate<JsonObject> filter) {
        int shopId = c.shopId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.list("member", r -> r.get("shopId").getAsInt() == shopId && filter.test(r))) {
            if (!c.str("cardId").isEmpty() && m.get("cardId").getAsInt() != c.num("cardId")) continue;
            JsonObject row = m.deepCopy();
            row.addProperty("cardName", cardName(store, m.get("cardId").getAsInt()));
            out.add(row);
        }
        return out;
    }

    static JsonArray page(Call c, List<JsonObject> rows) {
        int size = c.num("pageSize") == 0 ? rows.size() : c.num("pageSize"), from = Math.max(0, c.num("pageNo") - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) out.add(rows.get(i));
        return out;
    }

    static double sum(List<JsonObject> rows, String field) {
        double total = 0;
        for (JsonObject r : rows) total += dbl(r, field);
        return total;
    }

    /** Sets the member's balance or points to the typed value and records the change (type 2 balance, 3 points,
     *  the types MemberBalanceActivity and MemberIntegralActivity show as a before/after change). */
    static Object modify(Store store, Call c, String field, String kind) {
        JsonObject m = member(store, c);
        JsonObject d = new JsonObject();
        d.add("memberId", m.get("memberId"));
        d.add("shopId", m.get("shopId"));
        d.add("cardId", m.get("cardId"));
        d.addProperty("detailType", kind.equals("Balance") ? 2 : 3);
        d.addProperty("pre" + kind, dbl(m, field));
        d.addProperty("final" + kind, c.money(field));
        d.addProperty("detailDesc", c.str("desc"));
        d.addProperty("detailTime", now());
        d.add("userName", c.staff().get("userName"));
        store.insert("memberIncomes", "detailId", d);
        m.addProperty(field, c.money(field));
        return StaffRoutes.log(c, 5, null, (kind.equals("Balance") ? "修改会员余额" : "修改会员积分") + str(m, "memberName"), new JsonObject());
    }

    /** The member's records that change it: its changes (with their value before) and its spending and recharges. */
    static List<JsonObject> history(Store store, Call c, String changed, String moved) {
        JsonObject m = member(store, c);
        List<JsonObject> out = store.list("memberIncomes", d -> d.get("memberId").equals(m.get("memberId")) && (d.has(changed) || d.has(moved)));
        java.util.Collections.reverse(out);
        return out;
    }

    /** Goods or services of the shop in the category, with this card's discount prices. */
    static JsonArray discounted(Store store, Call c, String table, String idField, String discounts) {
        int shopId = c.shopId(), cardId = c.num("cardId");
        JsonArray out = new JsonArray();
        for (JsonObject item : store.list(table, r -> r.get("shopId").getAsInt() == shopId && r.get("catgoryId").getAsInt() == c.num("catgoryId"))) {
            JsonObject row = item.deepCopy();
            for (JsonObject d : store.list(discounts, d -> d.get("cardId").getAsInt() == cardId && d.get(idField).equals(item.get(idField)))) {
                if (!d.has("unitId") || d.get("unitId").isJsonNull()) {
                    row.add("discountPrice", d.get("discountPrice"));
                } else if (row.has("unitList")) {
                    for (JsonElement u : row.getAsJsonArray("unitList")) {
                        if (u.getAsJsonObject().get("unitId").equals(d.get("unitId"))) u.getAsJsonObject().add("discountPrice", d.get("discountPrice"));
                    }
                }
            }
            out.add(row);
        }
        return out;
    }

    static JsonObject setDiscounts(Store store, Call c, String param, String idField, String discounts) {
        int cardId = own(store, c, "card", "cardId").get("cardId").getAsInt();
        for (JsonElement e : JsonParser.parseString(c.str(param)).getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            store.table(discounts).removeIf(o -> o.get("cardId").getAsInt() == cardId && o.get(idField).equals(d.get(idField))
                    && String.valueOf(o.get("unitId")).equals(String.valueOf(d.get("unitId"))));
            d.addProperty("cardId", cardId);
            store.table(discounts).add(d);
        }
        return new JsonObject();
    }

    /** The shop's consumption (type 0) or recharge (type 1) records in the request's range. */
    static List<JsonObject> details(Store store, Call c, int type) {
        int shopId = c.shopId();
        String from = c.str("from"), to = c.str("to");
        return store.list("memberIncomes", d -> d.get("shopId").getAsInt() == shopId && d.get("detailType").getAsInt() == type
                && (from.isEmpty() || str(d, "detailTime").compareTo(from) >= 0)
                && (to.isEmpty() || str(d, "detailTime").substring(0, 10).compareTo(to) <= 0)
                && (c.str("dutyId").isEmpty() || c.num("dutyId") == dbl(d, "dutyId"))
                && (c.str("cardId").isEmpty() || c.num("cardId") == dbl(d, "cardId")));
    }

    /** The records per card into rows: the card, its members (payCount, or rechargeCount and count) and their paid money. */
    static JsonArray byCard(Store store, List<JsonObject> details, int type, Map<Integer, JsonObject> rows) {
        String kind = type == 0 ? "pay" : "recharge";
        Map<Integer, List<JsonObject>> byCard = new LinkedHashMap<>();
        for (JsonObject d : details) byCard.computeIfAbsent(d.get("cardId").getAsInt(), k -> new ArrayList<>()).add(d);
        for (Map.Entry<Integer, List<JsonObject>> e : byCard.entrySet()) {
            JsonObject row = rows.computeIfAbsent(e.getKey(), id -> new JsonObject());
            row.addProperty("cardId", e.getKey());
            row.addProperty("cardName", cardName(store, e.getKey()));
            row.addProperty(kind + "Count", people(e.getValue()));
            row.addProperty(kind + "Money", money(e.getValue(), type));
            if (type == 1) row.addProperty("count", people(e.getValue()));
        }
        return StandInServer.json(new ArrayList<>(rows.values())).getAsJsonArray();
    }

    static int people(List<JsonObject> details) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject d : details) ids.add(d.get("memberId").getAsString());
        return ids.size();
    }

    /** Paid money of consumption records; paid money of recharges (realMoney). */
    static double money(List<JsonObject> details, int type) {
        return sum(details, type == 0 ? "detailMoney" : "realMoney");
    }

    /** Records (or, summed, members) with the member's name, card and the paid, recharged and given money. */
    static JsonObject consume(Store store, Call c, boolean summed) {
        int type = c.num("detailType");
        List<JsonObject> details = details(store, c, type);
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        double gift = 0;
        for (JsonObject d : details) {
            JsonObject m = store.find("member", "memberId", d.get("memberId").getAsInt());
            JsonObject row = summed ? rows.get(d.get("memberId").getAsString()) : null;
            if (row == null) {
                row = m == null ? new JsonObject() : m.deepCopy();
                row.add("memberId", d.get("memberId"));
                row.add("cardId", d.get("cardId"));
                row.addProperty("cardName", cardName(store, d.get("cardId").getAsInt()));
                row.add("detailTime", d.get("detailTime"));
                row.add("orderId", d.get("orderId"));
                rows.put(summed ? d.get("memberId").getAsString() : d.get("detailId").getAsString(), row);
            }
            double paid = type == 0 ? dbl(d, "detailMoney") : dbl(d, "realMoney"), given = type == 0 ? 0 : dbl(d, "detailMoney") - paid;
            gift += given;
            row.addProperty(type == 0 ? "payMoney" : "rechargeMoney", dbl(row, type == 0 ? "payMoney" : "rechargeMoney") + paid);
            row.addProperty("giftMoney", dbl(row, "giftMoney") + given);
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("count", people(details));
        vo.addProperty("payMoney", type == 0 ? money(details, 0) : 0);
        vo.addProperty("rechargeMoney", type == 1 ? money(details, 1) : 0);
        vo.addProperty("giftMoney", gift);
        vo.add("rows", page(c, new ArrayList<>(rows.values())));
        return vo;
    }

    /** Members per card: their count, and for balance/integral the members holding some and the sums. */
    static JsonObject analysis(Store store, Call c, String kind) {
        String field = kind.equals("balance") ? "memberBalance" : "memberIntegral";
        List<JsonObject> all = members(store, c, m -> kind.equals("count") || dbl(m, field) > 0);
        Map<Integer, JsonObject> byCard = new LinkedHashMap<>();
        for (JsonObject m : all) {
            JsonObject row = byCard.computeIfAbsent(m.get("cardId").getAsInt(), id -> {
                JsonObject r = new JsonObject();
                r.addProperty("cardId", id);
                r.add("cardName", m.get("cardName"));
                r.addProperty("count", 0);
                r.addProperty(kind, 0);
                return r;
            });
            row.addProperty("count", row.get("count").getAsInt() + 1);
            if (!kind.equals("count")) row.addProperty(kind, dbl(row, kind) + dbl(m, field));
        }
        JsonObject t = new JsonObject();
        List<JsonObject> recharges = details(store, c, 1);
        // the balance analysis counts the members who recharged (充值人数)
        t.addProperty("total", kind.equals("balance") ? people(recharges) : all.size());
        t.addProperty(kind, kind.equals("count") ? all.size() : sum(all, field));
        t.addProperty("rechargeMoney", money(recharges, 1));
        t.addProperty("giftMoney", sum(recharges, "detailMoney") - money(recharges, 1));
        t.add("rows", StandInServer.json(new ArrayList<>(byCard.values())));
        t.add("payRows", byCard(store, details(store, c, 0), 0, new LinkedHashMap<>()));
        t.add("rechargeRows", byCard(store, recharges, 1, new LinkedHashMap<>()));
        return t;
    }
}
