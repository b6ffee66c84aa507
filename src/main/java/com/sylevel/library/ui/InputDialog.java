/*
 * Centered dialog with a title, one text field and cancel and done buttons, all set up from the
 * constructor. Confirmation reaches the listener either from the done button or from the
 * keyboard's Done action, carrying the current text. Cancel calls the listener too, and only
 * dismisses by itself when no listener is set.
 */
package com.sylevel.library.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylevel.library.R;
import com.sylevel.library.view.CenterDialog;

/**
 * 输入窗口
 **/
public class InputDialog extends CenterDialog implements TextView.OnEditorActionListener {

    private EditText inputView;
    private Button cancelButton, doneButton;
    private TextView titleView;

    public InputDialogListener listener;
    private String title, text, hint;
    /**
     * -1 means unset, so the field keeps its own input type and length limit.
     */
    private int inputType = -1;
    private int maxLength = -1;

    public InputDialog(Activity activity) {
        // Each shorter constructor fills the missing arguments with empty strings or -1 and ends
        // in the six-argument one.
        this(activity, "", "");
    }

    public InputDialog(Activity activity, String title, String text) {
        this(activity, title, text, "");
    }

    public InputDialog(Activity activity, String title, String text, String hint) {
        this(activity, title, text, hint, -1);
    }

    public InputDialog(Activity activity, String title, String text, String hint, int inputType) {
        this(activity, title, text, hint, inputType, -1);
    }

    public InputDialog(Activity activity, String title, String text, String hint, int inputType, int maxLength) {
        super(activity, R.style.Dialog_center);
        this.title = title;
        this.text = text;
        this.hint = hint;
        this.inputType = inputType;
        this.maxLength = maxLength;
        initViews();
    }

    private void initViews() {
        // The view lookups below depend on this layout call coming first.
        showWithLayout(R.layout.dialog_input, false);
        titleView = findViewById(R.id.dialogInputTitle);
        inputView = findViewById(R.id.dialogInputText);
        cancelButton = findViewById(R.id.dialogInputCancelBtn);
        doneButton = findViewById(R.id.dialogInputDoneBtn);

        inputView.setText(text);
        titleView.setText(title);
        inputView.setHint(hint);
        inputView.setSelectAllOnFocus(true);
        inputView.setOnEditorActionListener(this);
        if (inputType != -1) {
            inputView.setInputType(inputType);
        }
        if (maxLength != -1) {
            // setFilters replaces any filters declared in the layout with just this cap. For
            // example, maxLength 10 stops input at ten characters.
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // When a listener is set, the dialog stays open unless the listener dismisses it
                // in onCancel.
                if (listener != null) {
                    listener.onCancel(InputDialog.this);
                } else dismiss();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Without a listener nothing happens. The dialog is never dismissed here, so
                // closing it after confirm is the listener's job.
                if (listener != null) listener.onConfirm(InputDialog.this, getText());
            }
        });
        // Asks for the soft keyboard to be shown when the window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public interface InputDialogListener {
        void onCancel(Dialog dialog);
        void onConfirm(Dialog dialog, String input);
    }

    public String getText() {
        return inputView.getText().toString();
    }

    public void setText(String text) {
        this.text = text;
        // Keeps the stored text in step with what the field shows.
        inputView.setText(text);
    }

    @Override public void show() {
        super.show();
        // Selecting after super.show leaves the whole current text highlighted, so typing replaces
        // it.
        inputView.selectAll();
    }

    @Override public void dismiss() {
        super.dismiss();
    }

    public InputDialog setListener(InputDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (listener != null) listener.onConfirm(InputDialog.this, getText());
            // Returning true consumes Done whether or not a listener is set. Other actions return
            // false, so the default editor handling still runs.
            return true;
        }
        return false;
    }
}
