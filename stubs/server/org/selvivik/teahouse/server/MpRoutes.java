// Stand-in backend: the WeChat mini-program: its application, settings, card, statistics and shown items.
package org.selvivik.teahouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.selvivik.teahouse.server.StandInServer.ApiError;
import org.selvivik.teahouse.server.StandInServer.Call;

class MpRoutes {
    /** Audit state of a new application ("mpApply" row): 0 submitted; only a test sets another. */
    static final int SUBMITTED = 0;
    /** Status of a card the shop submits: 2 in WeChat's review (0 or 4 in use, 3 refused). */
    static final int IN_REVIEW = 2;

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("mp/openWx.json", c -> {
            JsonObject shop = c.shop();
            if (store.find("mpApply", "shopId", c.shopId()) != null) throw new ApiError(20003, "已申请开通", null);
            JsonObject apply = new JsonObject();
            for (String k : new String[]{"shopId", "shopName", "shopPhone", "shopAddress", "shopLogo"}) apply.add(k, shop.get(k));
            apply.addProperty("auditStatus", SUBMITTED);
            return store.insert("mpApply", "applyId", apply);
        });
        server.route("mp/report/totalStatistics.json", c -> {
            int shopId = c.shopId();
            JsonObject card = mpCard(store, shopId);
            JsonObject data = new JsonObject();
            data.addProperty("reserveCount", store.list("reserveTable", r -> shopId == r.get("shopId").getAsInt()).size());
            data.addProperty("bookingCount", store.list("person", r -> shopId == r.get("shopId").getAsInt()).size());
            List<JsonObject> members = store.list("member", m -> card != null && card.get("cardId").equals(m.get("cardId")));
            double amount = 0, score = 0;
            for (JsonObject m : members) {
                amount += m.has("memberBalance") ? m.get("memberBalance").getAsDouble() : 0;
                score += m.has("memberIntegral") ? m.get("memberIntegral").getAsDouble() : 0;
            }
            data.addProperty("memberCount", members.size());
            data.addProperty("memberAmount", amount);
            data.addProperty("memberScore", (int) score);
            if (card != null) data.add("cardId", card.get("cardId"));
            return data;
        });
        server.route("mp/settingInfo.json", c -> {
            int shopId = c.shopId();
            JsonObject setting = SettingRoutes.shopSetting(store, shopId);
            JsonObject data = new JsonObject();
            data.addProperty("tableCount", shown(store, "table", shopId, -1).size());
            data.addProperty("goodsCount", shown(store, "goods", shopId, -1).size());
            data.addProperty("serviceCount", shown(store, "service", shopId, -1).size());
            data.add("settingId", setting.get("settingId"));
            data.addProperty("wechatOrderType", setting.has("wechatOrderType") ? setting.get("wechatOrderType").getAsInt() : 0);
            data.add("card", mpCard(store, shopId));
            return data;
        });
        server.route("mp/wx/shop/qrcode.json", c -> {
            JsonObject shop = c.shop();
            if (!shop.has("mpQrcode")) shop.addProperty("mpQrcode", store.saveUpload(qrPng(server.url() + "/mp/shop?shopId=" + c.shopId())));
            return shop.get("mpQrcode").getAsString();
        });
        server.route("mp/updatePhoto.json", c -> {
            c.shop();
            JsonObject data = new JsonObject();
            data.addProperty("img", store.saveUpload(c.files.get("file")));
            return data;
        });
        server.route("mp/card/setting.json", c -> {
            int shopId = c.shopId();
            JsonObject card = mpCard(store, shopId);
            if (card == null) {
                card = new JsonObject();
                card.addProperty("shopId", shopId);
                card.addProperty("mpCard", 1);
                store.insert("card", "cardId", card);
            }
            for (String k : new String[]{"cardName", "cardCover", "rechargeRules", "givingRule"}) card.addProperty(k, c.str(k));
            for (String k : new String[]{"integralType", "integralRate", "integralTrade"}) card.addProperty(k, c.num(k));
            card.addProperty("status", IN_REVIEW);
            return card;
        });
        server.route("mp/card/get.json", c -> {
            JsonObject card = mpCard(store, c.shopId());
            return card != null ? card : JsonParser.parseString("{\"cardId\":-1}");
        });
        server.route("mp/card/add.json", c -> {
            int shopId = c.shopId();
            if (mpCard(store, shopId) != null) throw new ApiError("会员卡已存在");
            JsonObject card = new JsonObject();
            card.addProperty("shopId", shopId);
            card.addProperty("mpCard", 1);
            card.addProperty("status", IN_REVIEW);
            return saveCard(store.insert("card", "cardId", card), c);
        });
        server.route("mp/card/update.json", c -> {
            JsonObject card = mpCard(store, c.shopId());
            if (card == null || card.get("cardId").getAsInt() != c.num("cardId")) throw new ApiError("会员卡不存在");
            return saveCard(card, c);
        });
        server.route("mp/report/reserve/flow.json", c -> flow(store, "reserveTable", "reserveTime", c));
        server.route("mp/report/booking/flow.json", c -> flow(store, "person", "createTime", c));
        server.route("mp/report/reserve/detail.json", c -> {
            int shopId = c.shopId();
            return store.list("reserveTable", r -> shopId == r.get("shopId").getAsInt() && r.get("reserveTime").getAsString().startsWith(c.str("day")));
        });
        server.route("mp/report/booking/detail.json", c -> {
            int shopId = c.shopId();
            return store.list("person", r -> shopId == r.get("shopId").getAsInt() && r.get("createTime").getAsString().startsWith(c.str("day")));
        });
        items(server, "table", "table", "tables", "tables/list");
        items(server, "goods", "goods", "goods", "goods/list");
        items(server, "service", "service", "service", "services/list");
    }

    /** The categories, the shown items and all items of a category, and join, update and del of one kind. */
    private static void items(StandInServer server, String kind, String one, String shownPath, String allPath) {
        Store store = server.store;
        String id = kind + "Id";
        server.route("mp/" + one + "/category.json", c -> {
            int shopId = c.shopId();
            return store.list(kind + "Category", r -> shopId == r.get("shopId").getAsInt());
        });
        server.route("mp/" + shownPath + ".json", c -> shown(store, kind, c.shopId(), c.num("categoryId")));
        server.route("mp/" + allPath + ".json", c -> {
            int shopId = c.shopId();
            return store.list(kind, r -> shopId == r.get("shopId").getAsInt() && c.num("categoryId") == r.get("catgoryId").getAsInt());
        });
        server.route("mp/" + one + "/join.json", c -> {
            int shopId = c.shopId();
            for (String each : c.str("ids").split(",")) {
                JsonObject row = store.find(kind, id, each);
                if (row != null && shopId == row.get("shopId").getAsInt()) row.addProperty("mpShow", 1);
            }
            return new JsonObject();
        });
        server.route("mp/" + one + "/update.json", c -> {
            JsonObject row = item(store, kind, c);
            row.addProperty(kind + "Desc", c.str(kind + "Desc"));
            row.addProperty(kind + "Image", c.str(kind + "Image"));
            if (c.params.containsKey("onlinePrice")) row.addProperty("onlinePrice", c.money("onlinePrice"));
            return row;
        });
        server.route("mp/" + one + "/del.json", c -> {
            item(store, kind, c).addProperty("mpShow", 0);
            return new JsonObject();
        });
    }

    private static JsonObject item(Store store, String kind, Call call) {
        JsonObject row = store.get(kind, kind + "Id", call.num(kind + "Id"));
        if (row.get("shopId").getAsInt() != call.shopId()) throw new ApiError("记录不存在");
        return row;
    }

    /** The shop's items of one kind the mini-program shows, of one category (-1: all). */
    private static List<JsonObject> shown(Store store, String kind, int shopId, int categoryId) {
        return store.list(kind, r -> shopId == r.get("shopId").getAsInt() && r.has("mpShow") && r.get("mpShow").getAsInt() == 1
                && (categoryId == -1 || categoryId == r.get("catgoryId").getAsInt()));
    }

    static JsonObject mpCard(Store store, int shopId) {
        List<JsonObject> cards = store.list("card", r -> r.has("mpCard") && shopId == r.get("shopId").getAsInt());
        return cards.isEmpty() ? null : cards.get(0);
    }

    /** The classic card form: name, cover, points rate and the rules as the JSON list the app sends. */
    private static JsonObject saveCard(JsonObject card, Call c) {
        card.addProperty("cardName", c.str("cardName"));
        card.addProperty("cardCover", c.str("cardCover"));
        card.addProperty("integralRate", c.num("integralRate"));
        JsonArray rules = c.str("rule").isEmpty() ? new JsonArray() : JsonParser.parseString(c.str("rule")).getAsJsonArray();
        for (int i = 0; i < rules.size(); i++) {
            rules.get(i).getAsJsonObject().addProperty("ruleId", i + 1);
            rules.get(i).getAsJsonObject().add("cardId", card.get("cardId"));
        }
        card.add("ruleList", rules);
        return card;
    }

    /** Rows of the shop counted per day of the date field, from..to (yyyy-MM-dd), days with none left out. */
    private static JsonObject flow(Store store, String table, String dateField, Call c) {
        int shopId = c.shopId();
        Map<String, Integer> days = new TreeMap<>();
        for (JsonObject r : store.list(table, r -> shopId == r.get("shopId").getAsInt())) {
            String day = r.get(dateField).getAsString().substring(0, 10);
            if (day.compareTo(c.str("from")) >= 0 && day.compareTo(c.str("to")) <= 0) days.merge(day, 1, Integer::sum);
        }
        JsonArray rows = new JsonArray();
        int total = 0;
        for (Map.Entry<String, Integer> e : days.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("time", e.getKey() + " 00:00:00");
            row.addProperty("count", e.getValue());
            rows.add(row);
            total += e.getValue();
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.add("rows", rows);
        return data;
    }

    /** A PNG of the QR code of the text. */
    private static byte[] qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new ApiError(e.getMessage());
        }
    }
}
