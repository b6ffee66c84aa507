// Stand-in for OkRx2's ObservableBody (com.lzy.okrx2.adapter): runs the request on each subscription and emits its converted body on the main thread.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {

    @Override
    public Observable<T> adapt(final Request<T, ?> request) {
        // Disposing does not cancel the request in this stub, unlike OkRx2, which cancels the call
        // on dispose.
        return Observable.create(emitter -> request.execute(new AbsCallback<T>() {
            @Override
            public T convertResponse(okhttp3.Response response) throws Throwable {
                return request.getConverter().convertResponse(response);
            }

            @Override
            public void onSuccess(Response<T> response) {
                emitter.onNext(response.body());
                emitter.onComplete();
            }

            @Override
            public void onError(Response<T> response) {
                emitter.tryOnError(response.getException());
            }
        }));
    }
}
