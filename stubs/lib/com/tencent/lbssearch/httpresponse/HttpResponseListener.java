// Stand-in for Tencent LBS search (com.tencent.lbssearch.httpresponse.HttpResponseListener): search callbacks.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {
    void onSuccess(int status, BaseObject result);

    void onFailure(int status, String message, Throwable error);
}
