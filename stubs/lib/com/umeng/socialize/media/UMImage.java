// Stand-in for Umeng share (com.umeng.socialize.media.UMImage): a share thumbnail (resource or URL).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
