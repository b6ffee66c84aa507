package com.sylevel.library.callback;

import com.lzy.okgo.callback.AbsCallback;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * OkGo callback that reads the response body as a JSONObject. A failed HTTP status throws with
 * the body text as the message.
 */
public abstract class JsonCallback extends AbsCallback<JSONObject> {

    @Override
    public JSONObject convertResponse(Response response) throws Throwable {
        String body = response.body().string();
        response.close();
        if (!response.isSuccessful()) {
            throw new IllegalStateException(body);
        }
        return new JSONObject(body);
    }
}
