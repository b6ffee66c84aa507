// Stand-in backend: shop info and photos, options, pay codes, settlement channels, order notes and memos.
package org.selvivik.teahouse.server;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.selvivik.teahouse.server.StandInServer.ApiError;
import org.selvivik.teahouse.server.StandInServer.Call;

class SettingRoutes {
    /** Request parameters that are not setting values. */
    private static final List<String> NOT_SETTINGS = Arrays.asList("token", "userId", "uuid", "appver", "shopId", "settingId");

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("shop/update.json", c -> {
            JsonObject shop = c.shop();
            for (String key : new String[]{"shopName", "shopPhone", "shopAddress", "shopBusinessHours", "shopDetail",
                    "shopProvince", "shopCity", "shopArea", "shopPhoto", "shopLongitude", "shopLatitude"}) {
                if (c.params.containsKey(key)) shop.addProperty(key, c.str(key));
            }
            return AccountRoutes.shopJson(shop);
        });
        server.route("shop/logo.json", c -> {
            JsonObject shop = c.shop();
            shop.addProperty("shopLogo", store.saveUpload(file(c)));
            return AccountRoutes.shopJson(shop);
        });
        server.route("shop/updatePhoto.json", c -> {
            c.shop();
            JsonObject data = new JsonObject();
            data.addProperty("img", store.saveUpload(file(c)));
            return data;
        });
        server.route("shop/payCode.json", c -> {
            c.shop();
            JsonObject data = new JsonObject();
            data.addProperty("pic", store.saveUpload(file(c)));
            return data;
        });
        server.route("shop/setting/get.json", c -> shopSetting(store, c.shopId()));
        server.route("shop/setting/update.json", c -> {
            JsonObject setting = shopSetting(store, c.shopId());
            if (c.params.containsKey("settingId") && c.num("settingId") != setting.get("settingId").getAsInt()) {
                throw new ApiError("记录不存在");
            }
            for (String key : c.params.keySet()) {
                if (NOT_SETTINGS.contains(key)) continue;
                String v = c.str(key);
                if (v.matches("-?\\d{1,9}")) setting.addProperty(key, Integer.parseInt(v));
                else if (v.matches("-?\\d+\\.\\d+")) setting.addProperty(key, Double.parseDouble(v));
                else setting.addProperty(key, v);
            }
            return setting;
        });
        server.route("service/setting/get.json", c -> serviceSetting(store, c.shopId()));
        server.route("service/setting/update.json", c -> {
            JsonObject setting = serviceSetting(store, c.shopId());
            if (c.params.containsKey("freeRule")) setting.addProperty("freeRule", c.num("freeRule"));
            if (c.params.containsKey("halfRule")) setting.addProperty("halfRule", c.num("halfRule"));
            if (c.params.containsKey("specialPrice")) setting.addProperty("specialPrice", c.money("specialPrice"));
            for (String key : new String[]{"specialBeginTime", "specialEndTime"}) {
                // A time of day is kept as a date-time on the first day.
                if (c.params.containsKey(key)) setting.addProperty(key, (c.str(key).length() == 8 ? "1970-01-01 " : "") + c.str(key));
            }
            return setting;
        });

        server.route("shop/channels.json", c -> mine(store, "channel", c.shopId()));
        server.route("shop/channel/add.json", c -> {
            JsonObject channel = new JsonObject();
            channel.addProperty("shopId", c.shopId());
            channel.addProperty("typeName", name(c, "typeName"));
            channel.addProperty("incomeType", 0);
            return store.insert("channel", "typeId", channel);
        });
        server.route("shop/channel/update.json", c -> {
            JsonObject channel = own(store, "channel", "typeId", c);
            channel.addProperty("typeName", name(c, "typeName"));
            return channel;
        });
        server.route("shop/channel/del.json", c -> {
            store.table("channel").remove(own(store, "channel", "typeId", c));
            return new JsonObject();
        });

        server.route("tap/list.json", c -> {
            int type = c.num("type");
            List<JsonObject> taps = mine(store, "tap", c.shopId());
            taps.removeIf(t -> t.get("type").getAsInt() != type);
            return taps;
        });
        server.route("tap/add.json", c -> {
            JsonObject tap = new JsonObject();
            tap.addProperty("shopId", c.shopId());
            tap.addProperty("type", c.num("type"));
            tap.addProperty("tapName", name(c, "name"));
            tap.add("staffId", c.staff().get("staffId"));
            return store.insert("tap", "tapId", tap);
        });
        server.route("tap/update.json", c -> {
            JsonObject tap = own(store, "tap", "tapId", c);
            tap.addProperty("tapName", name(c, "name"));
            return tap;
        });
        server.route("tap/delete.json", c -> store.table("tap").remove(own(store, "tap", "tapId", c)));

        server.route("shop/memo/memos.json", c -> {
            List<JsonObject> memos = mine(store, "contact", c.shopId());
            int size = c.num("pageSize") > 0 ? c.num("pageSize") : 10, from = (Math.max(c.num("pageNo"), 1) - 1) * size;
            JsonObject data = new JsonObject();
            data.add("rows", StandInServer.json(memos.subList(Math.min(from, memos.size()), Math.min(from + size, memos.size()))));
            data.addProperty("total", memos.size());
            return data;
        });
        server.route("shop/memo/add.json", c -> {
            JsonObject memo = new JsonObject();
            memo.addProperty("shopId", c.shopId());
            return store.insert("contact", "memoId", memo(c, memo));
        });
        server.route("shop/memo/update.json", c -> memo(c, own(store, "contact", "memoId", c)));
        server.route("shop/memo/delete.json", c -> store.table("contact").remove(own(store, "contact", "memoId", c)));
    }

    /** The shop's setting row, made on first use; its warning thresholds start at "记录" (1) and 0 yuan. */
    static JsonObject shopSetting(Store store, int shopId) {
        JsonObject setting = store.find("shopSetting", "shopId", shopId);
        if (setting != null) return setting;
        setting = new JsonObject();
        setting.addProperty("shopId", shopId);
        for (String key : new String[]{"orderItemRemoveWarn", "orderRemoveWarn", "orderFreeWarn", "orderReduceWarn", "reverseCheckout", "serviceTimeUpdateWarn"}) {
            setting.addProperty(key, 1);
        }
        setting.addProperty("orderMaxReduce", 0);
        return store.insert("shopSetting", "settingId", setting);
    }

    /** The shop's service-time setting, made on first use: nothing free and no special period. */
    static JsonObject serviceSetting(Store store, int shopId) {
        JsonObject setting = store.find("serviceSetting", "shopId", shopId);
        if (setting != null) return setting;
        setting = new JsonObject();
        setting.addProperty("shopId", shopId);
        setting.addProperty("freeRule", 0);
        setting.addProperty("halfRule", 0);
        setting.addProperty("specialBeginTime", "1970-01-01 00:00:00");
        setting.addProperty("specialEndTime", "1970-01-01 00:00:00");
        setting.addProperty("specialPrice", 0);
        return store.insert("serviceSetting", "settingId", setting);
    }

    private static List<JsonObject> mine(Store store, String table, int shopId) {
        return store.list(table, r -> r.get("shopId").getAsInt() == shopId);
    }

    /** The row named by the request's id parameter, when it belongs to the caller's shop. */
    private static JsonObject own(Store store, String table, String idField, Call c) {
        JsonObject row = store.get(table, idField, c.num(idField));
        if (row.get("shopId").getAsInt() != c.shopId()) throw new ApiError("记录不存在");
        return row;
    }

    private static String name(Call c, String param) {
        if (c.str(param).trim().isEmpty()) throw new ApiError("请输入名称");
        return c.str(param);
    }

    private static JsonObject memo(Call c, JsonObject memo) {
        for (String key : new String[]{"memoName", "memoPhone", "memoAddress", "memoDesc", "memoContact"}) {
            memo.addProperty(key, c.str(key));
        }
        memo.addProperty("memoType", c.num("memoType"));
        return memo;
    }

    private static byte[] file(Call c) {
        byte[] file = c.files.get("file");
        if (file == null) throw new ApiError("请选择图片");
        return file;
    }
}
