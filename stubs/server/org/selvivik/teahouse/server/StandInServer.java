// Stand-in for the app's backend (not the real server): an in-memory store behind okhttp's
// MockWebServer on 127.0.0.1, answering the app's form posts in its {"code","message","data"} envelope.
package org.selvivik.teahouse.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StandInServer extends Dispatcher {
    /** Answers one endpoint: returns the "data" member, or throws ApiError for another code. */
    public interface Route {
        Object answer(Call call);
    }

    /** A reply with a code other than 200. */
    public static class ApiError extends RuntimeException {
        final int code;
        final Object data;

        public ApiError(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }

        public ApiError(String message) {
            this(500, message, null);
        }
    }

    /** One request: its path (under /teahouse/, or whole for other roots), its form, query and file parameters. */
    public static class Call {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        final Store store;

        Call(String path, Store store) {
            this.path = path;
            this.store = store;
        }

        public String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int num(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        }

        public double money(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        }

        /** The staff record of the request's token (code 104 when the login is lost). */
        public JsonObject staff() {
            JsonObject staff = store.tokens.get(str("token"));
            if (staff == null) throw new ApiError(104, "登录失效,请重新登录", null);
            return staff;
        }

        /** The shop the logged-in staff works in, after the trial and balance checks. */
        public JsonObject shop() {
            JsonObject shop = store.find("shop", "shopId", staff().get("shopId").getAsInt());
            store.checkShop(shop);
            return shop;
        }

        public int shopId() {
            return shop().get("shopId").getAsInt();
        }
    }

    public final Store store = new Store();
    final Map<String, Route> routes = new HashMap<>();
    private final MockWebServer web = new MockWebServer();
    private final Gson gson = new Gson();

    public StandInServer() {
        AccountRoutes.register(this);
        ShopRoutes.register(this);
        SettingRoutes.register(this);
        TableRoutes.register(this);
        OrderRoutes.register(this);
        PayRoutes.register(this);
        MemberRoutes.register(this);
        GoodsRoutes.register(this);
        ReportRoutes.register(this);
        ExpendRoutes.register(this);
        MpRoutes.register(this);
        StaffRoutes.register(this);
    }

    /** Answers path with route; returns the route it replaces. */
    public Route route(String path, Route route) {
        return routes.put(path, route);
    }

    /** Starts on a free port of 127.0.0.1 and points the app's setting teahouse.server at it. */
    public StandInServer start() throws IOException {
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        web.setDispatcher(this);
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("teahouse.server", url());
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + web.getPort();
    }

    public void stop() throws IOException {
        web.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        // an image path may carry the image host's size suffix ("@..." or "!zip")
        byte[] upload = store.uploads.get(path.substring(1).replaceAll("(@.*|!zip)$", ""));
        if (upload != null) {
            return new MockResponse().setBody(new Buffer().write(upload));
        }
        Call call = new Call(path.substring(path.startsWith("/teahouse/") ? 10 : 1), store);
        for (String name : url.queryParameterNames()) {
            call.params.put(name, url.queryParameter(name));
        }
        readBody(request, call);
        JsonObject reply = new JsonObject();
        synchronized (store) {
            Route route = routes.get(call.path);
            try {
                if (route == null) throw new ApiError(404, "no such endpoint: " + call.path, null);
                reply.addProperty("code", 200);
                reply.addProperty("message", "");
                Object data = route.answer(call);
                // A reply without data leaves the member out, as the app's converters expect.
                if (data != null) reply.add("data", gson.toJsonTree(data));
            } catch (ApiError e) {
                reply.addProperty("code", e.code);
                reply.addProperty("message", e.getMessage());
                reply.add("data", gson.toJsonTree(e.data));
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8")
                .setBody(reply.toString());
    }

    private static void readBody(RecordedRequest request, Call call) {
        String type = request.getHeader("Content-Type");
        byte[] body = request.getBody().readByteArray();
        if (type == null || body.length == 0) return;
        if (type.startsWith("multipart/")) {
            readMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9), call);
            return;
        }
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) call.params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static void readMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            int n = headers.indexOf("name=\"");
            if (n < 0) continue;
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                call.files.put(name, bytes);
            } else {
                call.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonElement json(Object o) {
        return new Gson().toJsonTree(o);
    }
}
