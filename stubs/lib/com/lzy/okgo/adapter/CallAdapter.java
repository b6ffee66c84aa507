// Stand-in for OkGo's CallAdapter (com.lzy.okgo.adapter): turns a request into another form, e.g. an Observable.
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.base.Request;

public interface CallAdapter<T, E> {
    E adapt(Request<T, ?> request);
}
