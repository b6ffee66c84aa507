// Stand-in for OkGo's Request (com.lzy.okgo.request.base): builds an OkHttp call and delivers its result on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    /**
     * The cache lives in memory for this process only, whereas OkGo keeps its cache in a database.
     */
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    private final String url;
    private final String method;
    private final HttpParams params = new HttpParams();
    private Object tag;
    private String cacheKey;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private Converter<T> converter;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
        params.put(OkGo.getInstance().getCommonParams());
    }

    public String getUrl() {
        return url;
    }

    public HttpParams getParams() {
        return params;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) this.params.put(e.getKey(), e.getValue());
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, File file) {
        return params(key, file, file.getName());
    }

    public R params(String key, File file, String fileName) {
        params.put(key, file, fileName);
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    /** GET sends the fields in the query; other methods send a form, or multipart when it has files. */
    public Call getRawCall() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> e : params.urlParams.entrySet()) urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            return OkGo.getInstance().getOkHttpClient().newCall(builder.url(urlBuilder.build()).build());
        }
        RequestBody body;
        if (params.fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParams.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.urlParams.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
                String name = params.fileNames.get(e.getKey());
                String type = URLConnection.guessContentTypeFromName(name);
                multipart.addFormDataPart(e.getKey(), name,
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), e.getValue()));
            }
            body = multipart.build();
        }
        return OkGo.getInstance().getOkHttpClient().newCall(builder.url(url).method(method, body).build());
    }

    /**
     * Runs the call in the background, retrying failed connections as often as OkGo's retry count
     * says, and converts the body there with the callback. onStart runs at once; the cached copy,
     * the result and onFinish are posted to the main thread. A cancelled call reports nothing.
     * Takes any callback: Kotlin callers hold requests whose T is lost in a when over the kinds.
     */
    public void execute(AbsCallback<?> anyCallback) {
        final AbsCallback<T> callback = (AbsCallback<T>) anyCallback;
        final OkGo okGo = OkGo.getInstance();
        // The default key is the bare url, whereas OkGo builds its default cache key from the url
        // together with the query parameters, so here requests that differ only in parameters
        // share one cache entry.
        final String key = cacheKey != null ? cacheKey : url;
        callback.onStart(this);
        if (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST && CACHE.containsKey(key)) {
            final T cached = (T) CACHE.get(key);
            okGo.getDelivery().post(() -> callback.onCacheSuccess(new Response<>(cached, null)));
        }
        final Call call;
        try {
            call = getRawCall();
        } catch (final Exception e) {
            deliver(null, callback, null, e);
            return;
        }
        call.enqueue(new Callback() {
            private int tries;

            @Override
            public void onFailure(Call c, IOException e) {
                if (c.isCanceled()) return;
                // A retry follows any IOException here, while OkGo retries only after a socket
                // timeout.
                if (tries++ < okGo.getRetryCount()) c.clone().enqueue(this);
                else deliver(c, callback, null, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    T body = callback.convertResponse(response);
                    if (cacheMode != CacheMode.NO_CACHE && body != null) CACHE.put(key, body);
                    deliver(c, callback, body, null);
                } catch (Throwable t) {
                    deliver(c, callback, null, t);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Call call, final AbsCallback<T> callback, final T body, final Throwable error) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (call != null && call.isCanceled()) return;
            if (error == null) callback.onSuccess(new Response<>(body, null));
            else callback.onError(new Response<>(null, error));
            callback.onFinish();
        });
    }
}
