package com.quarovia.library.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small alert dialog: a title, an optional content line and confirm/cancel buttons, with a
 * spinner for the progress type. Types: 0 normal, 1 error, 2 success, 3 warning, 5 progress.
 * With showButtons false (the self-closing success and error dialogs, progress dialogs) no
 * buttons show. A button without a click listener dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog {

    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }

    private final boolean showButtons;
    private final ProgressBar progressBar;
    private final TextView titleView;
    private final TextView contentView;
    private final LinearLayout buttons;
    private final Button cancelButton;
    private final Button confirmButton;
    private String titleText;
    private OnSweetClickListener confirmListener;

    public SweetAlertDialog(Context context, int alertType, boolean showButtons) {
        super(context);
        this.showButtons = showButtons;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setVisibility(View.GONE);
        buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(v -> dismiss());
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(this);
            } else {
                dismiss();
            }
        });
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        root.addView(progressBar);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
        changeAlertType(alertType);
    }

    /** The spinner shows only for PROGRESS_TYPE, the buttons for any other type. */
    public void changeAlertType(int alertType) {
        progressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        buttons.setVisibility(showButtons && alertType != PROGRESS_TYPE ? View.VISIBLE : View.GONE);
    }

    public String getTitleText() {
        return titleText;
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        titleView.setText(text);
        return this;
    }

    /** Empty or null text hides the content line. */
    public SweetAlertDialog setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    /** Also shows the cancel button. */
    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return showCancelButton(true);
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /** The listener runs instead of the default dismiss, so it closes the dialog itself. */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }
}
