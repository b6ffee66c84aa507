package org.selvivik.teahouse.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevel.library.update.Version;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.common.login.InviteActivity;

/**
 * A blocking notice with an icon, a title, a text (links in it can be tapped) and two buttons.
 * The buttons only call back; the callback decides whether the dialog closes.
 */
public class NoticeDialog extends Dialog {

    public interface Callback {
        void onCancel(NoticeDialog dialog);

        void onConfirm(NoticeDialog dialog);
    }

    private final TextView descView;

    private NoticeDialog(Context context, final Callback callback) {
        super(context);
        setContentView(R.layout.dialog_notice);
        setCancelable(false);
        descView = findViewById(R.id.noticeDesc);
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.noticeCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(NoticeDialog.this);
            }
        });
        findViewById(R.id.noticeConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm(NoticeDialog.this);
            }
        });
        findViewById(R.id.noticeInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), InviteActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    /**
     * A colour of -1 keeps the layout's text colour. A null cancelText hides that button.
     */
    public static NoticeDialog create(Context context, int imgRes, String title, CharSequence desc,
                                      String cancelText, int cancelColor, String confirmText,
                                      int confirmColor, Callback callback) {
        NoticeDialog dialog = new NoticeDialog(context, callback);
        ((ImageView) dialog.findViewById(R.id.noticeIcon)).setImageResource(imgRes);
        ((TextView) dialog.findViewById(R.id.noticeTitle)).setText(title);
        dialog.setDesc(desc);
        setButton((TextView) dialog.findViewById(R.id.noticeCancel), cancelText, cancelColor);
        setButton((TextView) dialog.findViewById(R.id.noticeConfirm), confirmText, confirmColor);
        return dialog;
    }

    private static void setButton(TextView button, String text, int color) {
        button.setText(text);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        if (color != -1) button.setTextColor(color);
    }

    public void setDesc(CharSequence desc) {
        descView.setText(desc);
    }

    /**
     * Shows the link to the invite code screen, which can upgrade the shop.
     */
    public NoticeDialog setInviteVisible(boolean visible) {
        findViewById(R.id.noticeInvite).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Offers a newer version. Updating opens its download url; a forced update (force 1) has no
     * way to put it off.
     */
    public static void showUpdate(final Activity activity, final Version version) {
        create(activity, 0, "发现新版本" + version.version, version.content,
                version.force == 1 ? null : "以后再说", -1, "立即更新", -1, new Callback() {
                    @Override
                    public void onCancel(NoticeDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(NoticeDialog dialog) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
                    }
                }).show();
    }
}
