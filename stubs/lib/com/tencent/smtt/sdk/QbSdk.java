// Stand-in for the Tencent X5 web view (com.tencent.smtt.sdk.QbSdk): no X5 core to load; WebView uses android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
    }
}
