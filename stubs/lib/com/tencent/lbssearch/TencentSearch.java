// Stand-in for Tencent LBS search (com.tencent.lbssearch.TencentSearch): no search server, so every search fails through the listener.
package com.tencent.lbssearch;

import android.content.Context;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;

public class TencentSearch {
    public TencentSearch(Context context) {
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        listener.onFailure(-1, "no search service", null);
    }

    public void suggestion(SuggestionParam param, HttpResponseListener listener) {
        listener.onFailure(-1, "no search service", null);
    }
}
