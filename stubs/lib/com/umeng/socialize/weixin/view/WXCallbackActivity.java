// Stand-in for Umeng share (com.umeng.socialize.weixin.view.WXCallbackActivity): base of the WeChat callback screen.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;

public class WXCallbackActivity extends Activity {
    protected void handleIntent(Intent intent) {
    }
}
