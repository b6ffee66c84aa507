// Stand-in for Umeng share (com.umeng.socialize.ShareAction): no share service, so every share ends cancelled.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The page is dropped, so nothing reaches the platform.
     */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public void share() {
        if (listener != null) listener.onCancel(platform);
    }
}
