/*
 * Entry screen that offers login and shop registration only after the user accepts the agreements.
 * initData loads two colors, then shows a modal dialog whose message is the agreement text with
 * every agreement title made clickable. Disagreeing closes the screen, and agreeing sets agreed.
 * Until agreed is set, both buttons show a toast and re-open the dialog instead of starting
 * LoginActivity or RegeditShopActivity for a result. A RESULT_OK from either screen finishes this
 * one.
 */
package org.selvivik.teahouse.old_ui.common.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import butterknife.OnClick;

import com.sylevel.library.ui.BaseActivity;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.common.WebDetailsActivity;
import org.selvivik.teahouse.utils.StatusBarUtils;

public class LoginIndexActivity extends BaseActivity {
    /**
     * titleColor and darkColor are passed to each agreement-title span as its two text colors,
     * together with the two background values below.
     */
    private int titleColor;
    private int darkColor;
    private int backgroundColor = -1;
    private int backgroundPressedColor = -1;
    /**
     * Held only in memory, so a new instance of this screen starts not agreed and shows the dialog
     * again from initData.
     */
    private boolean agreed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_index;
    }

    @Override
    public void initViews() {
        StatusBarUtils.setTranslucent(this);
    }


    @Override
    public void initMenu() {

    }

    @Override
    public void initData() {
        // The colors must be loaded before the dialog is built, because the spans take these
        // values when they are created.
        titleColor = ContextCompat.getColor(this, R.color.title_bg);
        darkColor = ContextCompat.getColor(this, R.color.dark_bg);
        ensureToast();
    }

    private void ensureToast() {
        // The dialog has two actions: the negative one goes to onDisagree and the positive one to
        // onAgree.
        new QMUIDialog.MessageDialogBuilder(this).setTitle("用户协议及隐私条款").setMessage(linkifyAgreement(getResources().getString(R.string.reg_label)))
                .addAction(0, "不同意", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> onDisagree(dialog, index))
                .addAction(0, "同意", QMUIDialogAction.ACTION_PROP_POSITIVE, (dialog, index) -> onAgree(dialog, index))
                .create(R.style.DialogTheme2).show();
    }

    private void onDisagree(QMUIDialog dialog, int index) {
        // Declining closes both the dialog and this screen, so the app cannot go further without
        // agreement.
        dialog.dismiss();
        finish();
    }

    private void onAgree(QMUIDialog dialog, int index) {
        // The flag is set before the dialog is dismissed, so the buttons work as soon as it
        // closes.
        agreed = true;
        dialog.dismiss();
    }

    @OnClick({R.id.loginBtn, R.id.regeditBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.loginBtn:
                // Without agreement, the click shows a reminder and re-opens the dialog instead of
                // starting LoginActivity.
                if (agreed) {
                    startActivityForResult(new Intent(LoginIndexActivity.this, LoginActivity.class), 9001);
                } else {
                    showToast("请先阅读并同意《示例用户授权协议》《示例用户服务协议》《示例隐私政策》");
                    ensureToast();
                }
                break;
            case R.id.regeditBtn:
                // Registration uses the same gate but a different request code, 9002.
                if (agreed) {
                    startActivityForResult(new Intent(LoginIndexActivity.this, RegeditShopActivity.class), 9002);
                } else {
                    showToast("请先阅读并同意《示例用户授权协议》《示例用户服务协议》《示例隐私政策》");
                    ensureToast();
                }
                break;
        }
    }

    /**
     * Adds a clickable span over every occurrence of each of the three agreement titles, leaving
     * the text unchanged. Each search resumes at the end of the last match. For example, a title
     * of length 8 found at 10 and at 30 gets the spans [10,18) and [30,38), then indexOf returns
     * -1 and that loop stops. Each span opens WebDetailsActivity with that title's page address in
     * the URL extra.
     */
    private SpannableString linkifyAgreement(String source) {
        SpannableString spannableString = new SpannableString(source);

        // Each occurrence of an agreement title becomes a link to its page
        String tag1 = "示例用户授权协议";
        int start1 = 0;
        while (true) {
            int start = source.indexOf(tag1, start1);
            if (start > -1) {
                int end = start + tag1.length();
                spannableString.setSpan(new QMUITouchableSpan(titleColor, darkColor, backgroundColor, backgroundPressedColor) {
                    @Override
                    public void onSpanClick(View widget) {
                        startActivity(new Intent(LoginIndexActivity.this, WebDetailsActivity.class).putExtra("URL", "http://www.teashop.example/reg1.html"));
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Moving the search start past the match keeps indexOf from finding the same
                // occurrence again and looping forever.
                start1 = end;
            } else {
                break;
            }
        }

        String tag2 = "示例用户服务协议";
        int start2 = 0;
        while (true) {
            int start = source.indexOf(tag2, start2);
            if (start > -1) {
                int end = start + tag2.length();
                spannableString.setSpan(new QMUITouchableSpan(titleColor, darkColor, backgroundColor, backgroundPressedColor) {
                    @Override
                    public void onSpanClick(View widget) {
                        startActivity(new Intent(LoginIndexActivity.this, WebDetailsActivity.class).putExtra("URL", "http://www.teashop.example/reg2.html"));
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Same loop as for the first title, so every occurrence of this title is linked as
                // well.
                start2 = end;
            } else {
                break;
            }
        }

        String tag3 = "示例隐私政策";
        int start3 = 0;
        while (true) {
            int start = source.indexOf(tag3, start3);
            if (start > -1) {
                int end = start + tag3.length();
                spannableString.setSpan(new QMUITouchableSpan(titleColor, darkColor, backgroundColor, backgroundPressedColor) {
                    @Override
                    public void onSpanClick(View widget) {
                        startActivity(new Intent(LoginIndexActivity.this, WebDetailsActivity.class).putExtra("URL", "http://www.teashop.example/reg3.html"));
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // A source without this title skips the loop at once, because the first indexOf
                // returns -1.
                start3 = end;
            } else {
                break;
            }
        }

        return spannableString;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored, so RESULT_OK from either login or registration closes this
        // entry screen.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
