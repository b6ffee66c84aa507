// Stand-in backend's in-memory store: tables of JSON rows with numeric ids, login tokens, SMS codes
// and uploaded files. Nothing is canned: every list holds what requests (or a test's own call) added.
package org.selvivik.teahouse.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

public class Store {
    static final long DAY = 24L * 3600 * 1000;
    /** Days of trial a new shop gets, and the days left when the app starts warning. */
    public int trialDays = 15;
    public int trialNoticeDays = 7;
    /** Sales contact the trial and balance messages name. */
    public String sellName = "销售经理", sellPhone = "13900000000";

    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, Integer> ids = new HashMap<>();
    final Map<String, JsonObject> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row, giving it the next id under idField. */
    public JsonObject insert(String name, String idField, JsonObject row) {
        int id = ids.merge(name, 1, Integer::sum);
        row.addProperty(idField, id);
        table(name).add(row);
        return row;
    }

    /** The rows the filter accepts; a row without a field the filter reads doesn't match. */
    public List<JsonObject> list(String name, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(name)) {
            try {
                if (filter.test(row)) out.add(row);
            } catch (NullPointerException | UnsupportedOperationException missing) {
                // a row another caller stored without that field
            }
        }
        return out;
    }

    public JsonObject find(String name, String field, Object value) {
        for (JsonObject row : table(name)) {
            JsonElement v = row.get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) return row;
        }
        return null;
    }

    /** The row, or the server's message when it does not exist. */
    public JsonObject get(String name, String field, Object value) {
        JsonObject row = find(name, field, value);
        if (row == null) throw new StandInServer.ApiError("记录不存在");
        return row;
    }

    /** The code the stand-in "sends" by SMS: kept here and logged. */
    public String sendCode(String phone) {
        // the app's code fields take four digits
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        System.out.println("stand-in server: SMS code for " + phone + " is " + code);
        return code;
    }

    public String lastCode(String phone) {
        return codes.get(phone);
    }

    public void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw new StandInServer.ApiError("验证码错误");
    }

    public String saveUpload(byte[] bytes) {
        String path = "upload/" + uploads.size() + ".jpg";
        uploads.put(path, bytes);
        return path;
    }

    /** The password as the app sends it: the lowercase MD5 hex digest of the typed text. */
    public static String encode(String password) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new shop on trial (status 1), owned by a new or existing user as its boss (staff type 3). */
    public JsonObject register(String phone, String encodedPwd, String shopName, String address) {
        JsonObject user = find("user", "userPhone", phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userPhone", phone);
            user.addProperty("userName", phone);
            user.addProperty("userAvator", "");
            insert("user", "userId", user);
        }
        user.addProperty("pwd", encodedPwd);
        JsonObject shop = new JsonObject();
        shop.addProperty("shopName", shopName);
        shop.addProperty("shopAddress", address);
        shop.addProperty("shopProvince", "");
        shop.addProperty("shopCity", "");
        shop.addProperty("shopArea", "");
        shop.addProperty("shopPhone", phone);
        shop.addProperty("shopStatus", 1);
        shop.addProperty("shopType", 1);
        shop.addProperty("shopBalance", 0);
        shop.addProperty("balanceWarningLine", 0);
        shop.addProperty("probationEnd", System.currentTimeMillis() + trialDays * DAY);
        shop.addProperty("probationNoticeTime", trialNoticeDays);
        shop.addProperty("sellName", sellName);
        shop.addProperty("sellPhone", sellPhone);
        shop.addProperty("adminNum", -1);
        shop.addProperty("waiterNum", -1);
        shop.addProperty("cashierNum", -1);
        insert("shop", "shopId", shop);
        addStaff(user, shop, 3, user.get("userName").getAsString());
        return shop;
    }

    public JsonObject addStaff(JsonObject user, JsonObject shop, int staffType, String name) {
        JsonObject staff = new JsonObject();
        staff.addProperty("userId", user.get("userId").getAsInt());
        staff.addProperty("shopId", shop.get("shopId").getAsInt());
        staff.addProperty("staffType", staffType);
        staff.addProperty("staffStatus", 0);
        staff.addProperty("userName", name);
        staff.addProperty("workStatus", 0);
        staff.addProperty("scanLogin", 0);
        return insert("staff", "staffId", staff);
    }

    /** A test's own call: the shop becomes paid (status 2) with this balance. */
    public void setPaid(int shopId, double balance) {
        JsonObject shop = get("shop", "shopId", shopId);
        shop.addProperty("shopStatus", 2);
        shop.addProperty("shopBalance", balance);
    }

    /** Days of trial left, rounded up; below 0 once the trial has ended (-1 on the day it ends). */
    static int daysLeft(JsonObject shop) {
        long left = shop.get("probationEnd").getAsLong() - System.currentTimeMillis();
        return left > 0 ? (int) ((left + DAY - 1) / DAY) : (int) Math.floorDiv(left - 1, DAY);
    }

    /** 302 once a trial shop's time is up, 301 once a paid shop's balance is used up. */
    void checkShop(JsonObject shop) {
        int status = shop.get("shopStatus").getAsInt();
        if (status == 1 && daysLeft(shop) < 0) {
            throw new StandInServer.ApiError(302, "您的试用时间已结束,请联系销售经理" + sellName + ":" + sellPhone, sellPhone);
        }
        if (status == 2 && shop.get("shopType").getAsInt() != 3 && shop.get("shopBalance").getAsDouble() <= 0) {
            throw new StandInServer.ApiError(301, "您的账户余额已为0元,请联系销售经理" + sellName + ":" + sellPhone, sellPhone);
        }
    }
}
