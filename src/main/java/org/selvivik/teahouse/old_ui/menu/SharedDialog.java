/*
 * Bottom dialog that shares one web link to WeChat, QQ, WeChat moments or Qzone, and has a cancel
 * button. Both constructors store the link, title, text and thumbnail, show the dialog layout and
 * wire the five buttons; setShareContent can swap the content later. A platform tap builds a UMWeb
 * from the stored fields and passes it to ShareAction, with this dialog as the listener for start,
 * result, error and cancel. The thumbnail comes from thumbResId unless it is -1, and then from
 * thumbUrl. The context must be an Activity, because it is cast to one and used to share.
 */
package org.selvivik.teahouse.old_ui.menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.sylevel.library.utils.LogUtils;
import com.sylevel.library.view.BottomDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.selvivik.teahouse.R;

public class SharedDialog extends BottomDialog implements View.OnClickListener, UMShareListener {
    private String title;
    private String content;
    private String thumbUrl;
    private String shareUrl;
    /**
     * -1 means no resource thumbnail, so share falls back to thumbUrl.
     */
    private int thumbResId = -1;
    /**
     * Index order is WeChat, QQ, moments (the friend button), Qzone, matching
     * setPlatformVisibility.
     */
    private boolean[] platformVisible = {true, true, true, true};
    private Activity activity;

    /**
     * 构造函数1
     *
     * @param context context
     * @param title title
     * @param content share content
     * @param thumbResId thumb picture resource id
     * @param shareUrl share address
     */
    public SharedDialog(Context context, String title, String content, int thumbResId, String shareUrl) {
        super(context);
        this.title = title;
        this.content = content;
        this.thumbResId = thumbResId;
        this.shareUrl = shareUrl;
        // A Context that is not an Activity makes this cast throw ClassCastException.
        activity = (Activity) context;
        // bindButtons looks the buttons up in the layout shown here, so this call has to come
        // first.
        showBottomLayout(R.layout.dialog_shared);
        bindButtons();
    }

    /**
     * 构造函数2
     *
     * @param context context
     * @param title title
     * @param content share content
     * @param thumbUrl thumb picture url
     * @param shareUrl share address
     */
    public SharedDialog(Context context, String title, String content, String thumbUrl, String shareUrl) {
        super(context);
        this.title = title;
        this.content = content;
        this.thumbUrl = thumbUrl;
        // thumbResId stays at -1 in this constructor, so share uses thumbUrl.
        this.shareUrl = shareUrl;
        activity = (Activity) context;
        showBottomLayout(R.layout.dialog_shared);
        bindButtons();
    }

    public void setShareContent(String title, String content, int thumbResId, String shareUrl) {
        this.title = title;
        this.content = content;
        this.thumbResId = thumbResId;
        this.shareUrl = shareUrl;
    }

    /**
     * thumbResId is not reset here, so a dialog that already holds a resource id keeps sharing
     * that resource rather than the new thumbUrl.
     */
    public void setShareContent(String title, String content, String thumbUrl, String shareUrl) {
        this.title = title;
        this.content = content;
        this.thumbUrl = thumbUrl;
        this.shareUrl = shareUrl;
    }

    private void bindButtons() {
        findViewById(R.id.sharedWechatBtn).setOnClickListener(this);
        findViewById(R.id.sharedQQBtn).setOnClickListener(this);
        findViewById(R.id.sharedFriendBtn).setOnClickListener(this);
        findViewById(R.id.sharedQzoneBtn).setOnClickListener(this);
        findViewById(R.id.sharedDialogCelBtn).setOnClickListener(this);
    }

    /**
     * wechat,qq,qzone...
     *
     * @param bs visible flags, sequential wechat qq wechat-circle qzone
     */
    public void setPlatformVisibility(boolean[] bs) {
        // The field keeps the caller's array, which needs at least four entries or the lookups
        // below throw ArrayIndexOutOfBoundsException; only button visibility changes.
        platformVisible = bs;
        findViewById(R.id.sharedWechatBtn).setVisibility(platformVisible[0] ? View.VISIBLE : View.GONE);
        findViewById(R.id.sharedQQBtn).setVisibility(platformVisible[1] ? View.VISIBLE : View.GONE);
        findViewById(R.id.sharedFriendBtn).setVisibility(platformVisible[2] ? View.VISIBLE : View.GONE);
        findViewById(R.id.sharedQzoneBtn).setVisibility(platformVisible[3] ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // A platform tap starts a share and leaves the dialog open; only cancel dismisses it.
        switch (view.getId()) {
            case R.id.sharedDialogCelBtn:
                dismiss();
                break;
            case R.id.sharedFriendBtn:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.sharedWechatBtn:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.sharedQQBtn:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.sharedQzoneBtn:
                share(SHARE_MEDIA.QZONE);
                break;
        }
    }

    private void share(SHARE_MEDIA media) {
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        // -1 marks "no resource": MoreActivity passes the launcher icon, while the URL constructor
        // leaves -1 and so reaches the else branch.
        if (thumbResId != -1) {
            web.setThumb(new UMImage(activity, thumbResId));  //缩略图
        } else {
            web.setThumb(new UMImage(activity, thumbUrl));
        }
        web.setDescription(content);//描述

        // Outcomes are reported back to this dialog through the UMShareListener methods below.
        new ShareAction(activity)
                .setPlatform(media)
                .setCallback(SharedDialog.this)
                .withMedia(web)
                .share();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Start, result and cancel are only logged under the "shared" tag, with the platform name
        // added.
        LogUtils.d("shared", "onStart" + share_media.toString());
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        LogUtils.d("shared", "onResult" + share_media.toString());
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // An error is the only outcome the user sees, as a short toast of the exception message.
        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        LogUtils.e(throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        LogUtils.d("shared", "onCancel" + share_media.toString());
    }
}
