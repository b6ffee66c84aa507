// Stand-in backend: pre-checkout, checkout with pay ways, split checkout, member-card pay, reductions, paid orders.
package org.selvivik.teahouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.selvivik.teahouse.server.StandInServer.ApiError;
import org.selvivik.teahouse.server.StandInServer.Call;

/**
 * A checkout closes the table's order (orderStatus PAID); a split checkout moves the chosen items to a new
 * paid order (splitType 3, parentOrderId). Each pay way paid is an "orderIncome" row (OrderInfo's incomes:
 * incomeType is the reports' income type of the app's pay way, 2 for a member card). A card to pay with is a member's (its cardId is
 * the memberId): its card's discount prices apply, and the cash row is taken from the member's balance.
 */
class PayRoutes {
    /** Status of a checked-out order: the app shows 3 and 4 as 已结算. */
    static final int PAID = 4;
    /** The income type (ReportRoutes.TYPES) of each pay way type the app's checkout sends: cash, bank card, Alipay, WeChat, group-buy, voucher. */
    static final int[] INCOME_TYPES = {0, 0, 0, 4, 0, 8, 9, 10, 11, 0, 22};

    static void register(StandInServer server) {
        Store store = server.store;
        // OrderRoutes' table info, with the bill's totals for the chosen member card
        StandInServer.Route info = server.routes.get("pay/table_info.json");
        server.route("pay/table_info.json", c -> {
            JsonObject out = (JsonObject) info.answer(c);
            if (!out.has("orderId")) return out;
            JsonObject order = store.get("order", "orderId", out.get("orderId").getAsInt());
            JsonObject bill = bill(store, member(store, c), OrderRoutes.items(store, order), null);
            for (String f : new String[]{"rows", "finalMoney", "totalDiscount"}) out.add(f, bill.get(f));
            return out;
        });
        server.route("pay/preCheckout.json", c ->
                bill(store, null, OrderRoutes.items(store, open(store, c)), c.str("endTime")).get("finalMoney"));
        server.route("pay/checkout.json", c -> {
            JsonObject order = open(store, c);
            return checkout(store, c, order, order, OrderRoutes.items(store, order));
        });
        server.route("pay/splitCheckout.json", c -> {
            JsonObject parent = open(store, c), order = new JsonObject();
            cardPay(c, member(store, c));
            List<JsonObject> items = new ArrayList<>();
            for (String id : c.str("itemIds").split(",")) {
                JsonObject item = OrderRoutes.mine(store, c, Integer.parseInt(id));
                if (!item.get("orderId").equals(parent.get("orderId"))) throw new ApiError("记录不存在");
                items.add(item);
            }
            for (String f : new String[]{"shopId", "tableId", "tableName", "staffId", "orderBeginTime", "orderType"}) order.add(f, parent.get(f));
            order.addProperty("splitType", 3);
            order.add("parentOrderId", parent.get("orderId"));
            store.insert("order", "orderId", order);
            order.addProperty("orderSerial", parent.get("orderSerial").getAsString() + "-" + order.get("orderId").getAsInt());
            for (JsonObject item : items) item.add("orderId", order.get("orderId"));
            return checkout(store, c, order, parent, items);
        });
        server.route("shop/orderCards.json", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : MemberRoutes.members(store, c, m -> true)) {
                JsonObject card = new JsonObject();
                card.add("cardId", m.get("memberId"));
                card.addProperty("cardName", MemberRoutes.str(m, "memberName") + "(" + MemberRoutes.str(m, "cardName") + ")");
                out.add(card);
            }
            return out;
        });
        server.route("pay/appOrderInfo.json", c -> {
            JsonObject order = TableRoutes.mine(store, "order", "orderId", c.num("orderId"), c.shopId()), out = order.deepCopy();
            boolean paid = order.get("orderStatus").getAsInt() == PAID;
            JsonObject member = order.has("memberId") ? store.find("member", "memberId", order.get("memberId").getAsInt()) : null;
            JsonObject bill = bill(store, member, OrderRoutes.items(store, order), null);
            out.add("beginTime", order.get("orderBeginTime"));
            out.add("rows", bill.get("rows"));
            out.add("reduckMoney", paid ? new JsonPrimitive(0) : bill.get("finalMoney"));
            if (!paid) out.add("finalMoney", bill.get("finalMoney"));
            out.add("splitOrders", StandInServer.json(store.list("order", o -> order.get("orderId").equals(o.get("parentOrderId")))));
            out.add("incomes", StandInServer.json(store.list("orderIncome", i -> i.get("orderId").equals(order.get("orderId")))));
            return out;
        });
    }

    /** The open order at the request's table. */
    static JsonObject open(Store store, Call c) {
        JsonObject order = TableRoutes.openOrder(store, OrderRoutes.table(store, c, c.num("tableId")));
        if (order == null) throw new ApiError("台桌未开台");
        return order;
    }

    /** The member whose card the request names (cardId is the memberId), or null. */
    static JsonObject member(Store store, Call c) {
        return c.str("cardId").isEmpty() ? null : TableRoutes.mine(store, "member", "memberId", c.num("cardId"), c.shopId());
    }

    /** The items priced (services up to endTime when given) at the member card's prices, and their totals. */
    static JsonObject bill(Store store, JsonObject member, List<JsonObject> items, String endTime) {
        JsonArray rows = new JsonArray();
        double money = 0, discount = 0;
        for (JsonObject item : items) {
            JsonObject at = item.deepCopy();
            if (endTime != null && at.get("itemType").getAsInt() == 1 && at.get("serviceStatus").getAsInt() != 2) {
                at.addProperty("serviceStatus", 2);
                at.addProperty("endTime", endTime);
            }
            JsonObject row = OrderRoutes.priced(store, at);
            double m = row.get("orderMoney").getAsDouble(), d = m - discounted(store, member, row, m);
            row.addProperty("finalMoney", m - d);
            row.addProperty("payMoney", m - d);
            money += m;
            discount += d;
            rows.add(row);
        }
        JsonObject bill = new JsonObject();
        bill.add("rows", rows);
        bill.addProperty("orderMoney", money);
        bill.addProperty("totalDiscount", discount);
        bill.addProperty("finalMoney", money - discount);
        return bill;
    }

    /** The item's money at the member's card price for its goods (and unit) or service, if the card has one. */
    static double discounted(Store store, JsonObject member, JsonObject item, double money) {
        boolean goods = item.has("goodsId") && !item.get("goodsId").isJsonNull();
        String id = goods ? "goodsId" : "serviceId";
        if (member == null || !item.has(id) || item.get("itemMoney").getAsDouble() <= 0) return money;
        for (JsonObject d : store.list(goods ? "cardGoods" : "cardService", r -> r.get("cardId").equals(member.get("cardId"))
                && r.get(id).equals(item.get(id)) && String.valueOf(r.get("unitId")).equals(String.valueOf(item.get("unitId"))))) {
            return money * d.get("discountPrice").getAsDouble() / item.get("itemMoney").getAsDouble();
        }
        return money;
    }

    static JsonArray ways(Call c) {
        return JsonParser.parseString(c.str("checkoutPayJson")).getAsJsonArray();
    }

    /** What the member's card pays (the cash row), refused above the member's balance. */
    static void cardPay(Call c, JsonObject member) {
        double money = 0;
        for (JsonElement e : ways(c)) {
            if (e.getAsJsonObject().get("checkoutType").getAsInt() == 3) money += e.getAsJsonObject().get("money").getAsDouble();
        }
        if (member != null && money > MemberRoutes.dbl(member, "memberBalance")) throw new ApiError("会员卡余额不足");
    }

    /** Pays the items with the request's pay ways: the order becomes PAID with its totals and income rows. */
    static JsonObject checkout(Store store, Call c, JsonObject order, JsonObject parent, List<JsonObject> items) {
        JsonObject member = member(store, c), staff = c.staff();
        JsonObject bill = bill(store, member, items, null);
        String now = TableRoutes.now();
        double paid = 0;
        cardPay(c, member);
        for (JsonElement e : ways(c)) {
            JsonObject way = e.getAsJsonObject();
            double money = way.get("money").getAsDouble();
            int type = way.get("checkoutType").getAsInt();
            if (money == 0) continue;
            if (member != null && type == 3) {
                double balance = MemberRoutes.dbl(member, "memberBalance");
                JsonObject d = new JsonObject();
                for (String f : Arrays.asList("shopId", "memberId", "cardId")) d.add(f, member.get(f));
                d.addProperty("detailType", 0);
                d.addProperty("detailMoney", money);
                d.addProperty("realMoney", money);
                d.addProperty("preBalance", balance);
                d.addProperty("finalBalance", balance - money);
                d.add("orderId", order.get("orderId"));
                d.add("orderSerial", order.get("orderSerial"));
                d.addProperty("detailTime", now);
                d.add("userName", staff.get("userName"));
                store.insert("memberIncomes", "detailId", d);
                member.addProperty("memberBalance", balance - money);
                type = 2;
            }
            JsonObject income = new JsonObject();
            income.add("shopId", order.get("shopId"));
            income.add("orderId", order.get("orderId"));
            income.addProperty("incomeType", type == 2 ? 2 : INCOME_TYPES[type]);
            income.addProperty("incomeMoney", money);
            income.addProperty("createTime", now);
            store.insert("orderIncome", "incomeId", income);
            paid += money;
        }
        order.addProperty("orderStatus", PAID);
        order.addProperty("endTime", now);
        order.add("orderMoney", bill.get("orderMoney"));
        order.add("totalDiscount", bill.get("totalDiscount"));
        order.addProperty("reduceMoney", c.money("reduceMoney"));
        order.addProperty("finalMoney", paid);
        order.addProperty("payMoney", paid);
        order.addProperty("orderDesc", c.str("orderDesc"));
        order.add("payUserName", staff.get("userName"));
        if (member != null) order.add("memberId", member.get("memberId"));
        if (parent != order) parent.addProperty("payMoney", MemberRoutes.dbl(parent, "payMoney") + paid);
        return new JsonObject();
    }
}
