// Stand-in backend: login, registration, SMS codes, the shop and user records, app settings.
package org.selvivik.teahouse.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

import org.selvivik.teahouse.server.StandInServer.ApiError;
import org.selvivik.teahouse.server.StandInServer.Call;

class AccountRoutes {
    /** The newest app version the server knows, and the oldest it still serves (108 below it). */
    static int latestVersionCode = 1, oldestVersionCode = 0;
    private static final Random RANDOM = new Random();

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("user/login.json", c -> {
            JsonObject user = store.find("user", "userPhone", c.str("mobile"));
            if (user == null || !user.get("pwd").getAsString().equals(c.str("pwd"))) {
                throw new ApiError("手机号或密码错误");
            }
            return login(store, user);
        });
        server.route("user/login/get_code.json", c -> {
            if (store.find("user", "userPhone", c.str("mobile")) == null) throw new ApiError("该手机号未注册");
            sendCode(store, c.str("mobile"));
            return null;
        });
        server.route("user/login/verfy_code.json", c -> {
            store.checkCode(c.str("mobile"), c.str("code"));
            return login(store, store.get("user", "userPhone", c.str("mobile")));
        });
        server.route("user/reg/get_code.json", c -> {
            sendCode(store, c.str("mobile"));
            return null;
        });
        server.route("user/reg/verfy_code.json", c -> {
            store.checkCode(c.str("mobile"), c.str("code"));
            return null;
        });
        server.route("user/reg/set_pwd.json", c -> {
            if (!c.str("codeSerial").isEmpty()) throw new ApiError("邀请码无效");
            JsonObject shop = store.register(c.str("mobile"), c.str("pwd"), c.str("shopName"), c.str("shopAddress"));
            return loginAs(store, store.get("staff", "shopId", shop.get("shopId").getAsInt()));
        });
        // The stand-in issues no invite codes, so every code is refused.
        server.route("shop/charge/upgrade.json", c -> {
            c.shop();
            throw new ApiError("邀请码无效");
        });
        // Scan login: the cashier's key is kept on the staff record while the cashier is logged in.
        server.route("user/scanLogin.json", c -> {
            if (c.str("webKey").isEmpty()) throw new ApiError("二维码已失效");
            c.shop();
            c.staff().addProperty("scanLogin", 1);
            c.staff().addProperty("webKey", c.str("webKey"));
            return null;
        });
        server.route("user/scanLoginOut.json", c -> {
            c.staff().addProperty("scanLogin", 0);
            c.staff().remove("webKey");
            return null;
        });
        // Switching shop: the token goes on to the user's staff record in the other shop, refused (302, 301)
        // as that shop's other calls are.
        server.route("user/userStaff.json", c -> {
            JsonObject staff = store.list("staff", s -> s.get("userId").equals(c.staff().get("userId"))
                    && s.get("shopId").getAsInt() == c.num("toShopId")).stream().findFirst()
                    .orElseThrow(() -> new ApiError("您不是该店铺的员工"));
            store.checkShop(store.get("shop", "shopId", c.num("toShopId")));
            store.tokens.put(c.str("token"), staff);
            return staff;
        });
        server.route("user/avator.json", c -> {
            JsonObject staff = c.staff();
            store.get("user", "userId", staff.get("userId").getAsInt()).addProperty("userAvator", store.saveUpload(c.files.get("file")));
            return userJson(store, staff);
        });
        server.route("user/reset_pwd_get_code.json", c -> {
            sendCode(store, phone(store, c));
            return null;
        });
        server.route("user/reset_pwd.json", c -> {
            store.checkCode(phone(store, c), c.str("code"));
            store.get("user", "userId", c.staff().get("userId").getAsInt()).addProperty("pwd", c.str("pwd"));
            return null;
        });
        server.route("user/logout.json", c -> {
            store.tokens.remove(c.str("token"));
            return null;
        });
        server.route("user/userShops.json", c -> {
            JsonArray shops = new JsonArray();
            for (JsonObject staff : store.list("staff", s -> s.get("userId").equals(c.staff().get("userId")))) {
                shops.add(shopJson(store.get("shop", "shopId", staff.get("shopId").getAsInt())));
            }
            return shops;
        });
        server.route("shop/get.json", c -> shopJson(c.shop()));
        server.route("shop/user/get.json", c -> userJson(store, c.staff()));
        server.route("shop/enum_setting.json", c -> {
            JsonObject data = new JsonObject();
            // goods units are numbered as GoodsInfoActivity offers them: 0..n-1
            data.add("goods_unit", enums(0, "份", "杯", "壶", "位"));
            data.add("memo_type", enums(1, "预订", "备忘"));
            data.addProperty("home_url", System.getProperty("teahouse.server") + "/store.html#/homePage");
            return data;
        });
        server.route("public/checkVersion.json", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("code", latestVersionCode);
            data.addProperty("type", 0);
            data.addProperty("version", "1.0");
            data.addProperty("url", "");
            data.addProperty("note", "");
            return data;
        });
        server.route("config/notice.json", c -> {
            JsonObject notice = store.table("notice").isEmpty() ? new JsonObject() : store.table("notice").get(store.table("notice").size() - 1);
            return notice.toString();
        });
    }

    /** The app's code screens take 4 digits: the stand-in "sends" such a code by keeping and logging it. */
    static void sendCode(Store store, String phone) {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        store.codes.put(phone, code);
        System.out.println("stand-in server: SMS code for " + phone + " is " + code);
    }

    /** The phone of the logged-in user. */
    static String phone(Store store, Call c) {
        return store.get("user", "userId", c.staff().get("userId").getAsInt()).get("userPhone").getAsString();
    }

    private static JsonArray enums(int first, String... names) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject e = new JsonObject();
            e.addProperty("value", String.valueOf(first + i));
            e.addProperty("name", names[i]);
            array.add(e);
        }
        return array;
    }

    /** Logs in the user at his first enabled staff place (staffStatus 0 on, 2 off, as UsersAddActivity sends them);
     *  the token stands for that staff record. */
    static JsonObject login(Store store, JsonObject user) {
        JsonObject staff = null;
        for (JsonObject s : store.list("staff", s -> s.get("userId").equals(user.get("userId")))) {
            if (s.get("staffStatus").getAsInt() == 0) {
                staff = s;
                break;
            }
        }
        if (staff == null) throw new ApiError("账号已被禁用");
        return loginAs(store, staff);
    }

    static JsonObject loginAs(Store store, JsonObject staff) {
        JsonObject shop = store.get("shop", "shopId", staff.get("shopId").getAsInt());
        String token = UUID.randomUUID().toString();
        store.tokens.put(token, staff);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("uid", staff.get("userId").getAsString());
        data.addProperty("shopId", shop.get("shopId").getAsInt());
        data.addProperty("shopStatus", shop.get("shopStatus").getAsInt());
        data.addProperty("staffId", staff.get("staffId").getAsInt());
        data.addProperty("staffType", staff.get("staffType").getAsInt());
        data.addProperty("shopIds", shopIds(store, staff));
        return data;
    }

    static String shopIds(Store store, JsonObject staff) {
        StringBuilder ids = new StringBuilder();
        for (JsonObject s : store.list("staff", s -> s.get("userId").equals(staff.get("userId")))) {
            ids.append(ids.length() == 0 ? "" : ",").append(s.get("shopId").getAsInt());
        }
        return ids.toString();
    }

    /** The shop as the app reads it: probationTime is the days of trial left. */
    static JsonObject shopJson(JsonObject shop) {
        JsonObject out = shop.deepCopy();
        out.remove("probationEnd");
        out.addProperty("probationTime", Store.daysLeft(shop));
        return out;
    }

    static JsonObject userJson(Store store, JsonObject staff) {
        JsonObject user = store.get("user", "userId", staff.get("userId").getAsInt()).deepCopy();
        user.remove("pwd");
        for (String key : staff.keySet()) user.add(key, staff.get(key));
        user.addProperty("shopIds", shopIds(store, staff));
        return user;
    }
}
